/*
 * Builds a form for publishing a job request for a chosen work type and posts it to the server.
 * Option lists are parsed from an asset file into WholeBean arrays. Each select button stores a
 * code in TAG and, for wheel lists, the array in arrData; showPopupWindow then sets up one shared
 * bottom popup and seeds wholeBean, the wheel listener updates it, and the confirm button copies
 * it into a text view and an mCurrent field. Confirming a work type other than 钟点工 or 护工 clears
 * the rank and fetches a new rank list by GET. Submit checks the required fields in order and
 * sends one POST with all of them, including the radio-group ints, the checked grid positions and
 * the address taken from the application object.
 */
package com.melsano.housekeeping.module.release.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.utils.Utils;
import com.melsano.housekeeping.view.wheel.OnWheelChangedListener;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要       工种  
 */
@SuppressLint("NewApi")
public class GzReleaseFragment extends Fragment {
	private HouseKeepingApplication mApplication;
	
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	
	private Resources resources;
	/**
	 * Second inflation of the same layout made in onCreate; it serves as the anchor view passed to
	 * showAtLocation when the popup opens.
	 */
	private View wodeView;
	private View view;
	private Handler handler;
    private Intent intent;
    /**
     * Sent as txtPriceType; the salary radio listener sets 1 when rb_day is checked and 2 for any
     * other button, and it stays 1 until the group reports a change.
     */
    private int TYPE_SALARY = 1;
    /**
     * Sent as txtNativePlace: 0 while rb_not_limit is checked, 1 for any other button.
     */
    private  int TYPE_NATIVE_PLACE=0;
    /**
     * Sent as txtNeedShopping: 0 while rb_no is checked, 1 otherwise, and 1 before any change.
     */
    private int TYPE_SHOP=1;
	//当前弹出框对应的选择项
	private int TAG = -1;
	private final int TAG_CLASSIFY_CODE=0;   //类型 
	private final int TAG_RANK_CODE=1;       //等次
	private final int TAG_SERVER_CODE=2;  //服务
	private final int TAG_WEEK_CODE=3;   //星期
	private final int TAG_TIME_CODE=4;  // 时间
	private final int TAG_SALARY_CODE=5;   //薪资
	private final int TAG_ADDRESS_CODE=6;     //地址
	private final int TAG_CLEAN_CODE=7;   //打扫面积
	private final int TAG_COOK_CODE=8;    //做饭
	private final int TAG_BUY_FOOD_CODE=9;  //买饭
	private final int TAG_LOOK_AFTER_CODE=10; //看顾家人
	private final int TAG_AGE_CODE=11;    //年龄
	private final int TAG_NATIVE_PLACE_CODE=12; //籍贯
	private final int TAG_EDUCATION_CODE=13;    //学历
	private final int TAG_REMARK_CODE=14; //其他
	private final int TAG_START_DATE_CODE=15;   //开始日期
	private final int TAG_END_DATE_CODE=16;  //结束日期
	
	@ViewInject(R.id.rl_rank)
	private RelativeLayout rl_rank;  //等次布局
	
	@ViewInject(R.id.rg_salary)
	private RadioGroup rg_salary;//薪酬待遇
	
	@ViewInject(R.id.rg_native_place)
	private RadioGroup rg_native_place;//籍贯
	
	@ViewInject(R.id.rg_shop)
	private RadioGroup rg_shop;//是否购买食材
	
	//收货地址相关
	@ViewInject(R.id.btn_edit_address)
	private Button btn_edit_address; //编辑地址
	
	/**
	 * Replaced from the application object on every onResume; submit requires it to be non-null
	 * with a non-blank ID, which is sent as txtAddressID.
	 */
	private AddressBean addressBean;
    @ViewInject(R.id.rl_address)
    private RelativeLayout rl_address;
    
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;//您还没有收货地址，请先添加！
    
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
	
	
	//屏幕碎片框
	private PopupWindow selectPoupWindow = null;
	/**
	 * The popup widgets below are looked up in initPoupWindow, so they stay null until the first
	 * popup is requested.
	 */
	private WheelView wheelView;
	private TextView sureTextView;
	private ImageView closeImageView;
	
