/*
 * Shows the details of one posted need and lets the user take it as an order. Startup reads the
 * provideID extra into needID and posts it to the need-detail endpoint through VolleyUtil. The
 * response handler parses the Detail object into a GzReleaseBean and writes its fields into the
 * TextViews. The submit button posts needID with the stored user ID to the save-order endpoint and
 * toasts the result. Both requests share the needID, handler and params fields: the detail
 * response rewrites needID with the server's ID, and each request replaces handler and params with
 * its own.
 */
package com.melsano.housekeeping.module.recommend.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GzReleaseInfoActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_education)
	private TextView tv_education;
	@ViewInject(R.id.tv_native)
	private TextView tv_native;
	@ViewInject(R.id.tv_clean)
	private TextView tv_clean;
	@ViewInject(R.id.tv_cook)
	private TextView tv_cook;
	@ViewInject(R.id.tv_look_after)
	private TextView tv_look_after;
	@ViewInject(R.id.tv_shop)
	private TextView tv_shop;	
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_server)
	private TextView tv_server;	
	@ViewInject(R.id.tv_week)
	private TextView tv_week;
	@ViewInject(R.id.tv_work_time)
	private TextView tv_work_time;
	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;	
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;

	private Intent intent;
	
	/**
	 * needID starts as the provideID extra and is replaced by the loaded bean's ID. Whatever it
	 * holds when the button is pressed is what the submit request sends.
	 */
	private String needID;
	
	private Resources resources;
	private Handler handler;// 用于消息处理
	private Map<String, String> params;
	
	@Override
	public void initViews() {
		// setContentView must come before ViewUtils.inject, because the @ViewInject and @OnClick
		// lookups search the inflated layout for their IDs.
		setContentView(R.layout.activity_gz_release_info);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		// A missing extra leaves needID null, and the HashMap then carries a null needID value
		// into the detail request.
		needID = intent.getStringExtra("provideID");
	}
	@Override
	public void initData() {
		// Relies on initViews having already stored needID, since the request reads that field.
		OpenToServerToGetInfo();
	}
	@Override
	public void setLisenter() {
		
	}
	
	@Override
	public void killViewsAndRes() {
			
	}
	
	private void OpenToServerToGetInfo() {
		// A Handler built this way uses the looper of the calling thread, so its callback runs on
		// that thread and can set the TextViews.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// The cast comes before the null check; casting null to JSONObject succeeds,
					// so a null result still reaches the check below.
					JSONObject obj = (JSONObject) msg.obj;
					try {
						if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
							ToastAlone.showToast(GzReleaseInfoActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
							return false;
						}
						// getJSONObject throws JSONException when Detail is absent or not an
						// object, and the catch turns that into the same toast as an empty result.
						JSONObject json = obj.getJSONObject("Detail");
						GzReleaseBean bean = new GzReleaseBean();
						bean = gson.fromJson(json.toString(), GzReleaseBean.class);
						// Overwrites the ID taken from the extra, so a later submit sends the
						// server's ID instead.
						needID = bean.getID();
						String sex = bean.getSex() == null ? "" : bean.getSex().trim();
						// For example, Sex " 女 " trims to 女 and the line reads the name, two
						// spaces, then 女士. A null or any other value ends with just the two
						// spaces.
						tv_name.setText(bean.getName()+"  "+(sex.equals("男")?"先生":(sex.equals("女")?"女士":"")));
						// Values are concatenated without null checks, so a missing City shows the
						// text null in front of the area.
						tv_address.setText("区域："+bean.getCity()+bean.getArea());
						tv_classify.setText(bean.getStationName());
						tv_rank.setText(bean.getRankName());
						tv_age.setText(bean.getYearFrom()+"-"+bean.getYearTo());
						tv_education.setText(bean.getEducation());
						tv_native.setText(bean.getNative());
						tv_clean.setText(bean.getClearArea());
						tv_cook.setText(bean.getCook());
						tv_look_after.setText(bean.getLook());
						tv_shop.setText(bean.getNeedShopping());
						tv_date.setText(bean.getDateFrom()+"-"+bean.getDateTo());
						tv_server.setText(bean.getServiceType());
						tv_week.setText(bean.getWorkDays());
						tv_work_time.setText(bean.getServiceTimeFrom()+"-"+bean.getServiceTimeTo());
						tv_salary.setText(bean.getServicePrice()+" "+bean.getPriceType());
						tv_remark.setText(bean.getOther());
					} catch (JSONException e) {
						e.printStackTrace();
						ToastAlone.showToast(GzReleaseInfoActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;

				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(GzReleaseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					
					break;
				}
				// Returning false lets the Handler's own handleMessage run too, and a plain
				// Handler's version does nothing.
				return false;
			}
		});
		// A fresh map for each request keeps the detail keys out of the submit request and the
		// reverse.
		params = new HashMap<String, String>();
		params.put("needID", needID);
		// An exception thrown while issuing the request is caught with no further action, so no
		// toast appears and the views keep their layout text.
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPGetNeedDetail, params, handler);
		} catch (Exception e) {
		}
	}
	
	@OnClick(R.id.btn_submit)
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_submit:
			OpenToServerToSubmitOrder();
			break;
		default:
			break;
		}
	}
	

	private void OpenToServerToSubmitOrder() {
		// Reassigning the field does not affect a detail request already in flight, because that
		// request was given its own Handler object and still answers to the earlier callback.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// RESULT_OK shows the success toast without reading the response body.
					ToastAlone.showToast(GzReleaseInfoActivity.this, "发布成功!", Toast.LENGTH_SHORT);
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(GzReleaseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		params.put("txtNeedID", needID);
		// The user ID comes from the SharedPreferences key ID and falls back to an empty string
		// when nothing is stored.
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPSaveSerOrder, params, handler);
		} catch (Exception e) {
			
		}
	}

}
