/*
 * Stand-in for androidx.camera.core.SurfaceOrientedMeteringPointFactory (CameraX, not served here):
 * a MeteringPointFactory over a surface of the given width and height.
 */
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory extends MeteringPointFactory {
    private final float width;
    private final float height;

    public SurfaceOrientedMeteringPointFactory(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected float[] convertPoint(float x, float y) {
        return new float[]{x / width, y / height};
    }
}
