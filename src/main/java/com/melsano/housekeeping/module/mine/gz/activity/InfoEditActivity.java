/*
 * Lets the user edit one field of a profile passed in by the caller and post the whole profile to
 * the server. Only TAG 1 (the name) is supported. initViews reads TAG and the GzBean from the
 * launching intent and closes the screen if either is unusable. The save button calls
 * OpenToServer, which sends the bean's fields plus the stored MOBILE and ID, with the edited name
 * in place of the bean's name. Its handler returns the new name to the caller.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

public class InfoEditActivity extends BaseActivity {
	@ViewInject(R.id.btn_back)
	private Button btn_back = null;
	@ViewInject(R.id.btn_save)
	private Button btn_save = null;
	@ViewInject(R.id.ll_name)
	private LinearLayout ll_name = null;
	@ViewInject(R.id.ll_age)
	private LinearLayout ll_age = null;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address = null;
	@ViewInject(R.id.et_name)
	private EditText et_name = null;
	@ViewInject(R.id.et_age)
	private EditText et_age = null;
	private Resources resources;
	private Intent intent;
	/**
	 * Selects which field is edited; any value other than 1, including the default 0 when the
	 * extra is absent, makes initViews finish the activity.
	 */
	private int TAG;
	/**
	 * Profile supplied by the caller under "GzBean"; its fields fill every request parameter
	 * except the one being edited.
	 */
	private GzBean bean;

	private Handler handler = null;

	// 链接参数
	private Map<String, String> params = null;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_edit_info);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		TAG = intent.getIntExtra("TAG", 0);
		bean = (GzBean) intent.getSerializableExtra("GzBean");
		if(bean==null){
			finish();
		}
		if (TAG == 1) {
			ll_name.setVisibility(View.VISIBLE);
			ll_age.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@OnClick({ R.id.btn_back, R.id.btn_save })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			OpenToServer(TAG);
			break;
		}
	}

	private void OpenToServer(final int TAG) {
		// 显示提示信息
		progressDialog = ProgressDialog.show(this, "稍后",
				"正在提交信息,请稍后...");
		// Lets the back key dismiss the dialog; the request itself keeps running and the handler
		// still fires.
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Runs when VolleyUtil delivers the reply. It dismisses the progress dialog first, so the
		// dialog closes on success and on error alike. An empty success body only closes the
		// dialog.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {

				case VolleyUtil.RESULT_OK:
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj.toString())) {

						try {
							switch (TAG) {
							case 1:
								// The launching intent is reused, so the returned data also still
								// carries the original TAG and GzBean extras.
								intent.putExtra("name",et_name.getText().toString());

								break;

							}
							ToastAlone.showToast(InfoEditActivity.this, "保存成功", Toast.LENGTH_SHORT);
							// Result code 14 plus the "name" extra is what the starting screen
							// receives.
							InfoEditActivity.this.setResult(
									14, intent);
							InfoEditActivity.this.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case VolleyUtil.RESULT_ERR:

					ToastAlone.showToast(InfoEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;

				}

				return false;
			}
		});

		params = new HashMap<String, String>();
		try {
			params.put("txtAvatar",
					bean.getAvatar());
			params.put("txtMobile", SharedPreferencesUtils.getInstance(this)
					.getData("MOBILE", ""));
			params.put("txtName", bean.getName());
			params.put("txtBirthday", bean.getBirthday());
			params.put("txtSex", bean.getSex());
			params.put("userID",
					SharedPreferencesUtils.getInstance(this).getData("ID", ""));
			
			// The key stays empty unless TAG is 1 and the trimmed entry is non-empty. In that case
			// it overwrites the bean's txtName put above with the untrimmed text; for example, "
			// Li " passes the check and is sent as "  Li ".
			String key = "";
			String value="";
			if(TAG == 1 &&et_name != null && !et_name.getText().toString().trim().equals("")){
				key = "txtName";
				value = et_name.getText().toString();
			}
			params.put(key, value);
			
			// The reply arrives asynchronously through the handler built above, which therefore
			// has to exist before this call.
			VolleyUtil
					.getInitVolleyUtil(this)
					.volleyPost(
							HouseKeepingURLs.Save_GZ_POST,
							params, handler);
		} catch (Exception e) {
		}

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
}
