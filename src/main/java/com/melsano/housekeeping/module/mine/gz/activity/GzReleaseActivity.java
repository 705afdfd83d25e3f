/*
 * Shows the signed-in user's list of released needs. initData binds a ReleaseAdapter to
 * listRelease and posts the stored user ID to the need-list endpoint. The reply handler refills
 * that list and refreshes the adapter. Tapping a row opens GzReleaseInfoActivity with that row's
 * ID. initViews must run first, since initData and setLisenter use the injected list view, and the
 * click handler also uses the Intent that initViews creates.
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
import com.melsano.housekeeping.module.mine.gz.adapter.ReleaseAdapter;
import com.melsano.housekeeping.module.mine.gz.bean.MineGzReleaseBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GzReleaseActivity extends BaseActivity {
	
	//布局的变量名
	@ViewInject(R.id.lv_release)
	private ListView lv_release;
	
	
	//普通的变量名
	private Resources resources;
	private Handler handler;
	private Map<String, String> params;
	private Intent intent;
	
	/**
	 * The same list object is handed to the adapter; replies clear and refill it in place rather
	 * than replacing it.
	 */
	private List<MineGzReleaseBean> listRelease;
	private ReleaseAdapter releaseAdapter;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_aaaaa);
		ViewUtils.inject(this);
		resources = this.getResources();
		// A single Intent is reused for every tap; each tap overwrites its "ID" extra.
		intent = new Intent();
	}

	@Override
	public void initData() {
		listRelease = new ArrayList<MineGzReleaseBean>();
		releaseAdapter = new ReleaseAdapter(listRelease, this);
		lv_release.setAdapter(releaseAdapter);
		
		OpenToServerToGetReleaseList();
	}
	
	private void OpenToServerToGetReleaseList() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK: // request succeeded
					String json = String.valueOf(msg.obj);
					// The check uses msg.obj, not json, because String.valueOf would have turned
					// null into the text "null".
					if ((msg.obj == null) || (TextUtils.isEmpty(msg.obj.toString()))) {
						ToastAlone.showToast(GzReleaseActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
					} else {
						// Parsed through a TypeToken so that Gson yields MineGzReleaseBean
						// elements.
						List<MineGzReleaseBean> list = gson.fromJson(json, new TypeToken<List<MineGzReleaseBean>>() {}.getType());
						// A null or empty parse keeps the rows already shown, so an empty reply
						// never blanks the screen.
						if ((list != null) && (list.size() > 0)) {
							listRelease.clear();
							listRelease.addAll(list);
							releaseAdapter.notifyDataSetChanged();
						}
					}
					break;
				case VolleyUtil.RESULT_ERR: // request failed
					ToastAlone.showToast(GzReleaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// Returning false lets the plain Handler's empty handleMessage run as well, which
				// changes nothing.
				return false;
			}
		});
		
		params = new HashMap<String, String>();
		try {
			// Sends the user ID stored under "ID", or "" when none is saved.
			params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.APPGetMyNeedListByPage, params, handler);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void setLisenter() {
		lv_release.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes listRelease, the list the adapter was built over.
				intent.putExtra("ID", listRelease.get(position).getID());
				intent.setClass(GzReleaseActivity.this, GzReleaseInfoActivity.class);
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
		// The back button only finishes the activity; nothing is saved.
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
