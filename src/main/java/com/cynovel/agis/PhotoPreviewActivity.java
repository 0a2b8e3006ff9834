/*
 * Shows the one photo held in the application object: a thumbnail loaded with Glide, its
 * coordinates to six decimals, a direction word from its compass value, its time and its address.
 * Touches on the activity go to a gesture detector for double-tap zoom and drag, and to a scale
 * detector for pinch zoom. Both listeners write the scale into the image view and share
 * scaleFactor, so a pinch continues from the double-tap level. Back and cancel just finish, while
 * re-photo finishes with result code 503.
 */
package com.cynovel.agis;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.utils.MyApplicaiton;

import java.text.DecimalFormat;

/**
 * 照片预览
 */
public class PhotoPreviewActivity extends AppCompatActivity {
    private ImageView btn_back = null;
    private ImageView iv_photo = null;
    private MyApplicaiton myApplicaiton = null;
    private PhotoBean photoBean = null;
    private TextView txt_latitude = null;
    private TextView txt_longitude = null;
    private TextView txt_compass = null;
    private TextView txt_time = null;
    private TextView txt_address = null;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Current zoom, shared by the double-tap and pinch listeners. onScale keeps it between 0.1 and
     * 5.0.
     */
    private float scaleFactor = 1.0f;
    /**
     * Last pointer position, which onScroll uses to work out drag deltas. onDown resets it at the
     * start of each gesture.
     */
    private float lastTouchX;
    private float lastTouchY;
    private boolean isDoubleClick = true;
    /**
     * Target scale for a double tap. A double tap below this scale zooms to it, and one at or
     * above it returns to 1.
     */
    private float doubleClickScale = 2.0f;//双击放大
    private Button btn_cancel = null;
    private Button btn_rephoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        myApplicaiton = (MyApplicaiton) getApplication();
        initView();
        if (myApplicaiton != null) {
            photoBean = myApplicaiton.getPhoto();
            if (photoBean != null) {
                if (photoBean.getPath() != null) {
                    // Loads the thumbnail variant of the file. For example, the path /a/b.jpg
                    // becomes /a/b_thumb.jpg and is appended directly to the base URL, so the path
                    // must bring its own leading slash. Every ".jpg" in the path is replaced, not
                    // only the last one.
                    String imgName = photoBean.getPath().replace(".jpg", "_thumb.jpg");
                    String imgUrl = "https://files.example/ImageServer/ragis_hechabao_v3" + imgName;
                    // Memory and disk caching are both off, so the image is downloaded again each
                    // time the screen opens.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(this).load(imgUrl).apply(options).into(iv_photo);
                }
                // The pattern always prints six decimals, so 30.5 shows as 30.500000. Because the
                // integer part is "#", a value below 1 prints with no leading zero, so 0.5 shows
                // as .500000.
                DecimalFormat df = new DecimalFormat("#.000000");
                txt_latitude.setText(df.format(photoBean.getLat()));
                txt_longitude.setText(df.format(photoBean.getLng()));
                StringBuilder stringBuilder = new StringBuilder();
                // The compass value in degrees maps to eight 45° sectors centred on each
                // direction. North covers 337.5 up to 22.5, wrapping through 0, and 100 falls in
                // 67.5–112.5 and shows east. Values above 360 or below 0 land in north through the
                // two open-ended tests.
                double compass = photoBean.getCompass();
                if (compass >= 337.5 || compass < 22.5) {
                    //北方向
                    stringBuilder.append("北");
                } else if (compass >= 22.5 && compass < 67.5) {
                    //东北方向
                    stringBuilder.append("东北");
                } else if (compass >= 67.5 && compass < 112.5) {
                    //东方向
                    stringBuilder.append("东");
                } else if (compass >= 112.5 && compass < 157.5) {
                    //东南方向
                    stringBuilder.append("东南");
                } else if (compass >= 157.5 && compass < 202.5) {
                    //南方向
                    stringBuilder.append("南");
                } else if (compass >= 202.5 && compass < 247.5) {
                    //西南方向
                    stringBuilder.append("西南");
                } else if (compass >= 247.5 && compass < 292.5) {
                    //西方向
                    stringBuilder.append("西");
                } else if (compass >= 292.5 && compass < 337.5) {
                    //西北方向
                    stringBuilder.append("西北");
                }
                txt_compass.setText(stringBuilder.toString());
                txt_time.setText(photoBean.getTime());
                txt_address.setText(photoBean.getAddress());
            }
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returns result code 503 with an empty bundle to the screen that started this one for a
        // result.
        btn_rephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(503, intent);
                finish();
            }
        });
    }

    private void initView() {
        iv_photo = findViewById(R.id.iv_photo);
        btn_back = findViewById(R.id.close_button);
        txt_latitude = findViewById(R.id.txt_latitude);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_compass = findViewById(R.id.txt_compass);
        txt_time = findViewById(R.id.txt_time);
        txt_address = findViewById(R.id.txt_address);
        btn_rephoto = findViewById(R.id.btn_rephoto);
        btn_cancel = findViewById(R.id.btn_cancel);
        //双击缩放
        // 初始化 GestureDetector 和 ScaleGestureDetector
        gestureDetector = new GestureDetector(this, new MyGestureListener());
        // Both detectors are created once here and fed every event from onTouchEvent.
        scaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
    }

    /**
     * Touches that no view consumes reach this method. Each one is passed to both detectors and
     * reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 传递触摸事件给 GestureDetector 和 ScaleGestureDetector
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Switches between 1 and doubleClickScale. At scale 1 the image animates to 2 over 200 ms.
         * It only goes back to 1 when both axes are already at 2 or more.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 双击缩放
            float targetScale;
            float currentScaleX = iv_photo.getScaleX();
            float currentScaleY = iv_photo.getScaleY();
            if (currentScaleX < doubleClickScale || currentScaleY < doubleClickScale) {
                targetScale = doubleClickScale;
            } else {
                targetScale = 1.0f;
            }

            // 记住双击后的缩放，双指缩放从这里继续
            scaleFactor = targetScale;
            iv_photo.animate().scaleX(targetScale).scaleY(targetScale).setDuration(200).start();

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // 记录上一次触摸的位置
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 拖动
            float dx = e2.getX() - lastTouchX;
            float dy = e2.getY() - lastTouchY;
            float newTranslationX = iv_photo.getTranslationX() + dx;
            float newTranslationY = iv_photo.getTranslationY() + dy;
            iv_photo.setTranslationX(newTranslationX);
            iv_photo.setTranslationY(newTranslationY);

            // 记录当前触摸的位置
            lastTouchX = e2.getX();
            lastTouchY = e2.getY();

            return true;
        }
    }

    private class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 双指缩放
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f)); // 限制缩放范围

            iv_photo.setScaleX(scaleFactor);
            iv_photo.setScaleY(scaleFactor);

            return true;
        }
    }

}
