/*
 * Lets the user edit one profile value, either the name or the age row, chosen by the int "TAG"
 * extra of the launching intent. initViews shows only the matching row, and any other TAG value
 * closes the screen at once. Pressing save runs OpenToServer, which shows a progress dialog, posts
 * the stored user ID and the typed value through VolleyUtil, and waits for a Handler message. On a
 * non-empty success the value goes back to the caller in the launching intent under "name" or
 * "age", with TAG as the result code; on an error the server's message is shown in a toast.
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

// 修改资料
public class MyInfoEditActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_edit_info);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		// A missing extra reads as 0, which falls into the final branch and closes the screen.
		TAG = intent.getIntExtra("TAG", 0);
		if (TAG == 1) {
			ll_name.setVisibility(View.VISIBLE);
			ll_age.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);

		} else if (TAG == 2) {
			ll_name.setVisibility(View.GONE);
			ll_age.setVisibility(View.VISIBLE);
			ll_address.setVisibility(View.GONE);

		} else {
			finish();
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

	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.btn_save)
	private Button btn_save;

	@ViewInject(R.id.ll_name)
	private LinearLayout ll_name;
	@ViewInject(R.id.ll_age)
	private LinearLayout ll_age;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;

	@ViewInject(R.id.et_age)
	private EditText et_age;
	@ViewInject(R.id.et_name)
	private EditText et_name;

	// 1 修改姓名，2 修改年龄
	private int TAG;
	private Resources resources;
	/**
	 * This is the launching intent, reused later as the result data, so any extras the caller put
	 * in are returned along with the edited value.
	 */
	private Intent intent;
	/**
	 * A new Handler is made on every save, on the main thread, so its callback can touch the views
	 * and finish the activity.
	 */
	private Handler handler;
	private Map<String, String> params = null;

	@OnClick({ R.id.btn_back, R.id.btn_save })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			OpenToServer(TAG);
			break;
		default:
			break;
		}
	}

	/**
	 * The TAG parameter hides the field of the same name; it is final so the Handler callback
	 * below can capture it.
	 */
	private void OpenToServer(final int TAG) {
		progressDialog = ProgressDialog.show(MyInfoEditActivity.this, "稍后",
				"正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The dialog is dismissed before the message is examined, so it closes on success,
				// error and unknown codes alike.
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// On an OK result with a null or empty body, the screen stays open and shows
					// no message.
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						// 返回空数据时不处理

					} else {
						try {
							if (TAG == 1) {
								intent.putExtra("name",
										et_name.getText().toString());
							} else if (TAG == 2) {
								intent.putExtra("age",
										et_age.getText().toString());
							}
							ToastAlone.showToast(MyInfoEditActivity.this,
									"保存成功", Toast.LENGTH_SHORT);
							// The result code is TAG itself (1 or 2), so the caller can tell
							// whether the "name" or the "age" extra was filled.
							setResult(TAG, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
				case VolleyUtil.RESULT_ERR:
					// 保存失败，提示返回的信息
					ToastAlone.showToast(MyInfoEditActivity.this, msg.obj
							.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// Returning false follows the Handler.Callback contract: the Handler's own
				// handleMessage also runs afterwards.
				return false;
			}
		});

		params = new HashMap<String, String>();
		try {
			String key = "";
			String value = "";
			// The trimmed text is only checked for blankness; the value sent is the untrimmed
			// text.
			if (TAG == 1 && et_name != null
					&& !"".equals(et_name.getText().toString().trim())) {
				key = "txtName";
				value = et_name.getText().toString();
			} else if (TAG == 2 && et_age != null
					&& !"".equals(et_age.getText().toString().trim())) {
				// For TAG 2, the age text is sent under this key as typed.
				key = "txtBirthday";
				value = et_age.getText().toString();
			}

			// If no "ID" is stored, the user ID defaults to "-1"; that is also what happens after
			// SettingActivity's logout clears the preferences.
			params.put("userID", SharedPreferencesUtils.getInstance(this)
					.getData("ID", "-1"));
			params.put(key, value);

			// The reply comes back through the handler as a RESULT_OK or RESULT_ERR message.
			VolleyUtil.getInitVolleyUtil(
					this)
					.volleyPost(HouseKeepingURLs.Save_GZ_POST,
							params, handler);
		} catch (Exception e) {
		}

	}
}
