package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.next;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.AyiReleaseActivity;
import com.melsano.housekeeping.module.mine.ayi.bean.AyiReleaseBean;
import com.melsano.housekeeping.module.mine.gz.activity.GzReleaseActivity;
import com.melsano.housekeeping.module.mine.gz.bean.MineGzReleaseBean;
import com.melsano.housekeeping.module.recommend.activity.GzFabuBean;
import com.melsano.housekeeping.module.release.activity.AyReleaseFragment;
import com.melsano.housekeeping.module.release.activity.GzReleaseFragment;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;
import com.melsano.housekeeping.view.wheel.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

	@Test
	public void employerPublishesANeedThatShowsInRecommendAndMyReleases() throws Exception {
		Backend.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		String id = Backend.login(main, "13707000001", "123456", "2");
		Backend.post(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, "userID", id, "id", "", "txtName", "王女士",
				"txtMobile", "13707000001", "txtAddress", "长安街1号", "txtProvince", "110000", "txtCity", "110100",
				"txtArea", "110105"); // as AddressEditActivity sends it
		check(main, R.id.radioButton_release);
		View form = release(main, GzReleaseFragment.class);

		choose(form, R.id.btn_classify, 2); // 保姆: ranks come from the server
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_rank).getVisibility());
		Backend.waitUntil(() -> {
			form.findViewById(R.id.btn_rank).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
		});
		pick(1); // 中级
		choose(form, R.id.btn_server, 1);
		choose(form, R.id.btn_week, 4);
		choose(form, R.id.btn_education, 2);
		form.findViewById(R.id.btn_time).performClick();
		time((TimePicker) popup().findViewById(R.id.tp_start_time), 8, 30);
		time((TimePicker) popup().findViewById(R.id.tp_end_time), 17, 0);
		popup().findViewById(R.id.textView_sure).performClick();
		form.findViewById(R.id.btn_start_date).performClick();
		((DatePicker) popup().findViewById(R.id.dp_datePicker)).updateDate(2030, 4, 1);
		popup().findViewById(R.id.textView_sure).performClick();
		form.findViewById(R.id.btn_end_date).performClick();
		((DatePicker) popup().findViewById(R.id.dp_datePicker)).updateDate(2030, 9, 1);
		popup().findViewById(R.id.textView_sure).performClick();
		type(form, R.id.et_clean, "90");
		type(form, R.id.et_age_start, "30");
		type(form, R.id.et_age_end, "50");
		assertEquals("元/月", text(form, R.id.rb_day)); // price type 1, shown as 元/月 in every list
		type(form, R.id.et_salary, "150");
		form.findViewById(R.id.rb_hour).performClick();
		form.findViewById(R.id.rb_local).performClick();
		form.findViewById(R.id.rb_no).performClick();
		tick(form, R.id.gv_cook_time, 2);
		tick(form, R.id.gv_look_after, 1);
		type(form, R.id.et_remark, "会做北方菜");

		form.findViewById(R.id.btn_edit_address).performClick();
		Intent intent = next(main);
		assertEquals(274, intent.getIntExtra("TAG", 0));
		AddressManageActivity manage = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
		ListView addresses = (ListView) manage.findViewById(R.id.lv_address);
		Backend.waitUntil(() -> addresses.getAdapter().getCount() == 1);
		addresses.performItemClick(addresses.getChildAt(0), 0, 0);
		assertTrue(manage.isFinishing());
		controller.pause().resume();
		assertEquals("北京市北京市朝阳区长安街1号", text(form, R.id.tv_address));

		form.findViewById(R.id.btn_submit).performClick();
		Backend.waitUntil(() -> "发布成功，等待审核...".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject need = Backend.post(HouseKeepingURLs.APPGetMyNeedListByPage, "txtUserID", id).getJSONArray("data")
				.getJSONObject(0);
		assertEquals("保姆 中级 5 高中 8:30 17:00 2030-5-1 2030-10-1 150 元/小时", need.getString("StationName") + " "
				+ need.getString("RankName") + " " + need.getString("WorkDays") + " " + need.getString("Education") + " "
				+ need.getString("ServiceTimeFrom") + " " + need.getString("ServiceTimeTo") + " "
				+ need.getString("DateFrom") + " " + need.getString("DateTo") + " " + need.getString("ServicePrice")
				+ " " + need.getString("PriceType"));
		assertEquals("90 30-50 本地 否 晚餐 老人 会做北方菜 长安街1号", need.getString("ClearArea") + " "
				+ need.getString("YearFrom") + "-" + need.getString("YearTo") + " " + need.getString("Native") + " "
				+ need.getString("NeedShopping") + " " + need.getString("Cook") + " " + need.getString("Look") + " "
				+ need.getString("Other") + " " + need.getString("Address"));

		check(main, R.id.radioButton_recommend);
		ListView needs = ((PullToRefreshListView) main.findViewById(R.id.ptr_gz_fabu)).getRefreshableView();
		Backend.waitUntil(() -> contains(needs, need.getString("ID")));

		check(main, R.id.radioButton_mine);
		main.findViewById(R.id.btn_mine_release).performClick();
		GzReleaseActivity mine = open(main, GzReleaseActivity.class);
		ListView mineList = (ListView) mine.findViewById(R.id.lv_release);
		Backend.waitUntil(() -> mineList.getAdapter().getCount() > 0
				&& need.getString("ID").equals(((MineGzReleaseBean) mineList.getAdapter().getItem(0)).getID()));
	}

	@Test
	public void helperPublishesAnOfferThatShowsInMyReleases() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String id = Backend.login(main, "13707000002", "123456", "1");
		check(main, R.id.radioButton_release);
		View form = release(main, AyReleaseFragment.class);

		choose(form, R.id.btn_classify, 2); // 保姆: its duties load into the grid
		GridView duties = (GridView) form.findViewById(R.id.gv_duty);
		Backend.waitUntil(() -> duties.getAdapter().getCount() == 4);
		tick(form, R.id.gv_duty, 0);
		tick(form, R.id.gv_duty, 2);
		form.findViewById(R.id.btn_date).performClick();
		GridView days = (GridView) popup().findViewById(R.id.gridview_fuwu_riqi);
		for (int day : new int[] { 0, 2, 5 })
			days.performItemClick(days.getAdapter().getView(day, null, days), day, day);
		popup().findViewById(R.id.textView_sure).performClick();
		assertEquals(" 周六", text(form, R.id.tv_week_03));
		form.findViewById(R.id.btn_date).performClick(); // looked and closed: the days stay
		popup().findViewById(R.id.imageView_guanbi).performClick();
		choose(form, R.id.btn_server, 1);
		form.findViewById(R.id.btn_time).performClick();
		time((TimePicker) popup().findViewById(R.id.tp_start_date), 9, 0);
		time((TimePicker) popup().findViewById(R.id.tp_end_date), 18, 30);
		popup().findViewById(R.id.textView_sure).performClick();
		form.findViewById(R.id.btn_area).performClick();
		((WheelView) popup().findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) popup().findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) popup().findViewById(R.id.id_district)).setCurrentItem(1);
		popup().findViewById(R.id.textView_sure).performClick();
		assertEquals("河北省保定市莲池区", text(form, R.id.tv_area));
		form.findViewById(R.id.btn_area).performClick(); // turned and closed: the area stays
		((WheelView) popup().findViewById(R.id.id_province)).setCurrentItem(2);
		popup().findViewById(R.id.imageView_guanbi).performClick();
		type(form, R.id.et_salary, "4500");
		type(form, R.id.et_remark, "持健康证");

		form.findViewById(R.id.btn_release).performClick();
		Backend.waitUntil(() -> "发布成功，等待审核...".equals(ShadowToast.getTextOfLatestToast()));

		check(main, R.id.radioButton_mine);
		main.findViewById(R.id.btn_mine_release).performClick();
		AyiReleaseActivity mine = open(main, AyiReleaseActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_release);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		AyiReleaseBean offer = (AyiReleaseBean) list.getAdapter().getItem(0);
		assertEquals("4500" + text(form, R.id.rb_day), text(list.getAdapter().getView(0, null, list), R.id.tv_salary));
		assertEquals("保姆 一、三、六 半日制 9:00-18:30 河北省保定市莲池区 4500 持健康证", offer.getStation() + " "
				+ offer.getServiceDate() + " " + offer.getServiceTypeName() + " " + offer.getServiceTimeFrom() + "-"
				+ offer.getServiceTimeTo() + " " + offer.getAddress() + " " + offer.getServicePrice() + " "
				+ offer.getRemark());
		JSONArray skills = Backend.post(HouseKeepingURLs.GetUserDetailInfo, "provideID", offer.getID())
				.getJSONObject("data").getJSONArray("skill").getJSONObject(0).getJSONArray("Skill");
		assertEquals("做饭 洗衣熨烫", skills.getJSONObject(0).getString("Name") + " "
				+ skills.getJSONObject(1).getString("Name"));
		assertEquals(id, Backend.post(HouseKeepingURLs.APPGetProvideListByPage, "txtUserID", id).getJSONArray("data")
				.getJSONObject(0).getString("UserID"));
	}

	@Test
	public void incompleteFormsSendNothing() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.login(main, "13707000003", "123456", "2");
		check(main, R.id.radioButton_release);
		View form = release(main, GzReleaseFragment.class);
		choose(form, R.id.btn_classify, 3); // 钟点工: no rank, work days or end date
		assertEquals(View.GONE, form.findViewById(R.id.rl_rank).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.rl_week).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.rl_end_date).getVisibility());
		assertEquals("工作日期", text(form, R.id.tv_start_date_left));
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先填写完善发布信息！", ShadowToast.getTextOfLatestToast());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String helper = Backend.login(main, "13707000004", "123456", "1");
		check(main, R.id.radioButton_release);
		form = release(main, AyReleaseFragment.class);
		choose(form, R.id.btn_classify, 0);
		form.findViewById(R.id.btn_date).performClick();
		GridView days = (GridView) popup().findViewById(R.id.gridview_fuwu_riqi);
		days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
		popup().findViewById(R.id.textView_sure).performClick();
		form.findViewById(R.id.btn_time).performClick();
		popup().findViewById(R.id.textView_sure).performClick();
		form.findViewById(R.id.btn_area).performClick();
		popup().findViewById(R.id.textView_sure).performClick();
		type(form, R.id.et_salary, "100");
		form.findViewById(R.id.btn_release).performClick(); // no service type: the stand-in would take it
		Thread.sleep(500);
		idle();
		assertEquals(0, Backend.post(HouseKeepingURLs.APPGetProvideListByPage, "txtUserID", helper)
				.getJSONArray("data").length());
	}

	private static View release(MainActivity main, Class<?> type) {
		Object fragment = main.getSupportFragmentManager().findFragmentByTag("release");
		assertTrue(String.valueOf(fragment), type.isInstance(fragment));
		return ((android.support.v4.app.Fragment) fragment).getView();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void choose(View form, int button, int item) {
		form.findViewById(button).performClick();
		pick(item);
	}

	private static void pick(int item) {
		((WheelView) popup().findViewById(R.id.wheelView1)).setCurrentItem(item);
		popup().findViewById(R.id.textView_sure).performClick();
	}

	private static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static void time(TimePicker picker, int hour, int minute) {
		picker.setHour(hour);
		picker.setMinute(minute);
	}

	private static void tick(View form, int grid, int item) {
		GridView g = (GridView) form.findViewById(grid);
		g.performItemClick(g.getAdapter().getView(item, null, g), item, item);
	}

	private static boolean contains(ListView list, String id) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof GzFabuBean && id.equals(((GzFabuBean) item).getID()))
				return true;
		}
		return false;
	}
}
