/*
 * Shows the signed-in user's contracts in a list. initData picks one of two order-list endpoints
 * from the stored "TYPE" value; both post the same filter and the stored user "ID". The matching
 * Handler parses the JSON reply with the inherited gson into listContract, which backs the
 * adapter. Tapping a row opens ContractInfoActivity with that contract's order number. initData
 * relies on initViews having already injected lv_contract.
 */
package com.melsano.housekeeping.module.mine.activity;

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
import com.melsano.housekeeping.module.mine.activity.bean.ContractBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContractActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Map<String, String> params;
	private Resources resources;
	private Handler handler;
	/**
	 * Passed to the adapter and refilled in place by the handlers, which then call
	 * notifyDataSetChanged so the ListView redraws.
	 */
	private List<ContractBean> listContract;
	private MyContractListViewAdapter adapter;
	@ViewInject(R.id.lv_contract)
	private ListView lv_contract;
	private Intent intent;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_contract);
		ViewUtils.inject(this);
		resources = getResources();
	}

	@Override
	public void initData() {
		listContract = new ArrayList<ContractBean>();
		adapter = new MyContractListViewAdapter(listContract, this);
		lv_contract.setAdapter(adapter);
		// Defaults to "0" when nothing is stored, which falls through to the login prompt; trim()
		// lets a padded value such as " 1" still match.
		String type = SharedPreferencesUtils.getInstance(this).getData("TYPE", "0");
		if (type.trim().equals("1")) {
			AyiOpenToServerToGetContract();
		} else if (type.trim().equals("2")) {
			GzOpenToServerToGetContract();
		}else{
			ToastAlone.showToast(MyContractActivity.this, "请先登录...", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void setLisenter() {
		lv_contract.setOnItemClickListener(this);
	}

	@Override
	public void killViewsAndRes() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent();
		// position is used directly as an index into listContract, the list given to the adapter.
		intent.putExtra("NO", listContract.get(position).getOrderNumber());
		intent.setClass(this, ContractInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 阿姨请求合同列表
	 */
	private void AyiOpenToServerToGetContract() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 成功
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					// String.valueOf turns a null obj into the text "null", so this null-and-empty
					// check is what keeps gson from parsing that text.
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						List<ContractBean> list = gson.fromJson(json, new TypeToken<List<ContractBean>>() {
						}.getType());
						// An empty or null parse result leaves the rows already shown, so a reply
						// with no contracts does not clear the list.
						if (null != list && list.size() > 0) {
							listContract.clear();
							listContract.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastAlone.showToast(MyContractActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				// 失败
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(MyContractActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// Both contract requests send the same searchState and user ID; the endpoint is the
			// only difference between this method and GzOpenToServerToGetContract.
			params.put("searchState", "4");
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.AyiAPPGetOrderListByPage,
					params, handler);
		} catch (Exception e) {
		}
	}

	/**
	 * 雇主请求合同列表
	 */
	private void GzOpenToServerToGetContract() {
		// Same parsing, list refresh and toasts as AyiOpenToServerToGetContract, posting to the Gz
		// endpoint instead.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 成功
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						List<ContractBean> list = gson.fromJson(json, new TypeToken<List<ContractBean>>() {
						}.getType());
						if (null != list && list.size() > 0) {
							listContract.clear();
							listContract.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastAlone.showToast(MyContractActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				// 失败
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(MyContractActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			params.put("searchState", "4");
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.GzAPPGetOrderListByPage,
					params, handler);
		} catch (Exception e) {
		}
	}
}
