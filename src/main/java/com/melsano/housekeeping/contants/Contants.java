/*
 * Builds the picture cache path under external storage once and creates that folder when the class
 * loads.
 */
package com.melsano.housekeeping.contants;

import android.os.Environment;

import java.io.File;

public class Contants {
	/** 图片缓存目录，以"/"结尾 */
	public static String picCachePath = Environment.getExternalStorageDirectory().getPath() + "/housekeeping/pic/";

	static {
		new File(picCachePath).mkdirs();
	}
}
