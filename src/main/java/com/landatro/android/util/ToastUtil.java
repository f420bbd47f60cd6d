/*
 * Shows text in a short toast; it must be called on a thread with a Looper.
 */
package com.landatro.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	/**
	 * 短时间显示提示文字
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
