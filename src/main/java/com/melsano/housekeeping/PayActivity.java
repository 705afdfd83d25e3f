/*
 * Order-submission screen that takes a service from the launching intent's HeadBean and ProvideID,
 * collects dates, working hours, weekly days, address, coupon and extra needs, and posts them as
 * an order to the SaveEmpOrder endpoint. initViews picks monthly or hourly mode from the station
 * name. That mode (flag) decides which fields are shown, validated and sent, the minimum quantity,
 * and whether the total is a 30% deposit. Picker dialogs, the coupon screen's result and the
 * address held on the application object each write into views or fields that onClick later checks
 * and OpenToServerToSubmit turns into request parameters. A successful response is parsed into an
 * OrderInfoBean and handed to AliOrWeinxinPayActivity, and this screen finishes.
 */
package com.melsano.housekeeping;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.melsano.housekeeping.bean.HeadBean;
import com.melsano.housekeeping.module.mine.activity.MyCouponActivity;
import com.melsano.housekeeping.module.mine.activity.bean.CouponBean;
import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.module.mine.address.bean.AddressBean;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.wheel.WheelView;
import com.melsano.housekeeping.view.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PayActivity
 * @Description:订单提交界面
 *
 */
@SuppressWarnings("deprecation")
public class PayActivity extends BaseActivity {

	@ViewInject(R.id.et_remark)
	private EditText et_remark;
	@ViewInject(R.id.et_clean)
	private EditText et_clean;

	@ViewInject(R.id.tv_start_time)
	private TextView tv_start_time;
	@ViewInject(R.id.tv_end_time)
	private TextView tv_end_time;
	@ViewInject(R.id.tv_work_time)
	private TextView tv_work_time;
	@ViewInject(R.id.tv_work_days)
	private TextView tv_work_days;

	@ViewInject(R.id.btn_start_time)
	private Button btn_start_time;
	@ViewInject(R.id.btn_end_time)
	private Button btn_end_time;
	@ViewInject(R.id.btn_work_time)
	private Button btn_work_time;
	@ViewInject(R.id.btn_work_days)
	private Button btn_work_days;

