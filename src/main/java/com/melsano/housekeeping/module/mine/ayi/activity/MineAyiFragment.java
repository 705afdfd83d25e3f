/*
 * Shows a worker's profile page and keeps its login state, profile figures and on-duty switch in
 * step with the server. Each onResume reads the stored ID and TYPE preferences, then either shows
 * the login prompt once, fetches the profile from the server, or redraws from the application's
 * cached MineBean, as app.nNeedUpdateState selects. Button clicks open other screens, most of them
 * gated by isDialogComeOut, which shows the login prompt when no ID is stored. The checkbox posts
 * a work state and starts or stops LocationServer on success; on failure it rolls the box back,
 * and FLAG_IS_WORK stops that rollback from posting again.
 */
package com.melsano.housekeeping.module.mine.ayi.activity;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.melsano.housekeeping.module.mine.activity.MyContractActivity;
import com.melsano.housekeeping.module.mine.activity.MyIntegralActivity;
import com.melsano.housekeeping.module.mine.activity.SettingActivity;
import com.melsano.housekeeping.net.VolleyUtil;
import com.melsano.housekeeping.server.LocationServer;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.utils.ToastAlone;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MineAyiFragment extends Fragment {

	/*
	 * 自定义常量
	 * */
	private Map<String, String> params;
	/**
	 * Each request method replaces this with a fresh Handler and passes it to volleyPost, so the
	 * field only ever holds the handler of the latest request.
	 */
	private Handler handler;
	private final int UPDATE_AVATAR = 0x00;
	private final int UPDATE_MOBILE = 0x01;
	private final int UPDATE_INTEGRAL = 0x02;
	private final int UPDATE_BALANCE = 0x03;
	private final int UPDATE_COUPON = 0x04;
	private final int UPDATE_NUM_ORDER = 0x05;
	private final int UPDATE_NUM_CONTRACT = 0x06;
	/**
	 * Cleared on the first resume without a login, so the automatic login prompt appears at most
	 * once per fragment instance.
	 */
	private boolean isFirst = true;
	private boolean isLogin = false;
	/**
	 * Passed to the host activity's startActivityForResult, so the login result is delivered to
	 * the activity rather than to this fragment.
	 */
	private final int REQUESE_CODE_TO_LOGIN = 0x333;
	/*
	 * 变量
	 * */
	private Intent intentService;

	/*
	 * 组件
	 * */
	@ViewInject(R.id.mine_btn_setting)
	private Button btn_setting;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_mine_integral)
	private Button btn_integral;
	@ViewInject(R.id.btn_mine_balance)
	private Button btn_balance;
	@ViewInject(R.id.btn_mine_contract)
	private Button btn_contract;
	@ViewInject(R.id.btn_mine_order)
	private Button btn_order;

	@ViewInject(R.id.btn_mine_info)
	private Button btn_info;
	@ViewInject(R.id.btn_mine_eva)
	private Button btn_eva;
	@ViewInject(R.id.checkBox1)
	private CheckBox cb_is_work;

	@ViewInject(R.id.img_avatar)
	private ImageView img_avatar;
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.tv_integral)
	private TextView tv_integral;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;
	@ViewInject(R.id.tv_contract)
	private TextView tv_contract;



	/*
	 * 全局变量
	 * */
	private Intent intent;
	private Resources resources;
	/**
	 * Built once in onCreate; every call to isDialogComeOut creates and shows a new dialog from
	 * it.
	 */
	private AlertDialog.Builder dialog;
	private HouseKeepingApplication app;
	private boolean FLAG_IS_WORK;//true:是通过用户点击设置开工或停止的状态   false:是根据服务器返回结果的状态回滚
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		// One shared Intent is reused for every navigation, with setClass switching its target
		// each time.
		intent = new Intent();
		app = (HouseKeepingApplication) getActivity().getApplication();
		//初始化dialog
		initDialog();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("onHiddenChanged");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_ayi,container,false);
		ViewUtils.inject(this,getActivity());//通过注解绑定事件
		ViewUtils.inject(this,view);//通过注解绑定控件
		intentService = new Intent(getActivity(), LocationServer.class);
		// Starts true so that the first check change made by the user is uploaded.
		FLAG_IS_WORK = true;

		// Registered after injection, because cb_is_work is only set once ViewUtils.inject has
		// bound the view.
		cb_is_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


				// Example: the user checks the box, so 1 is posted; if that fails, FLAG_IS_WORK
				// becomes false and setChecked(false) fires this listener again, which falls into
				// the last branch, sets the flag back to true and posts nothing.
				if(isChecked && FLAG_IS_WORK){
					OpenToServerToUpload(1);
				}else if(FLAG_IS_WORK) {
					OpenToServerToUpload(0);
				}else if(!FLAG_IS_WORK){
					FLAG_IS_WORK = true;
				}
			}
		});

		return view;
	}

	@OnClick({R.id.btn_login,R.id.mine_btn_setting,R.id.btn_mine_integral
	,R.id.btn_mine_known,R.id.btn_mine_balance,R.id.btn_mine_order
	,R.id.btn_mine_contract,R.id.btn_mine_info,R.id.btn_mine_eva
	,R.id.btn_mine_qiangdan,R.id.btn_mine_release})
	public void onClick(View view){
		switch(view.getId()){
			case R.id.btn_login://去登录
				intent.setClass(getActivity(),LoginActivity.class);
				// Goes through the host activity, so the REQUESE_CODE_TO_LOGIN result is handled
				// there.
				getActivity().startActivityForResult(intent,REQUESE_CODE_TO_LOGIN);
				break;

			case R.id.mine_btn_setting://跳转到设置页
				intent.setClass(getActivity(),SettingActivity.class);
				startActivity(intent);
				break;

			case R.id.btn_mine_integral://去积分页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), MyIntegralActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.btn_mine_known://去熟人页面
				break;

			case R.id.btn_mine_balance://去余额页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), MyBalanceActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.btn_mine_order://去订单页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), AyiOrderActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.btn_mine_contract://去合同页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), MyContractActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.btn_mine_info://去完善资料页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), AyiInfoActivity.class);
					// Request code 0 returns the result to this fragment; the info screen is
					// reached only when an ID is stored.
					startActivityForResult(intent, 0);
				}
				break;
			case R.id.btn_mine_eva:
				break;

			case R.id.btn_mine_qiangdan://去抢单
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), AyiQiangDanActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_mine_release://去发布页面
				if(!isDialogComeOut()) {
					intent.setClass(getActivity(), AyiReleaseActivity.class);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("666666666666");

		// A null, empty or whitespace-only ID counts as logged out, and only then is the login
		// button enabled.
		if ( SharedPreferencesUtils.getInstance(getActivity()).getData("ID") == null || SharedPreferencesUtils.getInstance(getActivity()).getData("ID").trim().equals("") ) {
			btn_login.setEnabled(true);
		} else {
			btn_login.setEnabled(false);
		}

		// A missing TYPE defaults to "0", which counts as not logged in.
		if(!SharedPreferencesUtils.getInstance(getActivity()).getData("TYPE","0").equals("0")){
			isLogin = true;
		}else{
			isLogin = false;
		}

		// This branch is checked first, so on that first logged-out resume any pending update
		// state is reset to 0 and dropped rather than acted on.
		if(!isLogin && isFirst){//避免oncreate中不登录的情况下不弹出登录对话框
			isFirst = false;
			app.nNeedUpdateState = 0;
			isDialogComeOut();
		}else if(app.nNeedUpdateState == 1) {//表示是刚登录进来的，应该向服务器请求数据
			app.nNeedUpdateState = 0;
			OpenToServer();
		}else if(app.nNeedUpdateState == 2){//表示是修改完资料回来，用本地数据刷新信息
			app.nNeedUpdateState = 0;
			updateMineInfo(app.mineBean);
		}
	}

	/**
	 * Shows a cancellable progress dialog, posts the stored user ID, and on success parses the
	 * JSON reply into app.mineBean and redraws the page.
	 */
	private void OpenToServer() {
		//点击加载按钮后弹出转圈对话框
		progressDialog = ProgressDialog.show(getActivity(), "稍后", "正在获取个人信息,请稍后...");
		//点击系统back按钮可以取消对话框
		progressDialog.setCancelable(true);
		//显示转圈对话框
		progressDialog.show();


		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Dismissed for every message, success or error, before the result is checked.
				progressDialog.dismiss();//收到handler返回时隐藏转圈对话框
				switch (message.what) {
					case VolleyUtil.RESULT_OK:
						// An empty reply leaves the page and app.mineBean unchanged.
						if (message.obj == null || TextUtils.isEmpty(message.obj.toString())) {//判断请求返回的值是否为空
							return false;
						}
						String str = message.obj.toString();
						try {
							//更新界面
							app.mineBean = BaseActivity.gson.fromJson(str, MineBean.class);
							updateMineInfo(app.mineBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case VolleyUtil.RESULT_ERR:
						ToastAlone.showToast(app,message.obj.toString(),Toast.LENGTH_SHORT);
						break;
				}
				return false;
			}
		});


		params = new HashMap<>();
		// Falls back to "-1" when no ID has been stored.
		params.put("userID",SharedPreferencesUtils.getInstance(getActivity()).getData("ID","-1"));
		try {

			VolleyUtil.getInitVolleyUtil(getActivity()).volleyPost(HouseKeepingURLs.Get_BASE_INFO_POST, params, handler);
		}catch (Exception e){

		}
	}

	/*
	* dialog相关
	* */
	private void initDialog(){
		dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage("您还未登录，是否登录？");
		dialog.setTitle("系统提示");
		// The button set as positive only closes the dialog; the negative one opens the login
		// screen through the host activity.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent.setClass(getActivity(),LoginActivity.class);
				getActivity().startActivityForResult(intent,REQUESE_CODE_TO_LOGIN);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns true and shows the login prompt when the stored ID is null or blank; callers skip
	 * their navigation when it returns true.
	 */
	private boolean isDialogComeOut(){
		boolean flag;
		if ( SharedPreferencesUtils.getInstance(getActivity()).getData("ID") == null || SharedPreferencesUtils.getInstance(getActivity()).getData("ID").trim().equals("") ) {
			flag = true;

			dialog.create().show();
		}else{
			flag = false;
		}
		return flag;
	}

	/*
	* 用bean对象更新个人信息界面
	* */
	private void updateMineInfo(MineBean bean){
		tv_mobile.setText(bean.getMobile());
		tv_integral.setText(bean.getBonusPoint());
		tv_balance.setText(bean.getMoney());
		tv_order.setText(bean.getOrderNum());
		tv_contract.setText(bean.getContractNum());
		// The avatar path from the bean is appended to the base URL before it is loaded into the
		// image view.
		ImageLoader.getInstance().displayImage(HouseKeepingURLs.HouseKeepingUrl+bean.getAvatar(), img_avatar);
	}

	//作为服务节点上传工作状态
	private void OpenToServerToUpload(final int status) {

		// status is captured by the callback, so each reply is matched to the state that was
		// requested.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
					case VolleyUtil.RESULT_OK:
						if(status == 1){
							ToastAlone.showToast(app, "开始上班...", Toast.LENGTH_SHORT);
							// The location service is started and stopped through the application
							// context, so it does not depend on this fragment's activity.
							app.startService(intentService);
						}else if(status == 0){
							ToastAlone.showToast(app, "停止工作...", Toast.LENGTH_SHORT);
							app.stopService(intentService);
						}
						break;
					case VolleyUtil.RESULT_ERR:
						ToastAlone.showToast(app,message.obj.toString(),Toast.LENGTH_SHORT);
						// Cleared before setChecked so the listener call that setChecked triggers
						// only resets the flag instead of uploading the reverted state.
						FLAG_IS_WORK = false;
						if(status == 1){
							cb_is_work.setChecked(false);
						}else {
							cb_is_work.setChecked(true);
						}
						break;
				}
				return false;
			}
		});

		params = new HashMap<>();
		try {
			// Unlike OpenToServer, a missing ID is sent as an empty string.
			params.put("txtUserID", SharedPreferencesUtils.getInstance(getActivity()).getData("ID",""));
			params.put("txtState", String.valueOf(status));
			VolleyUtil.getInitVolleyUtil(getActivity()).volleyPost(HouseKeepingURLs.APPSetWorkState, params, handler);
		}catch (Exception e){

		}
	}

}
