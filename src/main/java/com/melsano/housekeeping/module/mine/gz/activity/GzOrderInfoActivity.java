/*
 * Loads one order's details by number, fills the detail text views, and offers a submit button
 * whose effect depends on the order state. initViews reads the "NO" and "Status" extras. initData
 * posts the number with the stored user ID to the order-detail endpoint, and the handler parses
 * the reply into orderInfoBean, fills the views and builds the price summary. The submit button
 * then either opens the payment screen carrying orderInfoBean or posts an interview-finished
 * request. Both actions rely on the values set in initViews, and the handler and params fields are
 * replaced by each request.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.AliOrWeinxinPayActivity;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

public class GzOrderInfoActivity extends BaseActivity {
	
	//布局的变量
	@ViewInject(R.id.tv_server_name)
	private TextView tv_server_name;
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	@ViewInject(R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView tv_end_time;
	@ViewInject(R.id.tv_work_time)
	private TextView tv_work_time;
	@ViewInject(R.id.tv_work_days)
	private TextView tv_work_days;
	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;
	@ViewInject(R.id.tv_coupon)
	private TextView tv_coupon;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_m2)
	private TextView tv_m2;
	@ViewInject(R.id.tv_is_shop)
	private TextView tv_is_shop;
	@ViewInject(R.id.tv_cook_time)
	private TextView tv_cook_time;
	@ViewInject(R.id.tv_look_after)
	private TextView tv_look_after;
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
	@ViewInject(R.id.btn_submit_order)
	private Button btn_submit_order;
	@ViewInject(R.id.tv_bottom_info)
	private TextView tv_bottom_info;
	@ViewInject(R.id.tv_all_price)
	private TextView tv_all_price;
	
	//普通的变量
	private Resources resources;
	private Map<String, String> params;
	private Intent intent;
	/**
	 * Order number from the launching Intent; both requests send it as orderNumber.
	 */
	private String NO;
	/**
	 * Order state parsed from the "Status" extra; the submit button acts only on 0 and 1.
	 */
	private int State;
	private OrderInfoBean orderInfoBean;
	private Handler handler;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_order_info);
		ViewUtils.inject(this);
		
		resources = this.getResources();
		NO = "";
		NO = this.getIntent().getStringExtra("NO");
		// Requires "Status" to be a String extra holding a decimal integer; a missing extra or
		// non-numeric text makes parseInt throw during initViews.
		State = Integer.parseInt(this.getIntent().getStringExtra("Status"));
	}

	@Override
	public void initData() {
		OpenToServerToGetOrderInfo();
	}
	
	//得到订单信息
	private void OpenToServerToGetOrderInfo() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK: // request succeeded
					// Null-safe conversion, so a null obj and an empty string both take the toast
					// branch.
					String json = msg.obj == null ? null : msg.obj.toString();
					if ((json == null) || (TextUtils.isEmpty(json))) {
						
						ToastAlone.showToast(GzOrderInfoActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					} else {
						// The parsed bean is kept in the field because the bottom summary and the
						// payment screen read it later.
						orderInfoBean = gson.fromJson(json, OrderInfoBean.class);
						
						// Example: server name "A" and station "B" display as "A(B)".
						tv_server_name.setText(orderInfoBean.getServerName()+"("+orderInfoBean.getStationName()+")");
						tv_rank.setText(orderInfoBean.getRankName());
						tv_start_time.setText(orderInfoBean.getDateFrom());
						tv_end_time.setText(orderInfoBean.getDateTo());
						tv_work_time.setText(orderInfoBean.getServiceTimeFrom()+"-"+orderInfoBean.getServiceTimeTo());
						tv_work_days.setText(orderInfoBean.getServiceDays()+"天");
						// Unit price and price type are joined as received, with no trailing-zero
						// trimming, unlike the bottom summary.
						tv_salary.setText(orderInfoBean.getUnitPrice()+orderInfoBean.getPriceType());
						tv_coupon.setText("省"+orderInfoBean.getCoupon());
						tv_name.setText(orderInfoBean.getName());
						tv_phone.setText(orderInfoBean.getMobile());
						tv_address.setText(orderInfoBean.getProvince()+orderInfoBean.getCity()+orderInfoBean.getArea()+orderInfoBean.getServiceAddress());
						tv_m2.setText(orderInfoBean.getClearArea() + "㎡");
						// getNeedShopping must be non-null; after trimming, exactly "0" shows no,
						// and any other value shows yes.
						tv_is_shop.setText(orderInfoBean.getNeedShopping().trim().equals("0")?"否":"是");
						tv_cook_time.setText(orderInfoBean.getCook());
						tv_look_after.setText(orderInfoBean.getLook());
						tv_remark.setText(orderInfoBean.getOther());
						
						// Runs only after orderInfoBean is set, because setButtomInfo reads it
						// without a null check.
						setButtomInfo();
					}
					break;
					
				case VolleyUtil.RESULT_ERR: // request failed
					ToastAlone.showToast(GzOrderInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
					
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
		params.put("orderNumber", NO);
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.GetAPPEmpOrderById, params, handler);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void setLisenter() {
		
	}
	
	@Override
	public void killViewsAndRes() {
		
	}
	
	@OnClick({R.id.btn_back, R.id.btn_submit_order})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit_order:
			// State 0 sends the whole bean to the payment screen under the "OrderInfoBean" key,
			// State 1 reports the interview as finished, and any other state makes the button do
			// nothing.
			if (State == 0) {//跳转到支付界面
				intent = new Intent(this, AliOrWeinxinPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("OrderInfoBean", orderInfoBean);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (State == 1) {//面试结束
				OpenToServerToInterview();
			}
			break;
		default:
			break;
		}
	}
	
	//面试结束
	private void OpenToServerToInterview() {
		// Overwrites the handler field; the reply to this request only shows a toast and changes
		// no views.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK: // request succeeded
					// Success changes neither State nor the button, so another tap sends the same
					// request again.
					ToastAlone.showToast(GzOrderInfoActivity.this, "面试结束...", Toast.LENGTH_SHORT);
					break;

				case VolleyUtil.RESULT_ERR: // request failed
					ToastAlone.showToast(GzOrderInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
					
				default:
					break;
				}
				return false;
			}
		});
		
		params = new HashMap<String, String>();
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
		params.put("orderNumber", NO);
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPInterviewed, params, handler);
		} catch (Exception e) {
			
		}
	}
	
	//设置底部的信息
	private void setButtomInfo() {
		// The defaults describe a monthly wage paid as a 30% deposit; the hourly station name
		// switches to hourly units and drops the deposit wrapper.
		String priceUnit = "元/月";
		String month = "月";
		String formulaStart = "预付金=(";
		String formulaEnd = ")*30%";

		// The trimmed station name must equal the hourly label exactly; any other name keeps the
		// monthly formula.
		if (orderInfoBean.getStationName().trim().equals("钟点工")) {
			priceUnit = "元/小时";
			formulaStart = "服务总额=";
			formulaEnd = "";
			month = "小时";
		}
		// Example: a monthly order with unit price "5000.00", count "2" and coupon "100.0" shows
		// 预付金=(薪资5000元/月*2月-优惠券100元)*30%.
		tv_bottom_info.setText(formulaStart + "薪资"
				+ deletePostfixZero(orderInfoBean.getUnitPrice()) + priceUnit + "*"
				+ orderInfoBean.getCount() + month + "-" + "优惠券" + deletePostfixZero(orderInfoBean.getCoupon()) + "元"
				+ formulaEnd);
		// Shows the current price exactly as the server gives it; the formula text above is only
		// displayed and never computed.
		tv_all_price.setText("￥" + deletePostfixZero(orderInfoBean.getCurrentPrice()) + "元");
	}
	
	// Strips trailing zeros (and a then-trailing dot) from a decimal string
	private String deletePostfixZero(String val) {
		// isR records whether the string contains a dot; without one nothing is trimmed, so "1200"
		// stays "1200".
		boolean isR = false;
		int start = 0;
		// val must be non-null; an empty string passes through as "".
		int end = val.length();

		for (int i = 0; i < val.length(); i++) {
			if (val.charAt(i) == '.') {
				isR = true;
				break;
			}
		}

		if (isR == true) {
			// Scans back from the end past zeros. "1200.50" stops at '5' and gives "1200.5".
			// "30.00" reaches the dot, and the dot is dropped too, giving "30".
			for (int i = val.length() - 1; i >= 0; i--) {
				if (val.charAt(i) == '.') {
					end = i;
					break;
				} else {
					if (val.charAt(i) != '0') {
						end = i + 1;
						break;
					}
				}
			}
		}

		// start is always 0, so only the end of the string is trimmed.
		return val.substring(start, end);
	}
	
	
}
