package com.cynovel.agis;

import static com.cynovel.agis.RegisterTest.adapterOf;
import static com.cynovel.agis.RegisterTest.capture;
import static com.cynovel.agis.RegisterTest.clickCell;
import static com.cynovel.agis.RegisterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewTest {
    private final RegisterTest setup = new RegisterTest();

    @BeforeClass
    public static void startServer() throws Exception {
        RegisterTest.startServer();
    }

    @Before
    public void setUp() {
        setup.setUp();
        ((MyApplicaiton) RuntimeEnvironment.getApplication())
                .setFbBean(JSON.parseObject("{tableFbId:1,town:'城关镇',village:'东村'}", FbBean.class));
    }

    /** 从拍照记录编辑有photos张照片的地块 */
    private RegisterActivity editParcel(int photos) throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        PhotographRecordActivity records = Robolectric.buildActivity(PhotographRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() == 2);
        for (int i = 0; app.getReportParcel() == null || app.getReportParcel().getPhotos().size() != photos; i++) {
            adapterOf(list).getView(i, null, list).findViewById(R.id.btn_edit).performClick();
        }
        ShadowActivity.IntentForResult started = shadowOf(records).getNextStartedActivityForResult();
        return Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
    }

    /** 预览显示位置、方向、时间、地址和缩略图；重拍后服务器上的照片被替换 */
    @Test
    public void previewAndRetake() throws Exception {
        RegisterActivity register = editParcel(2);
        GridView grid = register.findViewById(R.id.gv_photo);
        PhotoBean old = (PhotoBean) grid.getAdapter().getItem(0);
        clickCell(grid, 0, R.id.iv_image);
        ShadowActivity.IntentForResult toPreview = shadowOf(register).getNextStartedActivityForResult();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, toPreview.intent).setup().get();
        assertEquals("30.592800", ((TextView) preview.findViewById(R.id.txt_latitude)).getText().toString());
        assertEquals("114.305496", ((TextView) preview.findViewById(R.id.txt_longitude)).getText().toString());
        assertEquals("东北", ((TextView) preview.findViewById(R.id.txt_compass)).getText().toString());
        assertEquals("2024-05-20 10:01:00", ((TextView) preview.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("城关镇东村", ((TextView) preview.findViewById(R.id.txt_address)).getText().toString());
        ImageView photo = preview.findViewById(R.id.iv_photo);
        waitFor(() -> photo.getDrawable() != null);

        preview.findViewById(R.id.btn_rephoto).performClick();
        assertEquals(503, shadowOf(preview).getResultCode());
        shadowOf(register).receiveResult(toPreview.intent, 503, shadowOf(preview).getResultIntent());
        capture(register);
        // 服务器返回的新照片替换被重拍的那张
        waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getAdapter().getItem(0) != old);
        PhotoBean retaken = (PhotoBean) grid.getAdapter().getItem(1);
        assertEquals("城关镇西村", retaken.getAddress());
        assertNotEquals(old.getPath(), retaken.getPath());
    }

    /** 删除最后一张照片同时删除地块，之后登记从新地块开始 */
    @Test
    public void deleteLastPhotoDeletesParcel() throws Exception {
        RegisterActivity register = editParcel(1);
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        clickCell(grid, 0, R.id.iv_image);
        assertEquals(View.VISIBLE, register.findViewById(R.id.txt_area_validate).getVisibility());
    }
}
