/*
 * Stand-in for androidx.camera.core.ImageProxy (CameraX, not served here): a captured frame with its
 * android.media.Image and its ImageInfo.
 */
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
