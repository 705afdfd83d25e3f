/*
 * Collection screen that inflates its layout, binds xUtils-annotated views through
 * ViewUtils.inject and caches Resources; its data, listener and cleanup hooks from BaseActivity
 * have empty bodies.
 */
package com.melsano.housekeeping.module.mine.activity;

import android.content.res.Resources;

import com.lidroid.xutils.ViewUtils;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;

public class MyCollectActivity extends BaseActivity {

	private Resources resources;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_collect);
		ViewUtils.inject(this);
		resources = getResources();
	}

	@Override
	public void initData() {
	}
	@Override
	public void setLisenter() {
	}
	@Override
	public void killViewsAndRes() {
	}

}
