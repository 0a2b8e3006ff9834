/*
 * Exercises the parcel register screen with a stub server and the test camera activity. Each test
 * grants the permissions the screen needs and seeds a farmer, a two-type project, a satellite
 * count and an address on the application. It then drives area input, type choice, photo capture,
 * photo delete and submit. Photos are taken by building CameraTestActivity from the intent the
 * register screen started and passing its result back with receiveResult, since Robolectric does
 * not run started activities itself. Uploads and submits reply on other threads, so checks go
 * through waitFor, which polls while draining the main looper.
 */
package com.cynovel.agis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.cynovel.agis.bean.*;
import com.cynovel.agis.service.LocationService;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start();
    }

    @Before
    public void setUp() {
        stubserver.StubServer.reset();
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        // Granted before any RegisterActivity is built, so its setup never stops at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        app.setFarmer(JSON.parseObject("{tableFarmerId:1,name:'zhangwei'}", FarmerBean.class));
        app.setProject(JSON.parseObject("{projectId:'P1',projectName:'水稻玉米核查',projectType2:"
                + "[{proType2Id:1,proType2Name:'水稻'},{proType2Id:2,proType2Name:'玉米'}]}", ProjectBean.class));
        // 定位服务给的位置和卫星
        app.setUsedGpsSatelliteCount(5);
        app.setAddress("城关镇西村");
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 200 tries 50 ms apart; sleeping lets the HTTP threads progress, and idle runs what
        // they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ListAdapter adapterOf(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A ListView wraps its adapter when headers or footers are added; unwrapping keeps row
        // positions free of header offsets.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** 打开相机页面拍一张，返回拍完的相机页面 */
    static CameraTestActivity shoot(Intent intent) throws Exception {
        CameraTestActivity camera = Robolectric.buildActivity(CameraTestActivity.class, intent).setup().get();
        // Runs work posted during camera setup before the shutter is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the camera 600 ms of real time before the shutter click.
        Thread.sleep(600);
        camera.findViewById(R.id.img_take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** 在打开的相机页面拍一张，结果交回发起的页面 */
    static void capture(Activity from) throws Exception {
        // Takes the activity the register screen started for a result; if none was started this is
        // null and the next line fails.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        CameraTestActivity camera = shoot(started.intent);
        shadowOf(from).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    static void clickCell(GridView grid, int position, int viewId) {
        // Clicks a freshly inflated cell, then idles so posted work such as a dialog or a started
        // activity is in place before the caller checks it.
        grid.getAdapter().getView(position, null, grid).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PhotoBean photo(GridView grid, int position) {
        // Grid items are PhotoBean objects, so the cast holds for each photo cell.
        return (PhotoBean) grid.getAdapter().getItem(position);
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 申报列表进入登记，两张照片上传到同一地块，删掉一张，提交后列表显示照片数 */
    @Test
    public void registerUploadDeleteSubmit() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView list = report.findViewById(R.id.list_view);
        // Row 1 is used below, so at least two rows are needed.
        waitFor(() -> list.getAdapter() != null && adapterOf(list).getCount() > 1);
        adapterOf(list).getView(1, null, list).findViewById(R.id.btn_go_photograph).performClick();
        IntentForResult toRegister = shadowOf(report).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        // The register screen starts LocationService as it sets up.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ((EditText) register.findViewById(R.id.txt_area1)).setText("3");
        ((EditText) register.findViewById(R.id.txt_area2)).setText("25");
        // Clicks the view with id 2; the parcel check below expects proType2Id 2 on the new
        // parcel.
        register.findViewById(2).performClick();
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_image);
        capture(register);
        // The photo id is set only once its upload has replied.
        waitFor(() -> photo(grid, 0).getPhotoId() != null);
        clickCell(grid, 1, R.id.iv_image);
        capture(register);
        // After two photos the grid has three cells, the two photos plus one more, and the second
        // photo has uploaded.
        waitFor(() -> grid.getAdapter().getCount() == 3 && photo(grid, 1).getPhotoId() != null);
        // The first upload creates the parcel, and the second photo joins that same parcel.
        assertEquals(photo(grid, 0).getTableReportParcelId(), photo(grid, 1).getTableReportParcelId());
        // 第一次上传新建的地块带着所选类型
        String parcels = OkHttpsUtils.post("https://www.agis-host.example/ragis_server_hechabao_v3/reportParcel/listReportParcel",
                "{projectId:'P1',tableFbId:" + app.getFbBean().getTableFbId() + "}").execute().body().string();
        assertEquals(2, JSON.parseObject(parcels).getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("proType2Id"));

        PhotoBean first = photo(grid, 0);
        clickCell(grid, 1, R.id.iv_delete);
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The first photo stays the very same object, so the delete removes one item in place
        // instead of reloading the grid.
        assertSame(first, photo(grid, 0));

        Thread.sleep(600);
        register.findViewById(R.id.btn_submit).performClick();
        waitFor(register::isFinishing);
        Intent result = shadowOf(register).getResultIntent();
        assertTrue(result.getBooleanExtra("success", false));
        // Result code 100 is passed with the register screen's result intent.
        shadowOf(report).receiveResult(toRegister.intent, 100, result);
        // After the delete the row reports one photo.
        waitFor(() -> "1张".contentEquals(((TextView) adapterOf(list).getView(1, null, list).findViewById(R.id.txt_photo_num)).getText()));
    }

    /** 没有类型的项目：填面积、拍照后提交，地块保存面积并返回成功 */
    @Test
    public void projectWithoutTypes_submits() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        // A project with an empty type list, so no type choice is needed.
        app.setProject(JSON.parseObject("{projectId:'P2',projectName:'大豆核查',projectType2:[]}", ProjectBean.class));
        // Without the entry list, the fb entry is placed on the application directly.
        app.setFbBean(JSON.parseObject("{tableFbId:16,town:'城关镇',village:'东村'}", FbBean.class));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.txt_area1)).setText("1");
        ((EditText) register.findViewById(R.id.txt_area2)).setText("5");
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_image);
        capture(register);
        waitFor(() -> photo(grid, 0).getPhotoId() != null);
        Thread.sleep(600);
        register.findViewById(R.id.btn_submit).performClick();
        waitFor(register::isFinishing);
        assertTrue(shadowOf(register).getResultIntent().getBooleanExtra("success", false));
        String parcels = OkHttpsUtils.post("https://www.agis-host.example/ragis_server_hechabao_v3/reportParcel/listReportParcel",
                "{projectId:'P2',tableFbId:16}").execute().body().string();
        // Fields 1 and 5 are stored as an area of 1.5.
        assertEquals(1.5, JSON.parseObject(parcels).getJSONObject("data").getJSONArray("list").getJSONObject(0).getDoubleValue("reportParcelArea"), 1e-9);
    }

    /** 面积为0、未选类型时不能拍照，各自提示 */
    @Test
    public void photoNeedsAreaAndType() {
        // Built with no intent and no area entered, so the area reads as zero.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        GridView grid = register.findViewById(R.id.gv_photo);
        clickCell(grid, 0, R.id.iv_image);
        assertEquals("请先填写面积", text(register, R.id.txt_area_validate));
        assertEquals("请先选择类型", text(register, R.id.txt_type_validate));
        ((EditText) register.findViewById(R.id.txt_area1)).setText("2");
        clickCell(grid, 0, R.id.iv_image);
        // Entering an area clears its message, while the type message stays.
        assertEquals("", text(register, R.id.txt_area_validate));
        assertEquals("请先选择类型", text(register, R.id.txt_type_validate));
        // With a check still failing, no camera screen is started.
        assertNull(shadowOf(register).getNextStartedActivityForResult());
    }
}
