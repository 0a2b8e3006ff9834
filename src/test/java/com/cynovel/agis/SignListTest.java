/*
 * Checks the sign list screen with the application seeded by ReportListTest's login or staff
 * helpers, and with the stub server reset before each test. It covers the unsigned and signed
 * counts, the sign button starting the PDF signing screen for a result, and the signed tab's view
 * button opening the PDF viewer. It also covers the staff view of all farmers and the bottom tabs
 * and back button. The count, text, next and waitFor helpers come from ReportListTest.
 */
package com.cynovel.agis;

import static com.cynovel.agis.ReportListTest.count;
import static com.cynovel.agis.ReportListTest.next;
import static com.cynovel.agis.ReportListTest.text;
import static com.cynovel.agis.ReportListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Sign list: unsigned tab and counts, sign -> PdfActivity, signed tab with view -> PdfViewActivity, tabs, back. */
@RunWith(RobolectricTestRunner.class)
public class SignListTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void seed() {
        StubServer.reset();
    }

    @Test
    public void unsignedSignedAndOpen() throws Exception {
        MyApplicaiton app = ReportListTest.login();
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_view);
        // The list and the header counts fill from separate replies, so both are awaited.
        waitFor(() -> count(rows) == 8 && "4".contentEquals(text(activity, R.id.txt_signed)));
        assertEquals("8", text(activity, R.id.txt_unsign));
        // 8 unsigned plus 4 signed matches the 12 entries.
        assertEquals("12", text(activity, R.id.txt_total_declare_farmer));
        View first = rows.getChildAt(0);
        // Unsigned rows hide the view button.
        assertEquals(View.GONE, first.findViewById(R.id.btn_view_report).getVisibility());
        first.findViewById(R.id.btn_go_sign).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PdfActivity.class.getName(), sign.intent.getComponent().getClassName());
        assertEquals(201, sign.requestCode);
        // The sign button stores the first row's fb entry on the application before starting the
        // signing screen.
        assertEquals(Integer.valueOf(1), app.getFbBean().getTableFbId());

        activity.findViewById(R.id.ll_signed).performClick();
        // Switching tabs must report the cleared rows to the list at once, or its next layout
        // throws on the count mismatch.
        assertEquals(count(rows), rows.getCount());
        waitFor(() -> count(rows) == 4);
        View signed = rows.getChildAt(0);
        // Signed rows hide the sign button.
        assertEquals(View.GONE, signed.findViewById(R.id.btn_go_sign).getVisibility());
        signed.findViewById(R.id.btn_view_report).performClick();
        assertEquals(PdfViewActivity.class.getName(), next(activity));
        // The view button stores the first signed row's entry, id 9.
        assertEquals(Integer.valueOf(9), app.getFbBean().getTableFbId());
    }

    /** A staff account (no farmer) sees the unsigned entries of all farmers. */
    @Test
    public void staffSeesAllFarmers() throws Exception {
        ReportListTest.staff();
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.list_view);
        // There are 11 unsigned entries, but only the first page of 10 rows is loaded.
        waitFor(() -> count(rows) == 10 && "11".contentEquals(text(activity, R.id.txt_unsign)));
        assertEquals("15", text(activity, R.id.txt_total_declare_farmer));
    }

    @Test
    public void tabsAndBack() {
        ReportListTest.login();
        SignListActivity activity = Robolectric.buildActivity(SignListActivity.class).setup().get();
        activity.findViewById(R.id.rbtn_photograph).performClick();
        // The photograph tab starts the entry list.
        assertEquals(ReportActivity.class.getName(), next(activity));
        activity.findViewById(R.id.rbtn_my).performClick();
        assertEquals(MyActivity.class.getName(), next(activity));
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(ProjectActivity.class.getName(), next(activity));
    }
}
