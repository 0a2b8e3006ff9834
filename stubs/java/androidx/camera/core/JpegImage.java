/*
 * Part of the androidx.camera stand-in (CameraX, not served here): the android.media.Image a capture
 * hands back, in JPEG format, whose single plane holds the whole compressed frame.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class JpegImage extends Image {
    private final byte[] jpeg;
    private final int width;
    private final int height;
    private final long timestamp;
    private boolean closed = false;

    JpegImage(byte[] jpeg, int width, int height, long timestamp) {
        this.jpeg = jpeg;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    @Override
    public int getFormat() {
        return ImageFormat.JPEG;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        if (closed) {
            throw new IllegalStateException("Image is already closed");
        }
        return new Plane[]{new JpegPlane(ByteBuffer.wrap(jpeg).asReadOnlyBuffer())};
    }

    @Override
    public void close() {
        // Only getPlanes checks this flag; width, height and timestamp still answer after close,
        // unlike an ImageReader image, which throws IllegalStateException.
        closed = true;
    }

    private static final class JpegPlane extends Plane {
        private final ByteBuffer buffer;

        JpegPlane(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public int getRowStride() {
            return 0;
        }

        @Override
        public int getPixelStride() {
            return 0;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
