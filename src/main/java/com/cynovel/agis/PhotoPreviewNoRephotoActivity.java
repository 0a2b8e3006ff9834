/*
 * Shows one photo record taken from the application object: a server thumbnail loaded with Glide,
 * its latitude and longitude, an eight-way compass label, the time and the address, plus a close
 * button that finishes the activity. Touches reaching the activity go to a gesture detector and a
 * scale detector. Pinching scales the image, a double tap toggles between 2x and 1x, and dragging
 * moves it. Pinch and double tap share scaleFactor, so a pinch continues from the last double-tap
 * scale. lastTouchX and lastTouchY are set on each down and advanced on each scroll step.
 */
package com.cynovel.agis;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.utils.MyApplicaiton;

import java.text.DecimalFormat;

public class PhotoPreviewNoRephotoActivity extends AppCompatActivity {

    private ImageView btn_back = null;
    private ImageView iv_photo = null;
    private MyApplicaiton myApplicaiton = null;
    private PhotoBean photoFeatureBean = null;

    private TextView txt_latitude = null;
    private TextView txt_longitude = null;
    private TextView txt_compass = null;
    private TextView txt_time = null;
    private TextView txt_address = null;

    /**
     * Current pinch scale, held between 0.1 and 5 by onScale and set to 2 or 1 by a double tap.
     */
    private float scaleFactor = 1.0f;
    private boolean isDoubleClick = true;
    /**
     * Scale a double tap zooms to: if either axis is below it the tap zooms in, otherwise the tap
     * returns to 1.
     */
    private float doubleClickScale = 2.0f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Last finger position, used as the origin of the next drag offset.
     */
    private float lastTouchX;
    private float lastTouchY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview_no_rephoto);

        myApplicaiton = (MyApplicaiton) getApplication();

        initView();
        if(myApplicaiton != null){
            photoFeatureBean = myApplicaiton.getPhoto();
            if(photoFeatureBean != null){
                // Every ".jpg" in the path becomes "_thumb.jpg" and the result is appended to the
                // server base, e.g. "/p/a.jpg" gives ".../p/a_thumb.jpg". Memory and disk caching
                // are both off, so each open fetches the image again.
                if(photoFeatureBean.getPath() != null){
                    String url = "https://www.agis-host.example/ImageServer/ragis_hechabao_v3" + photoFeatureBean.getPath().replace(".jpg","_thumb.jpg");
                    RequestOptions requestOptions = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PhotoPreviewNoRephotoActivity.this).load(url).apply(requestOptions).into(iv_photo);
                }

                //经纬度，方向角，时间
                DecimalFormat decimalFormat = new DecimalFormat("#.000000");
                // "#.000000" always prints six decimals and no leading zero below 1, e.g. 30.5
                // becomes "30.500000" and 0.5 becomes ".500000".
                txt_latitude.setText(decimalFormat.format(photoFeatureBean.getLat()));
                txt_longitude.setText(decimalFormat.format(photoFeatureBean.getLng()));
                StringBuilder compassBuilder = new StringBuilder();
                double compass = photoFeatureBean.getCompass();
                // Eight 45-degree sectors are centred on the compass points, and north wraps
                // across 0, so 350 and 10 both give 北 while 30 falls in [22.5, 67.5) and gives 东北.
                // A value no branch matches, such as NaN, leaves the label empty.
                if (compass >= 337.5 || compass < 22.5) {
                    compassBuilder.append("北");
                } else if (compass >= 22.5 && compass < 67.5) {
                    compassBuilder.append("东北");
                } else if (compass >= 67.5 && compass < 112.5) {
                    compassBuilder.append("东");
                } else if (compass >= 112.5 && compass < 157.5) {
                    compassBuilder.append("东南");
                } else if (compass >= 157.5 && compass < 202.5) {
                    compassBuilder.append("南");
                } else if (compass >= 202.5 && compass < 247.5) {
                    compassBuilder.append("西南");
                } else if (compass >= 247.5 && compass < 292.5) {
                    compassBuilder.append("西");
                } else if (compass >= 292.5 && compass < 337.5) {
                    compassBuilder.append("西北");
                }
                txt_compass.setText(compassBuilder.toString());
                txt_time.setText(photoFeatureBean.getTime());
                txt_address.setText(photoFeatureBean.getAddress());

            }
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void initView(){
        iv_photo = findViewById(R.id.iv_photo);
        btn_back = findViewById(R.id.close_button);
        txt_latitude = findViewById(R.id.txt_latitude);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_compass = findViewById(R.id.txt_compass);
        txt_time = findViewById(R.id.txt_time);
        txt_address = findViewById(R.id.txt_address);
        // Both detectors are created in onCreate, before any touch arrives, because onTouchEvent
        // uses them with no null check.
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, and returning true consumes it whether or not a
        // gesture was recognised.
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 根据缩放因子调整图片的缩放级别
            scaleFactor *= detector.getScaleFactor();
            // Multiplies in the detector's per-step factor and then clamps, e.g. at 4 with a step
            // of 1.5 the product 6 is held at 5.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
            iv_photo.setScaleX(scaleFactor);
            iv_photo.setScaleY(scaleFactor);
            return true;
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // 记录按下的位置
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 切换图片的放大和缩小状态
            float currentScaleX = iv_photo.getScaleX();
            float currentScaleY = iv_photo.getScaleY();
            // Zooms to 2 if either axis is below 2, otherwise back to 1, e.g. after pinching to 3
            // a double tap returns to 1.
            float targetScale = (currentScaleX < doubleClickScale || currentScaleY < doubleClickScale) ? doubleClickScale : 1.0f;
            // 记住双击后的缩放，双指缩放从这里继续
            scaleFactor = targetScale;
            // Animates over 200 ms. scaleFactor already holds the target, so a pinch started
            // mid-animation scales from the target, not from the size on screen.
            iv_photo.animate()
                    .scaleX(targetScale)
                    .scaleY(targetScale)
                    .setDuration(200)
                    .start();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 计算拖拽的偏移量
            float offsetX = e2.getX() - lastTouchX;
            // The offset is measured from the down point or the previous scroll event, not from
            // the detector's distance values, and is added to the view's existing translation.
            float offsetY = e2.getY() - lastTouchY;

            // 根据偏移量调整图片的位置
            float newX = iv_photo.getTranslationX() + offsetX;
            float newY = iv_photo.getTranslationY() + offsetY;
            iv_photo.setTranslationX(newX);
            iv_photo.setTranslationY(newY);

            // 更新记录的位置
            lastTouchX = e2.getX();
            lastTouchY = e2.getY();

            return true;
        }
    }

}
