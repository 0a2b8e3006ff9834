/*
 * Stand-in for androidx.camera.core.MeteringPointFactory (CameraX, not served here): turns a point on
 * a surface into a MeteringPoint.
 */
package androidx.camera.core;

public abstract class MeteringPointFactory {
    /** 把(x, y)换算成0~1之间的坐标 */
    protected abstract float[] convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        float[] point = convertPoint(x, y);
        return new MeteringPoint(point[0], point[1]);
    }
}
