/*
 * Checks the recommend tab with a location set through system properties. The helper and need
 * lists fill from Backend, and a need opens in GzReleaseInfoActivity. A helper who then logs in
 * takes the need, which the server records as one order in the 待面试 state.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.melsano.housekeeping.module.recommend.activity.GzReleaseInfoActivity;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@After
	public void backHome() {
		// System properties outlive a single test, so the location is cleared after each one.
		System.clearProperty("housekeeping.lat");
		System.clearProperty("housekeeping.lng");
		System.clearProperty("housekeeping.locType");
	}

	@Test
	public void listsNearbyHelpersAndNeedsAndAHelperTakesANeed() throws Exception {
		Backend.start();
		System.setProperty("housekeeping.lat", "31.23");
		System.setProperty("housekeeping.lng", "121.47");
		System.setProperty("housekeeping.locType", "61"); // a GPS fix
		String helper = HomeTest.helper("13606000401", "吴阿姨", "3", "4500", "1").getString("UserID");
		String employer = Backend.register("13606000402", "2");
		// Surname 李 with txtSex "1" shows on the need's detail as "李  先生".
		Backend.post(HouseKeepingURLs.Save_GZ_POST, "userID", employer, "txtName", "李", "txtSex", "1", "txtBirthday",
				"1985-03-02");
		// Station 2 with rank 21 shows as 月嫂 and 三星, type "0" as 全日制, and times "8:0" to "18:0" as
		// 8:00-18:00.
		String need = Backend.post(HouseKeepingURLs.Send_GZ_PERSONAL_ORDER_POST, "txtUserID", employer, "txtStation", "2",
				"txtRank", "21", "txtType", "0", "txtDays", "6", "txtStartTime", "8:0", "txtEndTime", "18:0", "txtOther",
				"家有老人").getJSONObject("data").getString("ID");

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		check(main, R.id.radioButton_recommend);
		final ListView helpers = ((PullToRefreshListView) main.findViewById(R.id.ptr_ayi_fabu)).getRefreshableView();
		// The wait expects the server's full helper count, capped at 10.
		HomeTest.waitForRows(helpers, Math.min(10, Backend.post(HouseKeepingURLs.APPGetSerListByPage).getJSONArray("data").length()));
		assertEquals("吴阿姨", text(helpers.getAdapter().getView(1, null, helpers), R.id.zgz_job));
		assertEquals("4500元/月", text(helpers.getAdapter().getView(1, null, helpers), R.id.tv_salary));

		check(main, R.id.radioButton_recommend_zgz);
		// Switching to the needs title hides the helper list and shows ptr_gz_fabu.
		assertEquals(View.GONE, main.findViewById(R.id.ptr_ayi_fabu).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ptr_gz_fabu).getVisibility());
		final ListView needs = ((PullToRefreshListView) main.findViewById(R.id.ptr_gz_fabu)).getRefreshableView();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				// More than one child is needed before getChildAt(1) can be read and clicked.
				return needs.getChildCount() > 1;
			}
		});
		assertEquals("三星月嫂", text(needs.getChildAt(1), R.id.tv_job));
		needs.performItemClick(needs.getChildAt(1), 1, 1);
		final GzReleaseInfoActivity info = open(main, GzReleaseInfoActivity.class);
		final View screen = info.getWindow().getDecorView();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text(screen, R.id.tv_classify).equals("月嫂");
			}
		});
		assertEquals("李  先生", text(screen, R.id.tv_name));
		assertEquals("三星", text(screen, R.id.tv_rank));
		assertEquals("全日制", text(screen, R.id.tv_server));
		assertEquals("8:00-18:00", text(screen, R.id.tv_work_time));
		assertEquals("家有老人", text(screen, R.id.tv_remark));

		// She logs in while the detail screen is open, so the submit below is made as this helper.
		Backend.login(main, "13606000401", "123456", "1");
		info.findViewById(R.id.btn_submit).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return "发布成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The server must list exactly one order for the helper, tied to this need and waiting for
		// interview.
		JSONArray orders = Backend.post(HouseKeepingURLs.AyiAPPGetOrderListByPage, "txtUserID", helper).getJSONArray("data");
		assertEquals(1, orders.length());
		assertEquals(need, orders.getJSONObject(0).getString("NeedID"));
		assertEquals("待面试", orders.getJSONObject(0).getString("StateName"));
	}
}
