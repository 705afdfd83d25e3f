/*
 * Settings screen. The contact button opens a bottom popup, which is built once and dims the
 * window until it is dismissed. The popup's cancel button closes it. Logout finishes the activity
 * and wipes all shared preferences.
 */
package com.melsano.housekeeping.module.mine.activity;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.BaseActivity;
import com.melsano.housekeeping.HouseKeepingApplication;
import com.melsano.housekeeping.R;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;

public class SettingActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);
		resources = getResources();
		app = (HouseKeepingApplication) getApplication();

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

	@ViewInject(R.id.btn_set_contact_us)
	private Button btn_contact_us;
	@ViewInject(R.id.ll_setting)
	private LinearLayout ll;
	private PopupWindow mPopupWindow;
	private Resources resources;
	private HouseKeepingApplication app;


	/**
	 * The first call builds the popup, and later calls reuse it. Every call dims the window and
	 * shows the popup again.
	 */
	public void initPopupWindow() {
		// 加载popupWindow的布局文件
		if (mPopupWindow == null) {
			View v =LayoutInflater.from(this).inflate(R.layout.popupwindow_setting, null);
			// Injecting the popup's view into this activity lets xUtils bind the annotated clicks,
			// such as btn_cancel, that live in the popup layout.
			ViewUtils.inject(this, v);
		    mPopupWindow = new PopupWindow(v,
		    										LayoutParams.MATCH_PARENT, // 这是设置popwindow的宽
		                                            LayoutParams.WRAP_CONTENT, // 这是设置popwindow的高，是指里面内容的高
		                                            true);
		    mPopupWindow.setAnimationStyle(R.style.popupwindow_anim_setting);// 设置动画效果

		    mPopupWindow.setFocusable(true);// 取得popupwindow 的焦点，这里必须设置，才能响应back键事件
            mPopupWindow.setOutsideTouchable(true);

			// A non-null background together with outside-touchable lets a touch outside the popup
			// dismiss it.
			ColorDrawable cd = new ColorDrawable(0x00000000);// 背景为透明
			mPopupWindow.setBackgroundDrawable(cd);
		}
		// 设置窗口半透明
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// At an alpha of 0.4 the activity behind the popup shows at 40% opacity while the popup is
		// up.
		params.alpha = 0.4f;
		getWindow().setAttributes(params);

		// The popup is anchored to the root layout ll, so it slides in along the bottom of the
		// screen.
		mPopupWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
		// 设置popwindow的消失监听事件作用
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// popwindow消失后恢复窗口透明度
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				// The alpha goes back to fully opaque; without this the screen would stay dimmed
				// after the popup closes.
				params.alpha = 1f;
				getWindow().setAttributes(params);

			}
		});
	}

	@OnClick({R.id.btn_set_contact_us,R.id.btn_logout, R.id.btn_cancel})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_contact_us:
			// 联系我们
			initPopupWindow();
			break;
		case R.id.btn_cancel:
			// 取消
			mPopupWindow.dismiss();

			break;
		case R.id.btn_logout:
			// 退出登录
			finish();
			//清空数据 所有默认值 ，参数
	    	SharedPreferencesUtils.getInstance(SettingActivity.this).clear();
			break;

		default:
			break;
		}
	}
}
