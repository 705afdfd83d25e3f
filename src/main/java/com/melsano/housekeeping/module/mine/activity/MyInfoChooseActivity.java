/*
 * Offers a fixed list of choices for one profile field and saves the tapped one to the server. The
 * "TYPE" extra from 1 to 5 picks both the string-array resource shown and the request key sent,
 * and "VALUE" or "NUM" pick the preselected row. A tap shows a progress dialog and posts the
 * choice; on a non-empty success reply the launching intent goes back as the result with TYPE as
 * the result code.
 */
package com.melsano.housekeeping.module.mine.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.ForChooseAdapter;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoChooseActivity extends BaseActivity {

	private Map<String, String> params = null;
	private Resources resources;
	private Intent intent;
	@ViewInject(R.id.lv_for_choose)
	private ListView lv_for_choose;
	private ForChooseAdapter adapter;
	/**
	 * VALUE, NUM and TYPE come from the launching intent; NUM and TYPE are -1 when absent.
	 */
	private String VALUE;
	private int NUM;
	private int TYPE;
	private List<String> list;
	private Handler handler;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_for_choose);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		VALUE = intent.getStringExtra("VALUE");
		NUM = intent.getIntExtra("NUM", -1);
		TYPE = intent.getIntExtra("TYPE", -1);
		switch (TYPE) {
		case 1:
			list = Arrays.asList(resources.getStringArray(R.array.string_array_sex));
			break;
		case 2:
			list = Arrays.asList(resources.getStringArray(R.array.string_array_native_place));
			break;
		case 3:
			list = Arrays.asList(resources.getStringArray(R.array.string_array_nation));
			break;
		case 4:
			list = Arrays.asList(resources.getStringArray(R.array.string_array_education));
			break;
		case 5:
			list = Arrays.asList(resources.getStringArray(R.array.string_array_marital_status));
			break;
		default:
			break;
		}
		// A passed NUM takes priority; otherwise the first entry exactly equal to VALUE becomes
		// NUM, and NUM stays -1 when nothing matches or VALUE is blank.
		if (VALUE != null && !VALUE.trim().equals("") && NUM == -1) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(VALUE)) {
					NUM = i;
					break;
				}
			}
		}
		adapter = new ForChooseAdapter(list, this, NUM);
		lv_for_choose.setAdapter(adapter);
		lv_for_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes both the label and its index, because some types send the index rather
				// than the text.
				OpenToServer(list.get(position), position);
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void setLisenter() {
	}

	@Override
	public void killViewsAndRes() {
	}

	private void OpenToServer(final String value, final int position) {
		// progressDialog is inherited from BaseActivity; being cancelable, the user can dismiss it
		// before the reply arrives.
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Dismissed first, so the dialog closes for success, error and any other message
				// code alike.
				progressDialog.dismiss();
				switch (msg.what) {
				// 成功
				case VolleyUtil.RESULT_OK:
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
						try {
							// Only the sex choice adds its text and index to the result; since
							// intent is getIntent(), the caller's own extras come back too, with
							// NUM overwritten here.
							if (TYPE == 1) {
								intent.putExtra("sex", value);
								intent.putExtra("NUM", position);
							}
							ToastAlone.showToast(MyInfoChooseActivity.this, "保存成功", Toast.LENGTH_SHORT);
							// The caller receives 1 to 5 as the result code, according to the
							// field that was edited.
							setResult(TYPE, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// 失败
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(MyInfoChooseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// Concatenation runs left to right, so position + 1 is added before the "": tapping
			// the first row sends "1" for sex and "0" for education, while types 2, 3 and 5 send
			// the label text itself.
			String txtValue = (TYPE == 1) ? position + 1 + "" : (TYPE == 4) ? position + "" : value;
			// Sends "-1" as userID when no ID is stored.
			params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID", "-1"));
			// Any TYPE other than 1 to 4 maps to the txtMaritalStatus key.
			params.put((TYPE == 1) ? "txtSex" : (TYPE == 2) ? "txtNativePlace" : (TYPE == 3) ? "txtNation"
					: (TYPE == 4) ? "txtEducation" : "txtMaritalStatus", txtValue);
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Save_GZ_POST,
					params, handler);
		} catch (Exception e) {
		}
	}
}
