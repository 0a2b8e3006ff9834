/*
 * Exercises the login screen against a local server. The server is started once per class and
 * reset before each test. submit fills the form, waits past the button's repeat-tap guard and taps
 * login. login also waits for the activity that gets started, and waitFor polls a condition while
 * draining the main looper. Other test classes import these helpers, along with app. The tests
 * cover farmer and staff login with remember-password, empty-field hints, wrong-password and
 * no-server messages, and the username suggestion popup.
 */
package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    @Before
    public void reset() {
        stubserver.StubServer.reset();
    }

    /**
     * Polls every 50 ms for up to 10 seconds. After each sleep it runs pending main-looper work,
     * so callbacks posted from background threads get delivered. The final assertTrue checks once
     * more: a condition met on the last pass still passes, and one never met fails the test.
     * Interruption is rethrown unchecked, so callers need no throws clause.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static MyApplicaiton app() {
        return (MyApplicaiton) RuntimeEnvironment.getApplication();
    }

    /** Fills the form and taps 登录; ButtonUtils ignores a tap within 500 ms of the last one. */
    static LoginActivity submit(String name, String password, boolean remember) {
        // setup() runs create, start and resume, so the views exist before they are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_username)).setText(name);
        ((EditText) activity.findViewById(R.id.txt_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cbx_rememberpwd)).setChecked(remember);
        // Sleeping 600 ms puts the tap outside the guard window, even when submit is called twice
        // in a row in one test.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Returns right after the tap. Server replies arrive later, and callers pick them up with
        // waitFor.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Logs in through the login screen and returns the intent it starts. */
    static Intent login(String name, String password) {
        LoginActivity activity = submit(name, password, false);
        // peek leaves the intent queued, so getNextStartedActivity can take it afterwards.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void farmerAndStaffLogin_openProjectList_rememberRefills() {
        LoginActivity activity = submit("zhangwei", "123456", true);
        // Checked before any waiting, because the busy label is set during the tap itself.
        assertEquals("登录中...", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ProjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The first account logs in as a farmer, so the farmer record with id 1 is set on the
        // application.
        assertEquals(Integer.valueOf(1), app().getFarmer().getTableFarmerId());

        // 记住密码：下次打开时两栏自动填入
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangwei", ((EditText) again.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.txt_password)).getText().toString());

        // Clearing the farmer first lets the staff login be checked alone: the farmer must still
        // be null afterwards.
        app().setFarmer(null);
        Intent staff = login("admin", "admin123");
        assertEquals(ProjectActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals(Integer.valueOf(1), app().getUserBean().getTableUserId());
        assertNull(app().getFarmer());
        // 未勾选记住密码：密码不留在设备上
        assertFalse(app().getSharedPreferences("userInfo", 0).contains("PASSWORD"));
    }

    @Test
    public void emptyFields_showHintsAndSendNothing() {
        LoginActivity activity = submit("", "", false);
        TextView name = activity.findViewById(R.id.txt_validate_name);
        TextView password = activity.findViewById(R.id.txt_validate_password);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("用户名不能为空", name.getText().toString());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals("密码不能空", password.getText().toString());
        assertEquals("登录", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
        // With blank fields the button never switches to its busy label, and no screen is opened.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrNoNetwork_showsMessage_buttonBack() {
        LoginActivity activity = submit("zhangwei", "000000", false);
        Button button = activity.findViewById(R.id.btn_login);
        // The failure comes back from the server asynchronously, so the test waits for the toast
        // to appear.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", button.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // 服务器不通（如同断网）
        ShadowToast.reset();
        // Stopping the server makes the request fail to connect. The finally block restarts it, so
        // later tests in this class can still reach it.
        stubserver.StubServer.stop();
        try {
            LoginActivity offline = submit("zhangwei", "123456", false);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            assertEquals("登录", ((Button) offline.findViewById(R.id.btn_login)).getText().toString());
            assertNull(shadowOf(offline).peekNextStartedActivity());
        } finally {
            stubserver.StubServer.start();
        }
    }

    @Test
    public void typingFarmerName_showsSuggestions_pickFillsField() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.txt_username);
        // This reads the activity's private listPopupWindow field by name, so renaming that field
        // breaks the test at run time.
        ListPopupWindow popup = ReflectionHelpers.getField(activity, "listPopupWindow");
        username.setText("zha");
        // After three letters, idling runs any posted work, and the popup must still be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        username.setText("zhan");
        // getListView is null until the popup shows, so the condition guards it before counting.
        // It waits for both suggestion rows to be laid out.
        waitFor(() -> popup.isShowing() && popup.getListView() != null && popup.getListView().getChildCount() == 2);
        View row = popup.getListView().getChildAt(1);
        assertEquals("zhangli", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The click goes to the ll_user view inside the second row. That must fill the field with
        // the row's name and close the popup.
        row.findViewById(R.id.ll_user).performClick();
        assertEquals("zhangli", username.getText().toString());
        assertFalse(popup.isShowing());
    }
}
