/*
 * Shows one posted service request and up to five recommended workers, loaded from the server by
 * the request ID the launching intent carries. initViews inflates the layout and injects the
 * views. initData builds a Handler and then posts the request with it. When the reply arrives, the
 * handler fills the text fields from "Detail", hides all five avatar slots, and reveals one slot
 * for each "ServerList" entry. Tapping an avatar toggles its red or white background through
 * Select and STATUS_IMG_AVATAR. Tapping a more-info button opens AyiInfoActivity for the worker at
 * the matching list index.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.AyiInfoActivity;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.module.mine.gz.bean.MineGzReleaseInfoBean;
import com.melsano.housekeeping.module.mine.gz.bean.ServerBean;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GzReleaseInfoActivity extends BaseActivity implements View.OnLongClickListener{

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_classify)
	private TextView tv_classify;
	@ViewInject(R.id.tv_station_name)
	private TextView tv_station_name;
	@ViewInject(R.id.tv_week_days)
	private TextView tv_week_days;
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;
	@ViewInject(R.id.tv_end_date)
	private TextView tv_end_date;
	@ViewInject(R.id.tv_education)
	private TextView tv_education;
	@ViewInject(R.id.tv_rank)
	private TextView tv_rank;

	@ViewInject(R.id.tv_salary)
	private TextView tv_salary;
	@ViewInject(R.id.tv_clean_area)
	private TextView tv_clean_area;
	@ViewInject(R.id.tv_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_shop)
	private TextView tv_shop;
	@ViewInject(R.id.tv_cook)
	private TextView tv_cook;
	@ViewInject(R.id.tv_look_after)
	private TextView tv_look_after;

	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;
  
	@ViewInject(R.id.img_avatar01)
	private ImageView img_avatar01;
	@ViewInject(R.id.img_avatar02)
	private ImageView img_avatar02;
	@ViewInject(R.id.img_avatar03)
	private ImageView img_avatar03;
	@ViewInject(R.id.img_avatar04)
	private ImageView img_avatar04;
	@ViewInject(R.id.img_avatar05)
	private ImageView img_avatar05;

	@ViewInject(R.id.rl_avatar01)
	private RelativeLayout rl_avatar01;
	@ViewInject(R.id.rl_avatar02)
	private RelativeLayout rl_avatar02;
	@ViewInject(R.id.rl_avatar03)
	private RelativeLayout rl_avatar03;
	@ViewInject(R.id.rl_avatar04)
	private RelativeLayout rl_avatar04;
	@ViewInject(R.id.rl_avatar05)
	private RelativeLayout rl_avatar05;
	
	@ViewInject(R.id.btn_more_info_01)
	private Button btn_more_info_01;
	@ViewInject(R.id.btn_more_info_02)
	private Button btn_more_info_02;
	@ViewInject(R.id.btn_more_info_03)
	private Button btn_more_info_03;
	@ViewInject(R.id.btn_more_info_04)
	private Button btn_more_info_04;
	@ViewInject(R.id.btn_more_info_05)
	private Button btn_more_info_05;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	/**
	 * One Intent is reused for every more-info launch; each launch overwrites its target class and
	 * its "provideID" extra before starting it.
	 */
	private Intent intent;
	private Handler handler;
	private Map<String, String> params;

	private Resources resources;
	/**
	 * Filled only by a successful reply with a non-empty "ServerList"; entry i drives avatar slot
	 * i+1 and more-info button i+1.
	 */
	private List<ServerBean> listServer;

	// 头像Item选中
	private int Select = -1;

	// 用于记录 五张头像Item选中状态，0表示未选中（白色） 1表示选中（红色）
	private int[] STATUS_IMG_AVATAR = new int[5];

	private MineGzReleaseInfoBean infoBean;
	/**
	 * Request ID taken from the launching intent's "ID" extra and sent as "needID".
	 */
	private String ID = "";
	
	@Override
	public void initViews() {
		// ViewUtils.inject must come after setContentView, because it resolves the @ViewInject ids
		// and wires the @OnClick method against the inflated layout.
		setContentView(R.layout.activity_aaaa);
		ViewUtils.inject(this);
		resources = getResources();
		intent = new Intent();
	}

	@Override
	public void initData() {
		OpenToServerToGetMineGzReleaseInfo();
	}

	/**
	 * 根据雇主定制的ID,去请求其定制信息
	 */
	private void OpenToServerToGetMineGzReleaseInfo() {
		// The callback runs on the thread that created the Handler. RESULT_OK carries the reply
		// JSONObject in msg.obj, and RESULT_ERR carries an object whose text is toasted.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					JSONObject json = (JSONObject) msg.obj;
					try {
						// getJSONObject throws when "Detail" is missing or not an object; control
						// then jumps to the catch, so "ServerList" is not read either.
						JSONObject detailJson = json.getJSONObject("Detail");
						if (detailJson != null
								&& !TextUtils.isEmpty(detailJson.toString())) {
							infoBean = gson.fromJson(detailJson.toString(),
									MineGzReleaseInfoBean.class);

							tv_name.setText(infoBean.getName());
							tv_phone.setText(infoBean.getMobile());
							// The four address parts are joined with no separator, province first.
							tv_address.setText(infoBean.getProvince()
									+ infoBean.getCity() + infoBean.getArea()
									+ infoBean.getAddress());
							tv_station_name.setText(infoBean.getStationName());

							tv_classify.setText(infoBean.getServiceType());
							// WorkDays of 5 gives "一周5天".
							tv_week_days.setText(
									"一周" + infoBean.getWorkDays() + "天");
							tv_start_date.setText(infoBean.getDateFrom());
							tv_end_date.setText(infoBean.getDateTo());

							tv_education.setText(infoBean.getEducation());
							tv_rank.setText(infoBean.getRankName());
							// The price is followed directly by the price-type text, so a price of
							// 3500 shows as "3500" plus that text with no space.
							tv_salary.setText(
									String.valueOf(infoBean.getServicePrice()) + infoBean.getPriceType());

							// A cleaning area of 80 shows as "80㎡".
							tv_clean_area.setText(infoBean.getClearArea()+"㎡");
							// Shown as a range, so YearFrom 25 and YearTo 45 give "25-45".
							tv_age.setText(infoBean.getYearFrom() + "-" 
									+ infoBean.getYearTo());
							tv_shop.setText(infoBean.getNeedShopping());
							tv_cook.setText(infoBean.getCook());
							tv_look_after.setText(infoBean.getLook());
							tv_remark.setText(infoBean.getOther());
						} else {
							ToastAlone.showToast(GzReleaseInfoActivity.this, "未获取到信息", Toast.LENGTH_SHORT);
						}
						// getString throws JSONException when the key is absent, which ends the
						// success branch in the catch below.
						String serverListJson = json.getString("ServerList");
						if (serverListJson != null
								&& !TextUtils.isEmpty(serverListJson)) {
							listServer = gson.fromJson(serverListJson,
									new TypeToken<List<ServerBean>>() {
									}.getType());

							// 五个头像默认状态是不显示的
							rl_avatar01.setVisibility(View.GONE);
							// All slots are hidden first so that only slots backed by a list entry
							// end up visible.
							btn_more_info_01.setVisibility(View.GONE);
							rl_avatar02.setVisibility(View.GONE);
							btn_more_info_02.setVisibility(View.GONE);
							rl_avatar03.setVisibility(View.GONE);
							btn_more_info_03.setVisibility(View.GONE);
							rl_avatar04.setVisibility(View.GONE);
							btn_more_info_04.setVisibility(View.GONE);
							rl_avatar05.setVisibility(View.GONE);
							btn_more_info_05.setVisibility(View.GONE);

							// Each entry goes to slot i+1. getAvatar ignores positions above 5, so
							// a list of seven fills only slots 1 to 5. An empty list leaves every
							// slot hidden.
							if (listServer != null && listServer.size() > 0) {
								for (int i = 0; i < listServer.size(); i++) {
									getAvatar(i + 1, listServer.get(i));
								}
							}
						}
					} catch (JSONException e) {
						// Fields set before the failing key keep their values; nothing is shown to
						// the user.
						e.printStackTrace();
					}
					break;
				case VolleyUtil.RESULT_ERR:
					// A duration of 0 is the value of Toast.LENGTH_SHORT.
					ToastAlone.showToast(GzReleaseInfoActivity.this, msg.obj
							.toString(), 0);
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		ID = getIntent().getStringExtra("ID");
		params = new HashMap<String, String>();
		// The user ID comes from shared preferences under "ID" and is empty when nothing is
		// stored.
		params.put("txtUserID",
				SharedPreferencesUtils.getInstance(GzReleaseInfoActivity.this)
						.getData("ID", "")); // 雇主ID
		params.put("needID", ID); // 雇主定制ID
		try {
			// The reply reaches the handler built above. An exception thrown while posting ends
			// here, with the screen left at its layout defaults.
			VolleyUtil.getInitVolleyUtil(GzReleaseInfoActivity.this)
					.volleyPost(
							HouseKeepingURLs.APPGetNeedDetail,
							params, handler);
		} catch (Exception e1) {
		}

	}

	@Override
	public void setLisenter() {
		// Long presses on the five avatars go to onLongClick, which consumes them.
		img_avatar01.setOnLongClickListener(this);
		img_avatar02.setOnLongClickListener(this);
		img_avatar03.setOnLongClickListener(this);
		img_avatar04.setOnLongClickListener(this);
		img_avatar05.setOnLongClickListener(this);
	}

	@Override
	public void killViewsAndRes() {

	}

	/**
	 * One method serves every click wired by xUtils. Select is reset to -1 on each click and set
	 * to 0–4 only for avatar taps, just before setAvatarBackground reads it.
	 */
	@OnClick({ R.id.btn_back, R.id.img_avatar01, R.id.btn_more_info_01,
			R.id.img_avatar02, R.id.btn_more_info_02, R.id.img_avatar03,
			R.id.btn_more_info_03, R.id.img_avatar04, R.id.btn_more_info_04,
			R.id.img_avatar05, R.id.btn_more_info_05, R.id.btn_submit })
	private void onClick(View view) {
		Select = -1;
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_avatar01:
			Select = 0;
			setAvatarBackground();
			break;
		case R.id.btn_more_info_01:
			// Button n reads listServer index n-1. It is visible only when getAvatar revealed it
			// for an existing entry, so index n-1 exists whenever the button can be tapped.
			intent.setClass(GzReleaseInfoActivity.this, AyiInfoActivity.class);
			intent.putExtra("provideID", listServer.get(0).getServiceUID());
			startActivity(intent);
			break;
		case R.id.img_avatar02:
			Select = 1;
			setAvatarBackground();
			break;
		case R.id.btn_more_info_02:
			intent.setClass(GzReleaseInfoActivity.this, AyiInfoActivity.class);
			intent.putExtra("provideID", listServer.get(1).getServiceUID());
			startActivity(intent);
			break;
		case R.id.img_avatar03:
			Select = 2;
			setAvatarBackground();
			break;
		case R.id.btn_more_info_03:
			intent.setClass(GzReleaseInfoActivity.this, AyiInfoActivity.class);
			intent.putExtra("provideID", listServer.get(2).getServiceUID());
			startActivity(intent);
			break;
		case R.id.img_avatar04:
			Select = 3;
			setAvatarBackground();
			break;
		case R.id.btn_more_info_04:
			intent.setClass(GzReleaseInfoActivity.this, AyiInfoActivity.class);
			intent.putExtra("provideID", listServer.get(3).getServiceUID());
			startActivity(intent);
			break;
		case R.id.img_avatar05:
			Select = 4;
			setAvatarBackground();
			break;
		case R.id.btn_more_info_05:
			intent.setClass(GzReleaseInfoActivity.this, AyiInfoActivity.class);
			intent.putExtra("provideID", listServer.get(4).getServiceUID());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 五个Item头像长按的事件，点击事件无效
	 */
	@Override
	public boolean onLongClick(View v) {

		// Returning true marks the long press as consumed, so Android does not also deliver a
		// click on release.
		return true;
	}

	/***
	 * 设置Item背景颜色，用于判断是否选中
	 */
	private void setAvatarBackground() {
		// Flips the slot between 0 and 1. A first tap on avatar 2 sets STATUS_IMG_AVATAR[1] to 1
		// and paints it red; a second tap sets it to 0 and paints it white. Slots toggle
		// independently, so several can be red at once. Select must be 0–4, which holds because
		// only the avatar cases call this.
		STATUS_IMG_AVATAR[Select] = STATUS_IMG_AVATAR[Select] == 0 ? 1 : 0;
		if (STATUS_IMG_AVATAR[Select] == 1) {
			// 选中
			switch (Select) {
			case 0:
				rl_avatar01.setBackgroundColor(Color.RED);
				break;
			case 1:
				rl_avatar02.setBackgroundColor(Color.RED);
				break;
			case 2:
				rl_avatar03.setBackgroundColor(Color.RED);
				break;
			case 3:
				rl_avatar04.setBackgroundColor(Color.RED);
				break;
			case 4:
				rl_avatar05.setBackgroundColor(Color.RED);
				break;
			}
		} else {
			// 未选中
			switch (Select) {
			case 0:
				rl_avatar01.setBackgroundColor(Color.WHITE);
				break;
			case 1:
				rl_avatar02.setBackgroundColor(Color.WHITE);
				break;
			case 2:
				rl_avatar03.setBackgroundColor(Color.WHITE);
				break;
			case 3:
				rl_avatar04.setBackgroundColor(Color.WHITE);
				break;
			case 4:
				rl_avatar05.setBackgroundColor(Color.WHITE);
				break;
			}
		}
	}

	/**
	 * 获取推荐阿姨的头像
	 * 
	 * @param position
	 *            位置
	 * @param serverBean
	 *            阿姨信息
	 */
	private void getAvatar(int position, ServerBean serverBean) {
		// position is 1-based, and values outside 1–5 change nothing. The image URL is
		// HouseKeepingUrl followed by the avatar path taken from the bean.
		if (position == 1) {
			rl_avatar01.setVisibility(View.VISIBLE);
			btn_more_info_01.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HouseKeepingURLs.HouseKeepingUrl + serverBean.getAvatar(), img_avatar01);
		} else if (position == 2) {
			rl_avatar02.setVisibility(View.VISIBLE);
			btn_more_info_02.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HouseKeepingURLs.HouseKeepingUrl + serverBean.getAvatar(), img_avatar02);
		} else if (position == 3) {
			rl_avatar03.setVisibility(View.VISIBLE);
			btn_more_info_03.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HouseKeepingURLs.HouseKeepingUrl + serverBean.getAvatar(), img_avatar03);
		} else if (position == 4) {
			rl_avatar04.setVisibility(View.VISIBLE);
			btn_more_info_04.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HouseKeepingURLs.HouseKeepingUrl + serverBean.getAvatar(), img_avatar04);
		} else if (position == 5) {
			rl_avatar05.setVisibility(View.VISIBLE);
			btn_more_info_05.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					HouseKeepingURLs.HouseKeepingUrl + serverBean.getAvatar(), img_avatar05);
		}
	}

}
