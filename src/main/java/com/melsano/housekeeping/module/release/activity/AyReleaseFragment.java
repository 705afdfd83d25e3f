/*
 * Builds a form for posting a request for household help. The user fills in job class, salary and
 * its unit, service weekdays, service type, a time range and a province/city/district, and picks
 * duties from a grid that is loaded from the server for the chosen job class. Every picker shares
 * one bottom popup. The field TAG records which picker is showing, and the confirm tap reads it to
 * decide which form field to fill. Choices are kept in map_day and map_duty (1 means selected, 0
 * not) and are turned into bracketed lists when the form is sent as an HTTP GET.
 */
package com.melsano.housekeeping.module.release.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.CityModel;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.utils.Utils;
import com.melsano.housekeeping.view.MyGridView;
import com.melsano.housekeeping.view.wheel.OnWheelChangedListener;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener so that the province, city and district wheels all report to
 * onChanged below. The single-item wheel and the day grid use their own anonymous listeners
 * instead.
 */
public class AyReleaseFragment extends Fragment implements OnWheelChangedListener {

	@ViewInject(R.id.ll_whole)
	private LinearLayout ll_whole;

	@ViewInject(R.id.btn_classify)
	private Button btn_classify;
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;

	@ViewInject(R.id.btn_salary)
	private Button btn_salary;

	@ViewInject(R.id.et_salary)
	private EditText et_salary;

	@ViewInject(R.id.rg_salary)
	private RadioGroup rg_salary;

	@ViewInject(R.id.rb_hour)
	private RadioButton rb_hour;

	@ViewInject(R.id.rb_day)
	private RadioButton rb_day;

	@ViewInject(R.id.btn_date)
	private Button btn_date;

	@ViewInject(R.id.tv_week)
	private TextView tv_week;

	@ViewInject(R.id.tv_week_01)
	private TextView tv_week_01;

	@ViewInject(R.id.tv_week_02)
	private TextView tv_week_02;

	@ViewInject(R.id.tv_week_03)
	private TextView tv_week_03;

	@ViewInject(R.id.tv_week_04)
	private TextView tv_week_04;

	@ViewInject(R.id.tv_week_05)
	private TextView tv_week_05;

	@ViewInject(R.id.tv_week_06)
	private TextView tv_week_06;

	@ViewInject(R.id.tv_week_07)
	private TextView tv_week_07;

	@ViewInject(R.id.tv_week_08)
	private TextView tv_week_08;

