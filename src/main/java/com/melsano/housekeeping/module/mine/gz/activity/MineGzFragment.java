/*
 * Shows the account page: mobile, points, balance, coupon count, order count, contract count and
 * avatar, with buttons leading to the related screens. Login state comes from SharedPreferences.
 * An absent or blank "ID" enables the login button and makes most buttons show a login prompt
 * instead of navigating. onResume reads the application's shared nNeedUpdateState: 1 refetches the
 * profile from the server, 2 redraws from the cached app.mineBean, and any other value does
 * nothing. OpenToServer posts the stored user ID, parses the reply into app.mineBean and passes it
 * to updateMineInfo. A single Intent is retargeted with setClass for every navigation.
 */
package com.melsano.housekeeping.module.mine.gz.activity;

import com.melsano.housekeeping.net.HouseKeepingURLs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.MineBean;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.module.mine.activity.MyBalanceActivity;
import com.melsano.housekeeping.module.mine.activity.MyCollectActivity;
import com.melsano.housekeeping.module.mine.activity.MyContractActivity;
import com.melsano.housekeeping.module.mine.activity.MyCouponActivity;
import com.melsano.housekeeping.module.mine.activity.MyIntegralActivity;
import com.melsano.housekeeping.module.mine.activity.SettingActivity;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.melsano.housekeeping.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MineGzFragment extends Fragment {
	@ViewInject(R.id.btn_mine_collect)
	private Button btn_collect;
	@ViewInject(R.id.btn_mine_contract)
	private Button btn_contract;
	@ViewInject(R.id.btn_mine_coupon)
	private Button btn_coupon;
	@ViewInject(R.id.btn_mine_eva)
	private Button btn_eva;
	@ViewInject(R.id.btn_mine_info)
	private Button btn_info;
	@ViewInject(R.id.btn_mine_integral)
	private Button btn_integral;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_mine_order)
	private Button btn_order;
	@ViewInject(R.id.mine_btn_setting)
	private Button btn_setting;
	@ViewInject(R.id.btn_mine_balance)
	private Button btn_balance;

	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_coupon)
	private TextView tv_coupon;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;
	@ViewInject(R.id.tv_contract)
	private TextView tv_contract;

	// 判断是否是更新状态
	private boolean isGengXin = false;
	private final int UPDATE_AVATAR = 0;
	private final int UPDATE_MOBILE = 1;
	private final int UPDATE_INTEGRAL = 2;
	private final int UPDATE_BALANCE = 3;
	private final int UPDATE_COUPON = 4;
	private final int UPDATE_NUM_ORDER = 5;
	private final int UPDATE_NUM_CONTRACT = 6;

	@ViewInject(R.id.img_avatar)
	private CircleImageView img_avatar;

	/**
	 * Ensures the not-logged-in handling in onResume runs only on the first resume of this
	 * fragment instance.
	 */
	private boolean isFirst = true;
	private boolean isLogin = false;

	/**
	 * Shared by all navigations; each use replaces its target class with setClass, and no extras
	 * are ever added to it.
	 */
	private Intent intent;

	/**
	 * Used for both login launches. Both go through getActivity().startActivityForResult, so the
	 * result reaches the host activity's onActivityResult rather than the fragment's.
	 */
	private final int REQUESE_CODE_TO_LOGIN = 0x333;

	private Resources resources;
	private AlertDialog.Builder dialog;

	// 链接参数
	private Map<String, String> params;
	private Handler handler;

	/**
	 * Holds nNeedUpdateState and mineBean, which other screens can also read and set, so they stay
	 * alive across fragment instances.
	 */
	private HouseKeepingApplication app;
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		intent = new Intent();
		app = (HouseKeepingApplication) getActivity().getApplication();
		// The builder is made once here, and isDialogComeOut creates a fresh dialog from it on
		// each call.
		initDialog();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("onHiddenChanged");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_gz, container,
				false);
		// The inflated layout is not yet attached to the activity (attachToRoot is false). The
		// activity pass can only find views already in the activity, so the second pass is what
		// binds this fragment's own views and clicks.
		ViewUtils.inject(this, getActivity());
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick({ R.id.btn_mine_info, R.id.btn_mine_eva, R.id.btn_mine_eva, R.id.btn_mine_collect, R.id.mine_btn_setting,
			R.id.btn_mine_integral, R.id.btn_mine_balance, R.id.btn_mine_coupon, R.id.btn_mine_order, R.id.btn_mine_contract,
			R.id.btn_login, R.id.btn_mine_release })
	public void onClick(View view) {
		// All buttons except login and settings first call isDialogComeOut. When no ID is stored,
		// that call shows the prompt, and the button does nothing else.
		switch (view.getId()) {
		case R.id.btn_login:
			intent.setClass(getActivity(), LoginActivity.class);
			getActivity().startActivityForResult(intent,
					REQUESE_CODE_TO_LOGIN);

			break;
		case R.id.mine_btn_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_mine_integral:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), MyIntegralActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_balance:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), MyBalanceActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_order:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), GzOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_contract:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), MyContractActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_info:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), InfoActivity.class);
				// Only the info screen is started for a result through the fragment itself, with
				// request code 0.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btn_mine_release:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), GzReleaseActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.btn_mine_eva:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), EvaActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_coupon:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), MyCouponActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_mine_collect:
			if (!isDialogComeOut()) {
				intent.setClass(getActivity(), MyCollectActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 根据用户信息显示是否可以点击登录按钮
		LogUtils.e("666666666666");

		// A missing or whitespace-only ID counts as logged out, so only then can the login button
		// be pressed.
		if (SharedPreferencesUtils.getInstance(getActivity()).getData(
				"ID") == null
				|| SharedPreferencesUtils.getInstance(getActivity()).getData(
						"ID").trim().equals("")) {
			btn_login.setEnabled(true);
		} else {
			btn_login.setEnabled(false);
		}

		// TYPE defaults to "0", so an absent value counts as not logged in. This check is separate
		// from the ID check above.
		if (SharedPreferencesUtils.getInstance(getActivity()).getData(
				"TYPE", "0").equals("0")) {
			isLogin = false;
		} else {
			isLogin = true;
		}
		// On the first resume while not logged in, the update flag is cleared so no pending fetch
		// runs, and the prompt is attempted. With TYPE "0" and ID "12", no dialog appears, but the
		// flag is still reset.
		if (!isLogin && isFirst) {
			isFirst = false;
			app.nNeedUpdateState = 0;
			isDialogComeOut();
		} else {

			// The flag is cleared before acting, so a later resume does not repeat the same fetch
			// or redraw.
			switch (app.nNeedUpdateState) {
			case 1:
				app.nNeedUpdateState = 0;
				OpenToServer();
				break;
			case 2:
				app.nNeedUpdateState = 0;
				updateMineInfo(app.mineBean);
				break;
			}
		}
	}

	private void OpenToServer() {
		progressDialog = ProgressDialog.show(getActivity(), "稍后",
				"正在获取个人信息,请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		// On success the parsed MineBean is stored on the application, so a later resume with flag
		// 2 can redraw without a request. A parse failure is only printed, and the views keep
		// their old values.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressDialog.dismiss();
				switch (msg.what) {
				case VolleyUtil.RESULT_OK:
					String string = String.valueOf(msg.obj);
					if (msg.obj != null
							&& !TextUtils.isEmpty(msg.obj.toString())) {

						try {
							app.mineBean = BaseActivity.gson.fromJson(string, MineBean.class);
							updateMineInfo(app.mineBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case VolleyUtil.RESULT_ERR:

					ToastAlone.showToast(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT);
					break;

				}

				return false;
			}
		});

		params = new HashMap<String, String>();
		// "-1" is sent when no ID is stored.
		params.put(
				"userID",
				SharedPreferencesUtils.getInstance(getActivity()).getData(
						"ID", "-1"));
		try {
			VolleyUtil
					.getInitVolleyUtil(getActivity())
					.volleyPost(
							HouseKeepingURLs.Get_BASE_INFO_POST,
							params, handler);
		} catch (Exception e) {
		}

	}

	private void initDialog() {
		dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage("您还未登录，是否登录？");
		dialog.setTitle("系统提示");
		// The button labelled "取消" only closes the prompt; the one labelled "确定" starts
		// LoginActivity through the host activity.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(intent,
						REQUESE_CODE_TO_LOGIN);
				dialog.dismiss();
			}
		});

	}

	private boolean isDialogComeOut() {
		// Uses the same blank-ID test as onResume. It returns true after showing the prompt so
		// callers skip their navigation.
		if (SharedPreferencesUtils.getInstance(getActivity()).getData(
				"ID") == null
				|| SharedPreferencesUtils.getInstance(getActivity()).getData(
						"ID").trim().equals("")) {
			dialog.create().show();
			return true;
		}

		return false;
	}

	/** 更新控制 */
	private void updateMineInfo(MineBean bean) {
		// Writes each cached count into its text view and loads the avatar from the base URL
		// joined with the bean's avatar path.
		tv_mobile.setText(bean.getMobile());
		tv_integral.setText(bean.getBonusPoint());
		tv_balance.setText(bean.getMoney());
		tv_coupon.setText(bean.getCouNum());
		tv_order.setText(bean.getOrderNum());
		tv_contract.setText(bean.getContractNum());
		ImageLoader
				.getInstance()
				.displayImage(
						HouseKeepingURLs.HouseKeepingUrl + bean.getAvatar(),
						img_avatar);
	}

}
