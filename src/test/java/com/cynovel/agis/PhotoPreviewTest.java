package com.cynovel.agis;

import static com.cynovel.agis.RegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

    /** 从拍照记录编辑有photos张照片的地块 */
    private RegisterActivity editParcel(int photos) throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        PhotographRecordActivity records = Robolectric.buildActivity(PhotographRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() == 2);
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

        preview.findViewById(R.id.btn_rephoto).performClick();
        shadowOf(register).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        capture(register);
        // 服务器返回的新照片替换被重拍的那张
        waitFor(() -> grid.getAdapter().getCount() == 3 && photo(grid, 0) != old);
        assertEquals(old.getPhotoId(), photo(grid, 1).getPhotoId());
        assertEquals("城关镇西村", photo(grid, 1).getAddress());
        assertNotEquals(oldPath, photo(grid, 1).getPath());
    }

    /** 删除最后一张照片同时删除地块，之后登记从新地块开始 */
    @Test
    public void deleteLastPhotoDeletesParcel() throws Exception {
        RegisterActivity register = editParcel(1);
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_delete);
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        clickCell(grid, 0, R.id.iv_image);
        assertEquals("请先填写面积", text(register, R.id.txt_area_validate));
    }
}
