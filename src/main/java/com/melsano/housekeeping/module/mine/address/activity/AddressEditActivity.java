/*
 * Edits or creates one delivery address and reports the outcome to the screen that started it
 * through an activity result. The launching intent's "TAG" extra picks the mode: 1 adds and 2
 * edits, and in edit mode the passed AddressBean fills the form and the three region codes. A
 * bottom popup holds three linked wheels (province, city, district) that read region lists kept on
 * the application object. Scrolling only stages a choice in the wheel models, and confirming
 * copies it into the current models. Save and delete post the form data and hand the server's
 * reply back as result code 1, 2 or 3 together with the list position.
 */
package com.melsano.housekeeping.module.mine.address.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.CityModel;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.KeyBoardUtils;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.wheel.OnWheelChangedListener;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity implements OnWheelChangedListener {

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;

	@ViewInject(R.id.btn_area)
	private Button btn_area;
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.btn_delete)
	private Button btn_delete;
	private HouseKeepingApplication mApplication;// 城市选择

	private WindowManager windowManager;
	private View wodeView;

	private PopupWindow selectPoupWindow = null;

	private TextView sureTextView;
	private ImageView closeImageView;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	/**
	 * Region codes sent on save; they come from the passed bean in edit mode and are replaced only
	 * when the user confirms the popup.
	 */
	private CityModel mCurrentProvinceModel;
	private CityModel mCurrentCityModel;
	private CityModel mCurrentDistrictModel;
	private CityModel mWheelProvinceModel, mWheelCityModel, mWheelDistrictModel;// 滚轮上的，确定后才用

	/**
	 * Names under the wheels right now; they change with every scroll, unlike the current models,
	 * and serve as map keys for the next level's lists.
	 */
	private String mCurrentProvinceName;
	private String mCurrentCityName;
	private String mCurrentDistrictName;
	private OnWheelChangedListener wheelChangedListener;
	/**
	 * Result codes shared with the list screen, which reads 1 as append, 2 as replace at pos and 3
	 * as remove at pos.
	 */
	private final int ADD_CODE_RESULT = 1;
	private final int EDIT_CODE_RESULT = 2;
	private final int DELETE_CODE_RESULT = 3;

	private AddressBean addressBean;//传过来的数据对象
	private Intent intent;
	private Resources resources;
	private int TAG;// 传过来的标识位
	private String ID;
	private int pos;//在列表里的位置
	/**
	 * Rebuilt on each save or delete so that the callback belongs to the latest request.
	 */
	private Handler handler;
	private Map<String, String> params;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_mine_edit_address);
		ViewUtils.inject(this);
		resources = getResources();
		wodeView = LayoutInflater.from(this).inflate(R.layout.fragment_release_ay, null);
		mApplication = (HouseKeepingApplication) getApplicationContext();
		ID = "";
		pos = -1;
		intent = getIntent();
		// A missing extra gives 0, which closes the screen; an edit without a bean closes it too.
		TAG = intent.getIntExtra("TAG", 0);
		pos = intent.getIntExtra("pos", -1);
		addressBean = (AddressBean) intent.getSerializableExtra("AddressBean");
		if (TAG == 0 || (TAG == 2 && addressBean == null)) {
			// finish() does not leave the method, which is why the edit branch below checks the
			// bean again.
			finish();
		}
		if (TAG == 2 && addressBean != null) {// 编辑
			et_name.setText(addressBean.getName());
			et_phone.setText(addressBean.getMobile());
			et_address.setText(addressBean.getAddress());
			// Edit mode only knows codes, so each model holds just the number from the bean, while
			// the wheel names stay unset until the wheels are used.
			tv_area.setText(addressBean.getProvince() + "" + addressBean.getCity() + "" + addressBean.getArea());
			mCurrentProvinceModel = new CityModel();
			mCurrentProvinceModel.setNo(addressBean.getProNo());
			mCurrentCityModel = new CityModel();
			mCurrentCityModel.setNo(addressBean.getCityNo());
			mCurrentDistrictModel = new CityModel();
			mCurrentDistrictModel.setNo((addressBean.getAreaNo()));
			// Stays "" when adding, so the save request then carries an empty id.
			ID = addressBean.getID();
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void setLisenter() {

	}

	@OnClick({ R.id.btn_area, R.id.btn_save, R.id.btn_delete })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_area:
			// Hides the soft keyboard for all three inputs so that it does not cover the popup.
			KeyBoardUtils.closeKeybord(et_name, this);
			KeyBoardUtils.closeKeybord(et_phone, this);
			KeyBoardUtils.closeKeybord(et_address, this);
			// The popup and its wheels are built once, on the first tap, and reused afterwards, so
			// earlier wheel positions persist between openings.
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			selectPoupWindow.showAtLocation(wodeView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_save:
			// The request is sent only when name, phone, address and area are all non-blank.
			if (isCheckSave()) {
				OpenToServer();
			} else {
				ToastAlone.showToast(this, "请先完善信息！", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btn_delete:
			OpenToServerToDelete();
			break;
		default:
			break;
		}

	}

	/**
	 * 保存
	 */
	private void OpenToServer() {
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The dialog is dismissed on any reply; a success with an empty body then leaves
				// the screen open with no message.
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						break;
					}
					try {
						// The server's reply is parsed as the address itself, so the list screen
						// receives whatever id and fields the server returned.
						addressBean = gson.fromJson(json, AddressBean.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AddressBean", addressBean);
						// The launching intent is reused as the result, so its original extras
						// travel back along with the bean and pos.
						intent.putExtras(bundle);
						intent.putExtra("pos", pos);
						// TAG picks the result code; pos is -1 for a new address.
						if (TAG == 1) {
							setResult(ADD_CODE_RESULT, intent);
							ToastAlone.showToast(AddressEditActivity.this, "添加成功", Toast.LENGTH_SHORT);
						} else if (TAG == 2) {
							setResult(EDIT_CODE_RESULT, intent);
							ToastAlone.showToast(AddressEditActivity.this, "保存成功", Toast.LENGTH_SHORT);
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AddressEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			// userID comes from the stored "ID" preference; id is empty for a new address and
			// holds the bean's id for an edit.
			params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID"));
			params.put("id", ID);
			params.put("txtName", et_name.getText().toString());
			params.put("txtMobile", et_phone.getText().toString());
			params.put("txtAddress", et_address.getText().toString());
			// These three values are region codes, not the names shown in tv_area.
			params.put("txtProvince", mCurrentProvinceModel.getNo());
			params.put("txtCity", mCurrentCityModel.getNo());
			params.put("txtArea", mCurrentDistrictModel.getNo());
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, params, handler);
		} catch (Exception e) {
		}
	}

	/**
	 * 删除
	 */
	private void OpenToServerToDelete() {
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						break;
					}
					try {
						// Only pos is returned; the list screen removes that row itself.
						intent.putExtra("pos", pos);
						setResult(DELETE_CODE_RESULT, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AddressEditActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID"));
			params.put("id", ID);
			// Only the user id and the address id are sent for a delete.
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Delete_ADDRESS_INFO_POST, params, handler);
		} catch (Exception e) {
		}
	}

	public void initPoupWindow() {

		View gzView = LayoutInflater.from(AddressEditActivity.this).inflate(R.layout.layout_popupwindow_gz_bottom, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		gzView.setLayoutParams(lp);
		// Full-screen and focusable, so the popup takes touches away from the form behind it.
		selectPoupWindow = new PopupWindow(gzView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		selectPoupWindow.setFocusable(true);
		//设置popupwindow的动画样式
		selectPoupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		selectPoupWindow.setOutsideTouchable(true);
		// Semi-transparent black (ARGB alpha 0x55) fills the screen behind the wheels.
		selectPoupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

		sureTextView = (TextView) gzView.findViewById(R.id.textView_sure);
		closeImageView = (ImageView) gzView.findViewById(R.id.imageView_guanbi);

		mViewProvince = (WheelView) gzView.findViewById(R.id.id_province);
		mViewCity = (WheelView) gzView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) gzView.findViewById(R.id.id_district);
		setUpListener();
		setUpData();
		closeImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing discards the staged wheel choice, so the current models keep their
				// earlier values.
				if (selectPoupWindow != null && selectPoupWindow.isShowing()) {
					selectPoupWindow.dismiss();
				}
			}
		});
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPoupWindow.dismiss();
				mCurrentProvinceModel = mWheelProvinceModel;
				mCurrentCityModel = mWheelCityModel;
				mCurrentDistrictModel = mWheelDistrictModel;
				// each name is cut to at most four characters
				tv_area.setText((mCurrentProvinceName + "    ").substring(0, 4).trim()
						+ (mCurrentCityName + "    ").substring(0, 4).trim()
						+ (mCurrentDistrictName + "    ").substring(0, 4).trim());
			}
		});

	}

	private void setUpListener() {
		// listen for changes on all three wheels
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	private void setUpData() {
		// 设置省
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mApplication.mStringArrayProvince));
		// 设置显示数目
		mViewProvince.setVisibleItems(7);
		// 设置显示数目
		mViewCity.setVisibleItems(7);
		// 设置显示数目
		mViewDistrict.setVisibleItems(7);
		// updateCities already ends by calling updateAreas, so this second call recomputes the
		// same district list.
		updateCities();
		updateAreas();

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {// 滚轮改变事件
		// Changes cascade downward: a new province reloads the cities and then the districts, a
		// new city reloads the districts, and a new district only updates its own name and model.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// String lists are keyed by the name plus "Arr" and model arrays by the bare name, and
			// the wheel position indexes both.
			mCurrentDistrictName = mApplication.mDistrictStringMap.get(mCurrentCityName + "Arr")[newValue];
			mWheelDistrictModel = mApplication.mDistrictMap.get(mCurrentCityName)[newValue];
		}

	}

	private void updateAreas() {
		// The city wheel's position is read against the current province, e.g. province name P
		// gives its city names from key P + "Arr" and its models from key P.
		int pCurrent = mViewCity.getCurrentItem();
		// This overwrites the array on the shared application object, so any other reader of
		// mStringArrayCity sees the current province's cities.
		mApplication.mStringArrayCity = mApplication.mCitisStringMap.get(mCurrentProvinceName + "Arr");
		mCurrentCityName = mApplication.mStringArrayCity[pCurrent];
		mWheelCityModel = mApplication.mCitisMap.get(mCurrentProvinceName)[pCurrent];

		String[] areas = mApplication.mDistrictStringMap.get(mCurrentCityName + "Arr");

		// A city with no district list gets one blank entry so that the wheel and the name still
		// have an item 0.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Every city change resets the district wheel to its first entry, and the staged name and
		// model follow that entry.
		mViewDistrict.setCurrentItem(0);

		mCurrentDistrictName = areas[0];
		mWheelDistrictModel = mApplication.mDistrictMap.get(mCurrentCityName)[0];
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities() {// 更新市
		// One province index selects both the display name and the model, so these two application
		// arrays must line up.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProvinceName = mApplication.mStringArrayProvince[pCurrent];
		mWheelProvinceModel = mApplication.mProvince[pCurrent];
		String[] cities = mApplication.mCitisStringMap.get(mCurrentProvinceName + "Arr");

		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to the first city before the districts are reloaded for it.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	@Override
	public void killViewsAndRes() {

	}

	private boolean isCheckSave() {
		// Each field is checked for null and for text that is empty after trimming; tv_area counts
		// too, so an area must already be shown, either from the bean or from confirming the
		// popup.
		if (et_name.getText() != null && !et_name.getText().toString().trim().equals("") && et_phone.getText() != null
				&& !et_phone.getText().toString().trim().equals("") && et_address.getText() != null
				&& !et_address.getText().toString().trim().equals("") && tv_area.getText() != null
				&& !tv_area.getText().toString().trim().equals("")) {
			return true;
		} else {
			return false;

		}

	}

}
