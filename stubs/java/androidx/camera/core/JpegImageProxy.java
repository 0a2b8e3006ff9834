/*
 * Part of the androidx.camera stand-in (CameraX, not served here): the ImageProxy a capture hands
 * back, wrapping a JpegImage and its rotation.
 */
package androidx.camera.core;

import android.media.Image;

final class JpegImageProxy implements ImageProxy {
    private final Image image;
    private final int rotationDegrees;

    JpegImageProxy(Image image, int rotationDegrees) {
        this.image = image;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> rotationDegrees;
    }

    @Override
    public void close() {
        image.close();
    }
}
