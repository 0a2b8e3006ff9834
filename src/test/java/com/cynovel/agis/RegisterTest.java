package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.service.LocationService;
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

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    static final String P1 = "{projectId:'P1',projectName:'水稻玉米核查',projectType2:[{proType2Id:1,proType2Name:'水稻'},{proType2Id:2,proType2Name:'玉米'}]}";

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start();
    }

    @Before
    public void setUp() {
        stubserver.StubServer.reset();
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        app.setFarmer(JSON.parseObject("{tableFarmerId:1,name:'zhangwei'}", FarmerBean.class));
        app.setProject(JSON.parseObject(P1, ProjectBean.class));
        // 定位服务给的位置和卫星
        app.setUsedGpsSatelliteCount(5);
        app.setLat(30.6);
        app.setLng(114.3);
        app.setAddress("城关镇西村");
        app.setLastLocationTime("2024-06-01 09:00:00");
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ListAdapter adapterOf(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** 打开相机拍一张，把结果交回发起的页面 */
    static void capture(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CameraTestActivity.class.getName(), started.intent.getComponent().getClassName());
        CameraTestActivity camera = Robolectric.buildActivity(CameraTestActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        camera.findViewById(R.id.img_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(from).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** 网格中第position格的点击 */
    static void clickCell(GridView grid, int position, int viewId) {
        grid.getAdapter().getView(position, null, grid).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int uploaded(GridView grid) {
        int count = 0;
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            count += ((PhotoBean) grid.getAdapter().getItem(i)).getPhotoId() != null ? 1 : 0;
        }
        return count;
    }

    /** 申报列表进入登记，两张照片上传到同一地块，删掉一张，提交后列表显示照片数 */
    @Test
    public void registerUploadDeleteSubmit() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView list = report.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() > 1);
        adapterOf(list).getView(1, null, list).findViewById(R.id.btn_go_photograph).performClick();
        FbBean fb = app.getFbBean();
        ShadowActivity.IntentForResult toRegister = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(401, toRegister.requestCode);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        assertEquals(LocationService.class.getName(), shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
        assertEquals(fb.getTown() + " " + fb.getVillage(), ((TextView) register.findViewById(R.id.txt_village)).getText().toString());
        ((EditText) register.findViewById(R.id.txt_area1)).setText("3");
        ((EditText) register.findViewById(R.id.txt_area2)).setText("25");
        assertEquals("3.25", ((TextView) register.findViewById(R.id.txt_area)).getText().toString());
        register.findViewById(2).performClick();
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_image);
        capture(register);
        waitFor(() -> uploaded(grid) == 1);
        clickCell(grid, 1, R.id.iv_image);
        capture(register);
        waitFor(() -> uploaded(grid) == 2);
        PhotoBean first = (PhotoBean) grid.getAdapter().getItem(0);
        PhotoBean second = (PhotoBean) grid.getAdapter().getItem(1);
        assertNotNull(first.getTableReportParcelId());
        assertEquals(first.getTableReportParcelId(), second.getTableReportParcelId());

        clickCell(grid, 1, R.id.iv_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(first.getPhotoId(), ((PhotoBean) grid.getAdapter().getItem(0)).getPhotoId());

        ((EditText) register.findViewById(R.id.txt_remarks)).setText("东头");
        Thread.sleep(600);
        register.findViewById(R.id.btn_submit).performClick();
        waitFor(register::isFinishing);
        assertEquals(100, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertTrue(result.getBooleanExtra("success", false));

        shadowOf(report).receiveResult(toRegister.intent, 100, result);
        waitFor(() -> "1张".contentEquals(((TextView) adapterOf(list).getView(1, null, list).findViewById(R.id.txt_photo_num)).getText()));
    }

    /** 面积为0、未选类型时不能拍照，各自提示 */
    @Test
    public void photoNeedsAreaAndType() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_image);
        assertEquals("请先填写面积", ((TextView) register.findViewById(R.id.txt_area_validate)).getText().toString());
        assertEquals("请先选择类型", ((TextView) register.findViewById(R.id.txt_type_validate)).getText().toString());
        ((EditText) register.findViewById(R.id.txt_area1)).setText("2");
        clickCell(grid, 0, R.id.iv_image);
        assertEquals(View.GONE, register.findViewById(R.id.txt_area_validate).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.txt_type_validate).getVisibility());
        assertNull(shadowOf(register).getNextStartedActivityForResult());
    }
}
