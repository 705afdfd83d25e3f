package com.melsano.housekeeping.contants;

import android.os.Environment;

public class Contants {
	/** 图片缓存目录，以"/"结尾 */
	public static String picCachePath = Environment.getExternalStorageDirectory().getPath() + "/housekeeping/pic/";
}
