/*
 * Lists the orders of the logged-in worker and opens an order's detail screen when a row is
 * tapped. The request is sent only when the stored "TYPE" preference is "1"; otherwise a login
 * toast appears and the list stays empty. listContract is shared with the adapter: the Handler
 * callback replaces its contents and notifies the adapter, and onItemClick reads the tapped order
 * from the same list.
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
import com.melsano.housekeeping.module.mine.activity.MyContractListViewAdapter;
import com.melsano.housekeeping.module.mine.activity.bean.ContractBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AyiOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.lv_contract)
	private ListView lv_contract;

	private Map<String, String> params;
	private Handler handler;
	private Intent intent;
	private Resources resources;
	
	private List<ContractBean> listContract;
	private MyContractListViewAdapter adapter;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_contract);
		ViewUtils.inject(this);
		this.resources = this.getResources();
	}

	@Override
	public void initData() {
		listContract = new ArrayList<ContractBean>();
		// The adapter wraps listContract itself, so later clear and addAll calls on that list show
		// up after notifyDataSetChanged, and row positions match list indexes.
		adapter = new MyContractListViewAdapter(listContract, AyiOrderActivity.this);
		lv_contract.setAdapter(adapter);
		String type = SharedPreferencesUtils.getInstance(this).getData("TYPE", "0");
		if(type.trim().equals("1")){
			AyiOpenToServerToGetContract();
		}else{
			ToastAlone.showToast(this, "请先登录...", Toast.LENGTH_SHORT);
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
		// The order number is passed under the "NO" key and read by AyiOrderInfoActivity.
		intent.putExtra("NO", listContract.get(position).getOrderNumber());
		intent.setClass(this, AyiOrderInfoActivity.class);
		startActivity(intent);
	}

	private void AyiOpenToServerToGetContract(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// String.valueOf turns a null obj into "null", but the check on the next line
					// tests msg.obj itself, so a null reply still goes to the toast branch.
					String json = String.valueOf(msg.obj);
					if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
						List<ContractBean> list = gson.fromJson(json, new TypeToken<List<ContractBean>>(){}.getType());
						// An empty or null parsed list leaves the current rows in place rather
						// than clearing them, and no toast is shown.
						if(list != null && list.size() > 0){
							listContract.clear();
							listContract.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastAlone.showToast(AyiOrderActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				case VolleyUtil.RESULT_ERR://错误
					ToastAlone.showToast(AyiOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// The user id is the stored "ID" preference, with an empty string if none is stored;
			// any exception from building or sending the request is ignored.
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.AyiAPPGetOrderListByPage, params, handler);
		} catch (Exception e) {
		}
	}

}
