/*
 * Stand-in for androidx.camera.core.Preview (CameraX, not served here): a preview use case. No frames
 * are drawn, so neither the aspect ratio nor the surface provider is kept.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    /** 预览画面的接收者（PreviewView提供） */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
