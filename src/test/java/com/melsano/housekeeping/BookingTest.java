/*
 * Drives the employer's booking flow from end to end against the in-process backend. Each test
 * first posts a helper and their offer straight to the backend, then logs the employer in through
 * MainActivity. The helper's profile screen then opens PayActivity, and the static helpers below
 * work through its dialogs, coupon page and address book. Each picker helper taps a button, fills
 * the latest AlertDialog, confirms, then idles the main looper so the screen has updated before
 * the test reads it. submit waits for PayActivity to finish and returns the stored order it hands
 * on, which the tests compare with the screen's figures and with the backend's record.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.melsano.housekeeping.module.mine.activity.MyCouponActivity;
import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.module.mine.gz.bean.OrderInfoBean;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payment.PayService;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Test
	public void anEmployerBooksAHelperWithACouponAndTheOrderAwaitsPayment() throws Exception {
		Backend.start();
		// Station "1" is posted with price type "1", so the offer is priced per month, as
		// tv_salary then shows.
		String provideID = helper("13808000101", "1", "1500");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Type "2" logs in as an employer; the returned ID is the one the stored order is looked
		// up by at the end.
		String userID = Backend.login(main, "13808000002", "pw", "2");
		// Gives the employer the single address that chooseAddress later picks at position 0.
		address(userID, "张女士");
		// The controller is kept, not just the activity, because chooseAddress has to pause and
		// resume the booking screen.
		ActivityController<PayActivity> controller = openBooking(main, provideID);
		PayActivity pay = controller.get();
		assertEquals("1500元/月", text(pay, R.id.tv_salary));
		assertEquals("1", text(pay, R.id.tv_num));

		// DatePicker months count from zero: 4 is May and 9 is October, hence the start shown as
		// 2030-5-1 and the stored DateTo of 2030-10-31.
		pick(pay, R.id.btn_start_time, 2030, 4, 1);
		pick(pay, R.id.btn_end_time, 2030, 9, 31);
		pickTime(pay, 8, 0, 17, 30);
		// Wheel index 5 is the sixth entry, shown as 6天 and stored as ServiceDays 6.
		pickDays(pay, 5);
		assertEquals("2030-5-1", text(pay, R.id.tv_start_time));
		// Minutes are shown unpadded, so 8:00 reads as 8:0 while 17:30 keeps both digits.
		assertEquals("8:0-17:30", text(pay, R.id.tv_work_time));
		assertEquals("6天", text(pay, R.id.tv_work_days));
		((EditText) pay.findViewById(R.id.et_clean)).setText("120");
		((CheckBox) pay.findViewById(R.id.cb_zao)).setChecked(true);
		((CheckBox) pay.findViewById(R.id.cb_wan)).setChecked(true);
		((CheckBox) pay.findViewById(R.id.cb_laoren)).setChecked(true);
		((RadioButton) pay.findViewById(R.id.rb_yes)).setChecked(true);
		((EditText) pay.findViewById(R.id.et_remark)).setText("会做辅食");
		// The counter shows characters left: the four-character remark leaves 196 of 200.
		assertEquals("196", text(pay, R.id.tv_remark_count));

		// The coupon's label marks it as not usable for this booking, yet the stored order still
		// records Coupon 100.
		pickCoupon(pay, "YYS100");
		assertEquals("满2000减100,仅限育婴师，不可用", text(pay, R.id.tv_coupon));
		assertEquals("450.0", text(pay, R.id.tv_all_price));
		// One tap of btn_add raises the count from 1 to 2 and the total from 450.0 to 870.0.
		pay.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(pay, R.id.tv_num));
		assertEquals("870.0", text(pay, R.id.tv_all_price));

		chooseAddress(controller, 0);
		assertEquals("张女士", text(pay, R.id.tv_name));
		OrderInfoBean order = submit(pay);
		// The order carries the screen total without its decimal part, 870.0 becoming 870.
		assertEquals("870", order.getCurrentPrice());

		JSONObject stored = Backend.post(HouseKeepingURLs.GetAPPEmpOrderById, "txtUserID", userID, "orderNumber",
				order.getOrderNumber()).getJSONObject("data");
		// A new order that still awaits payment is stored with State 0.
		assertEquals("0", stored.getString("State"));
		assertEquals("2030-10-31", stored.getString("DateTo"));
		assertEquals("6", stored.getString("ServiceDays"));
		assertEquals("17:30", stored.getString("ServiceTimeTo"));
		assertEquals("2", stored.getString("Count"));
		assertEquals("100", stored.getString("Coupon"));
		assertEquals("120", stored.getString("ClearArea"));
		// Each ticked meal box adds its label to Cook, joined with 、; cb_laoren fills Look and
		// rb_yes gives NeedShopping 1.
		assertEquals("早餐、晚餐", stored.getString("Cook"));
		assertEquals("老人", stored.getString("Look"));
		assertEquals("1", stored.getString("NeedShopping"));
		assertEquals("会做辅食", stored.getString("Other"));
		assertEquals("张女士", stored.getString("Name"));
	}

	@Test
	public void anHourlyHelperIsBookedByDateAloneAndAnUnfilledFormSendsNothing() throws Exception {
		Backend.start();
		// Station "4" is the only one helper() posts with price type "2", so this offer is hourly.
		String provideID = helper("13808000102", "4", "40");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String userID = Backend.login(main, "13808000003", "pw", "2");
		address(userID, "赵先生");
		ActivityController<PayActivity> controller = openBooking(main, provideID);
		PayActivity pay = controller.get();
		assertEquals("40元/小时", text(pay, R.id.tv_salary));
		// For an hourly booking the start row is retitled as the work date, and the end-date and
		// work-days rows are hidden.
		assertEquals("工作日期", text(pay, R.id.tv_title_start_time));
		assertEquals(View.GONE, pay.findViewById(R.id.ll_end_time).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.ll_work_days).getVisibility());
		// A single tap on minus leaves the count at 2 hours, which is why the stored price below
		// is 40 × 2 = 80.
		pay.findViewById(R.id.btn_minus).performClick();
		assertEquals("2", text(pay, R.id.tv_num));

		pick(pay, R.id.btn_start_time, 2030, 4, 1);
		// First attempt has a date but no working time; the second, below, has a time but still no
		// address. Neither may reach the backend.
		pay.findViewById(R.id.btn_submit_order).performClick();
		pickTime(pay, 9, 0, 11, 0);
		pay.findViewById(R.id.btn_submit_order).performClick();
		// Gives any request the screen might have sent time to land before the backend is asked
		// for this user's orders.
		Thread.sleep(1000);
		idle();
		assertFalse(pay.isFinishing());
		// An empty order list proves both incomplete forms were stopped on the device.
		assertEquals(0, Backend.post(HouseKeepingURLs.GzAPPGetOrderListByPage, "userID", userID).getJSONArray("data").length());

		chooseAddress(controller, 0);
		OrderInfoBean order = submit(pay);
		assertEquals("80", order.getCurrentPrice());
		// With no end date picked, the order ends on its single work date.
		assertEquals("2030-5-1", order.getDateTo());
	}

	@Test
	public void aCaregiverIsPaidByTheHourInFull() throws Exception {
		Backend.start();
		// helper() posts station "5" with price type "1", yet the screen still prices this offer
		// per hour.
		String provideID = helper("13808000104", "5", "50");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.login(main, "13808000006", "pw", "2");
		PayActivity pay = openBooking(main, provideID).get();
		assertEquals("50元/小时", text(pay, R.id.tv_salary));
		pay.findViewById(R.id.btn_minus).performClick();
		assertEquals("2", text(pay, R.id.tv_num));
		// 100.0 is 50 per hour × 2 hours minus a zero coupon, as the bottom line spells out.
		assertEquals("100.0", text(pay, R.id.tv_all_price));
		assertEquals("服务总额=薪资50元/小时*2小时-优惠券0元", text(pay, R.id.tv_bottom_info));
	}

	@Test
	public void payingAsksForAChannelAndShowsTheOutcome() throws Exception {
		Backend.start();
		String provideID = helper("13808000103", "3", "3000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String userID = Backend.login(main, "13808000004", "pw", "2");
		address(userID, "孙女士");
		ActivityController<PayActivity> controller = openBooking(main, provideID);
		PayActivity pay = controller.get();
		pick(pay, R.id.btn_start_time, 2030, 4, 1);
		pick(pay, R.id.btn_end_time, 2030, 5, 1);
		pickTime(pay, 8, 0, 18, 0);
		// Wheel index 4 means five working days.
		pickDays(pay, 4);
		chooseAddress(controller, 0);
		OrderInfoBean order = submit(pay);
		// open can still take this start because submit only peeked at it, leaving it queued.
		AliOrWeinxinPayActivity screen = open(pay, AliOrWeinxinPayActivity.class);
		assertEquals(order.getOrderNumber(), text(screen, R.id.tv_order_no));
		assertEquals("￥900元", text(screen, R.id.tv_all_price));

		screen.findViewById(R.id.btn_pay).performClick();
		// Paying before a channel is chosen only raises this toast and opens nothing.
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_zhifu).performClick();
		screen.findViewById(R.id.btn_pay).performClick();
		idle();
		// With the payment service reporting unpaid, paying through btn_zhifu leaves the state
		// reading as not paid.
		assertEquals("未支付：支付宝支付未完成", text(screen, R.id.tv_state));

		// setPaid is static and outlives this test, so finally resets it; otherwise later tests
		// would see every payment succeed.
		PayService.setPaid(true);
		try {
			screen.findViewById(R.id.btn_weixin).performClick();
			// Choosing btn_weixin ticks checkBox2.
			assertTrue(((CheckBox) screen.findViewById(R.id.checkBox2)).isChecked());
			screen.findViewById(R.id.btn_pay).performClick();
			idle();
		} finally {
			PayService.setPaid(false);
		}
		assertEquals("微信支付成功", text(screen, R.id.tv_state));
	}

	/** A helper with a profile and one offer (station, monthly or hourly price as the station has it); returns the offer's ID. */
	static String helper(String mobile, String station, String price) throws Exception {
		String id = Backend.register(mobile, "1");
		// The profile name is 阿姨 plus the mobile's characters from index 9 on, e.g. 13808000101
		// gives 阿姨01.
		Backend.post(HouseKeepingURLs.Save_AY_POST, "userID", id, "txtName", "阿姨" + mobile.substring(9), "txtSex", "2");
		// Only station "4" gets price type "2"; every other station is posted with type "1", all
		// with the same weekdays and hours.
		return Backend.offer(id, "txtStation", station, "txtData", "[1,2,3,4,5]", "txtPrice", price, "txtPriceType",
				station.equals("4") ? "2" : "1", "txtStartTime", "8:00", "txtEndTime", "18:00").getString("ID");
	}

	static void address(String userID, String name) throws Exception {
		// Gives the employer one address, which then sits at position 0 of the address book.
		Backend.post(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, "userID", userID, "txtName", name, "txtMobile", "13808000999",
				"txtProvince", "110000", "txtCity", "110100", "txtArea", "110105", "txtAddress", "建国路8号");
	}

	/** The helper's profile (AyiInfoActivity, as the lists open it) → 下单 → PayActivity. */
	static ActivityController<PayActivity> openBooking(MainActivity main, String provideID) throws Exception {
		// provideID is the offer ID that helper() returned.
		Intent intent = new Intent(main, AyiInfoActivity.class).putExtra("provideID", provideID);
		final AyiInfoActivity info = Robolectric.buildActivity(AyiInfoActivity.class, intent).setup().get();
		// The profile fills in asynchronously; a non-empty name means the backend's reply has been
		// shown, so 下单 below acts on loaded data.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(info, R.id.tv_name).length() > 0;
			}
		});
		info.findViewById(R.id.btn_submit).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume; the controller is returned so chooseAddress can
		// replay pause and resume.
		return Robolectric.buildActivity(PayActivity.class, next).setup();
	}

	static void pick(PayActivity pay, int button, int year, int month, int day) {
		pay.findViewById(button).performClick();
		// Takes the most recent dialog, so the tap above must be the one that opened it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.dp_datePicker)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickTime(PayActivity pay, int fromHour, int fromMinute, int toHour, int toMinute) {
		pay.findViewById(R.id.btn_work_time).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker from = (TimePicker) dialog.findViewById(R.id.tp_start_date);
		TimePicker to = (TimePicker) dialog.findViewById(R.id.tp_end_date);
		from.setHour(fromHour);
		from.setMinute(fromMinute);
		to.setHour(toHour);
		to.setMinute(toMinute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickDays(PayActivity pay, int index) {
		pay.findViewById(R.id.btn_work_days).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.wheelView1)).setCurrentItem(index);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 代金券 → MyCouponActivity; taps the coupon with this code and hands it back. */
	static void pickCoupon(PayActivity pay, String code) throws Exception {
		pay.findViewById(R.id.btn_daijinquan).performClick();
		// The coupon page is started for a result; its intent is kept so the result can be routed
		// back to this request.
		Intent intent = shadowOf(pay).getNextStartedActivityForResult().intent;
		final MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
		// Coupons load from the backend, so the list stays empty until the reply arrives.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 0;
			}
		});
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((com.melsano.housekeeping.module.mine.activity.bean.CouponBean) list.getAdapter().getItem(i))
					.getCouponCode())) {
				// Tapping the matching row makes the page finish, checked just below; if no row
				// matches, nothing is tapped and that check fails.
				list.performItemClick(null, i, i);
			}
		}
		assertTrue(coupons.isFinishing());
		// Activities built separately are not linked, so the coupon page's result is handed to the
		// booking by hand.
		shadowOf(pay).receiveResult(intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** 修改地址 → the address book in choose mode; a tap picks the address, and the booking shows it on resume. */
	static void chooseAddress(ActivityController<PayActivity> controller, final int position) throws Exception {
		controller.get().findViewById(R.id.btn_edit_address).performClick();
		final AddressManageActivity manage = open(controller.get(), AddressManageActivity.class);
		final ListView list = (ListView) manage.findViewById(R.id.lv_address);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				// Waits for more rows than position so the tap below has a valid index.
				return list.getAdapter().getCount() > position;
			}
		});
		list.performItemClick(null, position, position);
		assertTrue(manage.isFinishing());
		// Pausing and resuming is what makes the booking reload and show the chosen address.
		controller.pause().resume();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.rl_address).getVisibility());
	}

	/** 提交订单: waits for PayActivity to hand the stored order on to AliOrWeinxinPayActivity. */
	static OrderInfoBean submit(final PayActivity pay) throws Exception {
		pay.findViewById(R.id.btn_submit_order).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return pay.isFinishing();
			}
		});
		// peek, not get, leaves the start queued so a later open(pay, ...) can still take it.
		Intent next = shadowOf(pay).peekNextStartedActivity();
		assertEquals(AliOrWeinxinPayActivity.class.getName(), next.getComponent().getClassName());
		// The stored order travels to the payment screen as the serializable extra OrderInfoBean.
		return (OrderInfoBean) next.getSerializableExtra("OrderInfoBean");
	}
}