	@ViewInject(R.id.rl_address)
	private RelativeLayout rl_address;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.btn_edit_address)
	private Button btn_edit_address;

	private AddressBean addressBean;

	@ViewInject(R.id.btn_submit_order)
	private Button btn_submit_order;

	@ViewInject(R.id.tv_coupon)
	private TextView tv_coupon;
	@ViewInject(R.id.tv_bottom_info)
	private TextView tv_bottom_info;

	/* 服务价格 */
	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;
	/* 服务类型 */
	@ViewInject(R.id.tv_server_name)
	private TextView tv_server_name;
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;
	/* 保姆资质 */
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;
	/* 服务数量 */
	@ViewInject(R.id.tv_num)
	private TextView tv_num;
	/**
	 * Upper limit on remark length as counted by calculateLength; the text watcher trims input
	 * past it and the counter shows what remains.
	 */
	private final int MAX_COUNT = 200;
	/**
	 * Service quantity: months in monthly mode, hours in hourly mode; initViews sets the start
	 * value and the plus and minus buttons keep it between a mode-dependent floor and 9999.
	 */
	private int number = 1;/* 服务数量默认为1 */
	/**
	 * Unit price, reloaded from headBean.getServicePrice() inside updateBottomAndCouponInfo.
	 */
	private double salary = 0.0;/* 服务单价 */
	/**
	 * Discount subtracted in the total; zero unless a coupon is chosen and its minimum is reached.
	 */
	private double couponMoney = 0.0;/* 优惠劵减免金额 */

	private ArrayWheelAdapter<String> arrayWheelAdapter;

	@ViewInject(R.id.tv_remark_count)
	private TextView tv_remark_count;

	/**
	 * Rebuilt by each initDialogPicker call, so that call must come before create().show() on this
	 * builder.
	 */
	private AlertDialog.Builder dialogPicker;

	private Resources resources;
	private String[] dataStrings;

	/**
	 * This injected picker is replaced by the one inside the dialog layout each time
	 * initDialogPicker runs, and the dialog's OK handler reads the replaced reference.
	 */
	@ViewInject(R.id.tp_start_date)
	private TimePicker tp_start_date;
	@ViewInject(R.id.tp_end_date)
	private TimePicker tp_end_date;
	private DatePicker dp_datePicker;
	private WheelView wheelView;
	private View view_dialogPicker;
	private LinearLayout ll_wheel, ll_datePicker, ll_timePicker;

	/**
	 * Request body for the order post, rebuilt on each submit.
	 */
	private Map<String, String> params;

	private Handler handler;
	/**
	 * The launch intent is kept and reused as the outgoing intent for the coupon, address and
	 * payment screens, so its extras, including ProvideID and HeadBean, travel with each of them.
	 */
	private Intent intent;

	/**
	 * Provider identifier passed by the caller; sent unchanged as txtProvideID.
	 */
	private String ProvideID = "";
	private HeadBean headBean;

	/* 是否需要购物 */
	private String isShop = "";

	/**
	 * These three check boxes are encoded by getCheckBoxArray(true) as 1, 2 and 3 in this order.
	 */
	@ViewInject(R.id.cb_zao)
	private CheckBox cb_zao;
	@ViewInject(R.id.cb_zhong)
	private CheckBox cb_zhong;
	@ViewInject(R.id.cb_wan)
	private CheckBox cb_wan;

	/**
	 * These three check boxes are encoded by getCheckBoxArray(false) as 1, 2 and 3 in this order.
	 */
	@ViewInject(R.id.cb_ertong)
	private CheckBox cb_ertong;
	@ViewInject(R.id.cb_laoren)
	private CheckBox cb_laoren;
	@ViewInject(R.id.cb_yunhu)
	private CheckBox cb_yunhu;

	/* 优惠劵请求码 */
	private final int REQUEST_CODE_TO_COUPON = 275;
	/* 优惠劵返回码 */
	private final int RESULT_CODE_FROM_COUPON = 276;

	/**
	 * Coupon returned by the coupon screen; null gives a zero discount and an empty txtCouponCode.
	 */
	private CouponBean couponBean;

	/* 总支付 */
	@ViewInject(R.id.tv_all_price)
	private TextView tv_all_price;

	/* 钟点工/护工：无需结束日期和工作天数 */
	private boolean flag = false;
	/* 订单提交返回数据 */
	private OrderInfoBean orderInfoBean;

	@Override
	public void initViews() {

		setContentView(R.layout.activity_pay);
		resources = getResources();
		ViewUtils.inject(this);

		intent = getIntent();
		ProvideID = intent.getStringExtra("ProvideID");
		// initViews dereferences headBean right away, so the caller must supply it.
		headBean = (HeadBean) intent.getSerializableExtra("HeadBean");

		// Any station name other than the two hourly ones compared here gives monthly mode:
		// quantity starts at 1 month and all date fields are needed.
		if (!headBean.getStationName().trim().equals("钟点工") && !headBean.getStationName().trim().equals("护工")) {
			tv_salary.setText(headBean.getServicePrice() + "元/月");
			number = 1;
		} else {
			ll_word_days.setVisibility(View.GONE);
			ll_end_time.setVisibility(View.GONE);
			tv_title_start_time.setText("工作日期");
			tv_salary.setText(headBean.getServicePrice()+"元/小时");
			// Hourly mode: the end-date and work-days rows are hidden, and quantity starts at 2
			// hours, the same floor btn_minus enforces. flag true makes validation, request
			// parameters and pricing skip the monthly-only values.
			number = 2;
			flag = true;
		}

		tv_num.setText("" + number);

		tv_server_name.setText(headBean.getName() + "（" + headBean.getStationName() + "）");
		tv_rank.setText(headBean.getRankName());

		/* 设置总额和优惠劵信息 */
		updateBottomAndCouponInfo();

		// Moving the cursor to the end and calling setLeftCount fills in the counter for any
		// prefilled text before the first edit.
		et_remark.addTextChangedListener(mTextWatcher);
		et_remark.setSelection(et_remark.length());
		setLeftCount();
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

	@OnClick({ R.id.btn_back, R.id.btn_add, R.id.btn_daijinquan, R.id.btn_edit_address, R.id.btn_submit_order,
			R.id.btn_start_time, R.id.btn_end_time, R.id.btn_work_time, R.id.btn_work_days, R.id.btn_minus })
	private void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			// Each quantity change recomputes coupon eligibility and totals, because both depend
			// on salary * number.
			if (number < 9999) {
				number += 1;
				tv_num.setText("" + number);
				/* 更新订单信息 总额和下方提示 */
				updateBottomAndCouponInfo();
			}
			break;

		/* 跳转到优惠劵管理页面 */
		case R.id.btn_daijinquan:
			// The chosen coupon comes back through onActivityResult, and only when the coupon
			// screen answers with RESULT_CODE_FROM_COUPON.
			intent.setClass(PayActivity.this, MyCouponActivity.class);
			intent.putExtra("nTAG", 1);
			intent.putExtra("StationID", headBean.getStationID());
			startActivityForResult(intent, REQUEST_CODE_TO_COUPON);

			break;

		case R.id.btn_edit_address:
			// No result is awaited here: the chosen address is read from the application object in
			// onResume when this screen returns.
			intent.setClass(PayActivity.this, AddressManageActivity.class);
			intent.putExtra("TAG", 274);
			startActivity(intent);
			break;
		case R.id.btn_submit_order:
			// Submission is silently dropped unless start date, working hours and an address with
			// an ID are set; end date and weekly days are required only in monthly mode (flag
			// false).
			if (tv_start_time.getText() == null || tv_start_time.getText().toString().trim().equals("")
					|| ((tv_end_time.getText() == null || tv_end_time.getText().toString().trim().equals(""))&&!flag)
					|| tv_work_time.getText() == null || tv_work_time.getText().toString().trim().equals("")
					|| tv_work_days.getText() == null || (tv_work_days.getText().toString().trim().equals("")&&!flag) || addressBean == null
					|| addressBean.getID() == null) {
				return;
			}
		
			
			/* 数据到服务器提交 生成订单 */
			OpenToServerToSubmit();

			break;

		case R.id.btn_start_time:
			initDialogPicker(1, tv_start_time);
			dialogPicker.create().show();
			break;
		case R.id.btn_end_time:
			initDialogPicker(2, tv_end_time);
			dialogPicker.create().show();
			break;
		case R.id.btn_work_time:
			initDialogPicker(4, tv_work_time);
			dialogPicker.create().show();
			break;
		case R.id.btn_work_days:
			initDialogPicker(3, tv_work_days);
			dialogPicker.create().show();
			break;
			/* 服务数量减 */
		case R.id.btn_minus:
			// Quantity floor: 1 month in monthly mode, 2 hours in hourly mode, matching the start
			// values set in initViews.
			int tt = 1;
			if (!flag) {
				tt = 1;
			} else {
				tt = 2;
			}

			if (number > tt) {
				number -= 1;
				tv_num.setText("" + number);
				/* 更新订单信息 总额和下方提示 */
				updateBottomAndCouponInfo();
			}
			break;

		default:
			break;
		}

	}

	private void OpenToServerToSubmit() {

		// A new Handler is built per submit and passed to VolleyUtil; its callback handles the
		// RESULT_OK and RESULT_ERR codes and ignores any other.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				/* 订单提交 */
				case VolleyUtil.RESULT_OK:
					String json = String.valueOf(msg.obj);
					// An empty or missing body shows a toast and leaves the user on this screen.
					if (msg.obj == null || TextUtils.isEmpty(msg.obj.toString())) {
						ToastAlone.showToast(PayActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
						return false;
					}
					orderInfoBean = gson.fromJson(json, OrderInfoBean.class);

					// Because the launch intent is reused, the payment screen receives the
					// original extras plus the parsed OrderInfoBean; finishing removes the order
					// form from the back stack.
					intent.setClass(PayActivity.this, AliOrWeinxinPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("OrderInfoBean", orderInfoBean);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					break;
				case VolleyUtil.RESULT_ERR:
					// The error payload's string form is used directly as the toast text.
					ToastAlone.showToast(PayActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
					break;

				default:
					break;
				}
				return false;
			}
		});

		params = new HashMap<String, String>();
		// User ID stored under key ID in shared preferences, or empty if none is stored.
		params.put("txtUserID", SharedPreferencesUtils.getInstance(this).getData("ID", ""));
		params.put("txtAddressID", addressBean.getID());
		params.put("txtProvideID", ProvideID);
		params.put("txtServiceDateFrom", tv_start_time.getText().toString());
		// Hourly orders cover one date: the start date is sent as both ends and txtDays is fixed
		// at 1.
		params.put("txtServiceDateTo", (flag?tv_start_time.getText().toString():tv_end_time.getText().toString()));
		// Only the first character of the work-days text is sent, e.g. "5天" gives "5".
		params.put("txtDays", (flag ? "1" :tv_work_days.getText().toString().substring(0, 1)));
		params.put("txtOther", et_remark.getText().toString());
		params.put("txtCount", number + "");
		params.put("txtCouponCode", (couponBean == null ? "" : couponBean.getCouponCode()));// 优惠劵代码
		// The working-hours text comes from the time dialog as H:M-H:M, e.g. 8:30-17:0 gives
		// txtStartTime 8:30 and txtEndTime 17:0.
		int tmp = tv_work_time.getText().toString().indexOf("-");
		params.put("txtStartTime", tv_work_time.getText().toString().substring(0, tmp));
		params.put("txtEndTime",
				tv_work_time.getText().toString().substring(tmp + 1, tv_work_time.getText().toString().length()));

		/* 针对保姆类型添加的参数 */
		params.put("txtClearArea", et_clean.getText().toString());
		// Cooking times and care types are sent as bracketed lists such as [1,3], or [] when
		// nothing is ticked.
		params.put("txtCookTime", getCheckBoxArray(true));

		// Empty until a radio button is chosen, so a user who never picks one sends an empty
		// value.
		params.put("txtNeedShopping", isShop);
		params.put("txtLookAfter", getCheckBoxArray(false));// 照顾类型
		try {
			VolleyUtil.getInitVolleyUtil(PayActivity.this).volleyPost(
					HouseKeepingURLs.SaveEmpOrder, params, handler);
		} catch (Exception e) {

		}

	}

	@OnRadioGroupCheckedChange(R.id.rg_group_isshop)
	public void radioButtonCheckListener(RadioGroup group, int checkedId) {
		// Maps the yes and no buttons to 1 and 0 for txtNeedShopping; other ids leave the value
		// unchanged.
		switch (checkedId) {
		case R.id.rb_yes:
			isShop = "1";
			break;
		case R.id.rb_no:
			isShop = "0";
			break;

		default:
			break;
		}

	}

	private void initDialogPicker(int tag, final TextView tv) {
		// A fresh dialog view is inflated on every call, and the picker fields are rebound to it
		// so the OK listener reads the controls actually shown.
		view_dialogPicker = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
		dp_datePicker = (DatePicker) view_dialogPicker.findViewById(R.id.dp_datePicker);
		wheelView = (WheelView) view_dialogPicker.findViewById(R.id.wheelView1);
		ll_wheel = (LinearLayout) view_dialogPicker.findViewById(R.id.ll_wheel);
		ll_datePicker = (LinearLayout) view_dialogPicker.findViewById(R.id.ll_datePicker);
		ll_timePicker = (LinearLayout) view_dialogPicker.findViewById(R.id.ll_timePicker);
		tp_start_date = (TimePicker) view_dialogPicker.findViewById(R.id.tp_start_date);
		tp_end_date = (TimePicker) view_dialogPicker.findViewById(R.id.tp_end_date);

		dialogPicker = new AlertDialog.Builder(this);

		tp_start_date.setIs24HourView(true);
		tp_end_date.setIs24HourView(true);

		// tag picks the visible control: 1 and 2 show the date picker, 3 the weekly-days wheel, 4
		// the two time pickers; any other value leaves them as laid out.
		if (tag == 1) {
			dialogPicker.setTitle("服务预计开始日期");
			ll_datePicker.setVisibility(View.VISIBLE);
			ll_wheel.setVisibility(View.GONE);
			ll_timePicker.setVisibility(View.GONE);

		} else if (tag == 2) {
			dialogPicker.setTitle("服务预计结束日期");
			ll_datePicker.setVisibility(View.VISIBLE);
			ll_wheel.setVisibility(View.GONE);
			ll_timePicker.setVisibility(View.GONE);

		} else if (tag == 3) {
			dialogPicker.setTitle("一周工作天数");
			// The OK handler indexes this same string array with getCurrentItem, so wheel
			// positions and text line up.
			arrayWheelAdapter = new ArrayWheelAdapter<String>(this, resources.getStringArray(R.array.string_array_work_days));
			wheelView.setViewAdapter(arrayWheelAdapter);
			ll_datePicker.setVisibility(View.GONE);
			ll_wheel.setVisibility(View.VISIBLE);
			ll_timePicker.setVisibility(View.GONE);
		} else if (tag == 4) {
			dialogPicker.setTitle("上/下班时间");
			ll_datePicker.setVisibility(View.GONE);
			ll_wheel.setVisibility(View.GONE);
			ll_timePicker.setVisibility(View.VISIBLE);

		}

		dialogPicker.setView(view_dialogPicker);
		dialogPicker.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The target view's id, not tag, decides what is written, so each caller must pair
				// the tag with the matching view, as onClick does.
				switch (tv.getId()) {
				case R.id.tv_work_time:
					// Hours and minutes are printed without padding, e.g. 8 and 5 give 8:5.
					tv.setText(tp_start_date.getCurrentHour() + ":" + tp_start_date.getCurrentMinute() + "-" + tp_end_date.getCurrentHour() + ":"
							+ tp_end_date.getCurrentMinute());
					break;

				case R.id.tv_start_time:
					// getMonth is zero-based, hence the +1; parts are joined with dashes and not
					// zero-padded.
					tv.setText(dp_datePicker.getYear() + "-" + (dp_datePicker.getMonth() + 1) + "-"
							+ dp_datePicker.getDayOfMonth());
					break;

				case R.id.tv_end_time:
					tv.setText(dp_datePicker.getYear() + "-" + (dp_datePicker.getMonth() + 1) + "-" + dp_datePicker.getDayOfMonth());
					break;
				case R.id.tv_work_days:
					// A unit character is appended to the chosen entry; OpenToServerToSubmit later
					// keeps only the first character.
					tv.setText(resources.getStringArray(R.array.string_array_work_days)[wheelView.getCurrentItem()] + "天");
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
	}

	/**
	 * Both branches add 1, so the result equals the number of chars in c; Math.round only turns
	 * the double sum into a long.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {

		// Shows how many characters remain of MAX_COUNT, e.g. 150 typed gives 50.
		tv_remark_count.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(et_remark.getText().toString());
	}

	/**
	 * flag 1 returns the part before the first '-', any other value the part after it, e.g.
	 * 9:00-18:00 gives 9:00 or 18:00. With no '-', flag 1 throws StringIndexOutOfBoundsException
	 * and the other branch returns the whole string.
	 */
	private String getTimeToServer(String time, int flag) {
		String s;

		if (flag == 1) {
			time.indexOf('-');
			s = time.substring(0, time.indexOf('-'));
		} else {
			s = time.substring((time.indexOf('-') + 1), time.length());
		}
		return s;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The address is shared through the application object, which is how a choice made in
		// AddressManageActivity reaches this screen; this runs on every resume, including the
		// first.
		HouseKeepingApplication houseKeepingApplication = (HouseKeepingApplication) getApplication();
		addressBean = houseKeepingApplication.addressBean;
		// With no address the hint replaces the address block, and the addressBean check in
		// onClick blocks submission.
		if (addressBean == null) {
			tv_hint.setVisibility(View.VISIBLE);
			rl_address.setVisibility(View.GONE);
		} else {
			tv_hint.setVisibility(View.GONE);
			rl_address.setVisibility(View.VISIBLE);
			tv_name.setText(addressBean.getName());
			tv_phone.setText(addressBean.getMobile());
			tv_address.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
		}
	}

	private String getCheckBoxArray(boolean tag) {
		// Collects the ticked boxes' codes into a bracketed list, e.g. first and third ticked
		// gives [1,3].
		String boxArray = "[";
		if (tag) {
			if (cb_zao.isChecked()) {
				boxArray += "1,";
			}
			if (cb_zhong.isChecked()) {
				boxArray += "2,";
			}
			if (cb_wan.isChecked()) {
				boxArray += "3,";
			}
		} else {
			if (cb_ertong.isChecked()) {
				boxArray += "1,";
			}
			if (cb_laoren.isChecked()) {
				boxArray += "2,";
			}
			if (cb_yunhu.isChecked()) {
				boxArray += "3,";
			}
		}

		/* 去掉最后一个逗号 */
		if (boxArray.endsWith(",")) {
			// Drops the trailing comma after the last code; with nothing ticked the result is [].
			boxArray = boxArray.substring(0, boxArray.length() - 1);
		}
		return boxArray + "]";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match, so a cancelled coupon screen keeps any coupon already chosen.
		if (requestCode == REQUEST_CODE_TO_COUPON && resultCode == RESULT_CODE_FROM_COUPON) {
			couponBean = (CouponBean) data.getSerializableExtra("Coupon");
			updateBottomAndCouponInfo();

		}

	}

	/* 结束时间布局区域 */
	@ViewInject(R.id.ll_end_time)
	private LinearLayout ll_end_time;

	/* 工作天数下拉布局 */
	@ViewInject(R.id.ll_work_days)
	private LinearLayout ll_word_days;
	@ViewInject(R.id.tv_title_start_time)
	private TextView tv_title_start_time;

	/**
	 * Monthly mode shows the deposit formula (salary * months - coupon) * 30%, hourly mode the
	 * plain total; numbers pass through deletePostfixZero so 4500.0 reads 4500.
	 */
	private void setButtomInfo() {
		String first = "预付金=(";
		String salaryType = "元/月";
		String last = ")*30%";
		String numberType = "月";

		if (flag) {
			first = "服务总额=";
			salaryType = "元/小时";
			last = "";
			numberType = "小时";
		}

		tv_bottom_info.setText(first + "薪资" + deletePostfixZero("" + salary) + salaryType + "*" + number + numberType + "-" + "优惠券"
				+ deletePostfixZero("" + couponMoney) + "元" + last);
	}

	/**
	 * Strips trailing zeros after a decimal point, and the point itself when nothing is left, e.g.
	 * 4500.0 to 4500 and 12.50 to 12.5; strings without a point come back as is, so 100 keeps its
	 * zeros. The local flag shadows the field of the same name.
	 */
	private String deletePostfixZero(String value) {
		boolean flag = false;
		int start = 0;
		int end = value.length();
		int i;

		for (i = 0; i < value.length(); i++) {
			if (value.charAt(i) == '.') {
				flag = true;
				break;
			}
		}

		if (flag) {
			// Scanning right to left, the first non-zero digit sets the cut just after it;
			// reaching the point first cuts the point off too.
			for (i = value.length() - 1; i >= 0; i--) {
				if (value.charAt(i) == '.') {
					end = i;
					break;
				} else {
					if (value.charAt(i) != '0') {
						end = i + 1;
						break;
					}

				}

			}
		}
		return value.substring(start, end);

	}

	/**
	 *
	 * @Description:更新优惠劵优惠金额和下方总显示金额
	 */
	public void updateBottomAndCouponInfo() {

		/* 优惠劵优惠金额修改 */
		if (couponBean == null) {
			couponMoney = 0.0;
		} else {
			// The coupon discounts only when its minimum is at most salary * number, e.g. minimum
			// 5000 against 4500 * 1 gives no discount. getMin and getMoney must parse as numbers
			// or parseDouble throws.
			if (Double.parseDouble(couponBean.getMin()) > salary * number) {
				couponMoney = 0.0;
			} else {
				if (Double.parseDouble(couponBean.getMin()) <= salary * number) {
					couponMoney = Double.parseDouble(couponBean.getMoney());
				}
			}
		}

		String strCondition = "";

		if (couponBean == null) {
			tv_bottom_info.setText("无");
		} else {

			if (Double.parseDouble(couponBean.getMin()) > salary * number) {
				strCondition = "，不可用";
			}
			// Type empty or 0 is a general coupon; other types show minimum, amount and usage
			// area, plus a not-usable suffix when the threshold is unmet.
			if (couponBean.getType().trim().equals("") || couponBean.getType().trim().equals("0")) {
				tv_coupon.setText("立减" + couponBean.getMoney() + ",全场通用");
				tv_bottom_info.setText(headBean.getServicePrice() + "*" + headBean.getPriceType() + "-" + couponBean.getMoney());
			} else {
				tv_coupon.setText("满" + couponBean.getMin() + "减" + couponBean.getMoney() + ",仅限" + couponBean.getUseArea() + strCondition);
			}
		}

		/* 设置下方订单信息 */
		salary = Double.parseDouble(headBean.getServicePrice());
		// setButtomInfo reads salary, number and couponMoney, so it must run after they are
		// updated here.
		setButtomInfo();

		/* 设置总额 */

		double rate = 1;
		// Monthly orders pay 30% up front, hourly orders the full amount: monthly 1000 * 1 with no
		// coupon gives 300.0, hourly 50 * 2 with a 20 coupon gives 80.0.
		if (!flag) {
			rate = 0.3;
		}
		// The double is printed in its default string form, not rounded to cents.
		tv_all_price.setText(((salary * number - couponMoney) * rate + ""));

	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		// Cursor positions captured before trimming; characters are removed just before the
		// cursor.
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
			editStart = et_remark.getSelectionStart();
			editEnd = et_remark.getSelectionEnd();
			// The watcher detaches itself, because setText below would otherwise fire
			// afterTextChanged again and recurse.
			et_remark.removeTextChangedListener(mTextWatcher);
			// Deletes one character before the cursor per pass until the length fits, e.g. 203
			// characters with the cursor at the end lose the last three.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			et_remark.setText(s);
			// Puts the cursor where trimming left it, then reattaches the watcher and refreshes
			// the counter.
			et_remark.setSelection(editStart);
			et_remark.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

	};

}
