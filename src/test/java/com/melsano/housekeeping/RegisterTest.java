package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.login.activity.RegisterToAyiActivity;
import com.melsano.housekeeping.login.activity.RegisterToAyiEditActivity;
import com.melsano.housekeeping.login.activity.RegisterToGzActivity;
import com.melsano.housekeeping.login.activity.RegisterToGzEditActivity;
import com.melsano.housekeeping.module.mine.ayi.activity.MineAyiFragment;
import com.melsano.housekeeping.module.mine.gz.activity.MineGzFragment;
import com.melsano.housekeeping.module.release.activity.AyReleaseFragment;
import com.melsano.housekeeping.module.release.activity.GzReleaseFragment;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;
import com.melsano.housekeeping.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void anEmployerRegistersFillsHerProfileAndIsLoggedIn() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = LoginTest.openLoginFromMineTab(main);
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		RegisterToGzActivity form = register(login, R.id.btn_gz, "13505000011", RegisterToGzActivity.class);

		form.findViewById(R.id.btn_save).performClick();
		assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
		write(form, RegisterToGzEditActivity.class, R.id.btn_name, R.id.et_name, "李红");
		choose(form, R.id.btn_sex, 1);
		pickArea(form, 1, 1, DialogInterface.BUTTON_POSITIVE);
		pickDate(form, 1985, 4, 20, DialogInterface.BUTTON_POSITIVE); // after the area, which stays
		write(form, RegisterToGzEditActivity.class, R.id.btn_address, R.id.et_address, "东风路8号");
		assertEquals("女", text(form, R.id.tv_sex));
		assertEquals("1985-5-20", text(form, R.id.tv_age));
		assertEquals("河北省保定市竞秀区", text(form, R.id.tv_area));
		save(form, login);
		LoginTest.finishInto(main, toLogin, login);

		assertTrue(LoginTest.fragment(main, "release") instanceof GzReleaseFragment);
		assertTrue(LoginTest.fragment(main, "mine") instanceof MineGzFragment);
		assertEquals("13505000011", text(LoginTest.fragment(main, "mine").getView(), R.id.tv_mobile));
		String id = SharedPreferencesUtils.getInstance(main).getData("ID");
		JSONObject user = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", id).getJSONObject("data");
		assertEquals("李红", user.getString("Name"));
		assertEquals("2", user.getString("Sex"));
		assertEquals("1985-5-20", user.getString("Birthday"));
		JSONObject address = Backend.post(HouseKeepingURLs.Get_ADDRESS_LIST_POST, "userID", id).getJSONArray("data").getJSONObject(0);
		assertEquals("河北省 保定市 竞秀区 东风路8号", address.getString("Province") + " " + address.getString("City") + " "
				+ address.getString("Area") + " " + address.getString("Address"));
	}

	@Test
	public void aHelperRegistersFillsHerTenFieldsAndIsLoggedIn() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = LoginTest.openLoginFromMineTab(main);
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		RegisterToAyiActivity form = register(login, R.id.btn_ayi, "13505000021", RegisterToAyiActivity.class);

		write(form, RegisterToAyiEditActivity.class, R.id.btn_name, R.id.et_name, "王芳");
		choose(form, R.id.btn_sex, 1);
		choose(form, R.id.btn_native_place, 5);
		choose(form, R.id.btn_nation, 1);
		choose(form, R.id.btn_education, 4);
		choose(form, R.id.btn_marital_status, 1);
		pickArea(form, 2, 1, DialogInterface.BUTTON_NEGATIVE);
		pickDate(form, 1978, 0, 9, DialogInterface.BUTTON_NEGATIVE);
		write(form, RegisterToAyiEditActivity.class, R.id.btn_address, R.id.et_address, "干将路1号");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
		choose(form, R.id.btn_region_place, 2);
		assertEquals("1978-1-9", text(form, R.id.tv_age));
		assertEquals("江苏省苏州市姑苏区", text(form, R.id.tv_area));
		assertEquals("江苏", text(form, R.id.tv_region_place));
		save(form, login);
		LoginTest.finishInto(main, toLogin, login);

		assertTrue(LoginTest.fragment(main, "release") instanceof AyReleaseFragment);
		assertTrue(LoginTest.fragment(main, "mine") instanceof MineAyiFragment);
		assertEquals("13505000021", text(LoginTest.fragment(main, "mine").getView(), R.id.tv_mobile));
		String id = SharedPreferencesUtils.getInstance(main).getData("ID");
		JSONObject user = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", id).getJSONObject("data");
		assertEquals("王芳 2 1978-1-9 安徽 回族 大专 已婚 江苏", user.getString("Name") + " " + user.getString("Sex") + " "
				+ user.getString("Birthday") + " " + user.getString("NativePlace") + " " + user.getString("Nation") + " "
				+ user.getString("Education") + " " + user.getString("MaritalStatus") + " " + user.getString("RegionProvince"));
		JSONObject address = Backend.post(HouseKeepingURLs.Get_ADDRESS_LIST_POST, "userID", id).getJSONArray("data").getJSONObject(0);
		assertEquals("江苏省 苏州市 姑苏区 干将路1号", address.getString("Province") + " " + address.getString("City") + " "
				+ address.getString("Area") + " " + address.getString("Address"));
	}

	/** Registers with the role's button; returns the profile screen LoginActivity opens. */
	static <T extends Activity> T register(final LoginActivity login, int role, String mobile, Class<T> form) throws Exception {
		login.findViewById(role).performClick();
		LoginTest.type(login, mobile, "pw");
		login.findViewById(R.id.btn_register).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return shadowOf(login).peekNextStartedActivityForResult() != null;
			}
		});
		Intent intent = shadowOf(login).peekNextStartedActivityForResult().intent;
		assertEquals(form.getName(), intent.getComponent().getClassName());
		// copies, as the system hands them: the form reuses its intent for the screens it opens
		return Robolectric.buildActivity(form, new Intent(intent)).setup().get();
	}

	/** Saves the profile and hands its end back to LoginActivity. */
	static void save(final Activity form, LoginActivity login) throws Exception {
		form.findViewById(R.id.btn_save).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return form.isFinishing();
			}
		});
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(login.isFinishing());
	}

	/** One field through the single-field editor. */
	static void write(Activity form, Class<? extends Activity> editorClass, int button, int edit, String value) {
		form.findViewById(button).performClick();
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(editorClass.getName(), intent.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(editorClass, new Intent(intent)).setup().get();
		((EditText) editor.findViewById(edit)).setText(value);
		editor.findViewById(R.id.btn_save).performClick();
		shadowOf(form).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** One row of ForChooseActivity's list. */
	static void choose(Activity form, int button, int row) {
		form.findViewById(button).performClick();
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		ForChooseActivity chooser = Robolectric.buildActivity(ForChooseActivity.class, new Intent(intent)).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.lv_for_choose);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(form).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	static void pickDate(Activity form, int year, int month, int day, int ok) {
		form.findViewById(R.id.btn_age).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.dp_datePicker)).updateDate(year, month, day);
		press(dialog, ok);
	}

	static void pickArea(Activity form, int province, int city, int ok) {
		form.findViewById(R.id.btn_area).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) dialog.findViewById(R.id.id_city)).setCurrentItem(city);
		press(dialog, ok);
	}

	private static void press(AlertDialog dialog, int which) {
		assertEquals("确定", dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		idle();
	}
}
