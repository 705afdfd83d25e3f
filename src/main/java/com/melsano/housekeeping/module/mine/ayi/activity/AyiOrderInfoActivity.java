/*
 * Shows the details of one dispatched order to the ayi user and lets them send a response to it.
 * initData posts the stored user ID and the order number from the "NO" intent extra to the
 * order-detail endpoint. Its handler parses the JSON reply into an OrderInfoBean and writes each
 * field into the injected text views. The submit button posts the same two parameters to the
 * interview endpoint. The back button just finishes the screen.
 */
package com.melsano.housekeeping.module.mine.ayi.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿姨——派单详情界面
 *
 */
public class AyiOrderInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name; // 姓名
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone; // 电话
	@ViewInject(R.id.tv_address)
	private TextView tv_address; // 地址
	@ViewInject(R.id.tv_ayi_name)
	private TextView tv_ayi_name; // 阿姨姓名
	@ViewInject(R.id.tv_station_name01)
	private TextView tv_station_name01; // 岗位名称1
	@ViewInject(R.id.tv_age)
	private TextView tv_age; // 阿姨年龄
	@ViewInject(R.id.tv_station_name02)
	private TextView tv_station_name02; // 岗位名称2
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;// 家政分类
	@ViewInject(R.id.tv_week_days)
	private TextView tv_week_days;// 每周工作日
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;// 服务开始日期
	@ViewInject(R.id.tv_end_date)
	private TextView tv_end_date; // 服务截止日期
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank; // 阿姨星级
	@ViewInject(R.id.tv_salary)
	private TextView tv_salary; // 阿姨月薪/时薪
	@ViewInject(R.id.tv_clean_area)
	private TextView tv_clean_area;// 打扫面积
	@ViewInject(R.id.tv_shop)
	private TextView tv_shop;// 是否购物
	@ViewInject(R.id.tv_cook)
	private TextView tv_cook;// 是否做饭
	@ViewInject(R.id.tv_look_after)
	private TextView tv_look_after;// 是否照顾老人
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;// 备注
	@ViewInject(R.id.tv_order_no)
	private TextView tv_order_no;// 生成的订单编号
	@ViewInject(R.id.tv_pay_time)
	private TextView tv_pay_time;// 下单时间

	@ViewInject(R.id.btn_submit)
	private Button btn_submit; // 通过按钮

	/**
	 * Holds the most recently parsed detail reply; it is assigned only on a successful, non-empty
	 * response, so it stays null until the detail has arrived.
	 */
	private OrderInfoBean orderInfoBean;
	private Resources resources;
	/**
	 * Both request methods reassign handler and params before they post, so these fields always
	 * describe the latest request, never an earlier one.
	 */
	private Handler handler;
	private Map<String, String> params;

	@Override
	public void initViews() {
		// The layout must define every id injected above, because ViewUtils.inject fills the
		// annotated fields from it, and the detail callback later writes into all of them.
		setContentView(R.layout.activity_contract_info_and_pay);
		ViewUtils.inject(this);
		resources = getResources();
	}

	@Override
	public void initData() {
		// The reply writes into the injected views, so this relies on initViews having already
		// inflated and injected the layout.
		OpenToServerToGetContractInfo(); // 获取订单信息
	}

	@Override
	public void setLisenter() {
	}

	@Override
	public void killViewsAndRes() {
	}

	/**
	 * Private, so it is reached only through the xUtils OnClick binding that ViewUtils.inject sets
	 * up for these two ids.
	 */
	@OnClick({ R.id.btn_submit, R.id.btn_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			OpenToServerToTakeActive();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same user ID and order number as the detail request, to the interview endpoint;
	 * only a failure reaches the user, as a short toast of the error text.
	 */
	private void OpenToServerToTakeActive() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					msg.obj.toString();
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiOrderInfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				// Returning false means the callback does not claim the message, so Handler also
				// runs its own handleMessage afterwards.
				return false;
			}
		});
		params = new HashMap<String, String>();
		// The user ID comes from shared preferences under the key "ID", with "" passed as the
		// default value.
		params.put("txtUserID", SharedPreferencesUtils
				.getInstance(AyiOrderInfoActivity.this).getData("ID", ""));// 阿姨ID
		params.put("orderNumber", getIntent().getStringExtra("NO"));// 订单编号
		try {

			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPInterviewed, params, handler);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取订单详情信息
	 */
	private void OpenToServerToGetContractInfo() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// A null obj and an empty string both fall through to the "未获取到信息" toast
					// instead of the Gson parse.
					String objStr = msg.obj == null ? null : msg.obj.toString();
					if (objStr != null && !TextUtils.isEmpty(objStr)) {
						orderInfoBean = gson.fromJson(objStr, OrderInfoBean.class);
						tv_name.setText(orderInfoBean.getName());// 姓名
						tv_phone.setText(orderInfoBean.getMobile()); // 电话
						// The four address parts are joined with no separator, e.g. province A,
						// city B, area C and street D display as ABCD.
						tv_address.setText(orderInfoBean.getProvince() + orderInfoBean.getCity() + orderInfoBean.getArea()
								+ orderInfoBean.getServiceAddress()); //地址
						tv_ayi_name.setText(orderInfoBean.getServerName()); //阿姨姓名
						// Shows rank name followed directly by station name, while
						// tv_station_name02 below shows the station name alone.
						tv_station_name01.setText(orderInfoBean.getRankName() + orderInfoBean.getStationName()); //岗位名称1
						tv_age.setText(orderInfoBean.getAge()); // 阿姨年龄
						tv_station_name02.setText(orderInfoBean.getStationName()); //岗位名称2
						tv_classify.setText(orderInfoBean.getServiceTypeName()); //分类
						tv_week_days.setText(orderInfoBean.getServiceDays()); //每周工作日
						tv_start_date.setText(orderInfoBean.getDateFrom()); // 开始日期
						tv_end_date.setText(orderInfoBean.getDateTo()); // 截止日期
						tv_rank.setText(orderInfoBean.getRankName()); // 阿姨星级
						// Price and price type are concatenated with no space, e.g. 5000 and 月
						// display as 5000月.
						tv_salary.setText(orderInfoBean.getUnitPrice() + orderInfoBean.getPriceType()); // 阿姨月薪/时薪
						// Appends the square-metre sign to the area; because this is string
						// concatenation, a null area displays as null㎡.
						tv_clean_area.setText(orderInfoBean.getClearArea() + "㎡"); // 打扫面积
						tv_shop.setText(orderInfoBean.getNeedShopping()); // 是否购物
						tv_cook.setText(orderInfoBean.getCook()); //是否做饭
						tv_look_after.setText(orderInfoBean.getLook()); // 是否照顾老人
						tv_remark.setText(orderInfoBean.getOther()); // 备注
						tv_order_no.setText(orderInfoBean.getOrderNumber());// 生成的订单编号
						tv_pay_time.setText(orderInfoBean.getPayTime());// 下单时间
					} else {
						ToastAlone.showToast(AyiOrderInfoActivity.this,
								"未获取到信息", Toast.LENGTH_SHORT);
					}
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiOrderInfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// The order number is taken from the "NO" extra set by whatever screen started this one;
		// if it is absent, null goes into the parameter map as is.
		String NO = getIntent().getStringExtra("NO"); // 获取订单编号
		params = new HashMap<String, String>();
		params.put("txtUserID", SharedPreferencesUtils
				.getInstance(AyiOrderInfoActivity.this).getData("ID", ""));// 阿姨ID
		params.put("orderNumber", NO);// 订单编号
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.GetAPPEmpOrderById, params, handler);
		} catch (Exception e) {
		}
	}

}
