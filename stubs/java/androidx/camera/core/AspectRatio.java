/*
 * Stand-in for androidx.camera.core.AspectRatio (CameraX, not served here): the two ratio constants
 * Tools.aspectRatio hands to Preview/ImageCapture.Builder.setTargetAspectRatio.
 */
package androidx.camera.core;

public final class AspectRatio {
    /** 4:3 */
    public static final int RATIO_4_3 = 0;
    /** 16:9 */
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
