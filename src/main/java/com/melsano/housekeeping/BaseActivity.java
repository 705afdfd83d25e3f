/*
 * Base for the app's screens: onCreate fetches the application object, sets the shared HTTP
 * client's cache expiry, then calls initViews, initData and setLisenter in that order, and
 * onDestroy calls killViewsAndRes after super.onDestroy.
 */
package com.melsano.housekeeping;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;

public abstract class BaseActivity extends Activity{
	
	/**
	 * 全局变量，用于下载文件，请求网络
	 */
	public static HttpUtils httpUtils = new HttpUtils(15000);
	/**
	 * Static and shared by all subclasses; AyiInfoActivity parses its replies with this gson, and
	 * serializeNulls affects only output.
	 */
	public static Gson gson = new GsonBuilder().serializeNulls().create();
	public HouseKeepingApplication mApplication;
	public ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (HouseKeepingApplication) getApplication();
		System.gc();
		httpUtils.configCurrentHttpCacheExpiry(10L);//缓存有效期
		initViews();//1.初始化控件
		initData();//2.初始化数据
		setLisenter();//3.设置监听
	}

	//所有的view控件初始化
	public abstract void initViews();

	//初始化一些数据操作
	public abstract void initData();

	// 设置监听
	public abstract void setLisenter();

	//摧毁view和res
	public abstract void killViewsAndRes();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		killViewsAndRes();

	}

}
