/*
 * Exercises each entry on the employer's Mine tab against the in-process backend. Test data is
 * posted straight to the backend (users, helpers' offers, addresses, orders, needs), then the
 * employer logs in through MainActivity and the test walks the screens opened from the tab.
 * Screens started for a result get that result handed back by returnTo. Lists that fill
 * asynchronously are waited on with Backend.waitUntil before rows are found by order number
 * through reflection. Gallery is a content provider the test registers so that a gallery pick
 * resolves to a file it wrote.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.idle;
import static com.melsano.housekeeping.Backend.next;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melsano.housekeeping.contants.Contants;
import com.melsano.housekeeping.login.activity.LoginActivity;
import com.melsano.housekeeping.module.mine.activity.ContractInfoActivity;
import com.melsano.housekeeping.module.mine.activity.MyBalanceActivity;
import com.melsano.housekeeping.module.mine.activity.MyCollectActivity;
import com.melsano.housekeeping.module.mine.activity.MyContractActivity;
import com.melsano.housekeeping.module.mine.activity.MyIntegralActivity;
import com.melsano.housekeeping.module.mine.activity.SettingActivity;
import com.melsano.housekeeping.module.mine.gz.activity.ChooseBirthdyActivity;
import com.melsano.housekeeping.module.mine.gz.activity.EvaActivity;
import com.melsano.housekeeping.module.mine.gz.activity.EvaNotFinishedToEvaActivity;
import com.melsano.housekeeping.module.mine.gz.activity.GzOrderActivity;
import com.melsano.housekeeping.module.mine.gz.activity.GzOrderInfoActivity;
import com.melsano.housekeeping.module.mine.gz.activity.GzReleaseActivity;
import com.melsano.housekeeping.module.mine.gz.activity.GzReleaseInfoActivity;
import com.melsano.housekeeping.module.mine.gz.activity.InfoActivity;
import com.melsano.housekeeping.module.mine.gz.activity.InfoChooseActivity;
import com.melsano.housekeeping.module.mine.gz.activity.InfoEditActivity;
import com.melsano.housekeeping.module.mine.gz.activity.MineGzFragment;
import com.melsano.housekeeping.net.HouseKeepingURLs;
import com.melsano.housekeeping.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The employer's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class EmployerMineTest {

	/**
	 * Every user these helpers register or log in uses this password, so helpers made by helper()
	 * can log in too.
	 */
	private static final String PASSWORD = "123456";

	@Test
	public void dashboardShowsTheUsersFiguresAndAGuestGetsTheLoginPrompt() throws Exception {
		BackendServer server = Backend.start();
		MainActivity main = openMineTab();
		int[] entries = { R.id.btn_mine_integral, R.id.btn_mine_balance, R.id.btn_mine_coupon, R.id.btn_mine_order,
				R.id.btn_mine_contract, R.id.btn_mine_info, R.id.btn_mine_release, R.id.btn_mine_eva, R.id.btn_mine_collect };
		AlertDialog prompt = null;
		for (int entry : entries) {
			// Clearing the dialogs before each tap makes the latest dialog the one this entry
			// opened.
			ShadowAlertDialog.reset();
			main.findViewById(entry).performClick();
			prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您还未登录，是否登录？", shadowOf(prompt).getMessage().toString());
			// A guest's tap shows the prompt and opens no screen.
			assertNull(next(main));
		}
		// On the prompt, the negative button is the one that starts LoginActivity for a result.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		String emp = Backend.register("13909000001", "2");
		// Two orders: the first stays unpaid, the second is moved to state 4 and is the only one
		// counted as a contract below.
		book(emp, "3", "3000", "1");
		server.setOrderState(book(emp, "3", "3000", "2").getString("OrderNumber"), "4");
		Backend.login(main, "13909000001", PASSWORD, "2");
		// Logging in as an employer puts MineGzFragment under the tag mine.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine") instanceof MineGzFragment);
		JSONObject user = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", emp).getJSONObject("data");
		assertEquals("13909000001", text(main, R.id.tv_mobile));
		assertEquals("0", text(main, R.id.tv_integral));
		assertEquals("0", text(main, R.id.tv_balance));
		assertEquals(user.getString("CouNum"), text(main, R.id.tv_coupon));
		// Both orders count towards tv_order whatever their state, while tv_contract counts only
		// the state-4 one.
		assertEquals("2", text(main, R.id.tv_order));
		assertEquals("1", text(main, R.id.tv_contract));
	}

	@Test
	public void profileEditsOfNameSexAndBirthdayAreSavedAndKeepEachOther() throws Exception {
		Backend.start();
		String emp = Backend.register("13909000002", "2", "txtName", "张三");
		MainActivity main = loginOnMineTab("13909000002");
		InfoActivity info = openInfo(main, "张三");

		info.findViewById(R.id.btn_name).performClick();
		Activity edit = open(info, InfoEditActivity.class);
		((EditText) edit.findViewById(R.id.et_name)).setText("李四");
		edit.findViewById(R.id.btn_save).performClick();
		// The edit screen's result has to be delivered before the info screen shows the new name.
		returnTo(info, edit);
		assertEquals("李四", text(info, R.id.tv_name));

		info.findViewById(R.id.btn_sex).performClick();
		Activity choose = open(info, InfoChooseActivity.class);
		ListView sexes = (ListView) choose.findViewById(R.id.lv_for_choose);
		// Row 1 of the sex list is 女, which the server stores as Sex 2.
		sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
		returnTo(info, choose);
		assertEquals("女", text(info, R.id.tv_sex));

		info.findViewById(R.id.btn_age).performClick();
		Activity birthday = open(info, ChooseBirthdyActivity.class);
		birthday.findViewById(R.id.btn_birthday).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.dp_datePicker)).updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		birthday.findViewById(R.id.btn_save).performClick();
		returnTo(info, birthday);
		assertEquals("1990-5-6", text(info, R.id.tv_age));

		// The server kept all three edits, so no later save overwrote an earlier field.
		JSONObject user = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", emp).getJSONObject("data");
		assertEquals("李四", user.getString("Name"));
		assertEquals("2", user.getString("Sex"));
		assertEquals("1990-5-6", user.getString("Birthday"));
	}

	@Test
	public void avatarFromCameraAndFromGalleryIsUploadedAndServed() throws Exception {
		Backend.start();
		final String emp = Backend.register("13909000003", "2", "txtName", "王五");
		MainActivity main = loginOnMineTab("13909000003");
		InfoActivity info = openInfo(main, "王五");

		// The positive button chooses the camera.
		chooseAvatarSource(info, DialogInterface.BUTTON_POSITIVE);
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		// The camera result carries a 60 × 40 bitmap in the extra data.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Upload/avatar.png is the avatar before any upload; polling stops at the first other
		// value.
		String first = awaitNewAvatar(emp, "Upload/avatar.png");
		File[] taken = new File(Contants.picCachePath).listFiles();
		Arrays.sort(taken);
		// The saved photo is taken to be the file with the greatest name under picCachePath; the
		// server must serve exactly its bytes.
		File shot = taken[taken.length - 1];
		assertTrue(first.endsWith(".jpg"));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), fetch(HouseKeepingURLs.HouseKeepingUrl + first));

		chooseAvatarSource(info, DialogInterface.BUTTON_NEGATIVE);
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 });
		out.close();
		// The provider reads path statically; registering it under the authority media makes the
		// content URI below resolve to this file.
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		// The gallery upload is awaited as the first change from the camera avatar.
		String second = awaitNewAvatar(emp, first);
		assertTrue(second.endsWith(".png"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(HouseKeepingURLs.HouseKeepingUrl + second));
		// This authority has no registered provider; the test passes as long as the result is
		// handled without throwing.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1"))); // no cursor
	}

	@Test
	public void ordersOpenTheirDetailPayOrFinishTheInterview() throws Exception {
		Backend.start();
		String emp = Backend.register("13909000004", "2");
		String unpaid = book(emp, "3", "3333", "1").getString("OrderNumber");
		// A need the employer posted and a helper took, giving an order that awaits an interview.
		String interview = takenNeed(emp);
		MainActivity main = loginOnMineTab("13909000004");

		main.findViewById(R.id.btn_mine_order).performClick();
		GzOrderActivity orders = open(main, GzOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		GzOrderInfoActivity detail = openRow(orders, list, unpaid, GzOrderInfoActivity.class);
		// The unpaid order shows ￥999.9元, and its submit button leads to the payment screen.
		awaitText(detail, R.id.tv_all_price, "￥999.9元");
		detail.findViewById(R.id.btn_submit_order).performClick();
		assertEquals(AliOrWeinxinPayActivity.class.getName(), next(detail).getComponent().getClassName());

		detail = openRow(orders, list, interview, GzOrderInfoActivity.class);
		awaitText(detail, R.id.tv_all_price, "￥1500元");
		// For the interview order the same button ends the interview instead: a toast, no new
		// screen, and the stored State becomes 2.
		detail.findViewById(R.id.btn_submit_order).performClick();
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return "面试结束...".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(next(detail));
		JSONObject order = Backend.post(HouseKeepingURLs.GetAPPEmpOrderById, "txtUserID", emp, "orderNumber", interview);
		assertEquals("2", order.getJSONObject("data").getString("State"));
	}

	@Test
	public void releaseDetailShowsTheHelpersTheServerRecommendsAndOpensOne() throws Exception {
		Backend.start();
		String emp = Backend.register("13909000005", "2");
		String need = need(emp, "5", "6000");
		// A helper offering the same station as the need, at a lower price.
		String helper = helper("5", "5200");
		MainActivity main = loginOnMineTab("13909000005");

		main.findViewById(R.id.btn_mine_release).performClick();
		GzReleaseActivity releases = open(main, GzReleaseActivity.class);
		final ListView list = (ListView) releases.findViewById(R.id.lv_release);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				// Exactly one release is listed, the need just posted.
				return list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = next(releases);
		assertEquals(GzReleaseInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The row passes the need's ID as the extra ID.
		assertEquals(need, intent.getStringExtra("ID"));
		GzReleaseInfoActivity detail = Robolectric.buildActivity(GzReleaseInfoActivity.class, intent).setup().get();
		awaitText(detail, R.id.tv_salary, "6000元/月");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_more_info_01).getVisibility());
		detail.findViewById(R.id.btn_more_info_01).performClick();
		Intent profile = next(detail);
		assertEquals(AyiInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The extra provideID is the offer that helper() made.
		assertEquals(helper, profile.getStringExtra("provideID"));
		String name = Backend.post(HouseKeepingURLs.GetUserDetailInfo, "provideID", helper).getJSONObject("data")
				.getJSONObject("head").getString("Name");
		// The helper's profile shows the name the backend returns for that offer.
		awaitText(Robolectric.buildActivity(AyiInfoActivity.class, profile).setup().get(), R.id.tv_name, name);
	}

	@Test
	public void notFinishedOrderIsEvaluatedAndThenListedAsFinished() throws Exception {
		Backend.start();
		final String emp = Backend.register("13909000006", "2");
		final String order = takenNeed(emp);
		MainActivity main = loginOnMineTab("13909000006");

		EvaActivity eva = openEva(main);
		View finished = eva.findViewById(R.id.ptr_finished), notFinished = eva.findViewById(R.id.ptr_not_finished);
		// btn_finished and btn_not_finished switch which of the two lists is visible.
		eva.findViewById(R.id.btn_finished).performClick();
		assertEquals(View.VISIBLE, finished.getVisibility());
		assertEquals(View.GONE, notFinished.getVisibility());
		eva.findViewById(R.id.btn_not_finished).performClick();
		assertEquals(View.GONE, finished.getVisibility());
		assertEquals(View.VISIBLE, notFinished.getVisibility());

		EvaNotFinishedToEvaActivity write = openRow(eva, listIn(eva, R.id.ptr_not_finished), order,
				EvaNotFinishedToEvaActivity.class);
		// btn_eva03 gives a score of 3.
		write.findViewById(R.id.btn_eva03).performClick();
		EditText remark = (EditText) write.findViewById(R.id.et_remark);
		// Builds 250 copies of 好; the field keeps only 200, and the counter of characters left
		// reads 0.
		remark.append(new String(new char[250]).replace('\0', '好'));
		assertEquals(200, remark.length());
		assertEquals("0", text(write, R.id.tv_remark_count));
		write.findViewById(R.id.btn_submit).performClick();
		// Submitting is asynchronous; Commented becomes 1 once the evaluation is stored.
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				return Backend.post(HouseKeepingURLs.GetAPPEmpOrderById, "txtUserID", emp, "orderNumber", order)
						.getJSONObject("data").optString("Commented").equals("1");
			}
		});
		JSONObject done = Backend.post(HouseKeepingURLs.GetAPPEmpOrderById, "txtUserID", emp, "orderNumber", order)
				.getJSONObject("data");
		assertEquals("3", done.getString("Score"));
		assertEquals(200, done.getString("Content").length());

		// A freshly opened EvaActivity reloads both lists; the order must now appear in the
		// finished list only.
		final EvaActivity again = openEva(main);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				return rowOf(listIn(again, R.id.ptr_finished).getAdapter(), order) >= 0;
			}
		});
		assertEquals(-1, rowOf(listIn(again, R.id.ptr_not_finished).getAdapter(), order));
	}

	@Test
	public void contractsOpenTheirDetailForTheEmployerAndTheHelper() throws Exception {
		BackendServer server = Backend.start();
		String emp = Backend.register("13909000007", "2");
		JSONObject order = book(emp, "2", "8000", "1");
		final String no = order.getString("OrderNumber");
		// State 4 is what turns the booked order into a contract.
		server.setOrderState(no, "4");
		// The booked helper's mobile, read through ServerID, lets the helper log in with PASSWORD.
		String helperMobile = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", order.getString("ServerID"))
				.getJSONObject("data").getString("Mobile");

		// Runs the same check for both sides, each in a new MainActivity; the helper logs in as
		// type "1".
		for (String mobile : new String[] { "13909000007", helperMobile }) {
			MainActivity main = openMineTab();
			Backend.login(main, mobile, PASSWORD, mobile.equals(helperMobile) ? "1" : "2");
			main.findViewById(R.id.btn_mine_contract).performClick();
			MyContractActivity contracts = open(main, MyContractActivity.class);
			ContractInfoActivity detail = openRow(contracts, (ListView) contracts.findViewById(R.id.lv_contract), no,
					ContractInfoActivity.class);
			awaitText(detail, R.id.tv_order_no, no);
			// Both sides see the helper's name as the booking reply gave it in ServerName.
			assertEquals(order.getString("ServerName"), text(detail, R.id.tv_ayi_name));
		}
	}

	@Test
	public void settingsContactPopupOpensAndClosesAndLogoutClearsTheUser() throws Exception {
		Backend.start();
		Backend.register("13909000008", "2");
		MainActivity main = loginOnMineTab("13909000008");
		main.findViewById(R.id.mine_btn_setting).performClick();
		SettingActivity setting = open(main, SettingActivity.class);

		setting.findViewById(R.id.btn_set_contact_us).performClick();
		// The contact popup is the latest one the application recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(popup.isShowing());

		setting.findViewById(R.id.btn_logout).performClick();
		assertTrue(setting.isFinishing());
		// Logout finishes the screen and leaves an empty user ID; TYPE reads as 0.
		assertEquals("", SharedPreferencesUtils.getInstance(setting).getData("ID"));
		assertEquals("0", SharedPreferencesUtils.getInstance(setting).getData("TYPE", "0"));
	}

	@Test
	public void balancePointsAndCollectPagesOpen() throws Exception {
		Backend.start();
		Backend.register("13909000009", "2");
		MainActivity main = loginOnMineTab("13909000009");
		int[] entries = { R.id.btn_mine_balance, R.id.btn_mine_integral, R.id.btn_mine_collect };
		Class<?>[] pages = { MyBalanceActivity.class, MyIntegralActivity.class, MyCollectActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// Each entry opens its own page, and that page stays open after setup.
			assertFalse(open(main, pages[i].asSubclass(Activity.class)).isFinishing());
		}
	}

	// ------------------------------------------------------------------ helpers

	/** The device's gallery: one picture at a path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets it before
		 * registering.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row with path as its only value, whatever the query asks; the columns
			// are named after projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static MainActivity openMineTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Taps the Mine tab so its entries are on screen before any test clicks them.
		check(main, R.id.radioButton_mine);
		return main;
	}

	static MainActivity loginOnMineTab(String mobile) throws Exception {
		MainActivity main = openMineTab();
		Backend.login(main, mobile, PASSWORD, "2");
		// Empties the queue of started activities so next and open see only the screens the test's
		// own taps start.
		while (next(main) != null) {
			// the login screen's start, already handled
		}
		return main;
	}

	static void awaitFinished(final Activity activity) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	/** Waits until the screen it started finishes, then hands its result back. */
	static void returnTo(Activity caller, Activity started) throws Exception {
		awaitFinished(started);
		// started.getIntent() is the intent open took from the caller's queue, which lets
		// receiveResult match it to the caller's pending request.
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
	}

	static void awaitText(final Activity activity, final int id, final String text) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text.equals(text(activity, id));
			}
		});
	}

	static InfoActivity openInfo(MainActivity main, String name) throws Exception {
		main.findViewById(R.id.btn_mine_info).performClick();
		InfoActivity info = open(main, InfoActivity.class);
		// Waiting for the expected name ensures the profile has loaded before the test taps
		// anything.
		awaitText(info, R.id.tv_name, name);
		return info;
	}

	static EvaActivity openEva(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_mine_eva).performClick();
		return open(main, EvaActivity.class);
	}

	static ListView listIn(Activity activity, int pullToRefreshId) {
		// The pull-to-refresh wrapper holds the ListView; its rows live in getRefreshableView.
		return ((com.melsano.housekeeping.view.PullToRefresh.PullToRefreshListView) activity.findViewById(pullToRefreshId))
				.getRefreshableView();
	}

	/** The row showing the order number (any bean with getOrderNumber()), -1 if none. */
	static int rowOf(Adapter adapter, String orderNumber) throws Exception {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Reflection lets one lookup serve every order bean; null items are skipped, and an
			// item without getOrderNumber makes the call throw.
			if (item != null && orderNumber.equals(item.getClass().getMethod("getOrderNumber").invoke(item))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the order's row, taps it and opens the screen it starts. */
	static <T extends Activity> T openRow(Activity activity, final ListView list, final String orderNumber,
			Class<T> type) throws Exception {
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				return rowOf(list.getAdapter(), orderNumber) >= 0;
			}
		});
		// Looked up again after the wait, since the condition does not keep the index it found.
		int row = rowOf(list.getAdapter(), orderNumber);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return open(activity, type);
	}

	static void chooseAvatarSource(InfoActivity info, int button) throws Exception {
		info.findViewById(R.id.btn_img).performClick();
		// Positive opens the camera and negative the gallery, as the avatar test shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static String awaitNewAvatar(final String user, final String old) throws Exception {
		// An array holds the value because the anonymous condition cannot assign a local variable.
		final String[] avatar = new String[1];
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() throws Exception {
				avatar[0] = Backend.post(HouseKeepingURLs.Get_BASE_INFO_POST, "userID", user).getJSONObject("data")
						.getString("Avatar");
				return !avatar[0].equals(old);
			}
		});
		return avatar[0];
	}

	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Counts helper registration attempts; each attempt uses the next number, so each tries a new
	 * mobile.
	 */
	static int helpers = 0;

	/** A fresh helper offering the station at the price; returns the offer's ID. */
	static String helper(String station, String price) throws Exception {
		JSONObject reply = null;
		// Retries until registration succeeds; the first attempt posts 13909005001 (5000 + 1), and
		// a number the backend refuses moves on to the next.
		while (reply == null || !"1".equals(reply.getString("code"))) {
			helpers++;
			reply = Backend.post(HouseKeepingURLs.Register_USER_POST, "txtMobile", "1390900" + (5000 + helpers),
					"txtPassword", PASSWORD, "txtType", "1", "txtName", "阿姨" + helpers);
		}
		// Returns the offer's ID, not the user's; takenNeed maps it back to the user through
		// GetUserDetailInfo.
		return Backend.offer(reply.getJSONObject("data").getString("ID"), "txtStation", station, "txtData", "1,2,3,4,5",
				"txtPrice", price, "txtPriceType", "1").getString("ID");
	}

	static String address(String emp) throws Exception {
		// Each call stores a new address for the employer and returns its ID.
		return Backend.post(HouseKeepingURLs.Sava_ADDRESS_INFO_POST, "userID", emp, "txtAddress", "幸福路1号", "txtName",
				"李先生", "txtMobile", "13909000999").getJSONObject("data").getString("ID");
	}

	/** The employer books a fresh helper (SaveEmpOrder): an order awaiting payment. */
	static JSONObject book(String emp, String station, String price, String count) throws Exception {
		// Each booking uses a fresh helper and a fresh address, so bookings never share either.
		JSONObject reply = Backend.post(HouseKeepingURLs.SaveEmpOrder, "txtUserID", emp, "txtProvideID",
				helper(station, price), "txtAddressID", address(emp), "txtServiceDateFrom", "2025-01-01",
				"txtServiceDateTo", "2025-03-01", "txtCount", count);
		// The reply text is the assertion message, so a refused booking shows what the backend
		// returned.
		assertEquals(reply.toString(), "1", reply.getString("code"));
		// Tests read OrderNumber, ServerID and ServerName from this data.
		return reply.getJSONObject("data");
	}

	/** The employer's need (SaveNeed); returns its ID. */
	static String need(String emp, String station, String price) throws Exception {
		// The need is posted monthly for five days a week at the given station and price.
		JSONObject reply = Backend.post(HouseKeepingURLs.Send_GZ_RELEASE_POST, "txtUserID", emp, "txtStation", station,
				"txtAddressID", address(emp), "txtPrice", price, "txtPriceType", "1", "txtDays", "5",
				"txtServiceDateFrom", "2025-01-01", "txtServiceDateTo", "2025-06-30");
		assertEquals(reply.toString(), "1", reply.getString("code"));
		return reply.getJSONObject("data").getString("ID");
	}

	/** A need of the employer's that a helper takes (APPSaveSerOrder): an order awaiting interview. */
	static String takenNeed(String emp) throws Exception {
		String need = need(emp, "3", "5000");
		// Maps the offer's ID to the helper's user ID, which APPSaveSerOrder needs.
		String helper = Backend.post(HouseKeepingURLs.GetUserDetailInfo, "provideID", helper("3", "4500"))
				.getJSONObject("data").getJSONObject("head").getString("UserID");
		JSONObject reply = Backend.post(HouseKeepingURLs.APPSaveSerOrder, "txtUserID", helper, "txtNeedID", need);
		assertEquals(reply.toString(), "1", reply.getString("code"));
		// Takes the first of the employer's orders in searchState "1" as the taken need's order.
		JSONObject orders = Backend.post(HouseKeepingURLs.GzAPPGetOrderListByPage, "txtUserID", emp, "searchState", "1");
		return orders.getJSONArray("data").getJSONObject(0).getString("OrderNumber");
	}
}
