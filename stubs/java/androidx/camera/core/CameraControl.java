/*
 * Stand-in for androidx.camera.core.CameraControl (CameraX, not served here). CameraTestActivity only
 * keeps it (it never starts focus/metering through it), so it has no members.
 */
package androidx.camera.core;

public interface CameraControl {
}
