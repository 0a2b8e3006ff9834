/*
 * A static click gate shared across the whole app: a click within 500 ms of the last accepted one
 * is reported as a repeat.
 */
package com.cynovel.agis.utils;

/**
 * 防止按钮重复点击
 */
public class ButtonUtils {

    // 两次点击的最短间隔
    private static final long DIFF = 500;
    private static long lastClickTime = 0;

    /**
     * 判断是否是快速重复点击，距上次点击不到 DIFF 毫秒即为重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (lastClickTime > 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
