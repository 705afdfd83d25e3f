/*
 * Lists the orders an ayi can take and opens the detail of any tapped row. initData binds an
 * adapter to an empty list and posts the stored user ID to the order-list endpoint. The handler
 * parses the JSON array reply with Gson and swaps its contents into that same list. A tapped row's
 * need ID is passed to AyiQiangDanInfoActivity as the "provideID" extra.
 */
package com.melsano.housekeeping.module.mine.ayi.activity;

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
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.ayi.adapter.AyiOrderAdapter;
import com.melsano.housekeeping.module.mine.ayi.bean.AyiOrderBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿姨——抢单相关功能
 * 
 */
public class AyiQiangDanActivity extends BaseActivity {
	@ViewInject(R.id.lv_order)
	private ListView lv_order;
	private Handler handler;
	private AyiOrderAdapter orderAdapter;
	private List<AyiOrderBean> listOrder;
	private Resources resources;
	private Map<String, String> params;
	/**
	 * A single Intent is created once and reused for every row tap; each tap overwrites the
	 * "provideID" extra and the target class before starting.
	 */
	private Intent intent;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ayi_order);
		ViewUtils.inject(this);
		resources = getResources();
		intent = new Intent();
	}

	@Override
	public void initData() {
		listOrder = new ArrayList<AyiOrderBean>();
		// The adapter is built over listOrder itself, and later replies clear and refill that same
		// list object instead of assigning a new one.
		orderAdapter = new AyiOrderAdapter(listOrder, AyiQiangDanActivity.this);
		lv_order.setAdapter(orderAdapter);
		OpenToServerToGetOrderList();//获取在线接单
	}

	/**
	 * 获取在线接单列表
	 */
	private void OpenToServerToGetOrderList() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					String data = String.valueOf(msg.obj);
					// The emptiness test looks at msg.obj itself, because data holds the text null
					// when obj is null and would pass an empty check.
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj.toString())) {
						Type listType = new TypeToken<List<AyiOrderBean>>() {
						}.getType();
						List<AyiOrderBean> listGson = gson.fromJson(data,
								listType);
						// A null or empty parsed list leaves the rows already shown in place and
						// shows no toast.
						if (listGson != null && listGson.size() > 0) {
							listOrder.clear();
							listOrder.addAll(listGson);
							orderAdapter.notifyDataSetChanged();
						}
					} else {
						ToastAlone.showToast(AyiQiangDanActivity.this,
								"未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiQiangDanActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			params.put("txtUserID", SharedPreferencesUtils.getInstance(
					AyiQiangDanActivity.this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPGetSumbitListByPage, params, handler);// 获取在线接单
		} catch (Exception e) {
		}
	}

	@Override
	public void setLisenter() {
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position is used directly as an index into listOrder, the list the adapter was
				// given.
				intent.putExtra("provideID", listOrder.get(position).getNeedID()); //招聘信息ID
				intent.setClass(AyiQiangDanActivity.this, AyiQiangDanInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void killViewsAndRes() {
	}
}
