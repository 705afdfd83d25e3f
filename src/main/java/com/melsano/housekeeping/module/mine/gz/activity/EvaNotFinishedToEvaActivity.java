/*
 * Lets the user give an order a score of 1 to 5 stars and a remark of up to MAX_COUNT characters,
 * then posts both. The star buttons repaint the stars through setAve and write the score into the
 * eva_score text. Submitting reads the first character of that text back as the score. A
 * TextWatcher trims the remark whenever it grows past the limit and updates the remaining-count
 * label. The order comes from the "NO" extra.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class EvaNotFinishedToEvaActivity extends BaseActivity {

	@ViewInject(R.id.btn_eva01)
	private ImageButton btn_eva01;
	@ViewInject(R.id.btn_eva02)
	private ImageButton btn_eva02;
	@ViewInject(R.id.btn_eva03)
	private ImageButton btn_eva03;
	@ViewInject(R.id.btn_eva04)
	private ImageButton btn_eva04;
	@ViewInject(R.id.btn_eva05)
	private ImageButton btn_eva05;
	@ViewInject(R.id.et_remark)
	private EditText et_remark;

	/**
	 * This holds texts such as "3  分"; its first character is the score that gets sent.
	 */
	@ViewInject(R.id.eva_score)
	private TextView tv;
	private Resources resources;
	private Handler handler;
	private Map<String, String> params;

	@ViewInject(R.id.tv_remark_count)
	private TextView tv_remark_count = null;
	/**
	 * 定义一个最大值
	 */
	private final int MAX_COUNT = 200;

	public void initViews() {
		this.setContentView(R.layout.activity_get_eva);
		ViewUtils.inject(this);
		resources = getResources();
	}

	public void initData() {
		et_remark.addTextChangedListener(mTextWatcher);
		et_remark.setSelection(et_remark.length());
		// The label shows the remaining count as soon as the screen opens, for example 200 for an
		// empty remark.
		setLeftCount();
	}

	public void setLisenter() {
	}

	@OnClick({ R.id.btn_eva01, R.id.btn_eva02, R.id.btn_eva03, R.id.btn_eva04,
			R.id.btn_eva05, R.id.btn_back, R.id.btn_submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			OpenToServerToGetEva();
			break;
		case R.id.btn_eva01:
			// setAve lights the stars, and the text set next is what submission reads the score
			// from.
			setAve(1);
			tv.setText("1 分");
			break;
		case R.id.btn_eva02:
			setAve(2);
			tv.setText("2  分");
			break;
		case R.id.btn_eva03:
			setAve(3);
			tv.setText("3  分");
			break;
		case R.id.btn_eva04:
			setAve(4);
			tv.setText("4  分");
			break;
		case R.id.btn_eva05:
			setAve(5);
			tv.setText("5  分");
			break;
		}
	}

	@Override
	public void killViewsAndRes() {
	}

	private void OpenToServerToGetEva() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(EvaNotFinishedToEvaActivity.this,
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
		try {
			// Any exception here, including one from substring, is swallowed by the empty catch,
			// and then no request is sent.
			params.put("txtUserID", SharedPreferencesUtils
					.getInstance(EvaNotFinishedToEvaActivity.this).getData(
							"ID", ""));
			// The order number set by the list screen; if the extra is missing, a null value goes
			// into the map.
			params.put("orderNumber", getIntent().getStringExtra("NO"));
			// substring(0, 1) takes the leading digit, so "4  分" gives "4". Text shorter than one
			// character throws instead.
			params.put("Score", tv.getText().toString().substring(0, 1));
			params.put("Content", et_remark.getText().toString());
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPComment,
					params, handler);
		} catch (Exception e) {
		}

	}

	/**
	 * Every star is reset to gray first, and then the first k are lit. For example, k = 3 lights
	 * stars 1 to 3; k ≤ 0 leaves all gray, and k ≥ 5 lights all five.
	 */
	void setAve(int k) {
		btn_eva01.setBackground(resources.getDrawable(R.drawable.gray_star));
		btn_eva02.setBackground(resources.getDrawable(R.drawable.gray_star));
		btn_eva03.setBackground(resources.getDrawable(R.drawable.gray_star));
		btn_eva04.setBackground(resources.getDrawable(R.drawable.gray_star));
		btn_eva05.setBackground(resources.getDrawable(R.drawable.gray_star));

		if (k >= 1) {
			btn_eva01.setBackground(resources
					.getDrawable(R.drawable.yellow_star));
		}
		if (k >= 2) {
			btn_eva02.setBackground(resources
					.getDrawable(R.drawable.yellow_star));
		}
		if (k >= 3) {
			btn_eva03.setBackground(resources
					.getDrawable(R.drawable.yellow_star));
		}
		if (k >= 4) {
			btn_eva04.setBackground(resources
					.getDrawable(R.drawable.yellow_star));
		}
		if (k >= 5) {
			btn_eva05.setBackground(resources
					.getDrawable(R.drawable.yellow_star));
		}

	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			this.editStart = et_remark.getSelectionStart();
			this.editEnd = et_remark.getSelectionEnd();
			// The watcher removes itself first, so that the setText below does not call
			// afterTextChanged again.
			et_remark.removeTextChangedListener(mTextWatcher);
			// Each pass deletes the character before the cursor. With 198 characters and 5 pasted
			// at the end (cursor 203), three passes remove positions 202, 201 and 200, which
			// leaves 200 characters with the cursor at 200.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(this.editStart - 1, this.editEnd);
				this.editStart -= 1;
				this.editEnd -= 1;
			}
			// setText can move the cursor, so the adjusted start is put back afterwards.
			et_remark.setText(s);
			et_remark.setSelection(this.editStart);
			et_remark.addTextChangedListener(mTextWatcher);
			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s,
				int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s,
				int start, int before,
				int count) {
		}
	};

	/**
	 * Both branches add 1, so the result equals the number of chars; for example "ab中文c" gives 5.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0.0D;
		for (int i = 0; i < c.length(); i++) {
			int ch = c.charAt(i);
			if ((ch > 0) && (ch < 127)) {
				len += 1.0D;
			} else {
				len += 1.0D;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// 200L matches MAX_COUNT, so 37 typed characters show "163".
		tv_remark_count
				.setText(String.valueOf(200L - getInputCount()));
	}

	private long getInputCount() {
		return calculateLength(et_remark.getText().toString());
	}
}
