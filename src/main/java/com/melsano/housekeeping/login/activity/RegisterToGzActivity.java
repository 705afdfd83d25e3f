/*
 * Collects a name, sex, birth date, region and street address, then submits them to the server in
 * two chained POST requests. Name and address are edited in RegisterToGzEditActivity and sex in
 * ForChooseActivity, and their values come back through onActivityResult. Birth date and region
 * come from one shared picker dialog that initDialogPicker rebuilds on each tap; the region part
 * is three linked wheels fed from arrays and maps held on HouseKeepingApplication. Saving needs
 * all five text views filled; SaveUserInfoToServer then posts the personal data and, on success,
 * SaveAddressToServer posts the address and region codes and closes the screen.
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

public class RegisterToGzActivity extends BaseActivity implements OnWheelChangedListener{
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.btn_age)
	private Button btn_age;
	@ViewInject(R.id.btn_area)
	private Button btn_area;
	@ViewInject(R.id.btn_address)
	private Button btn_address;
	@ViewInject(R.id.btn_name)
	private Button btn_name;
	@ViewInject(R.id.btn_sex)
	private Button btn_sex;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	
	private Resources resources;
	private Intent intent;
	private AlertDialog.Builder dialogPicker;
	private View  view_dialogPicker;
	/**
	 * These are panes of the picker layout. They are found again on each initDialogPicker call, so
	 * they always refer to the dialog built last.
	 */
	private LinearLayout ll_cityPicker,ll_datePicker,ll_native_place;
	private DatePicker dp_datePicker;
	
	//注册到数据库
	private Map<String, String> params = null;
	private Handler handler;
	/**
	 * The three region wheels cascade. A province change rebuilds the city wheel, which rebuilds
	 * the district wheel, and each rebuild resets the lower wheel to its first entry.
	 */
	private WheelView mViewProvince;// 省市区联动
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	
	private HouseKeepingApplication mApplication;

	private String mCurrentProvinceName;// 全局变量，用来存储加载到wheel项里面的值
	private String mCurrentCityName;
	private String mCurrentDistrictName;
	
	/**
	 * These models follow the wheel positions as the user scrolls, unlike the mChosen fields
	 * below, which change only when the area dialog is confirmed.
	 */
	private CityModel mCurrentProvinceModel;
	private CityModel mCurrentCityModel;
	private CityModel mCurrentDistrictModel;
	// 点确定时选定的省市区
	private CityModel mChosenProvinceModel, mChosenCityModel, mChosenDistrictModel;
	private String[] arr_sex;
	/**
	 * Index into arr_sex of the chosen sex, or -1 until ForChooseActivity returns one. It is sent
	 * back to that screen as the NUM extra and posted to the server as NUM+1.
	 */
	private int NUM = -1;
	/**
	 * Request codes that let onActivityResult tell a reply from the choice screen apart from a
	 * reply from the text editor.
	 */
	private final  int ACTIVITY_FOR_CHOOSE = 0;
	private final  int ACTIVITY_FOR_WRITING = 1;
	private final  int RESULT_CODE_REGISITER_FROM_GZ_ACTIVITY = 1076;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_guzhu_login_info);
		ViewUtils.inject(this);
		resources = getResources();
		mApplication = (HouseKeepingApplication) getApplicationContext();
		arr_sex = resources.getStringArray(R.array.string_array_sex);
		intent = getIntent();
		// Sets a static flag on LoginActivity each time this screen initialises.
		LoginActivity.MSG_WRITE_INFO = true;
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
	@OnClick({R.id.btn_back,R.id.btn_age,R.id.btn_area,R.id.btn_address,R.id.btn_save,R.id.btn_name,R.id.btn_sex})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_name:
			// intent is the launching intent reused, so extras put on it for earlier launches stay
			// there. TYPE 1 makes the editor show its name row and reply with result code 1.
			intent.setClass(this, RegisterToGzEditActivity.class);
			intent.putExtra("INFO", tv_name.getText().toString());
			intent.putExtra("TYPE", 1);
			startActivityForResult(intent, ACTIVITY_FOR_WRITING);
			break;
		case R.id.btn_sex:
			intent.setClass(this, ForChooseActivity.class);
			intent.putExtra("NUM", NUM);
			intent.putExtra("TYPE", 1);
			startActivityForResult(intent, ACTIVITY_FOR_CHOOSE);;
			break;
		case R.id.btn_age:
			// The dialog is built again before each show, so every tap works on a newly inflated
			// layout with the wheels set back to the first province.
			initDialogPicker(tv_age);
			setDialogPicker(ll_datePicker);
			dialogPicker.create().show();
			break;
		case R.id.btn_area:
			initDialogPicker(tv_area);
			setDialogPicker(ll_cityPicker);
			dialogPicker.create().show();
			break;
		case R.id.btn_address:
			intent.setClass(this, RegisterToGzEditActivity.class);
			intent.putExtra("INFO", tv_address.getText().toString());
			intent.putExtra("TYPE", 3);
			startActivityForResult(intent, ACTIVITY_FOR_WRITING);
			break;
		case R.id.btn_save:
			
			// Each of the five fields must be non-blank after trimming; the first empty one shows
			// a toast and stops the save. A filled area field also means the mChosen models are
			// set, because only the area dialog's confirm button writes that text.
			if(tv_name.getText()==null||tv_name.getText().toString().trim().isEmpty()){
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				break;
			}
			if(tv_sex.getText()==null||tv_sex.getText().toString().trim().isEmpty()){
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				break;
			}
			if(tv_age.getText()==null||tv_age.getText().toString().trim().isEmpty()){
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				break;
			}
			if(tv_area.getText()==null||tv_area.getText().toString().trim().isEmpty()){
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				break;
			}
			if(tv_address.getText()==null||tv_address.getText().toString().trim().isEmpty()){
				ToastAlone.showToast(this, "请填写完整信息!", Toast.LENGTH_SHORT);
				break;
			}
			SaveUserInfoToServer();
			break;
		default:
			break;
		}
	}


	/**
	 * 保存用户信息到服务器，成功后再保存详细地址
	 */
	private void SaveUserInfoToServer(){
		// The handler must exist before the request starts because VolleyUtil reports back to it.
		// The progress dialog opened below stays up across both requests and is dismissed by
		// whichever step ends the chain.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// RESULT_OK is success; an empty body counts as failure and only closes the progress
				// dialog.
				case VolleyUtil.RESULT_OK:
					if(msg.obj == null||TextUtils.isEmpty(msg.obj.toString()))
					{
						progressDialog.dismiss();
						break;
					}
					// A successful first step goes straight into the address request, which
					// replaces this handler field with its own.
					try {
						SaveAddressToServer();
					} catch (Exception e) {
						progressDialog.dismiss();
						e.printStackTrace();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					progressDialog.dismiss();
					ToastAlone.showToast(RegisterToGzActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		progressDialog = ProgressDialog.show(this, "稍后", "正在提交信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		// 调用后台接口
		params = new HashMap<String,String>();
		// userID comes from the ID value stored in SharedPreferences. txtSex is the 1-based
		// position of the chosen sex, so index 0 is sent as "1".
		params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID"));
		params.put("txtName", tv_name.getText().toString());
		params.put("txtSex", (NUM+1)+"");
		params.put("txtBirthday", tv_age.getText().toString());
		
		// If posting throws, only the progress dialog is closed.
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Save_GZ_POST,params,handler); 
		} catch (Exception e) {
			progressDialog.dismiss();
		}

	}
	/**
	 * 保存详细地址到服务器，成功后关闭页面
	 */
	private void SaveAddressToServer(){

		// Same protocol as the first step: RESULT_OK with a non-empty body closes the page, and
		// RESULT_ERR shows the server message.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					if(msg.obj == null||TextUtils.isEmpty(msg.obj.toString()))
					{
						progressDialog.dismiss();
						break;
					}
					try {
						progressDialog.dismiss();
						finish();
					} catch (Exception e) {
						progressDialog.dismiss();
						e.printStackTrace();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					progressDialog.dismiss();
					ToastAlone.showToast(RegisterToGzActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});

		// 调用后台接口
		params = new HashMap<String,String>();
		// The second request repeats the user ID and name, and adds the stored MOBILE value, the
		// street address and the codes (getNo) of the province, city and district confirmed in the
		// area dialog.
		params.put("userID", SharedPreferencesUtils.getInstance(this).getData("ID"));
		params.put("txtMobile", SharedPreferencesUtils.getInstance(this).getData("MOBILE"));
		params.put("txtName", tv_name.getText().toString());
		params.put("txtAddress", tv_address.getText().toString());
		//地址
		params.put("txtProvince", mChosenProvinceModel.getNo());
		params.put("txtCity", mChosenCityModel.getNo());
		params.put("txtArea", mChosenDistrictModel.getNo());
		
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Sava_ADDRESS_INFO_POST,params,handler); 
		} catch (Exception e) {
			progressDialog.dismiss();
		}


	}
	private void setUpViews() {  
		
	}  
	/** 
	 * 设置监听 
	 */ 
	private void setUpListener() {  
		// The activity itself listens to all three wheels, and onChanged tells them apart by
		// reference.
		mViewProvince.addChangingListener(this);  
		// 添加change事件  
		mViewCity.addChangingListener(this);  
		// 添加change事件  
		mViewDistrict.addChangingListener(this);  
		// 添加change事件  
	}
	/** 
	 * 设置滚轮的数据 
	 */ 
	private void setUpData() {  
		// Only the province wheel gets its adapter here. The city and district adapters are set by
		// updateCities and updateAreas from the current province.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mApplication.mStringArrayProvince));  
		// 设置可见条目数量  
		mViewProvince.setVisibleItems(7);  
		mViewCity.setVisibleItems(7);  
		mViewDistrict.setVisibleItems(7);  
		updateCities();  
		updateAreas();  
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {  
	   // Province and city changes rebuild the wheels below them. A district change only picks the
	   // entry at newValue from the current city's arrays: for newValue 2, it reads index 2 of the
	   // string array stored under mCurrentCityName + "Arr" and of the model array stored under
	   // mCurrentCityName.
	   if (wheel == mViewProvince) {  
	        updateCities();  
	    } else if (wheel == mViewCity) {  
	        updateAreas();  
	    } else if (wheel == mViewDistrict) {  
	        mCurrentDistrictName = mApplication.mDistrictStringMap.get(mCurrentCityName + "Arr")[newValue];  
	        mCurrentDistrictModel= mApplication.mDistrictMap.get(mCurrentCityName)[newValue];
	    }  
	}
	/** 
	 * 根据当前的市，更新区WheelView的信息 
	 */ 
	private void updateAreas() {  
	    // City names are looked up under the province name plus "Arr" and written back to the
	    // shared mStringArrayCity on the application, while city models use the bare province name
	    // as key. Both arrays are indexed by the same wheel position.
	    int pCurrent = mViewCity.getCurrentItem();  
	    mApplication.mStringArrayCity = mApplication.mCitisStringMap.get(mCurrentProvinceName + "Arr");  
	    mCurrentCityName = mApplication.mStringArrayCity[pCurrent];  
	    mCurrentCityModel = mApplication.mCitisMap.get(mCurrentProvinceName)[pCurrent];
	    String[] areas = mApplication.mDistrictStringMap.get(mCurrentCityName + "Arr");  
	    // A city with no district list gets a single empty entry, so the wheel has something to
	    // show and areas[0] below exists.
	    if (areas == null) {  
	        areas = new String[] { "" };  
	    }  
	    mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
	    mViewDistrict.setCurrentItem(0);  
	    mCurrentDistrictName = areas[0];  
	    mCurrentDistrictModel=mApplication.mDistrictMap.get(mCurrentCityName)[0];
	}  
	/** 
	 * 根据当前的省，更新市WheelView的信息 
	 */ 
	private void updateCities() {  
	    // Reads the province at the wheel's position, rebuilds the city wheel for it, resets that
	    // wheel to the first city and then refreshes the districts for that city.
	    int pCurrent = mViewProvince.getCurrentItem();  
	    mCurrentProvinceName = mApplication.mStringArrayProvince[pCurrent];  
	    mCurrentProvinceModel = mApplication.mProvince[pCurrent];
	    String[] cities = mApplication.mCitisStringMap.get(mCurrentProvinceName + "Arr");  
	    // A province without a city list shows one empty entry.
	    if (cities == null) {  
	        cities = new String[] { "" };  
	    }  
	    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));  
	    mViewCity.setCurrentItem(0);  
	    updateAreas();  
	}
	private void initDialogPicker(final TextView tv){
			// A new layout is inflated on each call and every picker field is rebound to it, so
			// the listeners and data set at the end of this method attach to this dialog's wheels.
			view_dialogPicker =LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
			ll_datePicker = (LinearLayout) view_dialogPicker.findViewById(R.id.ll_datePicker);
			ll_cityPicker = (LinearLayout) view_dialogPicker.findViewById(R.id.ll_cityPicker);
			//省市区联动
			this.mViewProvince = (WheelView) view_dialogPicker.findViewById(R.id.id_province);  
			this.mViewCity = (WheelView) view_dialogPicker.findViewById(R.id.id_city);  
			this.mViewDistrict = (WheelView) view_dialogPicker.findViewById(R.id.id_district); 
			
			dp_datePicker = (DatePicker) view_dialogPicker.findViewById(R.id.dp_datePicker);
			
			//定义弹出框样式
			dialogPicker = new AlertDialog.Builder(this);
			// The same title is used for both the date picker and the area picker.
			dialogPicker.setTitle("出生日期");
			dialogPicker.setView(view_dialogPicker);
			dialogPicker.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The confirm button acts on the text view passed in: tv_age gets the date,
					// and tv_area gets the names plus the chosen models.
					switch (tv.getId()) {
					case R.id.tv_age:
						// DatePicker months are 0-based, hence the +1. For example, 7 May 1990
						// becomes "1990-5-7", with no zero padding.
						tv.setText(dp_datePicker.getYear()+"-"+(dp_datePicker.getMonth()+1)+"-"+dp_datePicker.getDayOfMonth());
						break;
					case R.id.tv_area:
						// Names are joined with no separator. Only this branch sets the mChosen
						// models that SaveAddressToServer reads.
						tv.setText(mCurrentProvinceName+""+mCurrentCityName+""+mCurrentDistrictName);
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
			dialogPicker.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			//设置省市联动
			setUpListener();
			setUpData();
	}
	private void setDialogPicker(View v){
		// Both panes are hidden first so that only the one passed in shows.
		ll_datePicker.setVisibility(View.GONE);
		ll_cityPicker.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		//通过返回码分别处理不同的返回值  
		if(requestCode==ACTIVITY_FOR_CHOOSE){  
			// A reply from the choice screen with result 1 carries the new sex index under NUM,
			// and that index also picks the label from arr_sex.
			if(resultCode==1){  
				NUM = data.getIntExtra("NUM", -1);
		     	tv_sex.setText(arr_sex[NUM]);  
			}  
		}
		else if(requestCode==ACTIVITY_FOR_WRITING){    
			//无论是从哪个Activity返回，先获取然后再设置  
			if(resultCode==1){//姓名  
				// Editor result codes match the TYPE that was sent: 1 name, 2 age, 3 address. A
				// cancelled editor returns none of these, so nothing changes.
				tv_name.setText(data.getStringExtra("INFO"));
			}else if(resultCode==2){//年龄  
				tv_age.setText(data.getStringExtra("INFO"));
			}else if(resultCode==3){//地址
				tv_address.setText(data.getStringExtra("INFO"));
			}  
		}  
	}
}
