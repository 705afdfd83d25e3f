/*
 * Shows the order passed in the Intent and lets the user choose between two payment methods, then
 * hands the order to PayService and shows the outcome in a status line. The order comes in once in
 * initViews, setPayType is the only place that changes the chosen method, and the clicks are
 * routed through onClick. pay() checks both the order and the choice before anything is sent. The
 * pay button stays disabled while a payment is running.
 */
package com.melsano.housekeeping;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.utils.ToastAlone;

import payment.PayService;

/**
 * 订单支付：显示订单号和金额，选择支付宝或微信支付
 */
public class AliOrWeinxinPayActivity extends BaseActivity {

	@ViewInject(R.id.tv_order_no)
	private TextView tv_order_no;
	@ViewInject(R.id.tv_all_price)
	private TextView tv_all_price;
	@ViewInject(R.id.checkBox1)
	private CheckBox checkBox1;
	@ViewInject(R.id.checkBox2)
	private CheckBox checkBox2;
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	@ViewInject(R.id.tv_state)
	private TextView tv_state;

	/**
	 * Read from the "OrderInfoBean" Intent extra. It is null when that extra is absent, and pay()
	 * then stops with a toast instead of paying.
	 */
	private OrderInfoBean orderInfoBean;
	/* 支付方式 0:未选择 */
	private int payType = 0;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_ali_weixin_pay);
		ViewUtils.inject(this);
		orderInfoBean = (OrderInfoBean) getIntent().getSerializableExtra("OrderInfoBean");
		if (orderInfoBean != null) {
			tv_order_no.setText(orderInfoBean.getOrderNumber());
			tv_all_price.setText("￥" + orderInfoBean.getCurrentPrice() + "元");
		}
		// Starts with neither box ticked, so the user has to pick a method before pay() will go
		// on.
		setPayType(0);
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

	@OnClick({ R.id.btn_back, R.id.btn_zhifu, R.id.checkBox1, R.id.btn_weixin, R.id.checkBox2, R.id.btn_pay })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The row button and its check box map to the same method, so tapping either one selects
		// it.
		case R.id.btn_zhifu:
		case R.id.checkBox1:
			setPayType(PayService.ALIPAY);
			break;
		case R.id.btn_weixin:
		case R.id.checkBox2:
			setPayType(PayService.WEIXIN);
			break;
		case R.id.btn_pay:
			pay();
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the two check boxes behave as one choice by setting both on every call. A check box
	 * toggles itself before the click reaches onClick, so tapping an already ticked box would
	 * untick it; this call ticks it again.
	 */
	private void setPayType(int type) {
		payType = type;
		checkBox1.setChecked(type == PayService.ALIPAY);
		checkBox2.setChecked(type == PayService.WEIXIN);
	}

	private void pay() {
		if (orderInfoBean == null) {
			ToastAlone.showToast(this, "未获取到订单信息", Toast.LENGTH_SHORT);
			return;
		}
		if (payType == 0) {
			ToastAlone.showToast(this, "请选择支付方式", Toast.LENGTH_SHORT);
			return;
		}
		// Any non-Alipay choice is labelled as WeChat, because only these two values can reach
		// this point.
		final String payName = payType == PayService.ALIPAY ? "支付宝" : "微信";
		// Disabled while paying. It is enabled again only when the callback reports an unpaid
		// result, so after a success it stays off.
		btn_pay.setEnabled(false);
		tv_state.setText("正在通过" + payName + "支付...");
		PayService.pay(payType, orderInfoBean.getOrderNumber(), orderInfoBean.getCurrentPrice(),
				new PayService.PayCallback() {
					@Override
					public void onPayResult(boolean paid) {
						if (paid) {
							tv_state.setText(payName + "支付成功");
						} else {
							tv_state.setText("未支付：" + payName + "支付未完成");
							btn_pay.setEnabled(true);
						}
					}
				});
	}
}
