/*
 * Tests the helper's Mine dashboard in MainActivity and the screens it opens, against Backend.
 * Each test logs a helper in through mine, which also checks the Mine tab and drains what next
 * returns. It then seeds server data with need, grab and provide, which post the fields the app's
 * release screens send. Lists that fill asynchronously are polled with waitRow and toasts with
 * waitToast. Detail screens are reached with open after a button or row click.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.next;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.melsano.housekeeping.module.mine.activity.MyBalanceActivity;
import com.melsano.housekeeping.module.mine.activity.MyContractActivity;
import com.melsano.housekeeping.module.mine.activity.MyIntegralActivity;
import com.melsano.housekeeping.module.mine.activity.SettingActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiInfoActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiOrderActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiOrderInfoActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiQiangDanActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiQiangDanInfoActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiReleaseActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiReleaseInfoActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.MineAyiFragment;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.server.LocationServer;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineAyiTest {

	@Test
	public void dashboardShowsTheHelpersFiguresAndOpensEachEntry() throws Exception {
		Backend.start();
		String helper = Backend.register("13010000001", "1");
		// Only the first need is grabbed, so the dashboard's order count below is 1. The second
		// need stays open and adds nothing.
		grab(helper, need("13010000002"));
		need("13010000003");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// browsing the employers' needs first puts their rows' img_avatar into the activity
		check(main, R.id.radioButton_recommend);
		check(main, R.id.radioButton_recommend_zgz);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return main.findViewById(R.id.img_avatar) != null;
			}
		});
		// This logs in on the same activity that has already shown the recommend tab.
		mine(main, "13010000001");
		View dashboard = mineView(main);
		// The avatar is looked up in the dashboard's view because main.findViewById could return a
		// list row's img_avatar.
		final ImageView avatar = (ImageView) dashboard.findViewById(R.id.img_avatar);
		final int placeholder = main.getResources().getDrawable(R.drawable.icon_default).getIntrinsicWidth();
		// The avatar loads asynchronously. The wait ends once its drawable no longer has
		// icon_default's width.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return avatar.getDrawable().getIntrinsicWidth() != placeholder;
			}
		});
		assertEquals("13010000001", text(dashboard, R.id.tv_mobile));
		assertEquals("1", text(dashboard, R.id.tv_order));
		assertEquals("0", text(dashboard, R.id.tv_contract));
		assertEquals("0", text(dashboard, R.id.tv_integral));
		assertEquals("0", text(dashboard, R.id.tv_balance));
		// buttons[i] must start screens[i], so the two arrays keep the same order.
		int[] buttons = { R.id.btn_mine_integral, R.id.btn_mine_balance, R.id.btn_mine_order, R.id.btn_mine_contract,
				R.id.btn_mine_info, R.id.btn_mine_qiangdan, R.id.btn_mine_release, R.id.mine_btn_setting };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { MyIntegralActivity.class, MyBalanceActivity.class,
				AyiOrderActivity.class, MyContractActivity.class, AyiInfoActivity.class, AyiQiangDanActivity.class,
				AyiReleaseActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			open(main, screens[i]);
		}
	}

	@Test
	public void dutySwitchSetsTheWorkStateAndRunsTheLocationService() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000011");
		String id = SharedPreferencesUtils.getInstance(main).getData("ID");
		// She needs an offer at station 4 so that helperRow can find her in that station's server
		// list.
		provide(id, "4", "1,2", "");
		Application app = RuntimeEnvironment.getApplication();
		CheckBox duty = (CheckBox) mineView(main).findViewById(R.id.checkBox1);

		// The first click switches duty on. The toast is awaited before the started service is
		// read.
		duty.performClick();
		waitToast("开始上班...");
		assertEquals(LocationServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The server row's GetState follows the switch, "1" on and "0" off.
		assertEquals("1", helperRow(id, "4").getString("GetState"));

		duty.performClick();
		waitToast("停止工作...");
		assertEquals(LocationServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("0", helperRow(id, "4").getString("GetState"));
		assertFalse(duty.isChecked());
	}

	@Test
	public void aRefusedDutyChangeFlipsTheSwitchBack() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000021");
		// an account the server no longer knows
		SharedPreferencesUtils.getInstance(main).saveData("ID", "999999");
		CheckBox duty = (CheckBox) mineView(main).findViewById(R.id.checkBox1);
		// The server answers 用户不存在 for the unknown ID. The box must uncheck itself and no
		// LocationServer may start.
		duty.performClick();
		waitToast("用户不存在");
		assertFalse(duty.isChecked());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void ownProfileShowsTheServersDetailInFourTabs() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000031");
		String id = SharedPreferencesUtils.getInstance(main).getData("ID");
		// Fills the profile the detail screen reads; txtSex "2" appears as 女 below.
		Backend.post(HouseKeepingURLs.Save_AY_POST, "userID", id, "txtName", "李秀英", "txtSex", "2", "txtNation", "汉族");
		// before her first post she has no service days
		assertEquals("", text(profile(main), R.id.tv_date));
		// The offer supplies the service line and the skills list. Days "1,2,3" read as 周一 周二 周三,
		// price 60 with txtPriceType "2" as 60元/小时, start "9:0" as 9:00, and duty "301,302" gives
		// the two rows of lv_03.
		provide(id, "3", "1,2,3", "301,302");
		AyiInfoActivity info = profile(main);
		assertEquals("李秀英", text(info, R.id.tv_name));
		assertEquals("13010000031", text(info, R.id.tv_phone));
		assertEquals("女", text(info, R.id.tv_sex));
		assertEquals("汉族", text(info, R.id.tv_nation));
		assertEquals("0分", text(info, R.id.tv_score));
		assertTrue(text(info, R.id.tv_id).startsWith("编号：HK"));
		assertEquals("普通话", text(info, R.id.tv_language));
		// Five fields are joined with spaces so that one comparison checks level, salary, service
		// type, days and hours together.
		assertEquals("初级保姆 60元/小时 钟点制 周一 周二 周三 9:00-11:30", text(info, R.id.tv_level) + " "
				+ text(info, R.id.tv_salary) + " " + text(info, R.id.tv_server) + " " + text(info, R.id.tv_date) + " "
				+ text(info, R.id.tv_time));
		int[] tabs = { R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04 };
		int[] panes = { R.id.sv_01, R.id.sv_02, R.id.lv_03, R.id.lv_04 };
		// Tabs are clicked from the fourth back to the first, so the first pane is checked after
		// it has been hidden and not only in its starting state.
		for (int t = 3; t >= 0; t--) {
			info.findViewById(tabs[t]).performClick();
			for (int p = 0; p < panes.length; p++) {
				assertEquals(p == t, info.findViewById(panes[p]).getVisibility() == View.VISIBLE);
			}
		}
		ListView skills = (ListView) info.findViewById(R.id.lv_03);
		assertEquals(2, skills.getAdapter().getCount());
	}

	@Test
	public void grabsANeedTheServerOffers() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000041");
		// The offer is at station 3, the same station need posts, which is why that need is
		// expected on her 抢单 list.
		provide(SharedPreferencesUtils.getInstance(main).getData("ID"), "3", "1,2,3,4,5,6", "");
		String needID = need("13010000042");
		main.findViewById(R.id.btn_mine_qiangdan).performClick();
		AyiQiangDanActivity list = open(main, AyiQiangDanActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_order);
		int row = waitRow(rows, needID, "getNeedID");
		// getChildAt(row) works because waitRow has already laid the list out.
		rows.performItemClick(rows.getChildAt(row), row, row);
		final AyiQiangDanInfoActivity detail = open(list, AyiQiangDanInfoActivity.class);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(detail, R.id.tv_classify).length() > 0;
			}
		});
		assertEquals("保姆", text(detail, R.id.tv_classify));
		assertEquals("区域：北京市朝阳区", text(detail, R.id.tv_address));
		assertEquals("8:00-17:00", text(detail, R.id.tv_work_time));
		// The need's 4500 with txtPriceType "1" shows as "4500 元/月", and its times "8:0" and
		// "17:0" as 8:00-17:00.
		assertEquals("4500 元/月", text(detail, R.id.tv_salary));
		detail.findViewById(R.id.btn_submit).performClick();
		waitToast("抢单成功");
		// Grabbing the same need a second time must be refused with 该需求已被抢单.
		detail.findViewById(R.id.btn_submit).performClick();
		waitToast("该需求已被抢单");
	}

	@Test
	public void myOrdersListTheGrabbedOrderAndShowItsDetail() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000051");
		grab(SharedPreferencesUtils.getInstance(main).getData("ID"), need("13010000052"));
		main.findViewById(R.id.btn_mine_order).performClick();
		AyiOrderActivity list = open(main, AyiOrderActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_contract);
		// A null value accepts the first row, so the click below opens position 0.
		waitRow(rows, null, null);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		final AyiOrderInfoActivity detail = open(list, AyiOrderInfoActivity.class);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(detail, R.id.tv_order_no).length() > 0;
			}
		});
		assertEquals("张先生", text(detail, R.id.tv_name));
		assertEquals("13010000052", text(detail, R.id.tv_phone));
		// Province and city both read 北京市, as in the application's tables, so the name appears
		// twice before the area and street.
		assertEquals("北京市北京市朝阳区建国路1号", text(detail, R.id.tv_address));
		assertEquals("保姆", text(detail, R.id.tv_station_name02));
		assertEquals("2030-01-01", text(detail, R.id.tv_start_date));
		assertEquals("2030-06-30", text(detail, R.id.tv_end_date));
		assertEquals("4500元/月", text(detail, R.id.tv_salary));
		assertEquals("90㎡", text(detail, R.id.tv_clean_area));
		// txtCookTime "[1,3]" is shown as 早餐、晚餐.
		assertEquals("早餐、晚餐", text(detail, R.id.tv_cook));
		assertEquals("会做家常菜", text(detail, R.id.tv_remark));
		// 通过: the interview is marked done on the server
		final String no = text(detail, R.id.tv_order_no);
		detail.findViewById(R.id.btn_submit).performClick();
		// The outcome is read from the server by order number, not from the screen.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				return "已面试".equals(Backend.post(HouseKeepingURLs.GetAPPEmpOrderById, "orderNumber", no)
						.getJSONObject("data").getString("StateName"));
			}
		});
	}

	@Test
	public void myPostsListTheOffersAndShowPriceDaysAndTime() throws Exception {
		Backend.start();
		MainActivity main = mine("13010000061");
		String provideID = provide(SharedPreferencesUtils.getInstance(main).getData("ID"), "4", "1,3", "");
		main.findViewById(R.id.btn_mine_release).performClick();
		AyiReleaseActivity list = open(main, AyiReleaseActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_release);
		int row = waitRow(rows, provideID, "getID");
		// A fresh offer is listed with the status 审核通过.
		assertEquals("状态：审核通过", text(rows.getChildAt(row), R.id.tv_status));
		rows.performItemClick(rows.getChildAt(row), row, row);
		final AyiReleaseInfoActivity detail = open(list, AyiReleaseInfoActivity.class);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(detail, R.id.tv_salary).length() > 0;
			}
		});
		assertEquals("60元/小时", text(detail, R.id.tv_salary));
		// Days "1,3" read as 周一 周三.
		assertEquals("周一 周三", text(detail, R.id.tv_date));
		assertEquals("9:00-11:30", text(detail, R.id.tv_time));
		assertEquals("钟点制", text(detail, R.id.tv_server));
	}

	// ------------------------------------------------------------------ helpers

	/** MainActivity with a helper logged in and the Mine tab shown. */
	private static MainActivity mine(String mobile) throws Exception {
		return mine(Robolectric.buildActivity(MainActivity.class).setup().get(), mobile);
	}

	private static MainActivity mine(MainActivity main, String mobile) throws Exception {
		// Every helper here logs in with password 123456 and type "1".
		Backend.login(main, mobile, "123456", "1");
		check(main, R.id.radioButton_mine);
		// Loops until next returns null, so nothing queued by the login or the tab switch is left
		// for the test's later open calls.
		while (next(main) != null) {
		}
		return main;
	}

	/** Opens 完善资料 and waits for the server's detail. */
	private static AyiInfoActivity profile(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_mine_info).performClick();
		final AyiInfoActivity info = open(main, AyiInfoActivity.class);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(info, R.id.tv_phone).length() > 0;
			}
		});
		return info;
	}

	private static View mineView(MainActivity main) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("mine");
		assertTrue(fragment instanceof MineAyiFragment);
		assertTrue(fragment.isVisible());
		return fragment.getView();
	}

	/** Waits until the list holds a row whose bean getter returns the value (any row when null); returns its position. */
	private static int waitRow(final ListView rows, final String value, final String getter) throws Exception {
		// This is a one-element array so that the anonymous Condition can report the position it
		// found.
		final int[] found = { -1 };
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
					Object bean = rows.getAdapter().getItem(i);
					// The getter is called by name through reflection on each adapter item. A null
					// value matches the first row present.
					if (value == null || value.equals(bean.getClass().getMethod(getter).invoke(bean))) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// Measuring and laying out at 1080 by 100000 pixels makes the ListView create child views
		// for its rows, so callers can use getChildAt with the returned position.
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 100000);
		return found[0];
	}

	private static void waitToast(final String text) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** An employer's need for a 保姆 (station 3) in 北京市朝阳区, as GzReleaseFragment sends it; returns its ID. */
	private static String need(String mobile) throws Exception {
		String employer = Backend.register(mobile, "2");
		// The address is saved first; its ID is what links the need to 张先生's street and district.
		String address = Backend.post(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, "userID", employer, "id", "", "txtName",
				"张先生", "txtMobile", mobile, "txtAddress", "建国路1号", "txtProvince", "110000", "txtCity", "110100",
				"txtArea", "110105").getJSONObject("data").getString("ID");
		// The need is posted with the fields the detail tests expect, such as start "8:0", end
		// "17:0", price 4500 and the 2030 service dates.
		return Backend.post(HouseKeepingURLs.Send_GZ_RELEASE_POST, "txtUserID", employer, "txtStation", "3", "txtType",
				"0", "txtDays", "6", "txtEducation", "2", "txtRank", "32", "txtStartTime", "8:0", "txtEndTime", "17:0",
				"txtPrice", "4500", "txtPriceType", "1", "txtNeedShopping", "1", "txtNativePlace", "0", "txtAddressID",
				address, "txtClearArea", "90", "txtYearFrom", "30", "txtYearTo", "50", "txtOther", "会做家常菜",
				"txtCookTime", "[1,3]", "txtLookAfter", "[]", "txtServiceDateFrom", "2030-01-01", "txtServiceDateTo",
				"2030-06-30").getJSONObject("data").getString("ID");
	}

	private static void grab(String helper, String needID) throws Exception {
		// A "code" of "1" is taken as a successful grab.
		assertEquals("1", Backend.post(HouseKeepingURLs.APPSaveSerOrder, "txtNeedID", needID, "txtUserID", helper)
				.getString("code"));
	}

	/** The helper's offer, as AyReleaseFragment sends it; returns its ID. */
	private static String provide(String helper, String station, String days, String duty) throws Exception {
		return Backend.offer(helper, "txtStation", station, "txtData", days, "txtType", "2", "txtStartTime", "9:0",
				"txtEndTime", "11:30", "txtProvince", "110000", "txtCity", "110100", "txtArea", "110108", "txtPrice",
				"60", "txtPriceType", "2", "txtOther", "", "txtDuty", duty).getString("ID");
	}

	/** The server's helper list row for this helper and station. */
	private static JSONObject helperRow(String helper, String station) throws Exception {
		// Lists the helpers for one station and scans the rows for the matching UserID. If she is
		// absent, the test fails.
		JSONArray rows = Backend.post(HouseKeepingURLs.APPGetSerListByPage, "searchStation", station)
				.getJSONArray("data");
		for (int i = 0; i < rows.length(); i++) {
			if (helper.equals(rows.getJSONObject(i).getString("UserID"))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError("helper " + helper + " not listed");
	}
}
