/*
 * Robolectric tests that drive the home screen of the app against the local Backend: the image
 * carousel, the helper list for a service, a helper's profile, and the private order form. Each
 * test first calls Backend.start(), then seeds data through the same endpoints the app posts to.
 * The helpers helper and rate build helpers, offers, orders and scores, and the tests then read
 * them back through the UI. Backend.waitUntil polls until the asynchronous network results reach
 * the views. Two tests set location system properties that the @After method clears.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.next;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.module.home.activity.PersonOrderActivity;
import com.melsano.housekeeping.module.home.activity.ZyyjActivity;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.view.FlashView;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;
import com.melsano.housekeeping.view.wheel.WheelView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Clears the location that some tests set, so a later test doesn't see a stale position.
	 */
	@After
	public void backHome() {
		System.clearProperty("housekeeping.lat");
		System.clearProperty("housekeeping.lng");
	}

	@Test
	public void carouselPagesThroughItsImages() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) ((FlashView) main.findViewById(R.id.home_FlashView)).getChildAt(0);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		for (int page : new int[] { 1, 2, 3, 4, 0 }) {
			// Idles one interval of about three seconds. The inner loop then allows up to 20 more
			// 100 ms steps (2 s at most) for the page change to land before asserting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			for (int i = 0; i < 20 && pager.getCurrentItem() != page; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			assertEquals(page, pager.getCurrentItem());
		}
	}

	@Test
	public void serviceButtonListsThatStationsHelpersNearbyPagedAndFiltered() throws Exception {
		Backend.start();
		System.setProperty("housekeeping.lat", "29.87");
		System.setProperty("housekeeping.lng", "121.55");
		for (int i = 1; i <= 7; i++) {
			helper("1360600010" + i, "护工" + i, "5", "4000", "1");
		}
		String wang = helper("13606000108", "王阿姨", "5", "50", "2").getString("UserID");
		rate(helper("13606000109", "周阿姨", "5", "6000", "1"), "13606000110", "4");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_hugong).performClick();
		ZyyjActivity zyyj = open(main, ZyyjActivity.class);
		assertEquals("护工", text(zyyj, R.id.zyyj_tv_title));
		PullToRefreshListView ptr = (PullToRefreshListView) zyyj.findViewById(R.id.ptr_lv_zyyj);
		final ListView list = ptr.getRefreshableView();
		// The first load shows a page of eight rows, although nine helpers exist.
		waitForRows(list, 8);
		assertRow(list, 0, "周阿姨", "初级", "6000元/月", "当前在线", 4);
		assertRow(list, 1, "王阿姨", "初级", "50元/小时", "当前离线", 0);

		// Puts wang on duty behind the app's back, so only a refresh can show the change.
		Backend.post(HouseKeepingURLs.APPSetWorkState, "txtUserID", wang, "txtState", "1");
		// A downward drag of 200 px starts a pull-to-refresh.
		pull(ptr, 200);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(list.getAdapter().getView(2, null, list), R.id.tv_tag).equals("当前在线");
			}
		});
		// With the list's one header, a count of 9 means the refresh reloaded the eight rows
		// instead of appending to them.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(View.GONE, ptr.getChildAt(0).getVisibility()); // the pull's "正在加载..." is gone
		// Asks the backend directly how many station-5 helpers it has near this position, so the
		// paging check doesn't depend on leftovers from other tests.
		int all = Backend.post(HouseKeepingURLs.APPGetSerListByPage, "searchStation", "5", "latitude", "29.87",
				"longitude", "121.55").getJSONArray("data").length();
		// Scrolls to the last row, then drags upward to load the next page. The list should grow
		// to sixteen rows, or to fewer if the backend has fewer.
		list.setSelection(8);
		idle();
		pull(ptr, -200);
		waitForRows(list, Math.min(all, 16));

		zyyj.findViewById(R.id.btn_native_place).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_retrieval);
		assertEquals(5, choices.getAdapter().getCount());
		assertEquals("浙江温州", text(choices.getAdapter().getView(0, null, choices), R.id.tv_name));
		popup.dismiss();
		// The area filter reuses the same PopupWindow and list, so the earlier popup reference
		// shows again with new contents.
		zyyj.findViewById(R.id.btn_area).performClick();
		assertTrue(popup.isShowing());
		assertEquals("海曙区", text(choices.getAdapter().getView(0, null, choices), R.id.tv_name));
	}

	@Test
	public void helperRowOpensHerProfileTabsAndOrderButton() throws Exception {
		Backend.start();
		System.setProperty("housekeeping.lat", "22.54");
		System.setProperty("housekeeping.lng", "114.06");
		String provideID = helper("13606000201", "陈阿姨", "1", "5000", "1").getString("ID");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_yuyingshi).performClick();
		ZyyjActivity zyyj = open(main, ZyyjActivity.class);
		final ListView list = ((PullToRefreshListView) zyyj.findViewById(R.id.ptr_lv_zyyj)).getRefreshableView();
		// Child 0 of the list is its header, so child 1 is the first helper row.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return list.getChildCount() > 1;
			}
		});
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = next(zyyj);
		assertEquals(AyiInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(provideID, intent.getStringExtra("provideID"));

		final AyiInfoActivity info = Robolectric.buildActivity(AyiInfoActivity.class, intent).setup().get();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(info.getWindow().getDecorView(), R.id.tv_name).equals("陈阿姨");
			}
		});
		View screen = info.getWindow().getDecorView();
		assertEquals("初级育婴师", text(screen, R.id.tv_level));
		assertEquals("5000元/月", text(screen, R.id.tv_salary));
		assertEquals("13606000201", text(screen, R.id.tv_phone));
		assertEquals("浙江宁波", text(screen, R.id.tv_native_place));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_01).getVisibility());
		info.findViewById(R.id.btn_02).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_02).getVisibility());
		// The days and times come from the offer posted in helper(); the start time "8:0" is shown
		// padded as 8:00.
		assertEquals("周一 周三 周五", text(screen, R.id.tv_date));
		assertEquals("8:00-17:30", text(screen, R.id.tv_time));
		info.findViewById(R.id.btn_03).performClick();
		ListView skills = (ListView) info.findViewById(R.id.lv_03);
		assertEquals(View.VISIBLE, skills.getVisibility());
		View first = skills.getAdapter().getView(0, null, skills);
		assertEquals("育婴师", text(first, R.id.tv_head));
		assertEquals("喂养", text(first, R.id.tv_skill));
		assertEquals("早教启蒙", text(skills.getAdapter().getView(1, null, skills), R.id.tv_skill));
		info.findViewById(R.id.btn_04).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.lv_04).getVisibility());
		assertEquals(View.GONE, skills.getVisibility());

		// A guest who presses order is sent to login. After logging in as type 2, the same button
		// leads to payment, with the offer ID passed under the extra key "ProvideID".
		info.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		Backend.login(main, "13606000202", "123456", "2");
		info.findViewById(R.id.btn_submit).performClick();
		intent = next(info);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(provideID, intent.getStringExtra("ProvideID"));
	}

	@Test
	public void employerOrdersPrivatelyWithTheChosenServicePeriod() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String employer = Backend.login(main, "13606000301", "123456", "2");
		final PersonOrderActivity order = openPersonOrder(main);
		choose(order, R.id.btn_classify, 0);
		waitForRanks(order);
		// Button 0: the rank wheel is already open, left showing by waitForRanks.
		choose(order, 0, 1);
		choose(order, R.id.btn_classify, 1);
		assertEquals("月嫂", text(order.getWindow().getDecorView(), R.id.tv_classify));
		// the ranks of 育婴师 are no choice for 月嫂: the rank button opens only once its own have arrived
		order.findViewById(R.id.btn_rank).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		waitForRanks(order);
		choose(order, 0, 2);
		choose(order, R.id.btn_server, 1);
		// Wheel item 4 is shown as 5 days and saved as WorkDays 5.
		choose(order, R.id.btn_week, 4);
		pickTime(order, 8, 30, 17, 0);
		((EditText) order.findViewById(R.id.et_remark)).setText("会做月子餐");
		View screen = order.getWindow().getDecorView();
		assertEquals("金牌", text(screen, R.id.tv_rank));
		assertEquals("半日制", text(screen, R.id.tv_server));
		assertEquals("5天", text(screen, R.id.tv_week));
		// The screen leaves minutes unpadded ("17:0"), while the saved need holds "17:00".
		assertEquals("8:30-17:0", text(screen, R.id.tv_time));
		// The counter shows the characters left: five typed leave 195, so the limit is 200.
		assertEquals("195", text(screen, R.id.tv_remark_count));
		order.findViewById(R.id.btn_submit).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return order.isFinishing();
			}
		});
		JSONObject need = Backend.post(HouseKeepingURLs.APPGetMyNeedListByPage, "txtUserID", employer)
				.getJSONArray("data").getJSONObject(0);
		assertEquals("月嫂", need.getString("StationName"));
		assertEquals("金牌", need.getString("RankName"));
		assertEquals("半日制", need.getString("ServiceType"));
		assertEquals("5", need.getString("WorkDays"));
		assertEquals("8:30", need.getString("ServiceTimeFrom"));
		assertEquals("17:00", need.getString("ServiceTimeTo"));
		assertEquals("会做月子餐", need.getString("Other"));
	}

	@Test
	public void privateOrderRefusesMissingChoicesGuestsAndHelpers() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PersonOrderActivity order = openPersonOrder(main);
		choose(order, R.id.btn_classify, 3);
		assertEquals(View.GONE, order.findViewById(R.id.rl_rank).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.rl_week).getVisibility());
		choose(order, R.id.btn_server, 2);
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("\u8bf7\u5148\u586b\u5199\u5b8c\u5584\u53d1\u5e03\u4fe1\u606f\uff01", ShadowToast.getTextOfLatestToast());
		pickTime(order, 9, 0, 11, 0);
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55...", ShadowToast.getTextOfLatestToast());
		Backend.login(main, "13606000302", "123456", "1");
		order.findViewById(R.id.btn_submit).performClick();
		assertEquals("\u60a8\u662f\u963f\u59e8\uff0c\u65e0\u6cd5\u8fdb\u884c\u79c1\u4eba\u9884\u5b9a...", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.btn_back).performClick();
		assertTrue(order.isFinishing());
	}

	/**
	 * Clicks the rank button on every poll, because the popup opens only once that classify's
	 * ranks have arrived. It returns with the rank wheel left open.
	 */
	private static void waitForRanks(final PersonOrderActivity order) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				order.findViewById(R.id.btn_rank).performClick();
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
			}
		});
	}

	private static PersonOrderActivity openPersonOrder(MainActivity main) {
		main.findViewById(R.id.home_person_order).performClick();
		return open(main, PersonOrderActivity.class);
	}

	/** Opens a choice's wheel (button 0: it is open already), turns it to the item and confirms. */
	private static void choose(PersonOrderActivity order, int button, int item) {
		if (button != 0) {
			order.findViewById(button).performClick();
		}
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.wheelView1)).setCurrentItem(item);
		popup.findViewById(R.id.textView_sure).performClick();
	}

	/**
	 * Sets both pickers in the latest popup and confirms; the times are taken as given, without
	 * checking that the end is after the start.
	 */
	private static void pickTime(PersonOrderActivity order, int fromHour, int fromMinute, int toHour, int toMinute) {
		order.findViewById(R.id.btn_time).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TimePicker from = (TimePicker) popup.findViewById(R.id.tp_start_time), to = (TimePicker) popup.findViewById(R.id.tp_end_time);
		from.setCurrentHour(fromHour);
		from.setCurrentMinute(fromMinute);
		to.setCurrentHour(toHour);
		to.setCurrentMinute(toMinute);
		popup.findViewById(R.id.textView_sure).performClick();
	}

	/** A helper as the app makes her: registers, saves her basic data, posts her offer; returns the offer. */
	static JSONObject helper(String mobile, String name, String station, String price, String priceType) throws Exception {
		String id = Backend.register(mobile, "1");
		Backend.post(HouseKeepingURLs.Save_AY_POST, "userID", id, "txtMobile", mobile, "txtName", name, "txtSex", "2",
				"txtNativePlace", "浙江宁波", "txtNation", "汉族", "txtEducation", "2", "txtMaritalStatus", "已婚",
				"txtBirthday", "1980-05-01", "txtRegionProvince", "110000", "txtRegionCity", "110100", "txtAddress",
				"朝阳路1号", "txtProvince", "110000", "txtCity", "110100", "txtArea", "110105");
		return Backend.offer(id, "loginName", "123", "txtStation", station, "txtData", "[1,3,5]", "txtType", "0",
				"txtStartTime", "8:0", "txtEndTime", "17:30", "txtProvince", "110000", "txtCity", "110100", "txtArea",
				"110105", "txtPrice", price, "txtPriceType", priceType, "txtDuty", "[" + station + "01," + station + "03]",
				"txtOther", "");
	}

	/** Puts the offer's helper on duty and has an employer book her, pay and score her. */
	private static void rate(JSONObject offer, String employerMobile, String score) throws Exception {
		Backend.post(HouseKeepingURLs.APPSetWorkState, "txtUserID", offer.getString("UserID"), "txtState", "1");
		String emp = Backend.register(employerMobile, "2");
		String address = Backend.post(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, "userID", emp, "id", "", "txtName", "李先生",
				"txtMobile", employerMobile, "txtAddress", "朝阳路2号", "txtProvince", "110000", "txtCity", "110100",
				"txtArea", "110105").getJSONObject("data").getString("ID");
		String order = Backend.post(HouseKeepingURLs.SaveEmpOrder, "txtUserID", emp, "txtAddressID", address,
				"txtProvideID", offer.getString("ID"), "txtServiceDateFrom", "2030-01-01", "txtServiceDateTo", "2030-01-31", "txtDays",
				"5", "txtCount", "1", "txtStartTime", "8:00", "txtEndTime", "17:00").getJSONObject("data")
				.getString("OrderNumber");
		Backend.start().setOrderState(order, "3");
		Backend.post(HouseKeepingURLs.APPComment, "txtUserID", emp, "orderNumber", order, "Score", score, "Content", "好");
	}

	/**
	 * The adapter count includes header views, so rows counts only the helper rows. The wait ends
	 * only on an exact match, not when there are more rows.
	 */
	static void waitForRows(final ListView list, final int rows) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == rows + list.getHeaderViewsCount();
			}
		});
	}

	/** A finger pulling the list by dy pixels (down when positive). */
	private static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void assertRow(ListView list, int index, String name, String rank, String price, String state, int stars) {
		// The index counts helper rows, so the header views are skipped before the row is built.
		View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
		assertEquals(name, text(row, R.id.zgz_job));
		assertEquals(rank, text(row, R.id.zgz_age));
		assertEquals(price, text(row, R.id.tv_salary));
		assertEquals(state, text(row, R.id.tv_tag));
		// The distance is checked only for its form, because it depends on the location
		// properties.
		assertTrue(text(row, R.id.tv_distance), text(row, R.id.tv_distance).matches("距我\\d+m"));
		int[] ids = { R.id.img_star01, R.id.img_star02, R.id.img_star03, R.id.img_star04, R.id.img_star05 };
		// Exactly the first `stars` of the five stars are visible: 4 shows star01 to star04, and 0
		// shows none.
		for (int i = 0; i < 5; i++) {
			assertEquals(i < stars, row.findViewById(ids[i]).getVisibility() == View.VISIBLE);
		}
	}
}
