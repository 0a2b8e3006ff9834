/*
 * Turns accelerometer and magnetic-field readings into a compass heading, shows it on a rotating
 * compass icon and a text view, and shows or hides a photo button depending on how the phone is
 * held. The constructor registers this object for both sensors and enables an
 * OrientationEventListener that keeps the device angle in screenOrientation. Each sensor event
 * stores its values in the shared arrays, builds a rotation matrix from both arrays, and picks
 * portrait, right landscape, left landscape or no valid pose. For a valid pose,
 * getCompassBackDirection turns the matrix into a 0 to 359 heading and
 * rotateAnimationAndShowCompass animates the icon to it. Magnetic accuracy changes go to the
 * application object, and destroy() unregisters the listeners.
 */
package com.cynovel.agis.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovel.agis.R;
import com.cynovel.agis.utils.MyApplicaiton;

public class SensorHelper implements SensorEventListener {


    //======================= View ======================
    /**
     * 指南针图标
     */
    private ImageView iv_compass = null;

    /**
     * 拍照按钮
     */
    private ImageView iv_take_photo = null;

    /**
     * 指南针 角度显示
     */
    private TextView txt_compass = null;

    /**
     * 当指南针不可用，拍照不可用的时候，显示文字提示用户
     */
    private TextView txt_sensor = null;



    //======================= Sensor ======================

    //sensor sensorManager
    private SensorManager sensorManager = null;

    //sensor magneticSensor
    private Sensor magneticSensor = null;

    //sensor accelerometerSensor
    private Sensor accelerometerSensor = null;

    //accelerometerValues[]
    private float[] accelerometerValues = new float[3];

    //magneticValues[]
    private float[] magneticValues = new float[3];

    /**
     * 记录指南针旋转角度
     */
    private float lastRotateDegree;

    /**
     * 表示*从上个角度*要旋转到的角度
     */
    private float currentRotateDegree = 0;

    /**
     * compass direction 指南针的朝向 0~359 正北为0 ，顺时针旋转
     */
    public float compass;

    /**
     * 指南针精度
     */
    public float compassAccuracy;

    //screen 屏幕旋转角度 判断横屏还是竖屏
    public int screenOrientation = 0;

    //屏幕方向的监听器
    private OrientationEventListener orientationEventListener;

    private double lastScreenAngle = 0d;

    private Activity activity;

    /**
     * Cast from activity.getApplication(), so the constructor throws ClassCastException if the
     * activity's application is not a MyApplicaiton.
     */
    private MyApplicaiton myApplicaiton = null;