	/**
	 * Working selection for the open wheel: showPopupWindow seeds it with the first entry, the
	 * wheel listener replaces it as the wheel turns, and the confirm button copies it into the
	 * matching mCurrent field. Right after a classify confirm it also supplies the station ID for
	 * the rank request.
	 */
	private WholeBean wholeBean=null; //当前选中项
	
	@ViewInject(R.id.btn_classify)
	private Button btn_classify; //选择类型
	
	@ViewInject(R.id.btn_rank)
	private Button btn_rank; //选择等次
	
	@ViewInject(R.id.btn_server)
	private Button btn_server; //选择服务
	
	@ViewInject(R.id.btn_week)
	private Button btn_week; //选择可做天数
	
	@ViewInject(R.id.btn_time)
	private Button btn_time;  //选择工作时间
	
	@ViewInject(R.id.btn_salary)
	private Button btn_salary; //选择薪酬

	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;

	@ViewInject(R.id.btn_address)
	private Button btn_address; //选择地址
	
	@ViewInject(R.id.btn_age)
	private Button btn_age; //选择年龄
	
	@ViewInject(R.id.btn_native_place)
	private Button btn_native_place; //籍贯
	
	@ViewInject(R.id.btn_education)
	private Button btn_education; //学历
	
	//选择基本数据
	private WholeBean[] arrClassify;   //工作类型
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;
	/**
	 * Chosen work type; its trimmed name decides in OpenToServerToRelease whether rank, days and
	 * end date are sent or replaced.
	 */
	private WholeBean mCurrentClassify;
	
	/**
	 * Not loaded from the asset file; filled only by a successful rank response and set to null
	 * whenever a classify other than 钟点工 or 护工 is confirmed, so the rank button stays inert until
	 * a new list arrives.
	 */
	private WholeBean[] arrRank;  //等次
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	private WholeBean mCurrentRank;
	
	private WholeBean[] arrDays;  //天数
	@ViewInject(R.id.tv_week)
	private TextView tv_week;
	private WholeBean mCurrentWeek;
	
	private WholeBean[] arrServer;  //服务
	@ViewInject(R.id.tv_server)
	private TextView tv_server;
	private WholeBean mCurrentServer;
	
	private WholeBean[] arrEducation;
	@ViewInject(R.id.tv_education)
	private TextView tv_education;
	private WholeBean mCurrentEducation;
	
	@ViewInject(R.id.et_clean)
	private EditText et_clean;// 打扫面积
	
	@ViewInject(R.id.et_age_start)
	private EditText et_age_start;//年龄起
	@ViewInject(R.id.et_age_end)
	private EditText et_age_end;//年龄止
	
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	
	@ViewInject(R.id.tv_native_place)
	private TextView tv_native_place;
	
	@ViewInject(R.id.gv_cook_time)
	private GridView gv_cook_time;// 做饭时间选项
	
	@ViewInject(R.id.gv_look_after)
	private GridView gv_look_after;// 看顾家人选项
	
	
	@ViewInject(R.id.et_remark)
	private EditText et_remark;// 其他
	
	
	
	private WholeBean[] arrShop; //是否需要购买食材
	/**
	 * Array behind the wheel currently shown; the wheel listener indexes into it, so it must be
	 * the same array the adapter was built from.
	 */
	private WholeBean[] arrData;
	
	@ViewInject(R.id.tv_time)
	private TextView tv_time; //选择时间
	@ViewInject(R.id.et_salary)
	private EditText et_salary; //薪酬
	
	
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date; //开始日期
    @ViewInject(R.id.tv_end_date)
	private TextView tv_end_date; //结束日期
    
    @ViewInject(R.id.tv_start_date_left)
    private TextView tv_start_date_left;
    
  
    
    @ViewInject(R.id.rl_end_date)
    private RelativeLayout rl_end_date; //结束日期
    
	private TimePicker tp_start_time;
	
	 @ViewInject(R.id.rl_week)
	    private RelativeLayout rl_week; //天数布局
	
	
	private TimePicker tp_end_time;
	private DatePicker dp_date;
	
	private ArrayWheelAdapter<WholeBean> arrayWheelAdapter;
	/**
	 * ll_time, ll_area, ll_normal and ll_date are the four panels of the popup; showOneView makes
	 * exactly one of them visible.
	 */
	private LinearLayout ll_time; //选择时间布局
	private LinearLayout ll_area; //打扫面积布局
	private LinearLayout ll_normal; //普通选择布局
	private LinearLayout ll_date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();