	@ViewInject(R.id.btn_time)
	private Button btn_time;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.rl_time)
	private RelativeLayout rl;

	@ViewInject(R.id.ll_week)
	private LinearLayout ll_week;

	@ViewInject(R.id.btn_server)
	private Button btn_server;

	@ViewInject(R.id.tv_server)
	private TextView tv_server;

	@ViewInject(R.id.btn_area)
	private Button btn_area;

	@ViewInject(R.id.tv_area)
	private TextView tv_area;

	@ViewInject(R.id.gv_duty)
	private MyGridView gv_duty;

	@ViewInject(R.id.btn_release)
	private Button btn_release;

	/**
	 * Replaced by a new instance each time the duty list is reloaded, so do not hold references to
	 * an older adapter.
	 */
	private DutyGridViewAdapter dutyAdapter;

	/**
	 * One list instance is created in onCreate and handed to every duty adapter. The server
	 * callbacks clear and refill it in place rather than reassigning it.
	 */
	private List<DutyBean> listDuty;

	private LinearLayout ll_date;

	private TimePicker tp_start_date;
	private TimePicker tp_end_date;

	/**
	 * Salary unit sent as txtPriceType: 1 when rb_day is checked, 2 when rb_hour is checked. It
	 * starts at 1, and release requires it to be non-zero.
	 */
	private int TYPE_SALARY = 1;

	/**
	 * Created lazily by the first picker button and then reused. Every button handler calls
	 * initPoupWindow while this is still null, before showPopupWindow touches its child views.
	 */
	private PopupWindow selectPoupWindow = null;
	private WheelView wheelView;
	private ArrayWheelAdapter<String> arrayWheelAdapter;
	private GridView riQiGridView;
	private FuWuRiQiAdapter fuWuRiQiAdapter;
	private TextView sureTextView;
	private ImageView closeImageView;
	/**
	 * Holds the entry under the single wheel. showPopupWindow resets it to the first entry, so
	 * confirming without scrolling yields dataStrings[0].
	 */
	private String valueString = null;
	/**
	 * Items for the current picker, replaced by the job-class, date and service buttons. The time
	 * and area buttons leave it unchanged because their views never read it.
	 */
	private String[] dataStrings;
	private View wodeView;

	@ViewInject(R.id.et_remark)
	private EditText et_remark = null;
	@ViewInject(R.id.tv_remark_count)
	private TextView tv_remark_count = null;

	/**
	 * Upper limit on the remark length. calculateLength counts every character as one.
	 */
	private final int MAX_COUNT = 50;

	private Resources resources;

	/**
	 * Keyed by the weekday strings, with value 1 for a selected day. It is created the first time
	 * the date picker opens and is null until then, and release refuses to send while it is null.
	 */
	private Map<String, Integer> map_day;

	/**
	 * Keyed by the loaded DutyBean objects. It is rebuilt with every value 0 whenever the server
	 * returns a non-empty duty list.
	 */
	private Map<DutyBean, Integer> map_duty;

	/**
	 * Selects the picker that is open: 1 job class, 2 weekdays, 3 service type, 4 time range, 5
	 * area. It is 0 before any picker has opened.
	 */
	private int TAG = 0;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	private Button mBtnConfirm;

	/**
	 * The mCurrent* models and names follow the wheels as they move. Only a confirm with TAG 5
	 * copies the models into mProvinceModel, mCityModel and mDistrictModel, which are the ones
	 * release sends.
	 */
	private CityModel mCurrentCityModel;

	private CityModel mCurrentDistrictModel;

	private CityModel mCurrentProvinceModel;

	// 已确定的服务区县
	private CityModel mProvinceModel, mCityModel, mDistrictModel;

	private String mCurrentCityName;

	private String mCurrentDistrictName;

	private String mCurrentProvinceName;

	private OnWheelChangedListener wheelChangedListener;

	private WindowManager windowManager;

	private HouseKeepingApplication mApplication;

	/**
	 * Message code the network callbacks post to rebuild the duty grid adapter.
	 */
	private final int UPDATE_DUTY_CODE = 1;

	private View view;

	/**
	 * Built in onCreateView, so its Looper is that of the thread running onCreateView. The HTTP
	 * callbacks route grid updates through it.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// This second inflation is not attached to any window. Its only use is as the parent view
		// passed to showAtLocation.
		wodeView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_release_ay, null);

		mApplication = (HouseKeepingApplication) getActivity()
				.getApplicationContext();
		// Created here so that onCreateView can hand the same list to the first duty adapter.
		listDuty = new ArrayList<DutyBean>();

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
		view = inflater.inflate(R.layout.fragment_release_ay, container, false);
		// Fills every @ViewInject field and binds the @OnClick and @OnRadioGroupCheckedChange
		// methods. It must run before any of those fields is used below.
		ViewUtils.inject(this, view);

		dutyAdapter = new DutyGridViewAdapter(getActivity(), listDuty);
		gv_duty.setAdapter(dutyAdapter);
		gv_duty.setNumColumns(3);

		ll_whole.setFocusable(true);
		ll_whole.setFocusableInTouchMode(true);
		// A touch on the background makes ll_whole take focus, pulling focus away from the edit
		// fields. Returning false lets the touch carry on to other handlers.
		ll_whole.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				isEditText(v);
				return false;
			}
		});

		// The watcher is attached before setLeftCount so that the counter shows the remaining
		// length from the start.
		et_remark.addTextChangedListener(mTextWatcher);
		et_remark.setSelection(et_remark.length());
		setLeftCount();

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Swaps in a fresh adapter over the refilled listDuty, so the grid redraws with
				// the new items.
				case UPDATE_DUTY_CODE:

					dutyAdapter = new DutyGridViewAdapter(getActivity(),
							listDuty);
					gv_duty.setAdapter(dutyAdapter);
					break;
				default:
					break;
				}
				return false;
			}
		});

		gv_duty.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Toggles the tapped duty between 0 and 1 in map_duty and keeps the adapter's
				// check mark in step. Release later reads only map_duty.
				DutyBean bean = listDuty.get(position);
				if (map_duty.get(bean) != 0) {
					map_duty.put(bean, 0);
					dutyAdapter.setCheck(position, false);
				} else {
					map_duty.put(bean, 1);
					dutyAdapter.setCheck(position, true);
				}
			}
		});

		return view;
	}

	/**
	 * pos is the zero-based job-class wheel index, and the server gets it one-based: index 2 is
	 * sent as station "3". Nothing happens when Utils.getNetWorkStatus returns 0, so the old duty
	 * list stays.
	 */
	private void OpenToServerToGetDuty(int pos) {
		if (Utils.getNetWorkStatus(getActivity()) != 0) {
			RequestParams params = new RequestParams("UTF-8");
			try {
				params.addQueryStringParameter("station", "" + (pos + 1));

				BaseActivity.httpUtils.send(HttpRequest.HttpMethod.GET,
						HouseKeepingURLs.Get_DUTY_GET,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e("TAG", responseInfo.toString());
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(
											responseInfo.result);
									// Parses the reply's "data" member into DutyBean objects.
									// listDuty is cleared whatever comes back, but map_duty is
									// rebuilt only when the list has items.
									List<DutyBean> list = BaseActivity.gson.fromJson(
											jsonObject.get("data").toString(),
											new TypeToken<List<DutyBean>>() {
											}.getType());
									listDuty.clear();
									if (list != null && list.size() > 0) {

										listDuty.addAll(list);

										map_duty = new HashMap<DutyBean, Integer>();

										for (int i = 0; i < listDuty.size(); i++) {
											map_duty.put(listDuty.get(i), 0);
										}

									}
									// The grid is refreshed through the handler instead of
									// directly inside the callback.
									handler.sendEmptyMessage(UPDATE_DUTY_CODE);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On an HTTP failure the duty list is emptied and the grid is
								// redrawn empty.
								listDuty.clear();
								handler.sendEmptyMessage(UPDATE_DUTY_CODE);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the whole form in one GET. The job class and service type are converted to codes, and
	 * the weekdays and duties to bracketed lists. The area uses the confirmed models, which are
	 * set only by a TAG 5 confirm, the same step that fills tv_area, which release requires. Only
	 * runs when a network is present.
	 */
	private void OpenToServerToRelease() {
		if (Utils.getNetWorkStatus(getActivity()) != 0) {
			RequestParams params = new RequestParams("UTF-8");
			try {
				params.addQueryStringParameter("txtUserID",
						SharedPreferencesUtils.getInstance(getActivity())
								.getData("ID", ""));
				params.addQueryStringParameter("loginName", "123");

				params.addQueryStringParameter("txtStation", ""
						+ getStationToServer(tv_classify.getText().toString()));
				params.addQueryStringParameter("txtData", getWeekToServer());
				params.addQueryStringParameter("txtType", ""
						+ getServerTypeToServer(tv_server.getText().toString()));
				// tv_time has the form "H:M-H:M" and is split at the first '-'. For example,
				// "8:0-17:30" sends "8:0" as the start and "17:30" as the end.
				params.addQueryStringParameter("txtStartTime", getTimeToServer(
						tv_time.getText().toString(), 1));
				params.addQueryStringParameter("txtEndTime", getTimeToServer(
						tv_time.getText().toString(), 2));
				params.addQueryStringParameter("txtProvince",
						mProvinceModel.getNo());
				params.addQueryStringParameter("txtCity",
						mCityModel.getNo());
				params.addQueryStringParameter("txtArea",
						mDistrictModel.getNo());
				params.addQueryStringParameter("txtPrice", et_salary.getText()
						.toString());
				params.addQueryStringParameter("txtPriceType",
						"" + TYPE_SALARY);
				params.addQueryStringParameter("txtDuty", getDutyToServer());
				params.addQueryStringParameter("txtOther", et_remark.getText()
						.toString());

				BaseActivity.httpUtils.send(HttpRequest.HttpMethod.GET,
						HouseKeepingURLs.Send_AY_RELEASE_POST,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e("TAG", responseInfo.toString());
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(
											responseInfo.result);
									// A code of "0" after trimming shows the server's message. Any
									// other code shows the success toast, and a JSON error shows
									// the retry toast.
									if (jsonObject.getString("code").trim()
											.equals("0")) {
										ToastAlone.showToast(getActivity(),
												jsonObject.getString("message"),
												Toast.LENGTH_SHORT);
									} else {
										ToastAlone
												.showToast(getActivity(),
														"发布成功，等待审核...",
														Toast.LENGTH_SHORT);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									ToastAlone.showToast(getActivity(), "请求失败,请稍后再试!", Toast.LENGTH_SHORT);
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								ToastAlone.showToast(getActivity(), "请求失败,请稍后再试!", Toast.LENGTH_SHORT);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Inflates one layout that holds every picker variant: the single wheel, the day grid, the two
	 * time pickers and the three region wheels. showPopupWindow later switches their visibility
	 * according to TAG. The confirm handler registered here applies the choice to the form.
	 */
	public void initPoupWindow() {
		View popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_popupwindow_ayi_bottom, null, false);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置layout在PopupWindow中显示的位置
		popupWindow_view.setLayoutParams(lp);
		// 创建一个PopuWindow对象

		selectPoupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		// 使其聚集
		selectPoupWindow.setFocusable(true);

		// 设置动画效果
		selectPoupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// 设置弹出窗体外部可点击
		selectPoupWindow.setOutsideTouchable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x55000000);
		selectPoupWindow.setBackgroundDrawable(dw);

		wheelView = (WheelView) popupWindow_view.findViewById(R.id.wheelView1);
		sureTextView = (TextView) popupWindow_view
				.findViewById(R.id.textView_sure);
		riQiGridView = (GridView) popupWindow_view
				.findViewById(R.id.gridview_fuwu_riqi);
		closeImageView = (ImageView) popupWindow_view
				.findViewById(R.id.imageView_guanbi);
		ll_date = (LinearLayout) popupWindow_view.findViewById(R.id.ll_date);
		tp_start_date = (TimePicker) popupWindow_view
				.findViewById(R.id.tp_start_date);
		tp_end_date = (TimePicker) popupWindow_view
				.findViewById(R.id.tp_end_date);

		mViewProvince = (WheelView) popupWindow_view
				.findViewById(R.id.id_province);
		mViewCity = (WheelView) popupWindow_view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) popupWindow_view
				.findViewById(R.id.id_district);

		// Listeners are registered before setUpData fills the region wheels. setUpData also
		// selects the first city and district, so the mCurrent* fields are set before the first
		// show.
		setUpListener();
		setUpData();

		tp_start_date.setIs24HourView(true);
		tp_end_date.setIs24HourView(true);

		closeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (selectPoupWindow != null && selectPoupWindow.isShowing())
					selectPoupWindow.dismiss();
			}
		});

		// Keeps valueString in step with the single wheel. A negative new index falls back to the
		// previous one.
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (newValue >= 0) {

					valueString = dataStrings[newValue];
				} else {
					valueString = dataStrings[oldValue];
				}

			}
		});

		riQiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The grid is shown only for TAG 2, so dataStrings holds the week array here.
				// map_day was created by showPopupWindow before the grid first appeared.
				String weekString = dataStrings[position];
				if (map_day.get(weekString) != 0) {
					map_day.put(weekString, 0);
					fuWuRiQiAdapter.setCheck(position, false);
				} else {
					map_day.put(weekString, 1);
					fuWuRiQiAdapter.setCheck(position, true);
				}

			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then copies the choice into the form according to TAG.
				selectPoupWindow.dismiss();

				if (TAG == 1) {// 工种
					tv_classify.setText(valueString);

					// Loads duties for the wheel index of the chosen class. The salary radio then
					// follows the class: the hourly-worker entry checks rb_hour and any other
					// entry checks rb_day, which in turn updates TYPE_SALARY.
					OpenToServerToGetDuty(wheelView.getCurrentItem());

					if (valueString.trim().equals("钟点工")) {
						rb_hour.setChecked(true);
					} else {
						rb_day.setChecked(true);
					}

				} else if (TAG == 2) {// 服务日期
					// Hides all eight day slots, then fills them in array order with the selected
					// days, using k as the next free slot. For example, if the first, third and
					// fourth days are selected, they land in slots 01 to 03. The second row
					// ll_week shows only when more than four days are selected, and the tv_week
					// placeholder shows only when none is.
					int k = 0;
					tv_week_01.setVisibility(View.GONE);
					tv_week_02.setVisibility(View.GONE);
					tv_week_03.setVisibility(View.GONE);
					tv_week_04.setVisibility(View.GONE);
					tv_week_05.setVisibility(View.GONE);
					tv_week_06.setVisibility(View.GONE);
					tv_week_07.setVisibility(View.GONE);
					tv_week_08.setVisibility(View.GONE);
					for (int i = 0; i < dataStrings.length; i++) {
						if (map_day.get(dataStrings[i]) == 1) {
							setWeekText(i, k);
							k++;
						}

					}
					if (k <= 4) {
						ll_week.setVisibility(View.GONE);

					} else {
						ll_week.setVisibility(View.VISIBLE);
					}
					if (k == 0) {

						tv_week.setVisibility(View.VISIBLE);
					} else {

						tv_week.setVisibility(View.GONE);
					}

				} else if (TAG == 3) {// 服务时间
					tv_server.setText(valueString);
				} else if (TAG == 4) {// 服务区间
					// Hours and minutes are joined without zero padding, so 8:05 to 17:30 becomes
					// "8:5-17:30".
					tv_time.setText(tp_start_date.getCurrentHour() + ":"
							+ tp_start_date.getCurrentMinute() + "-"
							+ tp_end_date.getCurrentHour() + ":"
							+ tp_end_date.getCurrentMinute());
				} else if (TAG == 5) {// 服务区县
					// The label joins the three current names, and the confirmed models are taken
					// from the wheels at this moment.
					tv_area.setText(mCurrentProvinceName + mCurrentCityName
							+ mCurrentDistrictName);
					mProvinceModel = mCurrentProvinceModel;
					mCityModel = mCurrentCityModel;
					mDistrictModel = mCurrentDistrictModel;
				}
			}
		});
	}

	/**
	 * Release sends only when the job class, service type, time, area and salary are all
	 * non-blank, the salary unit is non-zero, and at least one weekday is marked 1. Otherwise the
	 * tap does nothing and gives no message. The picker buttons set TAG, build the popup if needed
	 * and show it.
	 */
	@OnClick({ R.id.btn_area, R.id.btn_release, R.id.btn_classify,
			R.id.btn_date, R.id.btn_server, R.id.btn_time })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_release:
			if (tv_classify != null
					&& !tv_classify.getText().toString().trim().equals("")
					&& tv_server != null
					&& !tv_server.getText().toString().trim().equals("")
					&& tv_time != null
					&& !tv_time.getText().toString().trim().equals("")
					&& tv_area != null
					&& !tv_area.getText().toString().trim().equals("")
					&& et_salary != null
					&& !et_salary.getText().toString().trim().equals("")
					&& TYPE_SALARY != 0) {
				boolean flag = false;
				// 未选择过服务日期时不发布
				if (map_day != null) {
					for (int i = 0; i < resources
							.getStringArray(R.array.string_array_week).length; i++) {
						if (map_day.get(resources
								.getStringArray(R.array.string_array_week)[i]) == 1) {
							flag = true;
							break;
						}
					}
				}

				if (flag) {
					OpenToServerToRelease();
				}
			}
			break;
		case R.id.btn_classify:
			TAG = 1;

			if (selectPoupWindow == null) {
				initPoupWindow();

			}
			dataStrings = resources
					.getStringArray(R.array.string_array_jobclassify);
			showPopupWindow();

			break;
		case R.id.btn_date:
			TAG = 2;

			if (selectPoupWindow == null) {
				initPoupWindow();

			}
			dataStrings = resources.getStringArray(R.array.string_array_week);
			showPopupWindow();
			break;
		case R.id.btn_server:
			TAG = 3;

			if (selectPoupWindow == null) {
				initPoupWindow();

			}
			dataStrings = resources.getStringArray(R.array.string_array_server);
			showPopupWindow();
			break;
		// The time and area pickers do not load dataStrings, since neither view reads it.
		case R.id.btn_time:

			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			TAG = 4;
			showPopupWindow();

			break;
		case R.id.btn_area:

			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			TAG = 5;
			showPopupWindow();

			break;
		default:
			break;
		}

	}

	/**
	 * Maps the checked radio to the salary unit code sent on release: hourly is 2, daily is 1.
	 */
	@OnRadioGroupCheckedChange({ R.id.rg_salary })
	public void radioButtonCheckListener(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_hour:
			TYPE_SALARY = 2;
			break;
		case R.id.rb_day:
			TYPE_SALARY = 1;
			break;

		default:
			break;
		}

	}

	/**
	 * Every view except the salary field is made focusable and takes focus. It is called from the
	 * ll_whole touch listener.
	 */
	public void isEditText(View v) {
		switch (v.getId()) {
		case R.id.et_salary:
			break;

		default:
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			break;
		}
	}

	/**
	 * TAG 2 builds the day adapter and map_day only once, so day choices persist between openings.
	 * TAG 1 and TAG 3 rebuild the single wheel from dataStrings each time and reset it to the
	 * first entry. TAG 4 shows the time pickers and TAG 5 the region wheels.
	 */
	private void showPopupWindow() {

		if (TAG == 2 || TAG == 4 || TAG == 5) {
			if (TAG == 2) {
				mViewProvince.setVisibility(View.GONE);
				mViewCity.setVisibility(View.GONE);
				mViewDistrict.setVisibility(View.GONE);
				riQiGridView.setVisibility(View.VISIBLE);
				wheelView.setVisibility(View.GONE);
				ll_date.setVisibility(View.GONE);

				if (map_day == null) {
					fuWuRiQiAdapter = new FuWuRiQiAdapter(getActivity(),
							dataStrings);
					riQiGridView.setAdapter(fuWuRiQiAdapter);
					riQiGridView.setNumColumns(3);

					map_day = new HashMap<String, Integer>();
					for (String weekString : dataStrings) {
						map_day.put(weekString, 0);
					}
				}

				riQiGridView.setVisibility(View.VISIBLE);
				ll_date.setVisibility(View.GONE);
			} else if (TAG == 4) {
				mViewProvince.setVisibility(View.GONE);
				mViewCity.setVisibility(View.GONE);
				mViewDistrict.setVisibility(View.GONE);
				ll_date.setVisibility(View.VISIBLE);
				wheelView.setVisibility(View.GONE);
				riQiGridView.setVisibility(View.GONE);
			} else if (TAG == 5) {
				mViewProvince.setVisibility(View.VISIBLE);
				mViewCity.setVisibility(View.VISIBLE);
				mViewDistrict.setVisibility(View.VISIBLE);
				ll_date.setVisibility(View.GONE);
				wheelView.setVisibility(View.GONE);
				riQiGridView.setVisibility(View.GONE);
			}

		} else {
			mViewProvince.setVisibility(View.GONE);
			mViewCity.setVisibility(View.GONE);
			mViewDistrict.setVisibility(View.GONE);
			arrayWheelAdapter = new ArrayWheelAdapter<String>(getActivity(),
					dataStrings);
			wheelView.setViewAdapter(arrayWheelAdapter);
			wheelView.setVisibility(View.VISIBLE);
			riQiGridView.setVisibility(View.GONE);
			ll_date.setVisibility(View.GONE);
			wheelView.setCurrentItem(0);
			valueString = dataStrings[0];
		}
		selectPoupWindow.showAtLocation(wodeView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Slot 0 to 7 selects tv_week_01 to tv_week_08. The day name is shown with a leading space.
	 */
	private void setWeekText(int index, int slot) {
		TextView[] tv = { tv_week_01, tv_week_02, tv_week_03, tv_week_04,
				tv_week_05, tv_week_06, tv_week_07, tv_week_08 };
		tv[slot].setText(" " + dataStrings[index]);
		tv[slot].setVisibility(View.VISIBLE);
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void setUpData() {

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(
				getActivity(), mApplication.mStringArrayProvince));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * A province change reloads the cities, and with them the districts. A city change reloads the
	 * districts. A district change only updates the current district name and model at newValue.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();

		} else if (wheel == mViewDistrict) {
			// The name tables are keyed by the city name plus "Arr", while the model tables use
			// the plain city name.
			mCurrentDistrictName = mApplication.mDistrictStringMap
					.get(mCurrentCityName + "Arr")[newValue];
			mCurrentDistrictModel = mApplication.mDistrictMap
					.get(mCurrentCityName)[newValue];
		}

	}

	/**
	 * Reads the city index and refreshes the application's mStringArrayCity for the current
	 * province. It then resets the district wheel to its first entry. When a city has no district
	 * names, the wheel gets a single blank entry instead of none.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mApplication.mStringArrayCity = mApplication.mCitisStringMap
				.get(mCurrentProvinceName + "Arr");
		mCurrentCityName = mApplication.mStringArrayCity[pCurrent];
		mCurrentCityModel = mApplication.mCitisMap.get(mCurrentProvinceName)[pCurrent];
		String[] areas = mApplication.mDistrictStringMap.get(mCurrentCityName
				+ "Arr");
		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(
				getActivity(), areas));
		mViewDistrict.setCurrentItem(0);
		mCurrentDistrictName = areas[0];
		mCurrentDistrictModel = mApplication.mDistrictMap.get(mCurrentCityName)[0];
	}

	private void updateCities() {
		// Takes the province name and model at the wheel index and reloads the city wheel at its
		// first entry. It then calls updateAreas so the districts follow the new city.
		int pCurrent = mViewProvince.getCurrentItem();

		mCurrentProvinceName = mApplication.mStringArrayProvince[pCurrent];
		mCurrentProvinceModel = mApplication.mProvince[pCurrent];
		String[] cities = mApplication.mCitisStringMap.get(mCurrentProvinceName
				+ "Arr");
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),
				cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 计算文字长度（每个字符计为1）
	 */
	private long calculateLength(CharSequence text) {
		// Both branches add one, so the result equals text.length(). For example, "ab" followed by
		// one CJK character gives 3.
		double len = 0;
		for (int i = 0; i < text.length(); i++) {
			int tmpint = (int) text.charAt(i);
			if (tmpint > 0 && tmpint < 127) {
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
		// Shows MAX_COUNT minus the current length. For example, 12 characters gives "38".
		tv_remark_count.setText(String.valueOf(MAX_COUNT - getInputCount()));
	}

	/**
	 * 获取已经输入的字符
	 */
	private long getInputCount() {
		return calculateLength(et_remark.getText().toString());
	}

	/**
	 * Trims characters just before the cursor until the length is at most MAX_COUNT. For example,
	 * pasting 5 characters at the end of a 48-character remark leaves the cursor at 53, and three
	 * single-character deletes bring the text back to 50. The watcher is removed during the edit
	 * so its own setText does not re-enter it.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {

			editStart = et_remark.getSelectionStart();
			editEnd = et_remark.getSelectionEnd();
			et_remark.removeTextChangedListener(mTextWatcher);


			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// The trimmed text is written back and the cursor is put where trimming ended.
			et_remark.setText(s);
			et_remark.setSelection(editStart);
			et_remark.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * The five listed job names map to 1 through 5, and any other text gives 0.
	 */
	private int getStationToServer(String classify) {
		int tmp = 0;
		if (classify.equals("育婴师")) {
			tmp = 1;
		} else if (classify.equals("月嫂")) {
			tmp = 2;
		} else if (classify.equals("保姆")) {
			tmp = 3;
		} else if (classify.equals("钟点工")) {
			tmp = 4;
		} else if (classify.equals("护工")) {
			tmp = 5;
		}
		return tmp;
	}

	/**
	 * Lists the one-based positions of the selected weekdays in array order. For example, the
	 * first and third days give "[1,3]", and no selection gives "[]".
	 */
	private String getWeekToServer() {
		String tmp = "[";

		boolean flag = true;
		for (int i = 0; i < resources.getStringArray(R.array.string_array_week).length; i++) {
			if (map_day.get(resources.getStringArray(R.array.string_array_week)[i]) == 1) {
				if (flag) {
					tmp = tmp + (i + 1);
					flag = false;
				} else {
					tmp = tmp + "," + (i + 1);
				}

			}
		}

		tmp = tmp + "]";
		return tmp;
	}

	/**
	 * The three listed service types map to 0, 1 and 2. Unmatched text also gives 0.
	 */
	private int getServerTypeToServer(String server) {
		int tmp = 0;
		if (server.equals("全日制")) {
			tmp = 0;
		} else if (server.equals("半日制")) {
			tmp = 1;
		} else if (server.equals("钟点制")) {
			tmp = 2;
		}
		return tmp;
	}

	/**
	 * A flag of 1 returns the text before the first '-', and any other flag returns the text after
	 * it.
	 */
	private String getTimeToServer(String time, int flag) {
		String tmp = "";

		if (flag == 1) {

			tmp = time.substring(0, time.indexOf('-'));

		} else {
			tmp = time.substring(time.indexOf('-') + 1, time.length());

		}
		return tmp;
	}

	/**
	 * Lists the getID values of the duties marked 1, in listDuty order, for example "[4,7]". An
	 * empty list gives "[]".
	 */
	private String getDutyToServer() {
		String tmp = "[";

		boolean flag = true;
		for (int i = 0; i < listDuty.size(); i++) {
			if (map_duty.get(listDuty.get(i)) == 1) {
				if (flag) {
					tmp = tmp + listDuty.get(i).getID();
					flag = false;
				} else {
					tmp = tmp + "," + listDuty.get(i).getID();
				}

			}
		}

		tmp = tmp + "]";
		return tmp;
	}

}
