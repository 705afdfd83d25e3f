/*
 * Shows the signed-in user's order list. initData binds an OrderAdapter to listOrder, then posts
 * the stored user ID to the order-list endpoint. The reply handler refills that same list and
 * refreshes the adapter. Tapping a row opens GzOrderInfoActivity with that row's order number and
 * state as extras. initViews must run before initData and setLisenter, because both use the
 * injected list view. The adapter and the click handler share one listOrder object, so it is
 * changed in place and never reassigned.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.melsano.housekeeping.module.mine.gz.adapter.OrderAdapter;
import com.melsano.housekeeping.module.mine.gz.bean.OrderListBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzOrderActivity extends BaseActivity {
	
	//布局的变量名
	
	@ViewInject(R.id.lv_order)
	private ListView lv_order;
	
	//普通的变量名
	private Resources resources;
	private Handler handler;
	private Map<String, String> params;
	private Intent intent;
	
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled, so the adapter always
	 * sees the same object.
	 */
	private List<OrderListBean> listOrder;
	private OrderAdapter orderAdapter;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_order);
		ViewUtils.inject(this);
		
		resources = this.getResources();
		// One Intent is reused for every row tap; each tap overwrites the same two extras before
		// starting the detail screen.
		intent = new Intent();
	}

	@Override
	public void initData() {
		listOrder = new ArrayList<OrderListBean>();
		orderAdapter = new OrderAdapter(listOrder, this);
		lv_order.setAdapter(orderAdapter);
		
		OpenToServerToGetOrderList();
	}
	
	private void OpenToServerToGetOrderList() {
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK: // request succeeded
					// String.valueOf turns a null obj into the text "null", so the emptiness test
					// below checks msg.obj itself before any parsing.
					String json = String.valueOf(msg.obj);
					if ((msg.obj == null) || (TextUtils.isEmpty(msg.obj.toString()))) {
						
						ToastAlone.showToast(GzOrderActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					} else {
						// The anonymous TypeToken subclass keeps the element type, so Gson builds
						// OrderListBean objects rather than generic maps.
						List<OrderListBean> list = gson.fromJson(json, new TypeToken<List<OrderListBean>>() {}.getType());
						// A null or empty parse result leaves the rows already shown unchanged.
						if ((list != null) && (list.size() > 0)) {
							listOrder.clear();
							listOrder.addAll(list);
							orderAdapter.notifyDataSetChanged();
						}
					}
					break;

				case VolleyUtil.RESULT_ERR: // request failed
					
					ToastAlone.showToast(GzOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
					
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run afterwards, which does
				// nothing for a plain Handler.
				return false;
			}
		});
		
		params = new HashMap<String, String>();
		try {
			// The user ID comes from the stored "ID" preference and is sent as an empty string
			// when nothing is stored.
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.GzAPPGetOrderListByPage, params, handler);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void setLisenter() {
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listOrder directly, since the adapter was built over this same
				// list.
				intent.putExtra("NO", listOrder.get(position).getOrderNumber());
				intent.putExtra("Status", listOrder.get(position).getState());
				
				intent.setClass(GzOrderActivity.this, GzOrderInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void killViewsAndRes() {
		
	}
	
	@OnClick({R.id.btn_back})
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
