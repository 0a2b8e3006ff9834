/*
 * Stand-in for androidx.camera.core.MeteringPoint (CameraX, not served here): a focus point made by
 * a MeteringPointFactory, normalised to 0..1 of the factory's surface.
 */
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
