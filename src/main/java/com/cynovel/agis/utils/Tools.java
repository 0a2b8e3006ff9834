/*
 * Static helpers: one reads a view's position on screen, and the other picks the CameraX
 * aspect-ratio constant closest to the display's proportions.
 */
package com.cynovel.agis.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.camera.core.AspectRatio;

/**
 * 界面和相机用到的工具方法
 */
public class Tools {
    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;

    /**
     * 获取控件在屏幕上的位置，[0]为x，[1]为y
     */
    public static int[] getViewLocal(View view) {
        int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        return outLocation;
    }

    /**
     * 根据屏幕的宽高比选择最接近的相机比例（4:3或16:9）
     */
    public static int aspectRatio(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The long side is divided by the short side, so portrait and landscape give the same
        // ratio. For example, 1080×2340 gives 2.17, which is 0.83 from 4:3 and 0.39 from 16:9, so
        // 16:9 is chosen. On a tie, 4:3 wins.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }
}
