/*
 * Shows a compass calibration animation and reports the magnetometer's accuracy as 高 or 低.
 * onCreate loads the animation with Glide, looks up the magnetic and accelerometer sensors, and
 * registers one shared listener for each sensor that exists. onDestroy removes that listener from
 * all of them. The listener ignores readings and reacts only to accuracy changes of the
 * magnetometer.
 */
package com.cynovel.agis;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class CompassCorrectionActivity extends AppCompatActivity {
    private ImageView iv_gif;
    private ImageButton btn_back = null;
    //Sensor
    private SensorManager sensorManager = null;
    private MySensorEventListener mySensorEventListener = null;
    private Sensor magneticSensor = null;
    private Sensor accelerometerSensor = null;
    private TextView txt_compass_accuracy = null;
    /**
     * Last accuracy reported for the magnetometer, written by the listener.
     */
    private int compassAccuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_correction);

        initView();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The animation is loaded only when the layout contains the view.
        if (iv_gif != null) {
            Glide.with(this).load(R.mipmap.compass_correction).into(iv_gif);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mySensorEventListener = new MySensorEventListener();

        // Each sensor is registered only if the device has it. Both share one listener, which
        // shows the magnetometer's accuracy only.
        if (magneticSensor != null) {
            // Game rate is requested, but onSensorChanged discards the samples; only the accuracy
            // callbacks are used.
            sensorManager.registerListener(mySensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        if (accelerometerSensor != null) {
            sensorManager.registerListener(mySensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManager != null && mySensorEventListener != null) {
            // One unregister call removes the listener from both sensors.
            sensorManager.unregisterListener(mySensorEventListener);
        }
    }

    private void initView() {
        iv_gif = findViewById(R.id.iv_gif);
        btn_back = findViewById(R.id.btn_back);
        txt_compass_accuracy = findViewById(R.id.txt_compass_accuracy);
    }

    /**
     * 自定义传感器SensorEventListener
     */
    final class MySensorEventListener implements SensorEventListener {
        /**
         * Readings are ignored; the accuracy display relies on onAccuracyChanged alone.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        //获取传感器精度的变更
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // 指南针精度只看磁力计
            if (sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) {
                return;
            }
            // Stored before the text changes. Example: SENSOR_STATUS_ACCURACY_MEDIUM is below high
            // and shows 低.
            compassAccuracy = accuracy;
            // Anything below high, including unreliable (0), shows "低".
            if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                txt_compass_accuracy.setText("高");
            } else {
                txt_compass_accuracy.setText("低");
            }
        }
    }
}
