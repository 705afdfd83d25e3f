/*
 * Lets a user change a password: the screen closes at once unless it was started with a non-empty
 * "phone" extra. The submit button checks the three password fields, and only when they pass is a
 * request posted to the password-change endpoint through VolleyUtil. The reply arrives as a
 * Message on the Handler built for that submission, which closes the screen on RESULT_OK or shows
 * the reply text on RESULT_ERR.
 */
package com.melsano.housekeeping.module.mine.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity {

	private Map<String, String> params;
	private Resources resources;
	private Intent intent;
	@ViewInject(R.id.et_old_pwd)
	private EditText et_old_pwd;
	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;
	@ViewInject(R.id.et_new_pwd1)
	private EditText et_new_pwd1;
	@ViewInject(R.id.et_verification)
	private EditText et_verification;
	private String phone;
	private Handler handler;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_edit_pwd);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		phone = intent.getStringExtra("phone");
		// The null check runs before equals, so a missing extra and an empty one both end the
		// screen; initViews still runs to its end after finish().
		if(null == phone  || phone.equals("")){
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

	@OnClick({ R.id.btn_back, R.id.btn_submit, R.id.btn_get_verify_code })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// The checks run in order and stop at the first failure: any empty field gives the
			// same prompt, and the match test is reached only once all three fields are filled.
			if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
				Toast.makeText(this, "请填写完整信息!", Toast.LENGTH_LONG).show();
			} else if(TextUtils.isEmpty(et_new_pwd.getText().toString())){
				Toast.makeText(this, "请填写完整信息!", Toast.LENGTH_LONG).show();
			} else if(TextUtils.isEmpty(et_new_pwd1.getText().toString())){
				Toast.makeText(this, "请填写完整信息!", Toast.LENGTH_LONG).show();
			}else if(!et_new_pwd.getText().toString().equals(et_new_pwd1.getText().toString())){
				Toast.makeText(this, "两次输入的密码不一致!", Toast.LENGTH_LONG).show();
			}else{
				OpenToServerToEditPwd();
			}
			break;
		default:
			break;
		}
	}
	private void OpenToServerToEditPwd() {
		// Each submit builds a new Handler and replaces the field; it is created in the click
		// callback, so replies are delivered on the UI thread.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 成功
				case VolleyUtil.RESULT_OK:
					finish();
					break;
				// 失败
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(ModifyPwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.ChangePwd, params,
					handler);
		} catch (Exception e) {
		}
	}

}
