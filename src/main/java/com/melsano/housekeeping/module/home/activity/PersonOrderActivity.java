/*
 * Builds a private booking form: the user picks a job classify, rank, service period, day count
 * and a time range from one bottom popup, types a remark of at most 200 chars, and submits. The
 * choice lists come from an asset XML parsed in initData, except ranks, which are fetched from the
 * server each time a classify is confirmed. The popup is created lazily and reused; the TAG field
 * records which button opened it, and the confirm handler uses TAG to decide which label and which
 * mCurrent field receive the wheel's current bean. On submit the labels are checked, the user TYPE
 * is read from shared preferences, and the form is posted only when TYPE is 2.
 */
package com.melsano.housekeeping.module.home.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.release.activity.WholeBean;
import com.melsano.housekeeping.module.release.activity.WholeXmlParserHandler;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.utils.Utils;
import com.melsano.housekeeping.view.wheel.OnWheelChangedListener;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 个人用户订阅页面
 */
public class PersonOrderActivity extends BaseActivity {
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	@ViewInject(R.id.tv_server)
	private TextView tv_server;
	@ViewInject(R.id.tv_week)
	private TextView tv_week;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_remark_count)
	private TextView tv_remark_count;
	@ViewInject(R.id.et_remark)
	private EditText et_remark;

	@ViewInject(R.id.btn_classify)
	private Button btn_classify;
	@ViewInject(R.id.btn_rank)
	private Button btn_rank;
	@ViewInject(R.id.btn_server)
	private Button btn_server;
	@ViewInject(R.id.btn_week)
	private Button btn_week;
	@ViewInject(R.id.btn_time)
	private Button btn_time;

	@ViewInject(R.id.rl_rank)
	private RelativeLayout rl_rank;
	@ViewInject(R.id.rl_week)
	private RelativeLayout rl_week;

	private DatePicker dp_date;
	private Intent intent;
	/**
	 * Rebuilt on every submit in OpenToServerToRelease, so values from an earlier attempt never
	 * carry over.
	 */
	private Map<String, String> params;
	/**
	 * Assigned a new Handler on each submit; it receives the post result from VolleyUtil. The SAX
	 * handler in initData is a separate local that shadows this name.
	 */
	private Handler handler;
	private Resources resources;
	/**
	 * 1.获取wheelview的控件
	 */
	private WheelView wheelView;
	/**
	 * 2.完成
	 */
	private TextView sureTextView;
	/**
	 * 3.关闭
	 */
	private ImageView closeImageView;
	/**
	 * 4.时间的
	 */
	private TimePicker tp_start_time, tp_end_time;
	private LinearLayout ll_time, ll_normal, ll_area, ll_date;
	/**
	 * 拿到适配器
	 */
	private ArrayWheelAdapter<WholeBean> arrayWheelAdapter;

	// 当前数据
	private WholeBean[] arrData;
	/**
	 * Filled from the asset XML in initData and left null if parsing fails; arrRank is the
	 * exception and comes only from the server.
	 */
	private WholeBean[] arrClassify;// 工种分类
	private WholeBean[] arrRank;// 等级
	private WholeBean[] arrServer;// 服务时间段
	private WholeBean[] arrDays;// 工作天数
	private WholeBean[] arrShop;// 购买食材
	private WholeBean[] arrEducation;// 学历

	/**
	 * The confirmed beans; the release request sends their IDs, not the label text.
	 */
	private WholeBean mCurrentClassify;
	private WholeBean mCurrentRank;
	private WholeBean mCurrentServer;
	private WholeBean mCurrentWeek;

	private final int TAG_CLASSIFY_CODE = 0;
	private final int TAG_RANK_CODE = 1;
	private final int TAG_SERVER_CODE = 2;
	private final int TAG_WEEK_CODE = 3;
	private final int TAG_TIME_CODE = 4;
	private final int TAG_SALARY_CODE = 5;
	private final int TAG_ADDRESS_CODE = 6;
	private final int TAG_CLEAN_CODE = 7;
	private final int TAG_COOK_CODE = 8;
	private final int TAG_BUY_FOOD_CODE = 9;
	private final int TAG_LOOK_AFTER_CODE = 10;
	private final int TAG_AGE_CODE = 11;
	private final int TAG_NATIVE_PLACE_CODE = 12;
	/**
	 * Stays -1 until a selector button is pressed. It must be set before showPopupWindow and read
	 * again on confirm, so the popup always acts for the last button pressed.
	 */
	private int TAG = -1;
	private View view;

	/**
	 * Cap on the remark; the remaining count shown is MAX_COUNT minus calculateLength of the text.
	 */
	private final int MAX_COUNT = 200;
	private PopupWindow selectPoupWindow = null;
	/**
	 * The bean under the wheel. showPopupWindow resets it to the first entry and scrolling updates
	 * it, so confirming without scrolling selects index 0.
	 */
	private WholeBean wholeBean = null;
	/**
	 * A second, detached inflation of the page layout, used only as the anchor view for
	 * showAtLocation.
	 */
	private View wodeView;

	@SuppressLint("InflateParams")
	@Override
	public void initViews() {
		setContentView(R.layout.activity_person_order);
		ViewUtils.inject(this);
		resources = getResources();
		// This copy is not the content view set above; the injected fields refer to the content
		// view.
		wodeView = LayoutInflater.from(this).inflate(R.layout.activity_person_order, null);
		intent = getIntent();

		// The watcher enforces MAX_COUNT. setLeftCount then shows the starting count, 200 for an
		// empty remark.
		et_remark.addTextChangedListener(mTextWatcher);
		et_remark.setSelection(et_remark.length());
		setLeftCount();
	}

	@Override
	public void initData() {
		/**
		 * 1.获取资源
		 */
		AssetManager assetManager = getAssets();
		SAXParserFactory spf = null;
		InputStream is = null;
		SAXParser saxParser = null;
		WholeXmlParserHandler handler = null;
		try {
			/**
			 * 2.使用SAX进行解析xml
			 */
			is = assetManager.open("gz_release_data.xml");
			/**
			 * 3.获取SAX解析器工厂
			 */
			spf = SAXParserFactory.newInstance();
			saxParser = spf.newSAXParser();
			handler = new WholeXmlParserHandler();
			// The handler collects each list under a key; getDataMap is read only after parse
			// returns.
			saxParser.parse(is, handler);
			is.close();
			Map<String, WholeBean[]> dataMap = handler.getDataMap();
			/**
			 * 3.1取出各类数据
			 */
			arrClassify = dataMap.get("classify"); // 工种分类
			arrDays = dataMap.get("work_days"); // 天数/工作日
			arrServer = dataMap.get("server"); // 服务时间段
			arrShop = dataMap.get("buy_food"); // 购买食材
			arrEducation = dataMap.get("education");
		} catch (Throwable e) {
			// Any parse or IO error lands here, leaving all lists null; no rank list is loaded
			// here because ranks are fetched per classify.
			e.printStackTrace();
		}
	}

	@Override
	public void setLisenter() {
	}

	@Override
	public void killViewsAndRes() {

	}

	@OnClick({ R.id.btn_back, R.id.btn_getVerification, R.id.btn_submit, R.id.btn_classify, R.id.btn_server, R.id.btn_rank, R.id.btn_week, R.id.btn_time })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Checks run in order and stop at the first empty label, each showing the same toast.
			if (tv_classify == null || tv_classify.getText().toString().trim().equals("")) {
				ToastAlone.showToast(this, "\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_server == null || tv_server.getText().toString().trim().equals("")) {
				ToastAlone.showToast(this, "\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", Toast.LENGTH_SHORT);
				return;
			}
			if (tv_time == null || tv_time.getText().toString().trim().equals("")) {
				ToastAlone.showToast(this, "\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", Toast.LENGTH_SHORT);
				return;
			}
			// Week and rank are required only when the classify text is neither of the two names
			// that also hide those rows in the confirm handler.
			if (!tv_classify.getText().toString().trim().equals("\u949f\u70b9\u5de5") && !tv_classify.getText().toString().trim().equals("\u62a4\u5de5")&& (tv_week == null ||tv_week.getText().toString().trim().equals(""))) {
				ToastAlone.showToast(this, "\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", Toast.LENGTH_SHORT);
				return;
			}
			if (!tv_classify.getText().toString().trim().equals("\u949f\u70b9\u5de5") && !tv_classify.getText().toString().trim().equals("\u62a4\u5de5") && (tv_rank == null || tv_rank.getText().toString().trim().equals(""))) {
				ToastAlone.showToast(this, "\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", Toast.LENGTH_SHORT);
				return;
			}
			// A missing TYPE defaults to "0", which takes the not-logged-in branch. Only 2
			// submits; any value outside 0 to 2 shows a toast and closes the page.
			String type = SharedPreferencesUtils.getInstance(PersonOrderActivity.this).getData("TYPE", "0");
			switch (Integer.parseInt(type)) {
			case 2:
				OpenToServerToRelease();
				break;
			case 1:
				ToastAlone.showToast(this, "\u60a8\u662f\u963f\u59e8\uff0c\u65e0\u6cd5\u8fdb\u884c\u79c1\u4eba\u9884\u5b9a...", Toast.LENGTH_SHORT);
				break;
			case 0:
				ToastAlone.showToast(this, "\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55...", Toast.LENGTH_SHORT);
				break;
			default:
				ToastAlone.showToast(this, "\u6743\u9650\u5f02\u5e38\uff01", Toast.LENGTH_SHORT);
				finish();
				break;
			}
			break;
		case R.id.btn_classify:
			TAG = TAG_CLASSIFY_CODE;
			arrData = arrClassify;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			showPopupWindow();
			break;
		case R.id.btn_rank:
			// Ranks arrive asynchronously after a classify is confirmed, so the button does
			// nothing until a non-empty list is stored.
			if (arrRank != null && arrRank.length != 0) {
				TAG = TAG_RANK_CODE;
				arrData = arrRank;
				if (selectPoupWindow == null) {
					initPoupWindow();
				}
				showPopupWindow();
			}

			break;
		case R.id.btn_server:
			TAG = TAG_SERVER_CODE;
			arrData = arrServer;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			showPopupWindow();
			break;
		case R.id.btn_week:
			TAG = TAG_WEEK_CODE;
			arrData = arrDays;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			showPopupWindow();
			break;
		// The time branch of showPopupWindow shows the two TimePickers and does not use arrData.
		case R.id.btn_time:
			TAG = TAG_TIME_CODE;
			arrData = arrClassify;
			if (selectPoupWindow == null) {
				initPoupWindow();
			}
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	public void initPoupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_gz_bottom, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		view.setLayoutParams(layoutParams);
		// Full-screen and focusable, so the dim 0x55000000 background covers the page while the
		// panel sits at the bottom.
		selectPoupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);

		selectPoupWindow.setFocusable(true);
		// 设置动画
		selectPoupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		selectPoupWindow.setOutsideTouchable(true);
		selectPoupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		/**
		 * 1.获取wheelview的控件
		 */
		wheelView = (WheelView) view.findViewById(R.id.wheelView1);
		/**
		 * 2.完成
		 */
		sureTextView = (TextView) view.findViewById(R.id.textView_sure);
		/**
		 * 3.关闭
		 */
		closeImageView = (ImageView) view.findViewById(R.id.imageView_guanbi);
		/**
		 * 4.时间
		 */
		tp_start_time = (TimePicker) view.findViewById(R.id.tp_start_time);
		tp_end_time = (TimePicker) view.findViewById(R.id.tp_end_time);
		dp_date = (DatePicker) view.findViewById(R.id.dp_datePicker);

		ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
		ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
		ll_normal = (LinearLayout) view.findViewById(R.id.ll_normal);
		ll_date = (LinearLayout) view.findViewById(R.id.ll_datePicker);
		/**
		 * 设置时间制
		 */
		tp_start_time.setIs24HourView(true);
		tp_end_time.setIs24HourView(true);
		closeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				if (selectPoupWindow != null && selectPoupWindow.isShowing())
					selectPoupWindow.dismiss();
			}
		});
		/**
		 * 添加滚动监听 UI交互监听 OnWheelChangedListener
		 */
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A negative new index falls back to the previous one, so wholeBean always points
				// into arrData.
				if (newValue >= 0)
					wholeBean = arrData[newValue];
				else
					wholeBean = arrData[oldValue];
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成
				// 关闭Poupwindow
				// 根据NumberWheel内容的tag进行内容赋值
				selectPoupWindow.dismiss();
				// The popup is closed first, then TAG picks the target; TAG_TIME_CODE reads the
				// pickers rather than wholeBean.
				switch (TAG) {
				case TAG_CLASSIFY_CODE:
					tv_classify.setText(wholeBean.getName());
					mCurrentClassify = wholeBean;
					// For these two classify names the rank and week rows are hidden and cleared.
					// For any other, the rank and its list are cleared and a new rank list is
					// requested for the chosen station, because ranks depend on the station.
					if (tv_classify.getText().toString().trim().equals("\u949f\u70b9\u5de5") || tv_classify.getText().toString().trim().equals("\u62a4\u5de5")) {
						rl_rank.setVisibility(View.GONE);
						rl_week.setVisibility(View.GONE);
						tv_rank.setText("");
						mCurrentRank = null;
					} else {
						rl_rank.setVisibility(View.VISIBLE);
						rl_week.setVisibility(View.VISIBLE);
						tv_rank.setText("");
						mCurrentRank = null;
						arrRank = null;
						OpenToServerToGetRank();
					}
					break;
				case TAG_RANK_CODE:
					tv_rank.setText(wholeBean.getName());
					mCurrentRank = wholeBean;
					break;
				case TAG_SERVER_CODE:
					tv_server.setText(wholeBean.getName());
					mCurrentServer = wholeBean;
					break;
				case TAG_WEEK_CODE:
					// Stores the bean but shows its name with a fixed suffix, so the label text
					// differs from the bean name.
					tv_week.setText(wholeBean.getName() + "\u5929");
					mCurrentWeek = wholeBean;
					break;
				case TAG_TIME_CODE:
					// Minutes are not zero-padded; 9:05 to 17:30 yields "9:5-17:30", which
					// getTimeToServer later splits at the '-'.
					tv_time.setText(tp_start_time.getCurrentHour() + ":" + tp_start_time.getCurrentMinute() + "-" + tp_end_time.getCurrentHour() + ":" + tp_end_time.getCurrentMinute());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * The checks in onClick keep the labels behind these fields non-empty before this runs. Any
	 * exception while building params leaves the method without sending a request.
	 */
	private void OpenToServerToRelease() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					ToastAlone.showToast(PersonOrderActivity.this, "\u79c1\u4eba\u5b9a\u5236\u6210\u529f\uff0c\u540e\u53f0\u627e\u5230\u5408\u9002\u963f\u59e8\u540e\uff0c\u5c06\u4f1a\u8054\u7cfb\u60a8\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85...", Toast.LENGTH_LONG);
					finish();
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(PersonOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		try {
			params.put("txtUserID", SharedPreferencesUtils.getInstance(PersonOrderActivity.this).getData("ID", ""));
			params.put("txtStation", mCurrentClassify.getID());
			// Rank and days go as empty strings for the two classify names, since those rows are
			// hidden and their beans may be null.
			params.put("txtRank", mCurrentClassify.getName().trim().equals("\u949f\u70b9\u5de5") || mCurrentClassify.getName().trim().equals("\u62a4\u5de5")  ? ("") : (mCurrentRank.getID()));
			params.put("txtType", mCurrentServer.getID());
			params.put("txtDays", mCurrentClassify.getName().trim().equals("\u949f\u70b9\u5de5") || mCurrentClassify.getName().trim().equals("\u62a4\u5de5")  ? ("") : (mCurrentWeek.getID()));
			// With "9:5-17:30", flag 1 gives "9:5" and flag 2 gives "17:30".
			params.put("txtStartTime", getTimeToServer(tv_time.getText().toString(), 1));
			params.put("txtEndTime", getTimeToServer(tv_time.getText().toString(), 2));
			params.put("txtOther", et_remark.getText().toString());
			// The result arrives on the handler: RESULT_OK shows a toast and closes the page, and
			// RESULT_ERR shows msg.obj.
			VolleyUtil.getInitVolleyUtil(this).volleyPost(HouseKeepingURLs.Send_GZ_PERSONAL_ORDER_POST, params, handler);
		} catch (Exception e) {
		}
	}

	/**
	 * Each list branch builds a fresh adapter over arrData, shows only ll_normal and resets the
	 * wheel and wholeBean to the first item; the chosen array must be non-empty.
	 */
	private void showPopupWindow() {
		switch (TAG) {
		case TAG_CLASSIFY_CODE:// 分类
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(PersonOrderActivity.this, arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			// 设置视图
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrClassify[0];
			break;
		case TAG_RANK_CODE://等级 
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(PersonOrderActivity.this, arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			// 设置视图
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrRank[0];
			break;
		case TAG_SERVER_CODE://服务时间段
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(PersonOrderActivity.this, arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			// 设置视图
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrServer[0];
			break;
		case TAG_WEEK_CODE:// 天数
			arrayWheelAdapter = new ArrayWheelAdapter<WholeBean>(PersonOrderActivity.this, arrData);
			wheelView.setViewAdapter(arrayWheelAdapter);
			// 设置视图
			showOneView(ll_normal);
			wheelView.setCurrentItem(0);
			wholeBean = arrDays[0];
			break;
		// Only the picker panel is shown; the pickers keep whatever times were last set.
		case TAG_TIME_CODE://服务时间
			showOneView(ll_time);
			break;
		default:
			break;
		}
		// The popup is shown on every call, after the panel is chosen.
		selectPoupWindow.showAtLocation(wodeView, Gravity.BOTTOM, 0, 0);

	}

	private void OpenToServerToGetRank() {
		// The rank list is requested only when the network status is non-zero. Otherwise arrRank
		// stays empty.
		if (Utils.getNetWorkStatus(this) != 0) {
			RequestParams params = new RequestParams("UTF-8");
			try {
				// At this point wholeBean is the classify bean just confirmed, so its ID selects
				// the rank list.
				params.addQueryStringParameter("station", wholeBean.getID());
				httpUtils.send(HttpRequest.HttpMethod.GET, HouseKeepingURLs.Get_RANK_GET, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException erroe, String msg) {
						ToastAlone.showToast(PersonOrderActivity.this, "\u8bf7\u6c42\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> rinfo) {
						Log.e("TAG", rinfo.toString());
						try {
							JSONObject jobj = new JSONObject(rinfo.result);
							// A code of "0" shows the server message and leaves arrRank null, as
							// the classify confirm cleared it.
							if (jobj.getString("code").trim().equals("0")) {
								ToastAlone.showToast(PersonOrderActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT);
							}else{
								Type type = new TypeToken<List<WholeBean>>() {}.getType();
								List<WholeBean> list = gson.fromJson(jobj.get("data").toString(), type);
								// An empty list keeps arrRank null, so btn_rank stays inactive.
								if(list==null || list.size() <= 0) return;
								arrRank = list.toArray(new WholeBean[list.size()]);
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
	 * Trims the remark back to MAX_COUNT after each edit and refreshes the remaining count.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// These are taken before any trimming; the loop below moves them back one step per
			// deleted char.
			editStart = et_remark.getSelectionStart();
			editEnd = et_remark.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			et_remark.removeTextChangedListener(mTextWatcher);
			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// Writing the trimmed text back and setting the cursor would trigger this watcher
			// again, so it stays removed until after these steps.
			et_remark.setText(s);
			et_remark.setSelection(editStart);
			// 恢复监听器
			et_remark.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}
	};

	/**
	 * Both branches add 1, so every char counts as one and the result equals the char count;
	 * Math.round has no fraction to round.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len++;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// An empty remark shows 200 and a full one shows 0; the watcher keeps the value from going
		// below 0.
		tv_remark_count.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(et_remark.getText().toString());
	}

	/**
	 * Matches by view ID: the panel passed in is made visible and the other three are hidden, so
	 * exactly one panel shows.
	 */
	private void showOneView(View view) {
		if (view.getId() == (ll_time.getId())) {
			ll_time.setVisibility(View.VISIBLE);
		} else {
			ll_time.setVisibility(View.GONE);
		}
		if (view.getId() == (ll_area.getId())) {
			ll_area.setVisibility(View.VISIBLE);
		} else {
			ll_area.setVisibility(View.GONE);
		}
		if (view.getId() == (ll_normal.getId())) {
			ll_normal.setVisibility(View.VISIBLE);
		} else {
			ll_normal.setVisibility(View.GONE);
		}
		if (view.getId() == (ll_date.getId())) {
			ll_date.setVisibility(View.VISIBLE);
		} else {
			ll_date.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits at the first '-': flag 1 returns the part before it and any other flag the part
	 * after. It expects text in the form built by the time confirm branch.
	 */
	private String getTimeToServer(String time, int flag) {
		String strTime = "";
		if (flag == 1) {
			strTime = time.substring(0, time.indexOf('-'));
		} else {
			strTime = time.substring(time.indexOf('-') + 1, time.length());
		}

		return strTime;
	}
}
