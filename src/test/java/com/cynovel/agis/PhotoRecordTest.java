/*
 * Drives the photo-record screen under Robolectric against a stub server. Each test seeds a farmer
 * and a project with two types onto the application, then opens the entry list and follows the
 * first row's view-photo link into the record activity. From there it checks the rows, the
 * per-type area totals, delete and edit. The server starts once per class and is reset before each
 * test, so every test begins from the same data. Replies arrive off the main thread, so every
 * check after an action goes through waitFor, which polls while draining the main looper.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Photo records of entry 1: parcels, area per type, delete, edit (the stored area shown) and the map link. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRecordTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; seed resets its data before each test.
        StubServer.start();
    }

    @Before
    public void seed() {
        // Reset before seeding, so a delete or edit from an earlier test cannot change the counts
        // asserted here.
        StubServer.reset();
        // ReportActivity is built later without an intent, so it depends on the farmer and project
        // set on the application here.
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        app.setFarmer(JSON.parseObject("{tableFarmerId:1,name:'zhangwei'}", FarmerBean.class));
        // The project carries two types with ids 1 and 2, which is why the statistics grid is
        // awaited with two cells.
        app.setProject(JSON.parseObject("{projectId:'P1',projectName:'水稻玉米核查',projectType2:"
                + "[{proType2Id:1,proType2Name:'水稻'},{proType2Id:2,proType2Name:'玉米'}]}", ProjectBean.class));
    }

    /** 申报列表第一行（entry 1）的“浏览照片”打开拍照记录 */
    static PhotographRecordActivity openRecords() throws Exception {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView rows = report.findViewById(R.id.list_view);
        // The adapter may be attached only once the server replies, so both a non-null adapter and
        // at least one row are awaited.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        cell(rows, 0).findViewById(R.id.ll_view_photo).performClick();
        // Robolectric records the started intent instead of launching it, so it is replayed into a
        // new activity to keep the same extras.
        Intent intent = shadowOf(report).getNextStartedActivity();
        return Robolectric.buildActivity(PhotographRecordActivity.class, intent).setup().get();
    }

    @Test
    public void recordsStatisticsAndDelete() throws Exception {
        PhotographRecordActivity records = openRecords();
        ListView rows = records.findViewById(R.id.list_view);
        GridView stats = records.findViewById(R.id.gv_list);
        // Rows and per-type totals fill from separate replies, so both counts are awaited
        // together.
        waitFor(() -> count(rows) == 2 && count(stats) == 2);
        assertEquals("城关镇  东村", text(records, R.id.txt_town_village));
        assertEquals("水稻", text(cell(rows, 0), R.id.txt_type));
        assertEquals("2.5  亩", text(cell(rows, 0), R.id.txt_area));
        assertEquals("2张", text(cell(rows, 0), R.id.txt_photo_num));
        assertEquals("玉米", text(cell(stats, 1), R.id.txt_type));
        assertEquals("1.2  亩", text(cell(stats, 1), R.id.txt_value));

        // 删除先询问，确认后服务器删除，列表和统计都重新加载
        cell(rows, 0).findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only the dialog is showing at this point, so no row may be gone yet.
        assertEquals(2, count(rows));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There are two rows, one per type, so deleting the 水稻 row leaves that type's total
        // starting with "0" and a single row.
        waitFor(() -> count(rows) == 1 && text(cell(stats, 0), R.id.txt_value).startsWith("0"));
        assertEquals("玉米", text(cell(rows, 0), R.id.txt_type));
        assertEquals("删除拍照记录成功", ShadowToast.getTextOfLatestToast());
        // The tip stays hidden because one row remains.
        assertEquals(View.GONE, records.findViewById(R.id.txt_tip).getVisibility());
    }

    @Test
    public void editOpensRegisterAndReloads() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        // Granted before RegisterActivity is built, so its setup runs with these permissions
        // already held.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.KILL_BACKGROUND_PROCESSES);
        PhotographRecordActivity records = openRecords();
        ListView rows = records.findViewById(R.id.list_view);
        GridView stats = records.findViewById(R.id.gv_list);
        waitFor(() -> count(rows) == 2 && count(stats) == 2);
        // The second row is the 玉米 parcel of 1.2.
        cell(rows, 1).findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(records).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(111, edit.requestCode);
        // Edit stores the chosen parcel on the application; the second row's parcel id is 2.
        assertEquals(Integer.valueOf(2), app.getReportParcel().getTableReportParcelId());

        // 登记页显示该地块，改面积后提交，返回后统计重新加载
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, edit.intent).setup().get();
        // 1.2 is split into its whole part and "20" as the fractional digits in txt_area2.
        assertEquals("1.2", text(register, R.id.txt_area));
        assertEquals("20", text(register, R.id.txt_area2));
        ((EditText) register.findViewById(R.id.txt_area1)).setText("3");
        ((EditText) register.findViewById(R.id.txt_area2)).setText("40");
        // Lets 600 ms of real time pass before submitting, as the register tests do before their
        // submit clicks.
        Thread.sleep(600);
        register.findViewById(R.id.btn_submit).performClick();
        // The register screen finishing marks the submit reply as handled.
        waitFor(register::isFinishing);
        // The result is handed back by hand, since separately built activities are not linked by
        // Robolectric.
        shadowOf(records).receiveResult(edit.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // 重新加载的回复到来前，两个视图都已清空（不再显示旧行）
        assertEquals(0, rows.getCount());
        assertEquals(0, stats.getCount());
        // Fields 3 and 40 give 3.40, so the 玉米 total moves from 1.2 to 3.4.
        waitFor(() -> count(stats) == 2 && "3.4  亩".equals(text(cell(stats, 1), R.id.txt_value)));
        waitFor(() -> count(rows) == 2 && "3.4  亩".equals(text(cell(rows, 1), R.id.txt_area)));
    }

    static int count(android.widget.AdapterView<?> view) {
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    /**
     * A null convertView inflates a fresh cell from current adapter data, with no layout of the
     * ListView or GridView needed.
     */
    static View cell(android.widget.AdapterView<?> view, int position) {
        return view.getAdapter().getView(position, null, view);
    }

    static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 tries 50 ms apart, about 10 s; the sleep lets the HTTP threads progress, and
        // idle runs the callbacks they posted.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a timeout fails with the condition's last value.
        assertTrue(condition.call());
    }
}
