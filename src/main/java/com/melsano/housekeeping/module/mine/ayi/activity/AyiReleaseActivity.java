/*
 * Shows the signed-in user's published service listings and opens a detail screen for a tapped
 * one. initData binds an adapter to an empty list and POSTs the user ID stored under preference
 * key "ID". A Handler callback takes the reply: on success it parses a JSON array of
 * AyiReleaseBean and replaces the list contents, and on error it toasts the message text. A row
 * tap passes that row's ID to AyiReleaseInfoActivity as "provideID".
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
import com.melsano.housekeeping.module.mine.ayi.adapter.AyiReleaseAdapter;
import com.melsano.housekeeping.module.mine.ayi.bean.AyiReleaseBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AyiReleaseActivity extends BaseActivity {

	/**
	 * A single Intent is reused for every row tap, and putExtra overwrites the same "provideID"
	 * key each time.
	 */
	private Intent intent;
	private Resources resources;

	@ViewInject(R.id.lv_release)
	private ListView lv_release;

	private List<AyiReleaseBean> listRelease;
	private AyiReleaseAdapter releaseAdapter;
	
	private Handler handler;
	private Map<String, String> params;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ayi_release);
		ViewUtils.inject(this);
		resources = getResources();
		intent = new Intent();
	}

	@Override
	public void initData() {
		listRelease = new ArrayList<>();
		// The adapter keeps a reference to listRelease, so the response handler must change this
		// same list in place rather than assign a new one.
		releaseAdapter = new AyiReleaseAdapter(listRelease, this);
		lv_release.setAdapter(releaseAdapter);

		// Runs after the adapter exists, because the reply callback writes into listRelease and
		// notifies releaseAdapter.
		OpenToServerToGetReleaseList();
	}
	
	private void OpenToServerToGetReleaseList(){
		// Built before the POST because it is passed in to receive the result; it binds to the
		// calling thread's Looper.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// request succeeded
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					if (msg.obj == null
							|| TextUtils.isEmpty(msg.obj.toString())) {
						ToastAlone.showToast(AyiReleaseActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
						return false;
					}
					List<AyiReleaseBean> list = gson.fromJson(json,
							new TypeToken<List<AyiReleaseBean>>() {
							}.getType());
					// An empty or null array returns early and leaves any rows already shown
					// untouched.
					if (list == null || list.size() <= 0) {
						return false;
					}
					// Clear then addAll keeps the adapter's list instance, so notifyDataSetChanged
					// redraws with the new rows.
					listRelease.clear();
					listRelease.addAll(list);
					releaseAdapter.notifyDataSetChanged();
					break;
				// request failed
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiReleaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;

				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// Any exception here or in the post is caught and dropped, so no request is made and
			// nothing is shown.
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil
					.getInitVolleyUtil(AyiReleaseActivity.this)
					.volleyPost(
							HouseKeepingURLs.APPGetProvideListByPage,
							params, handler);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void setLisenter() {
		lv_release.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent.putExtra("provideID", listRelease.get(position).getID());
				intent.setClass(AyiReleaseActivity.this, AyiReleaseInfoActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	public void killViewsAndRes() {

	}

}