    /**
     * Listeners are registered here, so callbacks can arrive as soon as construction ends, and
     * those callbacks use iv_take_photo, txt_sensor, iv_compass and txt_compass without null
     * checks.
     */
    public SensorHelper(Activity activity, ImageView iv_compass, TextView txt_compass, TextView txt_sensor, ImageView iv_take_photo) {
        this.activity = activity;
        this.myApplicaiton = (MyApplicaiton) activity.getApplication();


        this.iv_compass = iv_compass;
        this.iv_take_photo = iv_take_photo;

        this.txt_compass = txt_compass;
        this.txt_sensor = txt_sensor;

        //获取传感器的控制权
        sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        //sensor set 设置传感器类型
        this.accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // If there is no accelerometer, nothing is registered for it and accelerometerValues keeps
        // its initial zeros.
        if (this.accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
        this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (this.magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
        }

        // OrientationEventListener reports the device angle as 0 to 359, or ORIENTATION_UNKNOWN
        // (-1) when the phone lies too flat to tell.
        this.orientationEventListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                screenOrientation = orientation;
            }
        };
        // If orientation can't be detected, screenOrientation stays at its initial 0, which
        // onSensorChanged treats as upright portrait.
        if(this.orientationEventListener.canDetectOrientation()) {
            this.orientationEventListener.enable();
        } else  {
            this.orientationEventListener.disable();
        }



    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        //获取监测到的对象的值
        // 判断当前是加速度传感器还是地磁传感器
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Each sensor writes only its own array, so every event combines the newest reading of
            // this sensor with the last stored reading of the other.
            System.arraycopy(event.values, 0, accelerometerValues, 0, event.values.length);

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magneticValues, 0, event.values.length);
        }

        if (accelerometerValues != null && magneticValues != null) {
            // This local R is the 3x3 rotation matrix, and inside this method it hides the
            // imported resource class R.
            float[] R = new float[9];

            // getRotationMatrix returns false when the gravity reading is unusable, for example in
            // free fall, and then the views are left unchanged.
            if (SensorManager.getRotationMatrix(R, null, accelerometerValues,
                    magneticValues)) {
                if (screenOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    //屏幕旋转角度不能判断的值
                    iv_take_photo.setVisibility(View.GONE);
                    txt_sensor.setVisibility(View.VISIBLE);
                    txt_sensor.setText("请竖起手机或横置手机拍照。");
                } else if (screenOrientation > 350 || screenOrientation < 10) {
                    //竖屏的照片
                    iv_take_photo.setVisibility(View.VISIBLE);
                    txt_sensor.setVisibility(View.VISIBLE);
                    txt_sensor.setText("手机向上竖屏，可以拍照");

                    // Angles 351 to 359 and 0 to 9 count as portrait: 355 and 5 pass, 10 does not.
                    int currentCompassDirection = getCompassBackDirection(R, 1);
                    rotateAnimationAndShowCompass(currentCompassDirection);

                } else if (screenOrientation > 80 && screenOrientation < 100) {
                    //右横屏的照片
                    iv_take_photo.setVisibility(View.VISIBLE);
                    txt_sensor.setVisibility(View.VISIBLE);
                    txt_sensor.setText("手机向右横屏，可以拍照");
                    // Angles 81 to 99 count as right landscape, mode 2.
                    int currentCompassDirection = getCompassBackDirection(R, 2);
                    rotateAnimationAndShowCompass(currentCompassDirection);
                } else if (screenOrientation > 260 && screenOrientation < 280) {
                    //左横屏的照片
                    iv_take_photo.setVisibility(View.VISIBLE);
                    txt_sensor.setVisibility(View.VISIBLE);
                    txt_sensor.setText("手机向左横屏，可以拍照");

                    // Angles 261 to 279 count as left landscape, mode 3.
                    int currentCompassDirection = getCompassBackDirection(R, 3);
                    rotateAnimationAndShowCompass(currentCompassDirection);
                } else {
                    //不是有效的屏幕角度
                    iv_take_photo.setVisibility(View.GONE);
                    // Any other angle, for example 45, hides the photo button and leaves the
                    // compass icon and heading at their last values.
                    txt_sensor.setVisibility(View.VISIBLE);
                    txt_sensor.setText("请竖起手机或横置手机拍照。");
                }
            }
        }
    }

    /**
     * 获取方向
     */
    private int getCompassBackDirection(float[] R, int orientation) {
        // Remaps the rotation matrix R into r for the given pose (1 portrait, 2 right landscape, 3
        // left landscape), reads the azimuth from r, and shifts it by a fixed offset into 0 to
        // 359.
        float[] values = new float[3];
        float[] r = new float[9];
        // Any orientation other than 1, 2 or 3 returns 0.
        int compass = 0;
        if (orientation == 1) {
            //竖屏
            SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, r);
            // After getOrientation, values[0] holds the azimuth in radians from -π to π.
            SensorManager.getOrientation(r, values);
            //values[0]代表地磁方向 -180(-π)~ 180(π)度，0表示正北，180表示正南
            //fix -359
            compass = ((((int)Math.toDegrees(values[0]))+270)%360 + 360) % 360;
        } else if (orientation == 2) {
            //右横屏

            SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, r);
            SensorManager.getOrientation(r, values);
            // The int cast truncates toward zero before the offset is added. With an azimuth of
            // 120 degrees, 120+270 = 390, and 390 % 360 = 30.
            compass = ((((int)Math.toDegrees(values[0]))+270)%360 + 360) % 360;
        } else if (orientation == 3) {
            //左转横屏
            SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, r);
            SensorManager.getOrientation(r, values);
            // Same remap as right landscape, but with a 90 degree offset: an azimuth of -30 gives
            // 60.
            compass = ((((int)Math.toDegrees(values[0]))+90)%360 + 360) % 360;
        }

        return compass;
    }

    /**
     * 旋转指南针的图标并且显示角度
     */
    private void rotateAnimationAndShowCompass(int currentCompassDirection) {
        // Headings are whole degrees, so the icon animates only when the heading changes by at
        // least one degree.
        currentRotateDegree = currentCompassDirection;
        if(Math.abs(currentRotateDegree - lastRotateDegree) > 0) {
            // Both pivots are 0.5 relative to the view itself, so the icon turns about its centre.
            RotateAnimation animation = new RotateAnimation(lastRotateDegree, currentRotateDegree , RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true); //设置保持旋转后的位置
            iv_compass.startAnimation(animation);
            // lastRotateDegree becomes the start angle of the next animation, so each animation
            // continues from the angle the previous one ended at.
            lastRotateDegree = currentRotateDegree;

            // The public compass field is set only here, so it always holds the last heading
            // shown.
            compass = currentRotateDegree;
            txt_compass.setText(""+currentCompassDirection);
        }
    }



    /**
     * Only the magnetic sensor's accuracy is acted on. Accelerometer accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // 检测指南针的有效精度
            myApplicaiton.setCompassAccuracy(accuracy);
            // Every unreliable report from the magnetic sensor builds and shows a new calibration
            // dialog.
            if(accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                //修正指南针弹框
                final AlertDialog compassCorrectionDialog = new AlertDialog.Builder(activity).create();
                LayoutInflater compassCorrectionInflater = LayoutInflater.from(activity);
                View view = compassCorrectionInflater.inflate(R.layout.dialog_compass_correction, null, false);
                Button btnCancel = view.findViewById(R.id.btn_cancel);
                Button btnSubmit = view.findViewById(R.id.btn_submit);
                compassCorrectionDialog.setCanceledOnTouchOutside(false);
                compassCorrectionDialog.show();
                // setContentView is called after show() because AlertDialog installs its own
                // layout the first time it is shown, and that layout would replace this view if it
                // were set earlier.
                compassCorrectionDialog.setContentView(view);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compassCorrectionDialog.dismiss();
                    }
                });
                // The submit button does the same as cancel: it only closes the dialog.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        compassCorrectionDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Unregisters this object from every sensor it was registered for and turns off the
     * orientation listener. Sensor callbacks keep arriving until this is called.
     */
    public void destroy() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
            this.orientationEventListener.disable();
        }
    }
}
