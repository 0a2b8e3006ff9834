/*
 * Checks that both image utility classes turn a landscape JPEG upright and shrink it to a bounded
 * size. landscapeJpeg draws a two-colour source. Each test passes it through compressImage2Byte
 * with 90 degrees and decodes the result. assertTurnedAndBounded then checks the size and which
 * colour ends up on top.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.cynovel.agis.utils.ImageUtils;
import com.cynovel.agis.utils.ImageUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    /** A 2600x2100 JPEG, left half red, right half blue. */
    private static byte[] landscapeJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(2600, 2100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // Clipping to the left half makes the second fill red only there, so the right half stays
        // blue.
        canvas.clipRect(0, 0, 1300, 2100);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Turned 90 degrees clockwise, fitted to 2056: 1660x2056, red on top, blue below. */
    private static void assertTurnedAndBounded(Bitmap result) {
        // Worked size: after turning, the 2100 side becomes the width and the 2600 side the
        // height; fitting 2600 to 2056 gives 2100 × 2056 / 2600 ≈ 1660.6, kept as 1660.
        assertEquals(1660, result.getWidth());
        assertEquals(2056, result.getHeight());
        // Both samples are at the centre column and far from the seam at y 1028, so JPEG blur at
        // the colour edge cannot reach them. A clockwise turn moves the left (red) half to the
        // top.
        int top = result.getPixel(830, 300);
        int bottom = result.getPixel(830, 1750);
        // The loose thresholds (above 200, below 60) allow for colour shifts from two rounds of
        // JPEG compression.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    @Test
    public void imageUtils_compressImage2Byte_rotatesAndBounds() {
        byte[] jpeg = ImageUtils.compressImage2Byte(landscapeJpeg(), 90);
        assertTurnedAndBounded(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        // 不是图片的字节：返回 null，不抛异常
        assertNull(ImageUtils.compressImage2Byte3(new byte[]{1, 2, 3}, 0));
    }

    @Test
    public void imageUtils2_compressImage2Byte_rotatesAndBounds() {
        byte[] jpeg = ImageUtils2.compressImage2Byte(landscapeJpeg(), 90);
        assertTurnedAndBounded(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }
}
