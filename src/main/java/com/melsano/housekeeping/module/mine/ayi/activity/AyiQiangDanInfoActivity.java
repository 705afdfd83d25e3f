/*
 * Shows the detail of one recruitment request and lets the ayi submit an order for it. initViews
 * reads the request ID from the "provideID" extra. initData posts that ID to the need-detail
 * endpoint. The handler reads the reply's "Detail" object into a GzReleaseBean and fills the text
 * views from it. The submit button posts needID and the stored user ID to the save-order endpoint,
 * then toasts whatever text comes back, on success or error. needID is the state both requests
 * share.
 */
package com.melsano.housekeeping.module.mine.ayi.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.recommend.activity.GzReleaseBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿姨——招聘单详情界面
 * 
 * 
 */
public class AyiQiangDanInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView tv_name; // 姓名

	@ViewInject(R.id.tv_address)
	private TextView tv_address; // 工作地点

	@ViewInject(R.id.tv_classify)
	private TextView tv_classify; // 分类

	@ViewInject(R.id.tv_rank)
	private TextView tv_rank; // 阿姨星级

	@ViewInject(R.id.tv_age)
	private TextView tv_age; // 年龄

	@ViewInject(R.id.tv_education)
	private TextView tv_education; // 学历

	@ViewInject(R.id.tv_native)
	private TextView tv_native; // 籍贯

	@ViewInject(R.id.tv_clean)
	private TextView tv_clean; // 打扫

	@ViewInject(R.id.tv_cook)
	private TextView tv_cook; // 做饭

	@ViewInject(R.id.tv_look_after)
	private TextView tv_look_after; // 照顾

	@ViewInject(R.id.tv_shop)
	private TextView tv_shop; // 购物

	@ViewInject(R.id.tv_date)
	private TextView tv_date; // 服务日期

	@ViewInject(R.id.tv_server)
	private TextView tv_server; // 服务类型

	@ViewInject(R.id.tv_week)
	private TextView tv_week; // 每周工作天数

	@ViewInject(R.id.tv_work_time)
	private TextView tv_work_time; // 工作时间

	@ViewInject(R.id.tv_salary)
	private TextView tv_salary; // 工资

	@ViewInject(R.id.tv_remark)
	private TextView tv_remark; // 备注

	private Handler handler;
	private Map<String, String> params;
	private Resources resources;
	private Intent intent;

	/**
	 * Starts as the intent's "provideID", is replaced by the ID in the detail reply, and is what
	 * the submit request sends.
	 */
	private String needID;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_gz_release_info);
		ViewUtils.inject(AyiQiangDanInfoActivity.this);
		resources = getResources();
		intent = getIntent();
		needID = intent.getStringExtra("provideID");
	}

	@Override
	public void initData() {
		OpenToServerToGetInfo();
	}

	@Override
	public void setLisenter() {
	}

	@Override
	public void killViewsAndRes() {
	}

	private void OpenToServerToGetInfo() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					// On success msg.obj is cast to JSONObject; if it has no "Detail" key,
					// getJSONObject throws JSONException and the catch shows the "未获取到信息" toast.
					JSONObject json = (JSONObject) msg.obj;
					JSONObject jsonDetail;
					try {
						jsonDetail = json.getJSONObject("Detail");
						if (msg.obj != null
								&& !TextUtils.isEmpty(msg.obj.toString())) {
							GzReleaseBean releaseBean = new GzReleaseBean();
							releaseBean = gson.fromJson(jsonDetail.toString(),
									GzReleaseBean.class);
							// From here on, submit uses the ID returned by the server rather than
							// the one passed in the intent.
							needID = releaseBean.getID();
							// Sex is trimmed first, so " 女 " still matches: name X with sex 女
							// shows as "X  女士", 男 gives "先生", and any other value leaves only the
							// name and two spaces.
							String sex = releaseBean.getSex() == null ? "" : releaseBean.getSex().trim();
							tv_name.setText(releaseBean.getName()
									+ "  "
									+ (sex.equals("男") ? "先生"
											: (sex.equals("女") ? "女士" : "")));
							tv_address.setText("区域："
									+ releaseBean.getCity()
									+ releaseBean.getArea());
							tv_classify.setText(releaseBean.getStationName());
							tv_rank.setText(releaseBean.getRankName());
							// Age is shown as a range, e.g. yearFrom 25 and yearTo 45 display as
							// 25-45.
							tv_age.setText(releaseBean.getYearFrom() + "-"
									+ releaseBean.getYearTo());
							tv_education.setText(releaseBean.getEducation());
							tv_native.setText(releaseBean.getNative());
							tv_clean.setText(releaseBean.getClearArea());
							tv_cook.setText(releaseBean.getCook());
							tv_look_after.setText(releaseBean.getLook());
							tv_shop.setText(releaseBean.getNeedShopping());
							tv_date.setText(releaseBean.getDateFrom() + "-"
									+ releaseBean.getDateTo());
							tv_server.setText(releaseBean.getServiceType());
							tv_week.setText(releaseBean.getWorkDays());
							tv_work_time.setText(releaseBean.getServiceTimeFrom() + "-"
									+ releaseBean.getServiceTimeTo());
							// Unlike the order detail screen, a space separates price and price
							// type, e.g. 5000 月.
							tv_salary.setText(releaseBean.getServicePrice() + " "
									+ releaseBean.getPriceType());
							tv_remark.setText(releaseBean.getOther());
						} else {
							ToastAlone.showToast(AyiQiangDanInfoActivity.this,
									"未获取到信息", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastAlone.showToast(AyiQiangDanInfoActivity.this,
								"未获取到信息", Toast.LENGTH_SHORT);
					}

					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiQiangDanInfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		// needID here is still the raw intent extra, which is null if the caller did not supply
		// "provideID".
		params.put("needID", needID);
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPGetNeedDetail, params, handler);// 阿姨获取招聘家政信息
		} catch (Exception e) {
		}

	}

	/**
	 * Only the submit button is bound on this screen.
	 */
	@OnClick({ R.id.btn_submit })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			OpenToServerToSubmitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void OpenToServerToSubmitOrder() {
		// Both outcomes show msg.obj as text, so the user sees the server's message whether the
		// save succeeded or failed.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					ToastAlone.showToast(AyiQiangDanInfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				case VolleyUtil.RESULT_ERR:
					ToastAlone.showToast(AyiQiangDanInfoActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
				return false;
			}
		});
		params = new HashMap<String, String>();
		// Sends needID as it stands at tap time, which is the intent value if the detail reply has
		// not yet arrived.
		params.put("txtNeedID", needID);// 招聘家政单ID
		params.put("txtUserID", SharedPreferencesUtils
				.getInstance(AyiQiangDanInfoActivity.this).getData("ID", ""));// 用户ID
		try {
			VolleyUtil.getInitVolleyUtil(this).volleyPost(
					HouseKeepingURLs.APPSaveSerOrder, params, handler);
		} catch (Exception e) {
		}

	}
}
