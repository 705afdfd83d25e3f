/*
 * Checks the employer's coupon list: after logging in, the Mine tab's coupon button opens
 * MyCouponActivity, whose rows load from the backend. Rows are found by coupon code and inflated
 * through the adapter, so colours, background and texts are checked as the list would draw them.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsano.housekeeping.module.mine.activity.MyCouponActivity;
import com.melsano.housekeeping.module.mine.activity.bean.CouponBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Test
	public void theMineTabListsTheUsersOwnCouponsPinkOrBlueByType() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.login(main, "13808000005", "pw", "2");
		check(main, R.id.radioButton_mine);
		main.findViewById(R.id.btn_mine_coupon).performClick();
		MyCouponActivity coupons = open(main, MyCouponActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 0;
			}
		});
		// A new employer owns exactly four coupons.
		assertEquals(4, list.getAdapter().getCount());

		View all = row(list, "HK10");
		assertEquals("10", text(all, R.id.tv_price));
		// HK10, valid for all job types, is drawn pink: pink price text and the pink right-hand
		// image.
		assertEquals(0xFFFE92B6, ((TextView) all.findViewById(R.id.tv_price)).getCurrentTextColor());
		assertEquals(R.drawable.icon_coupon_right_pink,
				shadowOf(all.findViewById(R.id.img_coupon_color).getBackground()).getCreatedFromResId());
		assertEquals("范围：全部工种", text(all, R.id.tv_condition));
		assertEquals("有效期：2024-01-01至2030-12-31", text(all, R.id.tv_effective_date));
		assertEquals("最低消费：无限制", text(all, R.id.tv_min));

		View nanny = row(list, "YYS100");
		// YYS100, limited to one job type, is drawn blue instead.
		assertEquals(0xFF6ABEDA, ((TextView) nanny.findViewById(R.id.tv_price)).getCurrentTextColor());
		assertEquals(R.drawable.icon_coupon_right_blue,
				shadowOf(nanny.findViewById(R.id.img_coupon_color).getBackground()).getCreatedFromResId());
		assertEquals("范围：育婴师", text(nanny, R.id.tv_condition));
		// A minimum spend of 2000 is shown with its unit, while HK10 above reads as unlimited.
		assertEquals("最低消费：2000元", text(nanny, R.id.tv_min));
	}

	/**
	 * Inflates a fresh row for the first coupon with this code, passing no recycled view; throws
	 * if no coupon has the code.
	 */
	static View row(ListView list, String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((CouponBean) list.getAdapter().getItem(i)).getCouponCode())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no coupon " + code);
	}
}
