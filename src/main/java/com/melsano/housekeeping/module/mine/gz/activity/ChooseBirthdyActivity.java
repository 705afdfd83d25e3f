/*
 * Lets the user pick a birth date and save it to the server together with the rest of the profile,
 * which arrives as a GzBean extra. The birthday button builds a date-picker dialog that writes the
 * chosen date into tv_birthday. The save button posts the profile fields with that text. On a
 * non-empty OK reply, the text is returned under "age" with result code 16. The handler created in
 * OpenToServer dismisses the progress dialog first on every message it gets.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class ChooseBirthdyActivity extends BaseActivity {

	@ViewInject(R.id.btn_birthday)
	private Button btn_birthday;
  
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
  

	@ViewInject(R.id.btn_save)
	private Button btn_save;

	private LinearLayout ll_datePicker, ll_cityPicker;
	private View view_dialogPicker;
	private DatePicker dp_datePicker;
	private AlertDialog.Builder dialogPicker;
	private Handler handler;
	private Intent intent;
	private Resources resources;
	/**
	 * A new map is built on each save, so values from an earlier attempt never carry over.
	 */
	private Map<String, String> params = null;
	private GzBean bean;
	private int TAG;

	@Override
	public void initViews() {
		this.setContentView(R.layout.activity_choose_birthday);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		TAG = intent.getIntExtra("TAG", 0);
		bean = (GzBean) intent.getSerializableExtra("GzBean");
		// Without the profile bean there are no fields to send, so the screen closes.
		if (bean == null)
			finish();
	}

	@Override
	public void initData() {
	}

	@Override
	public void setLisenter() {
	}

	@OnClick({ R.id.btn_back, R.id.btn_save, R.id.btn_birthday,
			})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			OpenToServer();
			break;
		case R.id.btn_birthday:
			// The builder and its inflated view are rebuilt on every click, so no picker state is
			// kept from an earlier dialog.
			initDialogPicker(tv_birthday);
			dialogPicker.create().show();
			break;
		}
	}

	private void OpenToServer() {

		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		// The dialog is cancelable, so Back can close the wait while the request is still running.
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// Only a non-empty body counts as success; an empty OK body leaves the screen
					// open with no toast.
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj
									.toString()))
						try {
							// intent is the launching intent, so the result sent back also carries
							// its original extras, such as GzBean and TAG.
							intent.putExtra("age", tv_birthday.getText()
									.toString());
							ToastAlone.showToast(ChooseBirthdyActivity.this,
									"保存成功", Toast.LENGTH_SHORT);
							setResult(16, intent);
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					break;
				case VolleyUtil.RESULT_ERR:
					// On an error reply, msg.obj is taken to be non-null and shown as the message.
					ToastAlone.showToast(ChooseBirthdyActivity.this,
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
		// If building the map or posting throws, the empty catch swallows it. No message then
		// reaches the handler, and the progress dialog stays up until it is cancelled.
		try {
			params.put("txtAvatar", bean.getAvatar());
			params.put("txtMobile", SharedPreferencesUtils.getInstance(this)
					.getData("MOBILE", ""));
			params.put("txtName", bean.getName());
			params.put("txtBirthday", bean.getBirthday());
			params.put("txtSex", bean.getSex());
			params.put("userID", SharedPreferencesUtils
					.getInstance(ChooseBirthdyActivity.this).getData("ID",
							""));
			// This replaces the bean's birthday put above, because put overwrites the same key.
			// The value sent is whatever tv_birthday shows, for example "1990-5-3", or its initial
			// text if no date was picked.
			params.put("txtBirthday", tv_birthday.getText().toString());
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.Save_GZ_POST,
					params, handler);
		} catch (Exception e) {
		}

	}

	/**
	 * The date is written only when tv has the id tv_birthday; for any other view the OK button
	 * just closes the dialog.
	 */
	private void initDialogPicker(final TextView tv) {
		view_dialogPicker = LayoutInflater.from(this).inflate(
				R.layout.dialog_picker, null);
		ll_datePicker = (LinearLayout) view_dialogPicker
				.findViewById(R.id.ll_datePicker);
		ll_cityPicker = (LinearLayout) view_dialogPicker
				.findViewById(R.id.ll_cityPicker);
		dp_datePicker = (DatePicker) view_dialogPicker
				.findViewById(R.id.dp_datePicker);
		// The shared dialog layout holds both a date section and a city section; only the date
		// section is shown here.
		ll_datePicker.setVisibility(View.VISIBLE);
		ll_cityPicker.setVisibility(View.GONE);
		dialogPicker = new AlertDialog.Builder(this);
		dialogPicker.setTitle("出生日期");
		dialogPicker.setView(view_dialogPicker);
		dialogPicker.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (tv.getId()) {
						case R.id.tv_birthday:
							// DatePicker months start at 0, hence the +1, and there is no zero
							// padding. For example, year 1990, month index 4 and day 3 give
							// "1990-5-3".
							tv.setText(new StringBuilder()
									.append(dp_datePicker.getYear())
									.append("-")
									.append(dp_datePicker.getMonth() + 1)
									.append("-")
									.append(dp_datePicker.getDayOfMonth())
									.toString());
							break;
						}
						dialog.dismiss();
					}
				});
		dialogPicker.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void killViewsAndRes() {
	}
}
