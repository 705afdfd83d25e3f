/*
 * Shows the points screen: it inflates its layout, injects views and caches Resources, and leaves
 * every other lifecycle hook empty.
 */
package com.melsano.housekeeping.module.mine.activity;

import android.content.res.Resources;

import com.lidroid.xutils.ViewUtils;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;

// 我的积分
public class MyIntegralActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_integral);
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

	private Resources resources;


}
