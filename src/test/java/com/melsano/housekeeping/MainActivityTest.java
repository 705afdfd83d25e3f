/*
 * Checks MainActivity's tab switching. For every tab, exactly one title view is visible and only
 * the fragment under that tab's tag is visible. The release and mine tabs show the employer
 * fragments for a guest and the helper fragments once a helper has logged in. That login must
 * carry over to a newly built activity and survive recreate.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.housekeeping.module.home.activity.HomeFragment;
import com.melsano.housekeeping.module.lovehelp.activity.LovehelpFragment;
import com.melsano.housekeeping.module.mine.ayi.activity.MineAyiFragment;
import com.melsano.housekeeping.module.mine.gz.activity.MineGzFragment;
import com.melsano.housekeeping.module.recommend.activity.RecommendFragment;
import com.melsano.housekeeping.module.release.activity.GzReleaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnHomeAndEachTabShowsItsFragmentAndTitle() throws Exception {
		Backend.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTab(activity, "home", HomeFragment.class, R.id.home_rl_title);
		check(activity, R.id.radioButton_recommend);
		assertTab(activity, "recommend", RecommendFragment.class, R.id.recommend_ll_title);
		check(activity, R.id.radioButton_release);
		assertTab(activity, "release", GzReleaseFragment.class, R.id.release_rl_title);
		check(activity, R.id.radioButton_lovehelp);
		assertTab(activity, "lovehelp", LovehelpFragment.class, R.id.lovehelp_ll_title);
		check(activity, R.id.radioButton_mine);
		assertTab(activity, "mine", MineGzFragment.class, R.id.mine_rl_title);
		check(activity, R.id.radioButton_main);
		assertTab(activity, "home", HomeFragment.class, R.id.home_rl_title);
	}

	@Test
	public void aLoginOutlivesARestartAndARecreatedScreenKeepsItsTabs() throws Exception {
		Backend.start();
		// The login is made on a throwaway activity. The controller built next must show the
		// helper's mine fragment without logging in again.
		Backend.login(Robolectric.buildActivity(MainActivity.class).setup().get(), "13717000001", "pw", "1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		check(controller.get(), R.id.radioButton_mine);
		assertTab(controller.get(), "mine", MineAyiFragment.class, R.id.mine_rl_title);
		// After recreation the frame must hold exactly two children. Home and mine are the only
		// tabs opened on this controller.
		controller.recreate();
		assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.main_framelayout)).getChildCount());
		assertTab(controller.get(), "mine", MineAyiFragment.class, R.id.mine_rl_title);
	}

	private static void assertTab(MainActivity activity, String tag, Class<?> type, int titleId) {
		int[] titles = { R.id.home_rl_title, R.id.recommend_ll_title, R.id.release_rl_title,
				R.id.lovehelp_ll_title, R.id.mine_rl_title };
		// Exactly one title is visible, the one given; every other title must be hidden.
		for (int title : titles) {
			assertEquals(title == titleId, activity.findViewById(title).getVisibility() == View.VISIBLE);
		}
		for (String other : new String[] { "home", "recommend", "release", "lovehelp", "mine" }) {
			Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(other);
			// Tabs never opened may have no fragment yet, so null is allowed for them. Any
			// fragment that does exist must be hidden unless it is the chosen one.
			if (other.equals(tag)) {
				assertTrue(type.isInstance(fragment));
				assertTrue(fragment.isVisible());
			} else if (fragment != null) {
				assertTrue(other, !fragment.isVisible());
			}
		}
	}
}