		// The displayed hierarchy comes from onCreateView; this copy is used only as the popup
		// anchor.
		wodeView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_release_gz, null);
		mApplication = (HouseKeepingApplication) getActivity().getApplicationContext();
		
		// One Intent is reused for every launch of the address screen.
		intent = new Intent();
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("onHiddenChanged");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			 @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_release_gz, container, false);
		// Fills every @ViewInject field and binds the @OnClick method from this view, so it must
		// run before initData and the listener setup below, all of which use injected fields.
		ViewUtils.inject(this, view);

		
		initData();
		et_remark.addTextChangedListener(mTextWatcher);
		et_remark.setSelection(et_remark.length());
		// With the cursor placed at the end, this shows the starting remaining count, MAX_COUNT
		// minus the current length.
		setLeftCount();
				
		// Each radio group only mirrors its checked button into an int field; the value is read
		// when the form is submitted.
		rg_salary.setOnCheckedChangeListener(new  OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.rb_day){
					TYPE_SALARY = 1;
				}
				else {
					TYPE_SALARY = 2;
				}
				
			}
		});
		
		  rg_native_place.setOnCheckedChangeListener(new       OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId==R.id.rb_not_limit){
						TYPE_NATIVE_PLACE = 0;
					}
					else {
						TYPE_NATIVE_PLACE = 1;
					}
					
				}
			});
			
		  rg_shop.setOnCheckedChangeListener(new       OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId==R.id.rb_no){
						TYPE_SHOP = 0;
					}
					else {
						TYPE_SHOP = 1;
					}
					
				}
			});
			
		return view;
	}
	
	/**
	 * 根据工种获取等次，发布工种的时候调用此方法
	 */
	private void OpenToServerToGetRank() {
		// A status of 0 skips the request without a message; any other status goes ahead.
		if (Utils.getNetWorkStatus(getActivity()) != 0) {
			RequestParams requestParams = new RequestParams("UTF-8");
			try {
				// wholeBean is the classify entry just confirmed, so its ID is the station the
				// ranks are requested for.
				requestParams.addQueryStringParameter("station", wholeBean.getID());
			
				BaseActivity.httpUtils.send(HttpMethod.GET,
						HouseKeepingURLs.Get_RANK_GET, requestParams,
						new RequestCallBack<String>() {
							/**
							 * 请求失败的回掉
							 */
							@Override
							public void onFailure(HttpException error,
									String msg) {
								ToastAlone.showToast(getActivity(), "请求失败,请稍后再试!", Toast.LENGTH_SHORT);
							}

							/**
							 * 返回成功的回掉
							 */
							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								Log.e("TAG", response.toString());
								JSONObject jsonObject;
								try {
								
									jsonObject = new JSONObject(
											response.result);
									
									
									
                             // A code of "0" is treated as an error and its message shown; any
                             // other code counts as success and data is parsed as a list of
                             // WholeBean.
                             if (jsonObject.getString("code").trim().equals("0")) {
									ToastAlone.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
								} else {
									
									List<WholeBean> list = BaseActivity.gson.fromJson(jsonObject.get("data").toString(), new TypeToken<List<WholeBean>>() {
									}.getType());
									
									// A null or empty list leaves arrRank null, as the confirm
									// step set it, so the rank button keeps doing nothing.
									if(list!= null && list.size()>0){
										arrRank = list.toArray(new WholeBean[list.size()]);
									}
								}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 发布保姆点工信息
	 */
	private void OpenToServerToRelease() {
		if (Utils.getNetWorkStatus(getActivity()) != 0) {
			RequestParams requestParams = new RequestParams("UTF-8");
			try {
				// The user ID comes from shared preferences under key "ID", with an empty string
				// as the default.
				requestParams.addQueryStringParameter("txtUserID", SharedPreferencesUtils.getInstance(getActivity()).getData("ID", ""));
				requestParams.addQueryStringParameter("txtStation", mCurrentClassify.getID());
				requestParams.addQueryStringParameter("txtType", mCurrentServer.getID());
				
				// For 钟点工 and 护工 days and rank are sent empty, matching the submit checks that
				// skip week and rank for those two; other types read mCurrentWeek and
				// mCurrentRank, which are set together with the text views that submit requires.
				requestParams.addQueryStringParameter("txtDays", mCurrentClassify.getName().trim().equals("钟点工")||mCurrentClassify.getName().trim().equals("护工")?"":mCurrentWeek.getID());
				requestParams.addQueryStringParameter("txtEducation", mCurrentEducation.getID());
				requestParams.addQueryStringParameter("txtRank", mCurrentClassify.getName().trim().equals("钟点工")||mCurrentClassify.getName().trim().equals("护工")?"":mCurrentRank.getID());//不是钟点工，才传递值过去
				// tv_time holds "start-end" as built by the confirm handler, e.g. "9:5-18:30";
				// getTimeToServer splits it at the first hyphen into "9:5" and "18:30".
				requestParams.addQueryStringParameter("txtStartTime", getTimeToServer(tv_time.getText().toString(), 1));
				requestParams.addQueryStringParameter("txtEndTime", getTimeToServer(tv_time.getText().toString(), 2));
				requestParams.addQueryStringParameter("txtPrice", et_salary.getText().toString());
				requestParams.addQueryStringParameter("txtPriceType", TYPE_SALARY+"");
				requestParams.addQueryStringParameter("txtNeedShopping", TYPE_SHOP+"");
				requestParams.addQueryStringParameter("txtNativePlace", TYPE_NATIVE_PLACE+"");
				requestParams.addQueryStringParameter("txtAddressID", addressBean.getID());
				
				requestParams.addQueryStringParameter("txtClearArea", et_clean.getText().toString());
				requestParams.addQueryStringParameter("txtYearFrom",et_age_start.getText().toString());
				requestParams.addQueryStringParameter("txtYearTo", et_age_end.getText().toString());
				
				requestParams.addQueryStringParameter("txtOther", et_remark.getText().toString());
				// Cook-time positions are sent 1-based (k = 1) and look-after positions 0-based (k
				// = 0); see getArrayToServer.
				requestParams.addQueryStringParameter("txtCookTime", getArrayToServer(map_cook_time, resources.getStringArray(R.array.string_array_cook_time), 1));
				requestParams.addQueryStringParameter("txtLookAfter",getArrayToServer(map_look_after, resources.getStringArray(R.array.string_array_look_after), 0));
				requestParams.addQueryStringParameter("txtServiceDateFrom",tv_start_date.getText().toString());
				// For the two single-day types the end date repeats the start date, because their
				// end-date row is hidden.
				requestParams.addQueryStringParameter("txtServiceDateTo",mCurrentClassify.getName().trim().equals("钟点工")||mCurrentClassify.getName().trim().equals("护工")?tv_start_date.getText().toString():tv_end_date.getText().toString());
				
				BaseActivity.httpUtils.send(HttpMethod.POST,
						HouseKeepingURLs.Send_GZ_RELEASE_POST, requestParams,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								ToastAlone.showToast(getActivity(), "请求失败,请稍后再试!", Toast.LENGTH_SHORT);
								
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								Log.e("TAG", response.toString());
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(
											response.result);
									
									// Same code convention as the rank request: "0" shows the
									// server message, anything else reports a post waiting for
									// review.
									if (jsonObject.getString("code").trim().equals("0")) {
										ToastAlone.showToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
									} else {
										ToastAlone.showToast(getActivity(), "发布成功，等待审核...", Toast.LENGTH_SHORT);
										
									
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							

							}
						});

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}
	
	/**
	 * 点击监听事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_submit,R.id.btn_classify, R.id.btn_rank,R.id.btn_server, R.id.btn_week, R.id.btn_time, R.id.btn_salary,R.id.btn_address,R.id.btn_edit_address,
		R.id.btn_education,R.id.btn_age,R.id.btn_native_place,R.id.btn_start_date,R.id.btn_end_date})
	private void onClick(View v) {
		
		// Popup buttons follow one order: set TAG, and arrData for wheel lists, build the popup on
		// first use, then call showPopupWindow.
		switch (v.getId()) {
		case R.id.btn_submit:  //提交按钮
			//逐项验证必填信息
			if(tv_classify == null || tv_classify.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(tv_server == null || tv_server.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(tv_time == null || tv_time.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(!tv_classify.getText().toString().trim().equals("钟点工")&&!tv_classify.getText().toString().trim().equals("护工")&&(tv_week == null || tv_week.getText().toString().trim().equals(""))  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(!tv_classify.getText().toString().trim().equals("钟点工")&&!tv_classify.getText().toString().trim().equals("护工")&&(tv_end_date == null || tv_end_date.getText().toString().trim().equals(""))  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(tv_start_date == null || tv_start_date.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(tv_education == null || tv_education.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(!tv_classify.getText().toString().trim().equals("钟点工")&&!tv_classify.getText().toString().trim().equals("护工")&&(tv_rank == null || tv_rank.getText().toString().trim().equals(""))  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(et_clean == null || et_clean.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(et_age_start == null || et_age_start.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(et_age_end == null || et_age_end.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(et_salary == null || et_salary.getText().toString().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			else if(addressBean == null || addressBean.getID()== null || addressBean.getID().trim().equals("")  ){
				ToastAlone.showToast(getActivity(), "请先填写完善发布信息！", Toast.LENGTH_SHORT);
			}
			
			else{
				OpenToServerToRelease();
			}
			break;
		case R.id.btn_age:
			TAG = TAG_AGE_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		
		case R.id.btn_native_place:
			TAG = TAG_NATIVE_PLACE_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_start_date:
			TAG = TAG_START_DATE_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_end_date:
			TAG = TAG_END_DATE_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_education:
			TAG=TAG_EDUCATION_CODE;
			arrData = arrEducation;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
			
		case R.id.btn_address: //选择地址
			
			TAG = TAG_ADDRESS_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			
			break;
		case R.id.btn_edit_address:			//编辑地址
			
			intent.setClass(getActivity(), AddressManageActivity.class);
			intent.putExtra("TAG", 274);
			
			startActivity(intent);
			
			
			break;
		case R.id.btn_classify: //工作类型
			TAG=TAG_CLASSIFY_CODE;
			arrData = arrClassify;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_server: //选择服务
			TAG = TAG_SERVER_CODE;
			arrData = arrServer;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_week: //选择可做天数
			TAG = TAG_WEEK_CODE;
			arrData = arrDays;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_time: //选择工作时间
			TAG = TAG_TIME_CODE;
			arrData = arrClassify;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			break;
		case R.id.btn_rank: //选择等次
			// Rank opens only after a rank list has arrived from the server; otherwise the click
			// does nothing.
			if(arrRank!=null && arrRank.length!=0){
			
				TAG = TAG_RANK_CODE;
			arrData = arrRank;
			
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			}
			break;
		
		case R.id.btn_salary: //选择薪酬
			
			TAG = TAG_SALARY_CODE;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			
			showPopupWindow();
			
			break;
		default:
			break;
		}
	}
	
	//当点击编辑框的时候，被选中
	public void isEditText(View v){
		// Any view except et_salary is made focusable and given focus; et_salary is left as it is.
		if (v.getId()!= R.id.et_salary) {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}
	
	private void showPopupWindow(){
		switch (TAG) {
		case TAG_CLASSIFY_CODE:  //工作类型
			// For wheel codes a fresh adapter is built from arrData, the wheel is reset to item 0
			// and wholeBean is seeded with that entry, so confirming without turning the wheel
			// yields the first entry and not a value left from another field.
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(getActivity(), arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			// The seed is read from the named array rather than arrData; onClick sets arrData to
			// that same array for each of these codes.
			wholeBean = arrClassify[0];
		
			break;
		case TAG_RANK_CODE:  //等次
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(getActivity(), arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrRank[0];
            
			break;
		case TAG_SERVER_CODE:
			
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(getActivity(), arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrServer[0];
			
			break;
		case TAG_WEEK_CODE:  //天数
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(getActivity(), arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrDays[0];
			
			break;
		case TAG_EDUCATION_CODE:  //学历
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(getActivity(), arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrEducation[0];
			break;
		case TAG_TIME_CODE:  //时间
			showOneView(ll_time); 
			break;
		case TAG_START_DATE_CODE:
			showOneView(ll_date);
			break;
		case TAG_END_DATE_CODE: 
			showOneView(ll_date);
			break;
		default:
			// Codes without a case return here, so the popup is not shown.
			return;
		}
		
		// initPoupWindow must have run before this point; onClick ensures it by checking
		// selectPoupWindow for null first.
		selectPoupWindow.showAtLocation(wodeView, Gravity.BOTTOM, 0, 0);
		
	}
	
	/**
	 * Keys are the strings of the resource array, values 1 for checked and 0 otherwise; initData
	 * preloads every key with 0, so lookups by those strings always find an entry.
	 */
	private Map<String, Integer> map_cook_time;  //做饭时间的选中状态
	private Map<String, Integer> map_look_after;  //看顾家人日期的选中状态
	
	private FuWuRiQiAdapter adapterFood = null;
	private FuWuRiQiAdapter adapterLookAfter = null;
	
	
	private void initData(){
		adapterFood = new FuWuRiQiAdapter(getActivity(),resources.getStringArray(R.array.string_array_cook_time));
		adapterLookAfter = new FuWuRiQiAdapter(getActivity(),resources.getStringArray(R.array.string_array_look_after));
		gv_cook_time.setAdapter(adapterFood);
		gv_look_after.setAdapter(adapterLookAfter);

		//新建map用于记录选中状态
		map_cook_time = new HashMap<String, Integer>();
		map_look_after = new HashMap<String, Integer>();
		
		// Every option starts unchecked; if the array held the same string twice, both positions
		// would share one map entry.
		for(String weekString : resources.getStringArray(R.array.string_array_cook_time)){
			map_cook_time.put(weekString, 0);
		}
		
		for(String weekString : resources.getStringArray(R.array.string_array_look_after)){
			map_look_after.put(weekString, 0);
		}
		//添加监听
		gv_cook_time.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String weekString = resources.getStringArray(R.array.string_array_cook_time)[position];
				// Toggle: the map value and the adapter's check mark flip together, keeping the
				// state sent on submit in step with what the grid shows.
				if(map_cook_time.get(weekString)!= 0){
					map_cook_time.put(weekString, 0);
					adapterFood.setCheck(position, false);
				}else{
					map_cook_time.put(weekString, 1);
					adapterFood.setCheck(position, true);
				}
				
			}
		});
		gv_look_after.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String weekString = resources.getStringArray(R.array.string_array_look_after)[position];
				if(map_look_after.get(weekString)!= 0){
					map_look_after.put(weekString, 0);
					adapterLookAfter.setCheck(position, false);
				}else{
					map_look_after.put(weekString, 1);
					adapterLookAfter.setCheck(position, true);
				}
				
			}
		});
		
		//加载xml文件，解析数据
		
		AssetManager assets = getActivity().getAssets();
		try {
			// Any failure here, including a missing asset, is caught and printed, leaving the
			// option arrays null.
			InputStream input = assets.open("gz_release_data.xml");
			
		    SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser parser = spf.newSAXParser();
		    
		    WholeXmlParserHandler handler = new WholeXmlParserHandler();
		    
		    parser.parse(input, handler);
		    input.close();
		    
		    Map<String, WholeBean[]> wholeMap = handler.getDataMap();
		    // A key absent from the returned map gives a null array.
		    arrClassify = wholeMap.get("classify");
		    arrDays = wholeMap.get("work_days");
		    
		    arrServer = wholeMap.get("server");
		    
		    arrShop = wholeMap.get("buy_food");
		    
		    arrEducation = wholeMap.get("education");
		    
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 根据传入的view 显示需要显示的view 
	 * @param v
	 */
	private void showOneView(View v){
		// Panels are matched by view id, so each of the four needs a distinct id; the one matching
		// v becomes VISIBLE and the other three GONE.
		if(v.getId() == ll_time.getId()){
			ll_time.setVisibility(View.VISIBLE);
		}else {
			ll_time.setVisibility(View.GONE);
		}
		
		if(v.getId() == ll_area.getId()){
			ll_area.setVisibility(View.VISIBLE);
		}else {
			ll_area.setVisibility(View.GONE);
		}
		
		if(v.getId() == ll_normal.getId()){
			ll_normal.setVisibility(View.VISIBLE);
		}else {
			ll_normal.setVisibility(View.GONE);
		}
		
		if(v.getId() == ll_date.getId()){
			ll_date.setVisibility(View.VISIBLE);
		}else {
			ll_date.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 初始化碎片框
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	public void initPoupWindow() {
		// onClick calls this only while selectPoupWindow is null, so the popup, its panel
		// references and its listeners are created once and reused.
		View view = LayoutInflater
				.from(getActivity())
				.inflate(R.layout.layout_popupwindow_gz_bottom, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		// The last argument makes the window focusable; with outside touch enabled and a
		// background drawable set, a touch outside it dismisses it.
		selectPoupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		selectPoupWindow.setFocusable(true);
		selectPoupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		selectPoupWindow.setOutsideTouchable(true);
		selectPoupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		
		wheelView = (WheelView) view.findViewById(R.id.wheelView1);
		sureTextView = (TextView) view.findViewById(R.id.textView_sure);
		closeImageView = (ImageView) view.findViewById(R.id.imageView_guanbi);
			
		tp_start_time = (TimePicker) view.findViewById(R.id.tp_start_time);
		tp_end_time = (TimePicker) view.findViewById(R.id.tp_end_time);
		
		dp_date = (DatePicker) view.findViewById(R.id.dp_datePicker);
		
		ll_time = (LinearLayout) view.findViewById(R.id.ll_time); 
		ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
		ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
		
		ll_date = (LinearLayout) view.findViewById(R.id.ll_datePicker);
		
		// 24-hour mode keeps getCurrentHour in 0..23, which is the form written into tv_time.
		tp_start_time.setIs24HourView(true);
		tp_end_time.setIs24HourView(true);	
		
		closeImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (selectPoupWindow != null) {
					if (selectPoupWindow.isShowing()) {
						selectPoupWindow.dismiss();
					}
				}

			}
		});
		
		/**
		 * 选择某一项
		 */
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// A negative newValue falls back to the previous index; either way the index
					// is into arrData, which must be the array the current adapter shows.
					if (newValue >= 0) {
						wholeBean = arrData[newValue];
					} else {
						wholeBean = arrData[oldValue];
						
					}
				
			}
		});
		
		/**
		 * 确定按钮，当前点击item值赋值
		 */
		sureTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss first, then apply the selection to the field chosen by TAG.
				selectPoupWindow.dismiss();
				switch (TAG) {
				case TAG_CLASSIFY_CODE:  //工作类型，钟点工和护工不显示结束日期、等次和天数
					tv_classify.setText(wholeBean.getName());
					mCurrentClassify = wholeBean;
					
					// For 钟点工 and 护工 the end-date, rank and days rows are hidden and the start
					// label reads 工作日期; both branches clear the chosen rank so a rank from an
					// earlier type is not submitted.
					if(tv_classify.getText().toString().trim().equals("钟点工")||tv_classify.getText().toString().trim().equals("护工")){
						
						rl_end_date.setVisibility(View.GONE);
						rl_rank.setVisibility(View.GONE);
						rl_week.setVisibility(View.GONE);
						tv_start_date_left.setText("工作日期");
						tv_rank.setText("");
						mCurrentRank = null;
					     
					}else{
						rl_end_date.setVisibility(View.VISIBLE);
						rl_rank.setVisibility(View.VISIBLE);
						rl_week.setVisibility(View.VISIBLE);
						tv_start_date_left.setText("开始日期");
						tv_rank.setText("");
						mCurrentRank = null;
						// Other types drop the old rank list and request a new one for this
						// station; until the response arrives the rank button is inert.
						arrRank = null;
						OpenToServerToGetRank();
					}
					
				
					break;
				case TAG_RANK_CODE:   //保姆的等次
					tv_rank.setText(wholeBean.getName());
					mCurrentRank = wholeBean;
					break;
				case TAG_SERVER_CODE:
					tv_server.setText(wholeBean.getName());
					mCurrentServer = wholeBean;
					
					break;
				case TAG_WEEK_CODE:
					// The 天 suffix is for display only; mCurrentWeek keeps the bean whose ID is
					// sent.
					tv_week.setText(wholeBean.getName()+"天");
					mCurrentWeek = wholeBean;
					break;
				case TAG_START_DATE_CODE:
					// DatePicker months are 0-based, hence +1; parts are not zero-padded, so month
					// index 2 and day 7 give text ending in -3-7.
					tv_start_date.setText(dp_date.getYear()+"-"+(dp_date.getMonth()+1)+"-"+dp_date.getDayOfMonth());
					break;
				case TAG_END_DATE_CODE:
				    tv_end_date.setText(dp_date.getYear()+"-"+(dp_date.getMonth()+1)+"-"+dp_date.getDayOfMonth());
					break;
				case TAG_TIME_CODE:
					// Hours and minutes are joined as plain integers, so 9:05 becomes "9:5"; the
					// single hyphen is what getTimeToServer splits on.
					tv_time.setText(tp_start_time.getCurrentHour()+":"+tp_start_time.getCurrentMinute()+"-"+tp_end_time.getCurrentHour()+":"+tp_end_time.getCurrentMinute());
					break;
				case TAG_EDUCATION_CODE:
					tv_education.setText(wholeBean.getName());
					mCurrentEducation = wholeBean;
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	
/**
 * Limit for the remark field, measured by calculateLength.
 */
private final int MAX_COUNT = 200;
private	TextWatcher mTextWatcher = new TextWatcher() {
	private int editStart;
	private int editEnd;

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Selection is captured before the watcher is removed; removing it stops the setText below
		// from re-entering this method.
		editStart = et_remark.getSelectionStart();
		editEnd = et_remark.getSelectionEnd();
		et_remark.removeTextChangedListener(mTextWatcher);

		// Deletes the character just before the cursor until the text fits. Example: 202
		// characters with the cursor at the end gives delete(201,202) then delete(200,201),
		// leaving 200 characters and the cursor at 200.
		while (calculateLength(s.toString()) > MAX_COUNT) {
			s.delete(editStart - 1, editEnd);
			editStart--;
			editEnd--;
		}
		et_remark.setText(s);
		et_remark.setSelection(editStart);
		et_remark.addTextChangedListener(mTextWatcher);

		setLeftCount();
	}
};

@ViewInject(R.id.tv_remark_count)
private TextView tv_remark_count = null;


	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Both branches add 1, so the rounded result equals the number of chars.
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}

	/**
	 * 刷新剩余输入字数
	 */
	private void setLeftCount() {
		// Shows MAX_COUNT minus the current length, e.g. 200 - 35 = 165; the watcher keeps the
		// text from passing MAX_COUNT, so this stays at or above 0.
		tv_remark_count.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/**
	 * 获取用户输入的分享内容字数
	 * 
	 * @return
	 */
	private long getInputCount() {
		return calculateLength(et_remark.getText().toString());
	}
	
	
	
	//时间格式转换
	private String getTimeToServer(String time,int flag){
		String s ;
		// Flag 1 returns the text before the first hyphen, any other flag the text after it.
		// Without a hyphen indexOf gives -1, so flag 1 throws and other flags return the whole
		// string.
		if(flag == 1){
			s = time.substring(0, time.indexOf('-')); 
		}else {
			s = time.substring(time.indexOf('-')+1, time.length());
		}
		
		return s;
		
	}
	
	
    //数组转换
	private String getArrayToServer(Map<String, Integer> map,String[] stringData,int k){
		// Builds a bracketed list of checked positions offset by k: entries 0 and 2 checked with k
		// = 1 give "[1,3]", nothing checked gives "[]". flag tracks whether the first number is
		// written, so commas go only between items.
		String tmp = "[";
	 boolean flag = true;
		for (int i = 0; i < stringData.length; i++) {
			if(map.get(stringData[i]) == 1){
				if(flag){
					tmp = tmp + (i+k);
				flag = false;
				}else{
					tmp = tmp + "," +(i+k);
				}
			}
		}
		return tmp+"]";
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Re-read on every resume, so a change to the application's address while another screen
		// was in front shows when this fragment returns; null shows the hint instead of the
		// address block.
		addressBean=((HouseKeepingApplication)getActivity().getApplication()).addressBean;
		
		 //没有选中地址，显示，您还没有选地址
        if(addressBean==null){
        	tv_hint.setVisibility(View.VISIBLE);
        	rl_address.setVisibility(View.GONE);
        }
        else{
        	tv_hint.setVisibility(View.GONE);
        	rl_address.setVisibility(View.VISIBLE);
        	tv_name.setText(addressBean.getName());
        	tv_phone.setText(addressBean.getMobile());
        	// Province, city, area and street are joined with no separator.
        	tv_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getArea()+addressBean.getAddress());
        }
		
		
		
		
	}
	
}
