/*
 * Shows one list of choices selected by TYPE (1 sex, 2 native place, 3 nation, 4 education, 5
 * marital status) and saves a tapped item straight to the server. The incoming GzBean supplies the
 * rest of the profile, so each save posts the whole profile with the chosen field overwritten. On
 * a successful reply it returns result code 18, adding the sex label and index for TYPE 1, and
 * closes.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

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
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class InfoChooseActivity extends BaseActivity {

	@ViewInject(R.id.lv_for_choose)
	private ListView lv_for_choose;
	private ForChooseAdapter adapter;
	private Resources resources;
	private List<String> list;
	private int TYPE;
	private String VALUE;// 用于记录传进来的值 以便选择到对应的
	/**
	 * Index to mark as selected, where -1 means none. In that case VALUE, when given, is looked up
	 * in the list to find the index.
	 */
	private int NUM;
	private Intent intent;
	private GzBean bean;
	private Handler handler;
	private Map<String, String> params = null;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_for_choose);
		ViewUtils.inject(this);
		resources = this.getResources();
		intent = getIntent();
		VALUE = intent.getStringExtra("VALUE");
		NUM = intent.getIntExtra("NUM", -1);
		TYPE = intent.getIntExtra("TYPE", -1);
		bean = (GzBean) intent.getSerializableExtra("GzBean");
		if (bean == null) {
			finish();
		}

		switch (TYPE) {
		case 1:
			list = Arrays.asList(resources
					.getStringArray(R.array.string_array_sex));
			break;
		case 2:
			list = Arrays.asList(resources
					.getStringArray(R.array.string_array_native_place));
			break;
		case 3:
			list = Arrays.asList(resources
					.getStringArray(R.array.string_array_nation));
			break;
		case 4:
			list = Arrays.asList(resources
					.getStringArray(R.array.string_array_education));
			break;
		case 5:
			list = Arrays.asList(resources
					.getStringArray(R.array.string_array_marital_status));
			break;
		default:
			break;
		}
		// For example, a VALUE equal to the third item with NUM -1 sets NUM to 2; a NUM passed in
		// takes precedence over VALUE.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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

	@OnClick({ R.id.btn_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the profile with the tapped choice, where index is its position in list, and closes
	 * the screen when the server replies with success.
	 */
	private void OpenToServer(final String choice, final int index) {
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				// 保存结果返回
				case VolleyUtil.RESULT_OK:
					// 解析结果
					if (msg.obj != null && !TextUtils.isEmpty(msg.obj
							.toString())) {
						try {
							if (TYPE == 1) {
								intent.putExtra("sex", choice);
								intent.putExtra("NUM", index);
							}
							ToastAlone.showToast(InfoChooseActivity.this, "保存成功",
									Toast.LENGTH_SHORT);
							// The result Intent is the one this screen was started with, so its
							// original extras go back too; the caller reads only sex and NUM.
							setResult(18, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(InfoChooseActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});
		// Starts from the fields of bean so the other profile values are sent with their current
		// contents.
		params = new HashMap<String, String>();
		try {
			params.put("txtAvatar", bean.getAvatar());
			params.put("txtMobile", SharedPreferencesUtils.getInstance(
					InfoChooseActivity.this).getData("MOBILE", ""));
			params.put("txtName", bean.getName());
			params.put("txtBirthday", bean.getBirthday());
			params.put("txtSex", bean.getSex());
			params.put("userID", SharedPreferencesUtils.getInstance(
					InfoChooseActivity.this).getData("ID", ""));
			String key = "";
			String value = "";
			// Each TYPE maps to one form key. Sex is sent as index + 1 (the second item gives
			// "2"), education as the raw index, and the others as the label text. For TYPE 1 this
			// replaces the txtSex value taken from bean.
			if (TYPE == 1) {
				key = "txtSex";
				value = "" + (index + 1);
			} else if (TYPE == 2) {
				key = "txtNativePlace";
				value = choice;
			} else if (TYPE == 3) {
				key = "txtNation";
				value = choice;
			} else if (TYPE == 4) {
				key = "txtEducation";
				value = "" + index;
			} else if (TYPE == 5) {
				key = "txtMaritalStatus";
				value = choice;
			}

			params.put(key, value);
			params.put("userID", SharedPreferencesUtils.getInstance(
					InfoChooseActivity.this).getData("ID", ""));
			VolleyUtil.getInitVolleyUtil(InfoChooseActivity.this).volleyPost(
					HouseKeepingURLs.Save_GZ_POST,
					params, handler);
		} catch (Exception e) {
		}

	}

}
