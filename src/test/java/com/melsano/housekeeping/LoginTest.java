/*
 * Drives the login path a guest takes from MainActivity. Checking the Mine tab raises a prompt,
 * and accepting it starts LoginActivity for a result. Logging in finishes that activity, and its
 * result is handed back to MainActivity so the release and mine tabs swap to the helper's
 * fragments. Other tests cover refused input and the first back press. The shared helpers must run
 * in order: openLoginFromMineTab leaves the request queued, logIn takes it, and finishInto
 * delivers the result.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.MineAyiFragment;
import com.melsano.housekeeping.module.release.activity.AyReleaseFragment;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void aGuestLogsInFromTheMineTabsPromptAsAHelper() throws Exception {
		Backend.start();
		// Type "1" is the role the btn_ayi choice below logs in as; the account must exist before
		// logIn posts the same mobile and password.
		Backend.post(HouseKeepingURLs.Register_USER_POST, "txtMobile", "13505000001", "txtPassword", "pw1", "txtType", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = openLoginFromMineTab(main);

		// The role button is pressed before logIn. It is what makes the release and mine tabs end
		// up as AyReleaseFragment and MineAyiFragment.
		login.findViewById(R.id.btn_ayi).performClick();
		logIn(main, login, "13505000001", "pw1");

		assertTrue(fragment(main, "release") instanceof AyReleaseFragment);
		assertTrue(fragment(main, "mine") instanceof MineAyiFragment);
		assertTrue(fragment(main, "mine").isVisible());
		View mine = fragment(main, "mine").getView();
		assertEquals("13505000001", text(mine, R.id.tv_mobile));
		assertEquals("0", text(mine, R.id.tv_integral));
		assertEquals("0", text(mine, R.id.tv_order));
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefusedAndNothingStored() throws Exception {
		Backend.start();
		Backend.post(HouseKeepingURLs.Register_USER_POST, "txtMobile", "13505000002", "txtPassword", "pw2", "txtType", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LoginActivity login = openLoginFromMineTab(main);

		// Each empty-field toast is read right after the click with no waiting, so these refusals
		// are expected before any server reply.
		type(login, "13505000002", "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, "", "pw2");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(login, "13505000002", "wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password reply comes back asynchronously, so the toast is polled rather than
		// read once.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return "密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(login.isFinishing());
		// After a refused login, ID is still empty and TYPE is still unset, so the default "0"
		// passed in is what comes back.
		assertEquals("", SharedPreferencesUtils.getInstance(main).getData("ID"));
		assertEquals("0", SharedPreferencesUtils.getInstance(main).getData("TYPE", "0"));
	}

	@Test
	public void theFirstBackPressOnTheMainScreenAsksForASecond() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back press must be consumed (true) and only warn; the activity keeps running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** A guest taps the Mine tab and accepts the login prompt; returns the LoginActivity it starts. */
	static LoginActivity openLoginFromMineTab(MainActivity main) throws Exception {
		check(main, R.id.radioButton_mine);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，是否登录？", shadowOf(prompt).getMessage().toString());
		// The negative button is the one that accepts this prompt and starts LoginActivity.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// peek leaves the started request queued so that logIn can later take the same intent with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		// MainActivity must start LoginActivity with request code 819.
		assertEquals(819, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Logs in with the chosen role and hands LoginActivity's result to MainActivity. */
	static void logIn(MainActivity main, final LoginActivity login, String mobile, String password) throws Exception {
		// This takes the request queued by openLoginFromMineTab. It must happen before the result
		// is delivered so receiveResult can pair the two.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		type(login, mobile, password);
		login.findViewById(R.id.btn_login).performClick();
		// Login ends on a server reply, so the test polls until LoginActivity is finishing instead
		// of asserting at once.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		finishInto(main, intent, login);
	}

	static void finishInto(MainActivity main, Intent intent, LoginActivity login) throws Exception {
		// LoginActivity must finish with result code 1809. receiveResult then replays that code
		// and the result intent into MainActivity as the answer to the queued request.
		assertEquals(1809, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
	}

	static void type(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
	}

	/**
	 * Tabs are found by the fragment tags MainActivity uses: "home", "recommend", "release",
	 * "lovehelp" and "mine".
	 */
	static Fragment fragment(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
