/*
 * Tests the photo preview, retaking a photo, overlapping uploads and deleting the last photo on
 * the parcel register screen. It reuses RegisterTest's server, setup and static helpers. Each test
 * puts an FbBean with id 1 on the application and opens the photo record list. It taps edit on
 * rows until the reported parcel has the wanted photo count, then builds the register screen from
 * the intent that was started. touch and doubleTapThenPinch send raw multi-finger events to an
 * activity, and PhotoMapTest calls the latter too.
 */
package com.cynovel.agis;

import static com.cynovel.agis.RegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        RegisterTest.startServer();
    }

    @Before
    public void setUp() {
        new RegisterTest().setUp();
        ((MyApplicaiton) RuntimeEnvironment.getApplication()).setFbBean(JSON.parseObject("{tableFbId:1}", FbBean.class));
    }

    /** 一次触摸事件，xs 为各手指的横坐标（纵坐标都是 400） */
    private static void touch(Activity activity, long down, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        // The arguments after the coords are metaState 0, buttonState 0, xPrecision 1, yPrecision
        // 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        activity.onTouchEvent(MotionEvent.obtain(down, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** 双击放大到2倍，再双指张开1.25倍：照片从2倍放大到2.5倍 */
    static void doubleTapThenPinch(Activity activity, ImageView photo) {
        // Two taps, each held 50 ms, with downs 150 ms apart make a double tap. Idling 400 ms lets
        // delayed work finish before 2x is checked.
        long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 300);
        touch(activity, t, t + 50, MotionEvent.ACTION_UP, 300);
        touch(activity, t + 150, t + 150, MotionEvent.ACTION_DOWN, 300);
        touch(activity, t + 150, t + 200, MotionEvent.ACTION_UP, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        t = SystemClock.uptimeMillis();
        // The fingers start 400 px apart (100 and 500), then move to 480 and 600 apart. The
        // 600/480 step is the 1.25 on top of the doubled scale, giving 2 × 1.25 = 2.5.
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 100);
        // The second finger's down event carries its pointer index 1 in the action's pointer-index
        // bits.
        touch(activity, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 500);
        touch(activity, t, t + 20, MotionEvent.ACTION_MOVE, 60, 540);
        touch(activity, t, t + 30, MotionEvent.ACTION_MOVE, 0, 600);
        assertEquals(2.5f, photo.getScaleX(), 0.01f);
    }

    /** 从拍照记录编辑有photos张照片的地块 */
    private static RegisterActivity editParcel(int photos) throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        PhotographRecordActivity records = Robolectric.buildActivity(PhotographRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() == 2);
        // Taps edit on rows 0, 1 and so on, checking the application's report parcel after each
        // tap. It stops on the first row whose parcel has the wanted number of photos.
        for (int i = 0; app.getReportParcel() == null || app.getReportParcel().getPhotos().size() != photos; i++) {
            adapterOf(list).getView(i, null, list).findViewById(R.id.btn_edit).performClick();
        }
        IntentForResult started = shadowOf(records).getNextStartedActivityForResult();
        return Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
    }

    /** 预览显示位置、方向、时间、地址和缩略图；重拍后服务器上的照片被替换 */
    @Test
    public void previewAndRetake() throws Exception {
        RegisterActivity register = editParcel(2);
        GridView grid = register.findViewById(R.id.gv_photo);
        // Keeps the old photo object and its path, to show later that the slot holds a different
        // object with a new path.
        PhotoBean old = photo(grid, 0);
        String oldPath = old.getPath();
        clickCell(grid, 0, R.id.iv_image);
        IntentForResult toPreview = shadowOf(register).getNextStartedActivityForResult();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, toPreview.intent).setup().get();
        assertEquals("30.592800", text(preview, R.id.txt_latitude));
        assertEquals("114.305496", text(preview, R.id.txt_longitude));
        assertEquals("东北", text(preview, R.id.txt_compass));
        assertEquals("2024-05-20 10:01:00", text(preview, R.id.txt_time));
        assertEquals("城关镇东村", text(preview, R.id.txt_address));
        waitFor(() -> ((ImageView) preview.findViewById(R.id.iv_photo)).getDrawable() != null);
        doubleTapThenPinch(preview, preview.findViewById(R.id.iv_photo));

        preview.findViewById(R.id.btn_rephoto).performClick();
        // The preview's result is handed back to the register screen by hand, because the two
        // activities are built separately.
        shadowOf(register).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        capture(register);
        // 服务器返回的新照片替换被重拍的那张
        waitFor(() -> grid.getAdapter().getCount() == 3 && photo(grid, 0) != old);
        assertEquals(old.getPhotoId(), photo(grid, 1).getPhotoId());
        assertEquals("城关镇西村", photo(grid, 1).getAddress());
        assertNotEquals(oldPath, photo(grid, 1).getPath());
    }

    /** 两张照片先后拍好、上传都未返回：每个返回只换掉自己的那张 */
    @Test
    public void twoPhotosBeforeUploadsReturn() throws Exception {
        RegisterActivity register = editParcel(1);
        GridView grid = register.findViewById(R.id.gv_photo);
        Intent[] results = new Intent[2];
        IntentForResult[] cameras = new IntentForResult[2];
        for (int i = 0; i < 2; i++) {
            // Both camera launches happen before any result is delivered, so cell 1 is tapped each
            // time. The two results are then delivered in launch order with code 101.
            clickCell(grid, 1, R.id.iv_image);
            cameras[i] = shadowOf(register).getNextStartedActivityForResult();
            results[i] = shadowOf(shoot(cameras[i].intent)).getResultIntent();
        }
        shadowOf(register).receiveResult(cameras[0].intent, 101, results[0]);
        shadowOf(register).receiveResult(cameras[1].intent, 101, results[1]);
        // Both new cells must get a photo id, which shows that each upload reply updated its own
        // photo. The grid ends with four cells.
        waitFor(() -> photo(grid, 1).getPhotoId() != null && photo(grid, 2).getPhotoId() != null);
        assertEquals(4, grid.getAdapter().getCount());
    }

    /** 删除最后一张照片同时删除地块，之后登记从新地块开始 */
    @Test
    public void deleteLastPhotoDeletesParcel() throws Exception {
        RegisterActivity register = editParcel(1);
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_delete);
        confirm();
        // Only one cell remains once the parcel's only photo is deleted.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        clickCell(grid, 0, R.id.iv_image);
        assertEquals("请先填写面积", text(register, R.id.txt_area_validate));
    }
}
