package com.melsano.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.net.HouseKeepingURLs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import backend.BackendServer;

/**
 * Test helper: the in-process backend stand-in, waiting on the main looper for its answers, and
 * the screen acts the tests share.
 */
public class Backend {

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static BackendServer start() {
		return BackendServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitUntil(Condition condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(10);
		}
	}

	/** Posts an act to the stand-in as the app does, e.g. post(HouseKeepingURLs.Register_USER_POST, "txtMobile", "139…"); returns the reply. */
	public static JSONObject post(String url, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		return reply;
	}

	/**
	 * Logs in from MainActivity as its Mine tab does (LoginActivity for result 819), registering the
	 * user first; type "1" helper, "2" employer. Returns the user's ID.
	 */
	public static String login(MainActivity main, String mobile, String password, String type) throws Exception {
		post(HouseKeepingURLs.Register_USER_POST, "txtMobile", mobile, "txtPassword", password, "txtType", type);
		Intent intent = new Intent(main, LoginActivity.class);
		main.startActivityForResult(intent, 819);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById("1".equals(type) ? R.id.btn_ayi : R.id.btn_gz).performClick();
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(new Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
		return com.melsano.housekeeping.utils.SharedPreferencesUtils.getInstance(main).getData("ID");
	}

	/** Registers a user ("1" helper, "2" employer) with password 123456 and e.g. "txtName", "张三"; returns the ID. */
	public static String register(String mobile, String type, String... more) throws Exception {
		JSONObject reply = post(HouseKeepingURLs.Register_USER_POST,
				join(new String[] { "txtMobile", mobile, "txtPassword", "123456", "txtType", type }, more));
		assertEquals(reply.toString(), "1", reply.getString("code"));
		return reply.getJSONObject("data").getString("ID");
	}

	/** Posts the helper's offer as AyReleaseFragment does, e.g. "txtStation", "3"; returns it. */
	public static JSONObject offer(String userID, String... fields) throws Exception {
		return post(HouseKeepingURLs.Send_AY_RELEASE_POST, join(new String[] { "txtUserID", userID }, fields))
				.getJSONObject("data");
	}

	private static String[] join(String[] first, String[] more) {
		String[] all = new String[first.length + more.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	/** Runs the main looper's due tasks. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps one of MainActivity's radio buttons (a tab or a title button). */
	public static void check(MainActivity main, int id) {
		((RadioButton) main.findViewById(id)).performClick();
		idle();
	}

	/** The text of the TextView with this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The next activity the screen started, or null. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the next activity the screen started, checking its type. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
