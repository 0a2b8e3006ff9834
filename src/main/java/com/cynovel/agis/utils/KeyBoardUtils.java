/*
 * Soft keyboard helpers: one asks the input method service to hide the keyboard for a view's
 * window, and the other tells whether a touch falls outside an EditText.
 */
package com.cynovel.agis.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyBoardUtils {

	/**
	 * 隐藏输入法
	 * @param context 传入的上下文
	 * @param view 焦点所在的view
	 */
	public static boolean hideInputMethod(Activity context,View view) {
		InputMethodManager imm =
				(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return false;
	}
	
	/**
	 * 是否隐藏软键盘
	 * @param v
	 * @param event 当前事件
	 * @return 点击位置在EditText之外时返回true，此时需要调用隐藏软键盘函数hideInputMethod
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			// The bounds are strict, so an EditText at (100,200) measuring 300 x 50 returns false
			// for (150,220), and true for (50,220) and for edge points.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 不隐藏软键盘
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
