/*
 * The static toast is cancelled before the next one is made. The application context is used, so
 * the static field never holds an activity.
 */
package com.melsano.housekeeping.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个Toast，新的提示替换旧的
 */
public class ToastAlone {
	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
