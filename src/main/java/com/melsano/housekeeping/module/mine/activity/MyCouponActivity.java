/*
 * Lists the user's coupons and, when launched for picking, hands the tapped one back to the
 * caller. initData reads an optional "StationID" extra and requests the coupon list for that
 * station and the stored user "ID". The Handler parses the JSON reply with the inherited gson into
 * listCoupon, which backs the adapter. A tap returns the selected CouponBean only when the
 * launching intent carries nTAG 1; otherwise taps do nothing.
 */
package com.melsano.housekeeping.module.mine.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.activity.bean.CouponBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponActivity extends BaseActivity {

	private Map<String, String> params;
	private Resources resources;
	private Handler handler;
	private List<CouponBean> listCoupon;
	private CouponAdapter adapterCoupon;
	@ViewInject(R.id.lv_coupon)
	private ListView lv_coupon;
	// 选择优惠券后返回的resultCode
	private final int RESULT_CODE_FROM_COUPON = 276;
	/**
	 * Not null once initData has run: an absent extra becomes an empty string.
	 */
	private String StationID = "";

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_coupon);
		ViewUtils.inject(this);
		resources = getResources();
	}

	@Override
	public void initData() {
		listCoupon = new ArrayList<CouponBean>();
		adapterCoupon = new CouponAdapter(listCoupon, this);
		lv_coupon.setAdapter(adapterCoupon);
		StationID = getIntent().getStringExtra("StationID");
		// Keeps searchStation from being put as null, so the request carries an empty value when
		// no station was passed.
		if (StationID == null) StationID = "";
		OpenToServerToGetCoupon();
	}

	/**
	 * 获取优惠券列表
	 */
	private void OpenToServerToGetCoupon() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 成功
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						List<CouponBean> list = gson.fromJson(json, new TypeToken<List<CouponBean>>() {
						}.getType());
						// An empty parsed list keeps the coupons already shown instead of clearing
						// them.
						if (null != list && list.size() > 0) {
							listCoupon.clear();
							listCoupon.addAll(list);
							adapterCoupon.notifyDataSetChanged();
						}
					} else {
						ToastAlone.showToast(MyCouponActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				// 失败
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(MyCouponActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			Log.e("TAG", "StationID=" + StationID);
			// Asks for page 1 with a page size of 99999, so one request covers up to 99999 coupons
			// and no later pages are fetched.
			params.put("pageSize", "99999");
			params.put("pageIndex", "1");// 页
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			params.put("searchStation", StationID);
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.GetAPPCouponList, params, handler);
		} catch (Exception e) {
		}
	}

	@Override
	public void setLisenter() {
		lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// nTAG defaults to 0, so a plain launch ignores taps; with nTAG 1 the bean goes
				// back as a Serializable under "Coupon" with the 276 result code, and the screen
				// closes.
				if (getIntent().getIntExtra("nTAG", 0) == 1){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("Coupon", listCoupon.get(position));
					intent.putExtras(b);
					setResult(RESULT_CODE_FROM_COUPON, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void killViewsAndRes() {
	}

	/**
	 * xUtils binds this private method to the back button through the annotation.
	 */
	@OnClick({ R.id.btn_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
