/*
 * Contract detail screen with payment layout; only inflates the view, injects annotated views and
 * caches Resources, all other BaseActivity hooks are empty.
 */
package com.melsano.housekeeping.module.mine.activity;

import android.content.res.Resources;

import com.lidroid.xutils.ViewUtils;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;

// 待付款合同
public class WaitingFukuanInfoActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_contract_info_and_pay);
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
