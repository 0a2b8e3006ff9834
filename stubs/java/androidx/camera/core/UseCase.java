/*
 * Stand-in for androidx.camera.core.UseCase (CameraX, not served here): the common base of Preview and
 * ImageCapture that ProcessCameraProvider binds; it remembers whether it is bound.
 */
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound = false;

    /** 由ProcessCameraProvider在绑定/解绑时设置 */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }
}
