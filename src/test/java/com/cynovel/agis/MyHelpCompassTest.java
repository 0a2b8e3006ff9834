/*
 * Tests the personal screen and the compass calibration screen. The first test logs in through
 * LoginTest's helpers. It then checks how the showBottom and showBack extras switch the bottom
 * tabs and the back button, where the tab and logout buttons lead, and that logout clears both the
 * farmer and the staff user. The compass test adds magnetic and acceleration sensors to the shadow
 * SensorManager before building the calibration screen. It then drives accuracy changes through
 * the first registered listener.
 */
package com.cynovel.agis;

import static com.cynovel.agis.LoginTest.app;
import static com.cynovel.agis.LoginTest.login;
import static com.cynovel.agis.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MyHelpCompassTest {

    @BeforeClass
    public static void server() {
        stubserver.StubServer.start();
    }

    /**
     * Each call builds a fresh activity. The test rebuilds after every navigation click because
     * those clicks finish the current one.
     */
    private MyActivity my(Intent intent) {
        return Robolectric.buildActivity(MyActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started. If the click started nothing, the chained calls throw a NullPointerException and
     * the test fails.
     */
    private String startedBy(MyActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myScreen_extras_tabs_logout() {
        // A farmer login, so the name on the screen can be compared with the farmer record.
        login("zhangwei", "123456");
        // 从项目列表打开：无底部标签，有返回
        Intent fromProjects = new Intent().putExtra("showBottom", false).putExtra("showBack", true);
        MyActivity activity = my(fromProjects);
        assertEquals(app().getFarmer().getName(), ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());

        // 标签页打开：默认有底部标签，无返回
        activity = my(new Intent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_back).getVisibility());
        // Each tab opens its own screen and finishes this one, so a new activity is built before
        // the next tab is tried.
        assertEquals(SignListActivity.class.getName(), startedBy(activity, R.id.rbtn_sign));
        assertTrue(activity.isFinishing());
        activity = my(new Intent());
        assertEquals(ReportActivity.class.getName(), startedBy(activity, R.id.rbtn_photograph));
        assertTrue(activity.isFinishing());

        activity = my(new Intent());
        assertEquals(LoginActivity.class.getName(), startedBy(activity, R.id.btn_logout));
        // Logout must clear both account types, whichever one was used to log in.
        assertNull(app().getFarmer());
        assertNull(app().getUserBean());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compassCalibration_fromMyScreen_showsAccuracy() {
        SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the calibration screen is created, so they are present
        // when it starts.
        shadow.addSensor(magnetic);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        assertEquals(CompassCorrectionActivity.class.getName(), startedBy(my(new Intent()), R.id.ll_compass_correction));
        // Built without the intent captured on the line above, so the screen starts with a default
        // intent.
        CompassCorrectionActivity activity = Robolectric.buildActivity(CompassCorrectionActivity.class).setup().get();
        ImageView animation = activity.findViewById(R.id.iv_gif);
        // The animation drawable is set asynchronously, hence the wait instead of a single check.
        waitFor(() -> animation.getDrawable() != null);

        TextView accuracy = activity.findViewById(R.id.txt_compass_accuracy);
        // get(0) is the calibration screen's listener only if nothing else registered with this
        // SensorManager first.
        SensorEventListener listener = shadow.getListeners().get(0);
        // Accuracy is reported per sensor, and the label maps HIGH to 高 and LOW to 低.
        listener.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals("高", accuracy.getText().toString());
        listener.onAccuracyChanged(magnetic, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals("低", accuracy.getText().toString());
        // 加速度计的高精度不改变指南针精度
        listener.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals("低", accuracy.getText().toString());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
