/*
 * Stand-in for androidx.camera.core.CameraSelector (CameraX, not served here): the lens a camera is
 * chosen by (Builder.requireLensFacing, LENS_FACING_BACK). The stand-in has one camera, so the lens
 * is not kept.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    private CameraSelector() {
    }

    public static final class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
