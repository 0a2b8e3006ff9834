/*
 * Stand-in for androidx.camera.core.ImageCaptureException (CameraX, not served here): the error a
 * capture callback receives.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message) {
        super(message);
    }
}
