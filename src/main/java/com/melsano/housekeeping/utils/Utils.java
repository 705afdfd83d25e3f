/*
 * Two static helpers: a network check reduced to 0, 1 or 2, and a bitmap downscale that caps the
 * longer side at 800 pixels.
 */
package com.melsano.housekeeping.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * 网络状态：0 无网络，1 WIFI，2 移动网络
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 压缩图片：长边超过800时按比例缩小
	 */
	public static Bitmap comp(Bitmap image) {
		int max = Math.max(image.getWidth(), image.getHeight());
		if (max <= 800) {
			return image;
		}
		// Example: 1600x1200 gives scale 0.5 and an 800x600 result. An image already within 800 is
		// returned as the same object, unscaled.
		float scale = 800f / max;
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true);
	}
}
