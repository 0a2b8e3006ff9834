/*
 * Drives the signing flow under Robolectric against a server that runs inside the test JVM. The
 * sign list loads its counts and rows, and a row's sign button starts PdfActivity for a result.
 * PdfActivity in turn starts SignActivity, whose pad is stroked and submitted, and each activity's
 * result is handed back to its caller by hand through the shadow. Before each test the server is
 * reset and the application gets a farmer and a project. The other tests check that an empty or
 * cleared pad is refused and that a signed row opens in PdfViewActivity.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.components.LinePathView;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Signing a sheet from the sign list, the empty pad, and viewing a signed sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignSheetTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; per-test state is dropped by the reset in seed
        // instead.
        StubServer.start();
    }

    @Before
    public void seed() {
        // Reset before every test, because the first test signs a sheet, which changes the counts
        // the other tests would see.
        StubServer.reset();
        // The farmer and project go on the application object before any test builds its
        // activities.
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        FarmerBean farmer = new FarmerBean();
        farmer.setTableFarmerId(1);
        farmer.setName("zhangwei");
        app.setFarmer(farmer);
        ProjectBean project = new ProjectBean();
        project.setProjectId("P1");
        app.setProject(project);
    }

    @Test
    public void drawnSignatureIsSentAndListReloads() throws Exception {
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        TextView unsign = list.findViewById(R.id.txt_unsign);
        // Polls until the list is bound and the unsigned count shows 8, meaning the server data
        // has arrived. contentEquals is used because getText returns a CharSequence, not a String.
        waitFor(() -> rows.getAdapter() != null && "8".contentEquals(unsign.getText()));
        // Row 0 is built straight from the adapter with no recycled view, and its sign button is
        // clicked there.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_go_sign).performClick();
        ShadowActivity.IntentForResult toPdf = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the PDF screen with request code 201, and the same intent is used later
        // to hand the result back.
        assertEquals(201, toPdf.requestCode);

        // Building PdfActivity from the captured intent gives it the row's extras.
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, toPdf.intent).setup().get();
        ImageView sheet = pdf.findViewById(R.id.iv_pdf);
        waitFor(() -> sheet.getDrawable() != null);
        // Goes through click because of the 500 ms tap guard; the list's tap happened only moments
        // before.
        click(pdf.findViewById(R.id.btn_sign));
        ShadowActivity.IntentForResult toSign = shadowOf(pdf).getNextStartedActivityForResult();
        assertEquals(SignActivity.class.getName(), toSign.intent.getComponent().getClassName());

        SignActivity sign = Robolectric.buildActivity(SignActivity.class, toSign.intent).setup().get();
        LinePathView pad = sign.findViewById(R.id.lpv_sign);
        // A horizontal stroke 200 px long at y = 100.
        stroke(pad, 100, 100, 300, 100);
        click(sign.findViewById(R.id.btn_submit));
        // SignActivity answers a submitted signature with result code 301.
        assertEquals(301, shadowOf(sign).getResultCode());
        Intent signed = shadowOf(sign).getResultIntent();
        // cut to the stroke (200 px long, pen 20 wide) plus 10 px each side
        byte[] png = signed.getByteArrayExtra("bytes");
        Bitmap cut = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Expected width is 200 (stroke) + 20 (pen, 10 past each end) + 20 (10 px margin each
        // side) = 240. Expected height is 20 (pen) + 20 (margins) = 40. Each gets ±5 px of slack
        // for antialiasing.
        assertTrue(cut.getWidth() + "", cut.getWidth() >= 235 && cut.getWidth() <= 245);
        assertTrue(cut.getHeight() + "", cut.getHeight() >= 35 && cut.getHeight() <= 45);

        // Feeds SignActivity's result to PdfActivity as if SignActivity had returned.
        shadowOf(pdf).receiveResult(toSign.intent, 301, signed);
        // PdfActivity finishes only after it has handled the signature, which may take a server
        // round trip, so this polls.
        waitFor(pdf::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        assertNotNull(shadowOf(pdf).getResultIntent());

        // Passes PdfActivity's result on to the list, which should then reload.
        shadowOf(list).receiveResult(toPdf.intent, shadowOf(pdf).getResultCode(), shadowOf(pdf).getResultIntent());
        TextView signedCount = list.findViewById(R.id.txt_signed);
        // One sheet moved to signed: unsigned goes from 8 to 7, signed shows 5, and 7 rows remain
        // in the list.
        waitFor(() -> "7".contentEquals(unsign.getText()) && "5".contentEquals(signedCount.getText())
                && rows.getAdapter().getCount() == 7);
    }

    @Test
    public void emptyOrClearedPadIsRefused() throws Exception {
        // Built with no intent extras; the refusal does not depend on any.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        click(sign.findViewById(R.id.btn_submit));
        assertEquals("您还没有签字，请先签字", ShadowToast.getTextOfLatestToast());
        // Clears the last toast, so the next assertion cannot pass on the first one.
        ShadowToast.reset();
        stroke(sign.findViewById(R.id.lpv_sign), 50, 50, 200, 120);
        // A stroke followed by clear must count as an empty pad again.
        click(sign.findViewById(R.id.btn_clear));
        click(sign.findViewById(R.id.btn_submit));
        assertEquals("您还没有签字，请先签字", ShadowToast.getTextOfLatestToast());
        // A refused submit neither finishes the activity nor sets a result.
        assertFalse(sign.isFinishing());
        assertNull(shadowOf(sign).getResultIntent());
    }

    @Test
    public void signedSheetIsShown() throws Exception {
        SignListActivity list = Robolectric.buildActivity(SignListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Switches to the signed tab, which should list 4 rows.
        list.findViewById(R.id.ll_signed).performClick();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_view_report).performClick();
        // The report view is started without a request code, so getNextStartedActivity is used
        // rather than the for-result variant.
        Intent toView = shadowOf(list).getNextStartedActivity();

        PdfViewActivity view = Robolectric.buildActivity(PdfViewActivity.class, toView).setup().get();
        ImageView sheet = view.findViewById(R.id.iv_pdf);
        waitFor(() -> sheet.getDrawable() != null);
        // A positive intrinsic width shows a bitmap was actually decoded, not a placeholder with
        // no size.
        assertTrue(sheet.getDrawable().getIntrinsicWidth() > 0);
        view.findViewById(R.id.btn_back).performClick();
        assertTrue(view.isFinishing());
    }

    /** One finger stroke from (x1, y1) to (x2, y2). */
    private static void stroke(View pad, float x1, float y1, float x2, float y2) {
        // Every event shares down time t, and event times advance 10 ms per move.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            // Evenly spaced points; for (100,100)→(300,100), i = 5 gives x = 200, y = 100.
            float x = x1 + (x2 - x1) * i / 10, y = y1 + (y2 - y1) * i / 10;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes at t + 120, 20 ms after the last move at t + 100.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The code ignores taps less than 500 ms after the last one (ButtonUtils). */
    private static void click(View button) throws InterruptedException {
        // Really sleeps 550 ms, 50 ms more than the guard's 500 ms window.
        Thread.sleep(550);
        button.performClick();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s. Each round idles the main looper, so callbacks
        // posted there run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(condition.call());
    }
}
