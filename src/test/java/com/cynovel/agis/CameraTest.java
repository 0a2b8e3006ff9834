/*
 * Drives the camera screen under Robolectric. takePhoto writes the used-satellite count to the
 * application, builds and starts the screen, drains the main looper, taps the shutter and drains
 * again. One test checks that three used satellites give result code 101 and a saved JPEG with
 * portrait bounds. The other checks that two used satellites give only a toast while the screen
 * stays open.
 */
package com.cynovel.agis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * The count is written before setup, so it is already in place when the screen reads it. Both
     * idle calls run posted work, so the caller can check the result code and toasts at once.
     */
    private CameraTestActivity takePhoto(int usedSatellites) throws Exception {
        ((MyApplicaiton) RuntimeEnvironment.getApplication()).setUsedGpsSatelliteCount(usedSatellites);
        CameraTestActivity camera = Robolectric.buildActivity(CameraTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 拍照按钮防连点
        Thread.sleep(600);
        camera.findViewById(R.id.img_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** 3颗卫星参与定位即可拍照：保存竖屏JPEG，路径记到MyApplicaiton，返回101 */
    @Test
    public void captureSavesRotatedJpeg() throws Exception {
        CameraTestActivity camera = takePhoto(3);
        assertEquals(101, shadowOf(camera).getResultCode());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the header into outWidth and outHeight, without building
        // the full bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(((MyApplicaiton) RuntimeEnvironment.getApplication()).getPath(), options);
        // 传感器画面1200x900旋转90度后为竖屏
        assertEquals(900, options.outWidth);
        assertEquals(1200, options.outHeight);
    }

    /** 少于3颗卫星只提示，不拍照 */
    @Test
    public void fewSatellitesOnlyHint() throws Exception {
        CameraTestActivity camera = takePhoto(2);
        assertFalse(camera.isFinishing());
        assertEquals("正在寻找卫星信号，暂时无法拍照，请到户外开阔地带。", ShadowToast.getTextOfLatestToast());
    }
}
