/*
 * Logs in or registers a phone number and password for the chosen role, then stores the returned
 * user. OpenToServer checks the input, shows a progress dialog and posts to one of two URLs. A
 * Handler then receives the VolleyUtil result on the thread that created it. On success saveUser
 * writes ID, MOBILE and TYPE to shared preferences and sets the application's user. A login then
 * closes with RESULT_CODE_TO_MAIN. A registration first opens a profile page and closes only if
 * that page sets MSG_WRITE_INFO.
 */
package com.melsano.housekeeping.login.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.MineBean;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录与注册：选择身份（雇主或阿姨），填写手机号和密码
 */
public class LoginActivity extends BaseActivity {

	/** 注册后完善资料页保存成功时置为true */
	public static boolean MSG_WRITE_INFO = false;

	@ViewInject(R.id.btn_gz)
	private Button btn_gz;
	@ViewInject(R.id.icon_tick01)
	private ImageView icon_tick01;
	@ViewInject(R.id.btn_ayi)
	private Button btn_ayi;
	@ViewInject(R.id.icon_tick02)
	private ImageView icon_tick02;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_register)
	private Button btn_register;

	/**
	 * The result code handed back to the caller when the user is logged in, whether directly or
	 * after filling in the profile.
	 */
	private final int RESULT_CODE_TO_MAIN = 1809;
	/**
	 * Request code for the profile page, checked in onActivityResult.
	 */
	private final int REQUEST_CODE_TO_WRITE_INFO = 0x101;

	/* 身份 1:阿姨 2:雇主 */
	private String TYPE = "2";
	private Map<String, String> params;
	private Handler handler;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// The flag is static and outlives this screen, so it is cleared at start to stop a value
		// left from an earlier visit from closing the screen.
		MSG_WRITE_INFO = false;
		setType("2");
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

	@OnClick({ R.id.btn_back, R.id.btn_gz, R.id.btn_ayi, R.id.btn_login, R.id.btn_register })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_gz:
			setType("2");
			break;
		case R.id.btn_ayi:
			setType("1");
			break;
		case R.id.btn_login:
			OpenToServer(false);
			break;
		case R.id.btn_register:
			OpenToServer(true);
			break;
		default:
			break;
		}
	}

	private void setType(String type) {
		TYPE = type;
		icon_tick01.setVisibility(type.equals("2") ? View.VISIBLE : View.INVISIBLE);
		icon_tick02.setVisibility(type.equals("1") ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 登录或注册，成功后保存用户信息
	 */
	private void OpenToServer(final boolean isRegister) {
		final String phone = et_phone.getText().toString().trim();
		// The password is sent untrimmed; it is trimmed only to reject input made of nothing but
		// spaces.
		String password = et_password.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastAlone.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(password.trim())) {
			ToastAlone.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
			return;
		}

		// A new Handler is made for each request and bound to the calling thread's Looper, so the
		// callback touches views on that thread.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// progressDialog, gson and mApplication are inherited fields. The dialog is closed
				// first so that every outcome, including early breaks, dismisses it.
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					try {
						// A reply without an object, or one that saveUser rejects, shows the same
						// toast and skips navigation. A JSON parse error is handled the same way
						// below.
						if (msg.obj == null || !saveUser(msg.obj.toString(), phone)) {
							ToastAlone.showToast(LoginActivity.this, "未获取到用户信息", Toast.LENGTH_SHORT);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastAlone.showToast(LoginActivity.this, "未获取到用户信息", Toast.LENGTH_SHORT);
						break;
					}
					if (isRegister) {
						// 注册成功后先完善资料
						MSG_WRITE_INFO = false;
						Intent intent = new Intent();
						// Reads back the TYPE that saveUser has just stored, so the role comes
						// from the server reply when that reply gives 1 or 2.
						if (SharedPreferencesUtils.getInstance(LoginActivity.this).getData("TYPE").equals("1")) {
							intent.setClass(LoginActivity.this, RegisterToAyiActivity.class);
						} else {
							intent.setClass(LoginActivity.this, RegisterToGzActivity.class);
						}
						startActivityForResult(intent, REQUEST_CODE_TO_WRITE_INFO);
					} else {
						setResult(RESULT_CODE_TO_MAIN);
						finish();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					// On an error, msg.obj carries the text shown to the user.
					ToastAlone.showToast(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// Returning false lets Handler's own handleMessage run as well, which does nothing
				// for a plain Handler.
				return false;
			}
		});
		progressDialog = ProgressDialog.show(this, "稍后", isRegister ? "正在注册,请稍后..." : "正在登录,请稍后...");
		// Cancelable, so the user can close the dialog while the request runs; the reply is still
		// handled when it arrives.
		progressDialog.setCancelable(true);

		params = new HashMap<String, String>();
		params.put("txtMobile", phone);
		params.put("txtPassword", password);
		params.put("txtType", TYPE);
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					isRegister ? HouseKeepingURLs.Register_USER_POST : HouseKeepingURLs.LOGIN_USER_POST, params, handler);
		} catch (Exception e) {
			// If the request cannot even be started, only the dialog is closed and no message is
			// shown.
			progressDialog.dismiss();
		}
	}

	/**
	 * 保存服务器返回的用户：ID、MOBILE、TYPE 和 mineBean
	 */
	private boolean saveUser(String json, String phone) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// optString gives an empty string for a missing ID. The literal text null is also
		// rejected, so both cases fail the login.
		String id = jsonObject.optString("ID").trim();
		if (TextUtils.isEmpty(id) || id.equals("null")) {
			return false;
		}
		String type = jsonObject.optString("Type").trim();
		// Falls back to the role picked on screen when the server's Type is neither 1 nor 2. For
		// example, with the employer role picked and an empty Type, "2" is saved.
		if (!type.equals("1") && !type.equals("2")) {
			type = TYPE;
		}
		// Gson fills the inherited fields from the same JSON. The ID is then forced to the checked
		// value, and the typed phone fills in a missing mobile.
		MineBean bean = gson.fromJson(json, MineBean.class);
		bean.setUserID(id);
		if (TextUtils.isEmpty(bean.getMobile())) {
			bean.setMobile(phone);
		}

		SharedPreferencesUtils.getInstance(this).saveData("ID", id);
		SharedPreferencesUtils.getInstance(this).saveData("MOBILE", bean.getMobile());
		SharedPreferencesUtils.getInstance(this).saveData("TYPE", type);

		// Both state values are set to 2 for other screens to read; what they mean is decided
		// elsewhere.
		mApplication.mineBean = bean;
		mApplication.isChangeState = 2;
		mApplication.nNeedUpdateState = 2;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 资料已写好才返回主界面
		if (requestCode == REQUEST_CODE_TO_WRITE_INFO && MSG_WRITE_INFO) {
			setResult(RESULT_CODE_TO_MAIN);
			finish();
		}
	}
}
