/*
 * Shows two pull-to-refresh lists, named finished and not finished, and two buttons switch which
 * one is visible; the not-finished list shows first. initData gives each list an adapter backed by
 * a field list and fires two POSTs for the first page of 10 rows. The two POSTs differ in URL and
 * txtState. Each reply is parsed with Gson and copied into its list in place. Tapping a
 * not-finished row opens EvaNotFinishedToEvaActivity with that row's order number.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.adapter.EvaFinishedListViewAdapter;
import com.melsano.housekeeping.module.mine.gz.adapter.EvaNotFinishedListViewAdapter;
import com.melsano.housekeeping.module.mine.gz.bean.EvaFinishedBean;
import com.melsano.housekeeping.module.mine.gz.bean.EvaNotFinishedBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshBase;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaActivity extends BaseActivity {
	@ViewInject(R.id.btn_not_finished)
	private Button btn_not_finished;

	@ViewInject(R.id.btn_finished)
	private Button btn_finished;


	@ViewInject(R.id.ptr_finished)
	private PullToRefreshListView ptr_finished;

	@ViewInject(R.id.ptr_not_finished)
	private PullToRefreshListView ptr_not_finished;


	/**
	 * The adapters hold these same list objects. They must be changed in place with clear/addAll,
	 * not reassigned, or the adapters would keep showing the old lists.
	 */
	private List<EvaFinishedBean> list_finished;
	private List<EvaNotFinishedBean> list_notFinished;

	private ListView lv_finished;

	private ListView lv_not_finished;

	private EvaFinishedListViewAdapter finishedAdapter;
	private EvaNotFinishedListViewAdapter notFinishedAdapter;

	/**
	 * Each request method overwrites this field, but each POST is given its own Handler instance,
	 * so the first reply still reaches its own callback.
	 */
	private Handler handler;
	private Map<String, String> params;
	private Intent intent;
	private Resources resources;

	@Override
	public void initViews() {
		this.setContentView(R.layout.activity_mine_eva);
		ViewUtils.inject(this);
		resources = getResources();
		// One Intent is reused for every row click; setClass and putExtra overwrite the previous
		// target and "NO" value each time.
		intent = new Intent();
	}

	@Override
	public void initData() {
		ptr_finished.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_not_finished.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_finished.setVisibility(View.GONE);
		ptr_not_finished.setVisibility(View.VISIBLE);
		list_finished = new ArrayList<EvaFinishedBean>();
		list_notFinished = new ArrayList<EvaNotFinishedBean>();
		// getRefreshableView gives the inner ListView, which is where the adapters and row
		// listeners attach.
		lv_finished = ptr_finished.getRefreshableView();
		lv_not_finished = ptr_not_finished.getRefreshableView();
		finishedAdapter = new EvaFinishedListViewAdapter(list_finished, this);
		notFinishedAdapter = new EvaNotFinishedListViewAdapter(
				list_notFinished, this);
		lv_finished.setAdapter(finishedAdapter);
		lv_not_finished.setAdapter(notFinishedAdapter);
		// The two requests run on their own and may answer in either order; each callback touches
		// only its own list and adapter.
		OpenToServerToGetFinished();
		OpenToServerToGetNotFinished();
	}

	@Override
	public void setLisenter() {
		lv_finished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		lv_not_finished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent.setClass(EvaActivity.this, EvaNotFinishedToEvaActivity.class);
				// The tapped row's order number is sent as "NO", which the evaluation screen reads
				// into its orderNumber parameter.
				intent.putExtra("NO", ((EvaNotFinishedBean) parent.getItemAtPosition(position)).getOrderNumber());
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.btn_back, R.id.btn_finished, R.id.btn_not_finished })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Switching tabs only swaps visibility; nothing is reloaded.
		case R.id.btn_not_finished:
			ptr_finished.setVisibility(View.GONE);
			ptr_not_finished.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_finished:
			ptr_finished.setVisibility(View.VISIBLE);
			ptr_not_finished.setVisibility(View.GONE);
			break;
		}
	}

	private void OpenToServerToGetFinished() {
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// String.valueOf turns a null obj into "null", but the null check below stops
					// that from being parsed.
					String jsonstr = String.valueOf(msg.obj);
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj
									.toString()))
						try {
							List<EvaFinishedBean> list = gson.fromJson(jsonstr,
									new TypeToken<List<EvaFinishedBean>>() {
									}.getType());
							// A null or empty result keeps the rows already shown instead of
							// clearing them.
							if (list != null && list.size() > 0) {
								list_finished.clear();
								list_finished.addAll(list);
								finishedAdapter.notifyDataSetChanged();		
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
				case VolleyUtil.RESULT_ERR:
					// On an error reply, msg.obj is taken to be non-null and shown as the toast
					// text.
					ToastAlone.showToast(EvaActivity.this,
							msg.obj.toString(),
							Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		// Only the first page is asked for: 10 rows, with page numbering starting at 1.
		params.put("pageSize", "10");
		params.put("pageIndex", "1");
		// The user ID comes from shared preferences and is "" if none is stored.
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this)
				.getData("ID", ""));
		// This request differs from the not-finished one only in this state value and the URL.
		params.put("txtState", "6");
		// Any exception thrown while posting is swallowed, and the list then stays empty.
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPGetSerListByPage,
					params, handler);
		} catch (Exception e) {
		}

	}

	private void OpenToServerToGetNotFinished() {
		handler = new Handler(new Handler.Callback() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					String jsonstr = String.valueOf(msg.obj);
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj
									.toString()))
						try {
							List<EvaNotFinishedBean> list = gson.fromJson(
									jsonstr,
									new TypeToken<List<EvaNotFinishedBean>>() {
									}.getType());
							if (list != null && list.size() > 0) {
								list_notFinished.clear();
								list_notFinished.addAll(list);
								notFinishedAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(EvaActivity.this,
							msg.obj.toString(),
							Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// A new map is made here because the earlier map was already handed to the first POST.
		params = new HashMap<String, String>();
		params.put("pageSize", "10");
		params.put("pageIndex", "1");
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this)
				.getData("ID", ""));
		params.put("txtState", "7");
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPGetNeedListByPage,
					params, handler);
		} catch (Exception e) {
		}

	}

	@Override
	public void killViewsAndRes() {
	}

}
