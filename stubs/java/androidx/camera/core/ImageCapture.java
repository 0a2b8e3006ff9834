/*
 * Stand-in for androidx.camera.core.ImageCapture (CameraX, not served here). There is no camera:
 * takePicture makes a JPEG frame with android.graphics (landscape, of the target aspect ratio, as a
 * back camera's sensor gives it, rotation 90 for portrait) and hands it to the callback on the given
 * executor. Unbound, it reports an ImageCaptureException instead.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    /** 后置摄像头竖屏拍照时传感器画面的旋转角度 */
    private static final int SENSOR_ROTATION_DEGREES = 90;

    /**
     * Stored but never used: the frame is the same for any mode, whereas CameraX uses the mode to
     * trade speed against quality.
     */
    private final int captureMode;
    private final int targetAspectRatio;

    private ImageCapture(int captureMode, int targetAspectRatio) {
        this.captureMode = captureMode;
        this.targetAspectRatio = targetAspectRatio;
    }

    public void takePicture(Executor executor, final OnImageCapturedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid Camera")));
            return;
        }
        // 4:3 -> 1200x900, 16:9 -> 1280x720
        int width = targetAspectRatio == AspectRatio.RATIO_16_9 ? 1280 : 1200;
        int height = targetAspectRatio == AspectRatio.RATIO_16_9 ? 720 : 900;
        final byte[] jpeg = makeJpegFrame(width, height);
        final JpegImage image = new JpegImage(jpeg, width, height, System.nanoTime());
        // The rotation is fixed at 90 whatever the display rotation, whereas CameraX derives it
        // from the sensor orientation and the target rotation.
        executor.execute(() -> callback.onCaptureSuccess(new JpegImageProxy(image, SENSOR_ROTATION_DEGREES)));
    }

    /** 灰色画面，左上角四分之一为红色，以便看出旋转方向 */
    private static byte[] makeJpegFrame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2f, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** 拍照结果回调（在takePicture给定的executor上执行） */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private int targetAspectRatio = AspectRatio.RATIO_4_3;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode, targetAspectRatio);
        }
    }
}
