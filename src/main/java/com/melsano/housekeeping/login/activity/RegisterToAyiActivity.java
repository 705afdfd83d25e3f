/*
 * Collects a worker's registration profile and submits it to the server. Each field is filled in
 * one of three ways: a text editor activity, a list-choice activity whose result index maps into a
 * string array, or a dialog holding either a date picker or three linked province/city/district
 * wheels. Save first checks that all ten value views are non-empty. It then posts the profile, and
 * only when that post succeeds it posts the address data. The second success sets
 * LoginActivity.MSG_WRITE_INFO and closes the screen, while one progress dialog stays up across
 * both requests.
 */
package com.melsano.housekeeping.login.activity;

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
import com.melsano.housekeeping.CityModel;
import com.melsano.housekeeping.ForChooseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.wheel.OnWheelChangedListener;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 月嫂填写登录信息
 *
 */
public class RegisterToAyiActivity extends BaseActivity implements
		OnWheelChangedListener {
	/**
	 * One Intent is reused for every launch; setClass and putExtra overwrite the class and
	 * same-key extras each time, so create it in initViews before any click.
	 */
	private Intent intent;
	private Resources resources;
	/**
	 * Rebuilt on every initDialogPicker call, together with the freshly inflated picker view.
	 */
	private AlertDialog.Builder dialogPicker;
	private View view_dialogPicker;
	private LinearLayout ll_datePicker, ll_cityPicker;
	private HouseKeepingApplication mApplication;
	/**
	 * Track what the wheels show right now; updateCities, updateAreas and onChanged rewrite them
	 * on every scroll.
	 */
	private String mCurrentProvinceName, mCurrentCityName,
			mCurrentDistrictName;
	private CityModel mCurrentCityModel;
	private CityModel mCurrentDistrictModel;
	/**
	 * Live wheel models; they are copied into the chosen models only when the dialog's confirm
	 * button is pressed.
	 */
	private CityModel mCurrentProvinceModel;
	// 点确定时选定的省市区
	private CityModel mChosenProvinceModel, mChosenCityModel, mChosenDistrictModel;
	/**
	 * Loaded once in initViews; onActivityResult indexes them with the NUM_ values returned by the
	 * choice activity.
	 */
	private String[] arr_sex, arr_native_place, arr_nation, arr_education,
			arr_marital_status;
	private Map<String, String> params = null;
	/**
	 * Replaced by each request method so the callback matches the request currently in flight.
	 */
	private Handler handler;
	/**
	 * -1 means nothing picked yet; it is sent to ForChooseActivity as "NUM" and overwritten by the
	 * index it returns.
	 */
	private int NUM_SEX = -1, NUM_NATIVE_PLACE = -1, NUM_NATION = -1,
			NUM_EDUCATION = -1, NUM_MARITAL_STATUS = -1, NUM_REGION_PLACE = -1;
	private final int ACTIVITY_FOR_WRITING = 0x111;
	private final int ACTIVITY_FOR_CHOOSE = 0x002;
	private final int RESULT_CODE_REGISITER_FROM_AYI_ACTIVITY = 0x434;

	/**
	 * Buttons open editors or pickers, while the tv_ views hold the values that save validates and
	 * sends.
	 */
	@ViewInject(R.id.btn_name)
	private Button btn_name;

	@ViewInject(R.id.btn_sex)
	private Button btn_sex;

	@ViewInject(R.id.btn_age)
	private Button btn_age;

	@ViewInject(R.id.btn_native_place)
	private Button btn_native_place;

	@ViewInject(R.id.btn_nation)
	private Button btn_nation;

	@ViewInject(R.id.btn_education)
	private Button btn_education;

	@ViewInject(R.id.btn_marital_status)
	private Button btn_marital_status;

	@ViewInject(R.id.btn_region_place)
	private Button btn_region_place;

	@ViewInject(R.id.btn_area)
	private Button btn_area;

	@ViewInject(R.id.btn_address)
	private Button btn_address;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;

	@ViewInject(R.id.tv_age)
	private TextView tv_age;

	@ViewInject(R.id.tv_native_place)
	private TextView tv_native_place;

	@ViewInject(R.id.tv_nation)
	private TextView tv_nation;

	@ViewInject(R.id.tv_education)
	private TextView tv_education;

	@ViewInject(R.id.tv_marital_status)
	private TextView tv_marital_status;

	@ViewInject(R.id.tv_region_place)
	private TextView tv_region_place;

	@ViewInject(R.id.tv_area)
	private TextView tv_area;

	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.btn_save)
	private Button btn_save;

	/**
	 * Looked up again from each newly inflated dialog layout, so these always point at the dialog
	 * currently open.
	 */
	private DatePicker dp_datePicker;

	private WheelView mViewProvince, mViewCity, mViewDistrict;

	/**
	 * Bound by ViewUtils.inject in initViews. The TYPE extra tells the target activity which field
	 * it serves: 1 and 3 for the editor (name, address), 1 to 6 for the choice list.
	 */
	@OnClick({ R.id.btn_name, R.id.btn_sex, R.id.btn_age,
			R.id.btn_native_place, R.id.btn_nation, R.id.btn_education,
			R.id.btn_marital_status, R.id.btn_region_place, R.id.btn_area,
			R.id.btn_address, R.id.btn_save, R.id.btn_back })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_name:
			intent.setClass(this, RegisterToAyiEditActivity.class);
			intent.putExtra("INFO", tv_name.getText().toString());
			intent.putExtra("TYPE", 1);
			startActivityForResult(intent, ACTIVITY_FOR_WRITING);
			break;
		case R.id.btn_sex:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_SEX);
			intent.putExtra("TYPE", 1);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_age:
			// initDialogPicker must run first, because it inflates the layout that assigns
			// ll_datePicker and ll_cityPicker.
			initDialogPicker(tv_age);
			setDialogPicker(ll_datePicker);
			dialogPicker.create().show();
			break;
		case R.id.btn_native_place:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_NATIVE_PLACE);
			intent.putExtra("TYPE", 2);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_nation:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_NATION);
			intent.putExtra("TYPE", 3);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_education:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_EDUCATION);
			intent.putExtra("TYPE", 4);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_marital_status:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_MARITAL_STATUS);
			intent.putExtra("TYPE", 5);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_region_place:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM_REGION_PLACE);
			intent.putExtra("TYPE", 6);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);
			break;
		case R.id.btn_area:
			initDialogPicker(tv_area);
			setDialogPicker(ll_cityPicker);
			dialogPicker.create().show();
			break;
		case R.id.btn_address:
			intent.setClass(this, RegisterToAyiEditActivity.class);
			intent.putExtra("INFO", tv_address.getText().toString());
			intent.putExtra("TYPE", 3);
			startActivityForResult(intent, ACTIVITY_FOR_WRITING);
			break;
		// Fields are checked in a fixed order, and the first blank one stops with the same toast,
		// so nothing is posted. A non-empty tv_area also means the chosen region models were set,
		// because only the dialog's confirm writes both.
		case R.id.btn_save:
			// 保存用户信息
			if (tv_name.getText() == null
					|| TextUtils.isEmpty(tv_name.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_sex.getText() == null
					|| TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_age.getText() == null
					|| TextUtils.isEmpty(tv_age.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_area.getText() == null
					|| TextUtils.isEmpty(tv_area.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_address.getText() == null
					|| TextUtils.isEmpty(tv_address.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_native_place.getText() == null
					|| TextUtils.isEmpty(tv_native_place.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_nation.getText() == null
					|| TextUtils.isEmpty(tv_nation.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_marital_status.getText() == null
					|| TextUtils.isEmpty(tv_marital_status.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_education.getText() == null
					|| TextUtils.isEmpty(tv_education.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_region_place.getText() == null
					|| TextUtils.isEmpty(tv_region_place.getText().toString().trim())) {
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				return;
			}
			SaveUserInfoToServer();
			break;
		default:
			break;
		}
	}

	/**
	 *          首次登录，提交基本信息
	 */
	private void SaveUserInfoToServer() {
		// Callback for the profile request; success chains to the address request instead of
		// closing.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// An empty success body only closes the progress dialog; no toast is shown and
					// no second request is made.
					if (msg.obj == null
							|| TextUtils.isEmpty(msg.obj.toString())) {
						progressDialog.dismiss();
						break;
					}
					// Updates the shared mineBean with the name and the stored mobile (default
					// ""), then starts the second request while keeping the progress dialog open.
					try {
						mApplication.mineBean.setName(tv_name.getText()
								.toString());
						mApplication.mineBean.setMobile(SharedPreferencesUtils
								.getInstance(RegisterToAyiActivity.this)
								.getData("MOBILE", ""));
						SaveAddressToServer();
					} catch (Exception e) {
						progressDialog.dismiss();
						e.printStackTrace();
					}
					break;
				// The error text comes from msg.obj, as supplied by VolleyUtil.
				case VolleyUtil.RESULT_ERR:
					progressDialog.dismiss();
					ToastAlone.showToast(RegisterToAyiActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// ProgressDialog.show already displays it; being cancelable lets back dismiss it without
		// stopping the request.
		progressDialog = ProgressDialog.show(RegisterToAyiActivity.this, "稍后",
				"正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		params = new HashMap<String, String>();
		// userID and mobile come from preferences, not from this screen.
		params.put("userID",
				SharedPreferencesUtils.getInstance(RegisterToAyiActivity.this)
						.getData("ID"));
		params.put("txtMobile", SharedPreferencesUtils.getInstance(this).getData("MOBILE"));
		params.put("txtName", tv_name.getText().toString());
		// Maps the choice index to the server's code: index 0 gives "1", and any other index (e.g.
		// 1) gives "2".
		params.put("txtSex", NUM_SEX == 0 ? "1" : "2");
		params.put("txtNativePlace", tv_native_place.getText().toString());
		params.put("txtNation", tv_nation.getText().toString());
		// 文化程度
		params.put("txtEducation", NUM_EDUCATION + "");
		// 婚姻状况
		params.put("txtMaritalStatus", tv_marital_status.getText().toString());
		// Text produced by the date dialog in year-month-day form without zero padding, e.g.
		// "1980-3-7".
		params.put("txtBirthday", tv_age.getText().toString());

		params.put("txtRegionProvince", tv_region_place.getText().toString());
		// Only the region province text is sent; the city is always blank.
		params.put("txtRegionCity", "");

		params.put("txtAddress", tv_address.getText().toString());
		// Codes of the region confirmed in the area dialog, not of whatever the wheels currently
		// show.
		params.put("txtProvince", mChosenProvinceModel.getNo());
		params.put("txtCity", mChosenCityModel.getNo());
		params.put("txtArea", mChosenDistrictModel.getNo());

		// If posting throws, the dialog is closed with no message to the user.
		try {
			VolleyUtil
					.getInitVolleyUtil(RegisterToAyiActivity.this)
					.volleyPost(HouseKeepingURLs.Save_AY_POST,
							params, handler);
		} catch (Exception e) {
			progressDialog.dismiss();
		}
	}

	/**
	 *          保存基本信息和地址信息
	 */
	private void SaveAddressToServer() {
		// Callback for the address request, the last step of save.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:

					if (msg.obj == null
							|| TextUtils.isEmpty(msg.obj.toString())) {

						progressDialog.dismiss();
						break;
					}
					// Success sets the static flag on LoginActivity and then closes this screen.
					LoginActivity.MSG_WRITE_INFO = true;
					progressDialog.dismiss();
					finish();
					break;
				case VolleyUtil.RESULT_ERR:
					progressDialog.dismiss();
					ToastAlone.showToast(RegisterToAyiActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		params.put("userID",
				SharedPreferencesUtils.getInstance(RegisterToAyiActivity.this)
						.getData("ID"));
		params.put("txtMobile", SharedPreferencesUtils.getInstance(this).getData("MOBILE"));
		params.put("txtName", tv_name.getText().toString());
		params.put("txtAddress", tv_address.getText().toString());
		params.put("txtProvince", mChosenProvinceModel.getNo());
		params.put("txtCity", mChosenCityModel.getNo());
		params.put("txtArea", mChosenDistrictModel.getNo());
		params.put("txtBirthday", tv_age.getText().toString());
		params.put("txtNativePlace", tv_native_place.getText().toString());
		params.put("txtNation", tv_nation.getText().toString());
		params.put("txtMaritalStatus", tv_marital_status.getText().toString());
		params.put("txtRegionProvince", tv_region_place.getText().toString());

		// Unlike the first request, sex goes out as the raw index, e.g. 0 sends "0".
		params.put("txtSex", NUM_SEX + "");
		params.put("txtEducation", NUM_EDUCATION + "");
		try {
			VolleyUtil
					.getInitVolleyUtil(RegisterToAyiActivity.this)
					.volleyPost(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, params,
							handler);
		} catch (Exception e) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void initViews() {
		// The layout must be set before inject so that the annotated ids resolve to views.
		setContentView(R.layout.activity_ayi_login_info);
		ViewUtils.inject(this);
		resources = getResources();
		intent = new Intent();
		// The application object holds mineBean and all region arrays and maps used by the wheels.
		mApplication = (HouseKeepingApplication) getApplicationContext();
		arr_sex = resources.getStringArray(R.array.string_array_sex);
		arr_native_place = resources
				.getStringArray(R.array.string_array_native_place);
		arr_nation = resources.getStringArray(R.array.string_array_nation);
		arr_education = resources
				.getStringArray(R.array.string_array_education);
		arr_marital_status = resources
				.getStringArray(R.array.string_array_marital_status);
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

	private void setUpViews() {

	}

	/**
	 * Each dialog inflation creates new wheels, so listeners are attached once per wheel instance.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * updateCities already calls updateAreas, so the second call just recomputes the district list
	 * for the same city.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mApplication.mStringArrayProvince));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			/** 市区改变 */
			updateCities();
		} else if (wheel == mViewCity) {
			/** 地区改变 */
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// String arrays are keyed by name plus "Arr" and model arrays by the bare name; both
			// are indexed with the wheel position.
			mCurrentDistrictName = mApplication.mDistrictStringMap
					.get(mCurrentCityName + "Arr")[newValue];
			mCurrentDistrictModel = mApplication.mDistrictMap
					.get(mCurrentCityName)[newValue];
		}
	}

	/**
	 * 根据某一市区的改变，更新其相应的地区列表
	 */
	private void updateAreas() {
		// Reads the city wheel position and refreshes the application's city array for the current
		// province before indexing it.
		int pCurrent = mViewCity.getCurrentItem();
		mApplication.mStringArrayCity = mApplication.mCitisStringMap
				.get(mCurrentProvinceName + "Arr");
		mCurrentCityName = mApplication.mStringArrayCity[pCurrent];
		mCurrentCityModel = mApplication.mCitisMap.get(mCurrentProvinceName)[pCurrent];
		String[] areas = mApplication.mDistrictStringMap.get(mCurrentCityName
				+ "Arr");
		// A missing district list becomes one blank entry so areas[0] exists; the model lookup
		// below has no such fallback.
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets the district to the first entry, so the current name and model match the wheel.
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
		mCurrentDistrictModel = mApplication.mDistrictMap.get(mCurrentCityName)[0];
	}

	/**
	 * Rebuilds the city wheel for the chosen province, resets it to index 0, and then cascades to
	 * the districts.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProvinceName = mApplication.mStringArrayProvince[pCurrent];
		mCurrentProvinceModel = mApplication.mProvince[pCurrent];
		String[] cities = mApplication.mCitisStringMap.get(mCurrentProvinceName
				+ "Arr");
		// A province with no city list shows a single blank entry.
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/** 初始化dialog */
	private void initDialogPicker(final TextView tv) {
		// The same layout holds both the date and the city sections; setDialogPicker decides which
		// one is shown.
		view_dialogPicker = LayoutInflater.from(this).inflate(
				R.layout.dialog_picker, null);
		ll_datePicker = (LinearLayout) view_dialogPicker
				.findViewById(R.id.ll_datePicker);
		ll_cityPicker = (LinearLayout) view_dialogPicker
				.findViewById(R.id.ll_cityPicker);
		mViewProvince = (WheelView) view_dialogPicker
				.findViewById(R.id.id_province);
		mViewCity = (WheelView) view_dialogPicker.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view_dialogPicker
				.findViewById(R.id.id_district);
		dp_datePicker = (DatePicker) view_dialogPicker
				.findViewById(R.id.dp_datePicker);
		dialogPicker = new AlertDialog.Builder(this);
		dialogPicker.setTitle("出生日期");
		dialogPicker.setView(view_dialogPicker);
		// The positive button is labelled cancel and only dismisses; the negative button labelled
		// confirm applies the value.
		dialogPicker.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogPicker.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The target view's id tells the confirm handler which kind of picker the
						// dialog was opened for.
						switch (tv.getId()) {
						case R.id.tv_age:
							// 表明是日期选择
							tv.setText(dp_datePicker.getYear()
									+ "-"
									+ (dp_datePicker.getMonth() + 1)
									+ "-"
									+ dp_datePicker
											.getDayOfMonth());
							break;
						case R.id.tv_area:
							// 表明是城市选择
							tv.setText(mCurrentProvinceName + mCurrentCityName
									+ mCurrentDistrictName);
							mChosenProvinceModel = mCurrentProvinceModel;
							mChosenCityModel = mCurrentCityModel;
							mChosenDistrictModel = mCurrentDistrictModel;
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
		// The wheels must be found before listeners and adapters are attached to them.
		setUpListener();
		setUpData();
	}

	/** 填充dialog */
	private void setDialogPicker(View v) {
		// Hides both sections, then shows only the one requested.
		ll_datePicker.setVisibility(View.GONE);
		ll_cityPicker.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code says which field came back. For example, 0x004 with NUM 2 sets
		// NUM_EDUCATION to 2 and shows arr_education[2]. Other codes, including a cancel, change
		// nothing.
		if (requestCode == ACTIVITY_FOR_CHOOSE) {
			if (resultCode == 0x001) {
				NUM_SEX = data.getIntExtra("NUM", -1);
				tv_sex.setText(arr_sex[NUM_SEX]);
			} else if (resultCode == 0x002) {
				NUM_NATIVE_PLACE = data.getIntExtra("NUM", -1);
				tv_native_place.setText(arr_native_place[NUM_NATIVE_PLACE]);
			} else if (resultCode == 0x003) {
				NUM_NATION = data.getIntExtra("NUM", -1);
				tv_nation.setText(arr_nation[NUM_NATION]);
			} else if (resultCode == 0x004) {
				NUM_EDUCATION = data.getIntExtra("NUM", -1);
				tv_education.setText(arr_education[NUM_EDUCATION]);
			} else if (resultCode == 0x005) {
				NUM_MARITAL_STATUS = data.getIntExtra("NUM", -1);
				tv_marital_status.setText(arr_marital_status[NUM_MARITAL_STATUS]);
			} else if (resultCode == 0x006) {
				NUM_REGION_PLACE = data.getIntExtra("NUM", -1);
				// The region reuses the native-place list, so both index the same array.
				tv_region_place.setText(arr_native_place[NUM_REGION_PLACE]);
			}
		} else if (requestCode == ACTIVITY_FOR_WRITING) {
			// Editor result codes: 0x001 is the name, 0x002 the age text, 0x003 the address.
			if (resultCode == 0x001) {
				tv_name.setText(data.getStringExtra("INFO"));
			} else if (resultCode == 0x002) {
				tv_age.setText(data.getStringExtra("INFO"));
			} else if (resultCode == 0x003) {
				tv_address.setText(data.getStringExtra("INFO"));
			}
		}
	}

}
