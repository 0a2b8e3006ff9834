/*
 * Drives the entry list screen against the stub server, with the application seeded the way login
 * and project choice leave it, either as farmer 1 or as a staff user with no farmer. It checks the
 * header counts and the first page of ten rows. It also checks loading the next page by scrolling
 * to the end, the stop once no page is left, pull-to-refresh and the filter tabs. The rest covers
 * the row buttons that start the register and record screens, reloading on resume, and the bottom
 * tabs and back button. Its static login, staff, count, text, next and waitFor helpers are reused
 * by SignListTest.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Entry list: first page, header counts, paging to the last page, filter tabs, pull, row and tab links. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void seed() {
        StubServer.reset();
        // Every test starts as farmer 1 on project P1; staff tests overwrite this.
        login();
    }

    /** What LoginActivity (farmer 1) and ProjectActivity (P1) leave on the application. */
    static MyApplicaiton login() {
        // The beans are built directly, and this project has no type list.
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        FarmerBean farmer = new FarmerBean();
        farmer.setTableFarmerId(1);
        farmer.setName("zhangwei");
        app.setFarmer(farmer);
        ProjectBean project = new ProjectBean();
        project.setProjectId("P1");
        project.setProjectName("水稻玉米核查");
        app.setProject(project);
        return app;
    }

    @Test
    public void entriesPageFilterAndOpen() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_view);
        // Rows and header counts come from separate replies, so both are awaited.
        waitFor(() -> count(rows) == 10 && "12".contentEquals(text(activity, R.id.txt_all_photograph)));
        assertEquals("水稻玉米核查", text(activity, R.id.txt_project_name));
        assertEquals("12", text(activity, R.id.txt_total_declare_farmer));
        assertEquals("1", text(activity, R.id.txt_photographed));
        // 1 photographed plus 11 unphotographed matches the 12 entries.
        assertEquals("11", text(activity, R.id.txt_unphotograph));
        View first = rows.getChildAt(0);
        assertEquals("3张", text(first, R.id.txt_photo_num));
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.ll_type)).getChildCount());

        // 行内按钮：拍照 -> RegisterActivity(401)，浏览照片 -> PhotographRecordActivity(1001)
        MyApplicaiton app = (MyApplicaiton) activity.getApplication();
        first.findViewById(R.id.btn_go_photograph).performClick();
        ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(401, register.requestCode);
        // The photograph button stores the first row's fb entry, id 1, on the application.
        assertEquals(Integer.valueOf(1), app.getFbBean().getTableFbId());
        first.findViewById(R.id.ll_view_photo).performClick();
        ShadowActivity.IntentForResult record = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotographRecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(1001, record.requestCode);

        // 滚到底加载第二页；nextPage 为 0 后再滚到底不再请求
        scrollToEnd(rows);
        // The second page adds the last 2 entries, 10 + 2 = 12.
        waitFor(() -> count(rows) == 12);
        scrollToEnd(rows);
        // waitFor cannot show that nothing happens, so a fixed wait and one idle give any stray
        // page request time to land.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, count(rows));

        // 在顶部下拉：重新加载第一页
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(rows);
        // The pull replaces the rows with the first page only.
        waitFor(() -> count(rows) == 10);

        activity.findViewById(R.id.ll_photographed).performClick();
        // 切换时清空的行立即通知列表
        assertEquals(count(rows), rows.getCount());
        waitFor(() -> count(rows) == 1);
        // The one photographed entry is the one with 3 photos.
        assertEquals("3张", text(rows.getChildAt(0), R.id.txt_photo_num));
        activity.findViewById(R.id.ll_unphotograph).performClick();
        waitFor(() -> count(rows) == 10);
        assertEquals("0张", text(rows.getChildAt(0), R.id.txt_photo_num));
    }

    /** A staff account (no farmer) sees the project's entries of all farmers. */
    @Test
    public void staffSeesAllFarmers() throws Exception {
        staff();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_view);
        // The staff view covers 15 entries, shown as pages of 10 and 5.
        waitFor(() -> count(rows) == 10 && "15".contentEquals(text(activity, R.id.txt_all_photograph)));
        scrollToEnd(rows);
        waitFor(() -> count(rows) == 15);
    }

    /** 返回本页（onResume）从第一页重新加载，第二页的行不再追加一次 */
    @Test
    public void returnReloadsFromFirstPage() throws Exception {
        // The controller is kept so the activity can be paused and resumed.
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ListView rows = controller.get().findViewById(R.id.list_view);
        waitFor(() -> count(rows) == 10);
        scrollToEnd(rows);
        waitFor(() -> count(rows) == 12);
        controller.pause().resume();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reload the list must settle at 12, not 14 with the second page appended twice.
        waitFor(() -> count(rows) == 12);
    }

    /** 切换标签后，滚到底仍加载下一页 */
    @Test
    public void loadMoreAfterFilterTab() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_view);
        waitFor(() -> count(rows) == 10);
        scrollToEnd(rows);
        waitFor(() -> count(rows) == 12);
        activity.findViewById(R.id.ll_unphotograph).performClick();
        waitFor(() -> count(rows) == 10);
        scrollToEnd(rows);
        // The unphotographed tab holds 11 entries, so its second page adds 1.
        waitFor(() -> count(rows) == 11);
    }

    @Test
    public void tabsAndBack() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        activity.findViewById(R.id.rbtn_sign).performClick();
        // The sign tab replaces this screen instead of stacking on it.
        assertTrue(activity.isFinishing());
        assertEquals(SignListActivity.class.getName(), next(activity));
        activity.findViewById(R.id.rbtn_my).performClick();
        assertEquals(MyActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btn_back).performClick();
        // Back returns to the project list.
        assertEquals(ProjectActivity.class.getName(), next(activity));
    }

    /** What LoginActivity leaves for the staff account admin: a user and no farmer, project P1. */
    static void staff() {
        MyApplicaiton app = login();
        // No farmer on the application is what marks the staff case.
        app.setFarmer(null);
        UserBean user = new UserBean();
        user.setTableUserId(1);
        user.setName("admin");
        app.setUser(user);
    }

    static String next(android.app.Activity activity) {
        // Null if nothing was started, so the next line then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    static int count(ListView rows) {
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** 滚到最后一行（布局后 DragListView 收到 onScroll） */
    private static void scrollToEnd(ListView rows) {
        // Selecting the last row; the idle lets layout run before the test checks for a new page.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手指在列表顶部向下拉 300 像素 */
    private static void pull(ListView rows) {
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each 30 px lower, go from y 20 to 20 + 10 × 30 = 320.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 20 + i * 30, 0));
        }
        // Lifting at y 320 ends the 300 px drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 320, 0));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
