/*
 * Thin wrapper over one private SharedPreferences file named housekeeping that stores only
 * strings. Each getInstance call builds a new wrapper, but every wrapper reads and writes the same
 * file through the application context.
 */
package com.melsano.housekeeping.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户信息：ID、MOBILE、TYPE（"0"游客 "1"阿姨 "2"雇主）
 */
public class SharedPreferencesUtils {
	private static final String NAME = "housekeeping";
	private SharedPreferences preferences;

	private SharedPreferencesUtils(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtils getInstance(Context context) {
		return new SharedPreferencesUtils(context);
	}

	/** 没有保存时返回"" */
	public String getData(String key) {
		return getData(key, "");
	}

	public String getData(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveData(String key, String value) {
		// commit writes synchronously, blocking the caller until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public void clear() {
		// Removes every key in the file, not only the login keys.
		preferences.edit().clear().commit();
	}
}
