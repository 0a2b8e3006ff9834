/*
 * Stand-in for androidx.camera.core.ImageInfo (CameraX, not served here): the rotation of a captured
 * frame.
 */
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
