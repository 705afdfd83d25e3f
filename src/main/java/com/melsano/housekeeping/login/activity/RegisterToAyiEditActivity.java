/*
 * Shows one editable field chosen by the TYPE extra (1, 2 or 3), prefilled with the INFO extra,
 * and on save returns that field's text under INFO with a result code equal to TYPE. initViews
 * injects the views, reads both extras and calls setLlVisibility. The click handler then reads
 * back whichever EditText that method made visible.
 */
package com.melsano.housekeeping.login.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.ForChooseAdapter;
import com.melsano.housekeeping.R;

public class RegisterToAyiEditActivity extends BaseActivity{

	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.ll_name) 
	private LinearLayout ll_name;
	@ViewInject(R.id.ll_age) 
	private LinearLayout ll_age;
	@ViewInject(R.id.ll_address) 
	private LinearLayout ll_address;
	
	@ViewInject(R.id.et_name) 
	private EditText et_name;
	@ViewInject(R.id.et_age) 
	private EditText et_age;
	@ViewInject(R.id.et_address) 
	private EditText et_address;
	
	private Resources resources;
	private Intent intent;
	/**
	 * Which row this screen edits: 1 name, 2 age, 3 address. It is -1 when the launching intent
	 * has no TYPE extra, and then no row is shown.
	 */
	private int TYPE;
	private String INFO;
	private ForChooseAdapter adapter;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_edit_info);
		ViewUtils.inject(this);
		resources = getResources();
		intent = getIntent();
		INFO = intent.getStringExtra("INFO");
		TYPE = intent.getIntExtra("TYPE", -1);
		setLlVisibility(TYPE);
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
	@OnClick({R.id.btn_back,R.id.btn_save})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			// Closing here sets no result, so the caller gets Android's cancelled code, which
			// matches none of the codes 1 to 3.
			finish();
			break;
		case R.id.btn_save:
			// A fresh Intent carries only the edited text back, and the result code repeats TYPE
			// so the caller knows which field it is. For example, TYPE 3 returns code 3 with the
			// address text. For any other TYPE no result is set, but the screen still closes.
			intent = new Intent();
			if(TYPE == 1){//姓名
				intent.putExtra("INFO", et_name.getText().toString());
				RegisterToAyiEditActivity.this.setResult(1,intent);
			}else if(TYPE == 2){//年龄
				intent.putExtra("INFO", et_age.getText().toString());
				RegisterToAyiEditActivity.this.setResult(2,intent);
			}else if(TYPE == 3){//地址
				intent.putExtra("INFO", et_address.getText().toString());
				RegisterToAyiEditActivity.this.setResult(3,intent);
			}
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 只显示与类型对应的输入行，并填入传入的内容
	 */
	private void setLlVisibility(int type){//设置ll显示
		// All three rows are hidden first, so exactly one is visible for TYPE 1 to 3 and none for
		// any other value.
		ll_name.setVisibility(View.GONE);
		ll_age.setVisibility(View.GONE);
		ll_address.setVisibility(View.GONE);
		switch (type) {
		case 1:
			ll_name.setVisibility(View.VISIBLE);
			et_name.setText(INFO);
			break;
		case 2:
			ll_age.setVisibility(View.VISIBLE);
			et_age.setText(INFO);
			break;
		case 3:
			ll_address.setVisibility(View.VISIBLE);
			et_address.setText(INFO);
			break;
		default:
			break;
		}
	}
}
