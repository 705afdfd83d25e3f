/*
 * Robolectric test that drives an employer's address book through the UI after Backend.start. It
 * logs in with type "2", opens the list from the mine tab, then adds, edits and deletes one
 * address, checking toasts and list rows. Helpers start the editor, fill its fields and pick a
 * region in the wheel popup. They also hand the editor's result to the list activity by hand,
 * because Robolectric does not deliver activity results itself.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static com.melsano.housekeeping.Backend.open;
import static com.melsano.housekeeping.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melsano.housekeeping.module.mine.address.activity.AddressEditActivity;
import com.melsano.housekeeping.module.mine.address.activity.AddressManageActivity;
import com.melsano.housekeeping.module.mine.gz.activity.InfoActivity;
import com.melsano.housekeeping.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Test
	public void anEmployerAddsEditsAndDeletesAnAddressFromHerProfile() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.login(main, "13808000001", "pw", "2");
		final AddressManageActivity manage = openAddressBook(main);
		final ListView list = (ListView) manage.findViewById(R.id.lv_address);

		AddressEditActivity edit = openEditor(manage, R.id.btn_add);
		// Saving with empty fields must show the incomplete-information toast.
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("请先完善信息！", ShadowToast.getTextOfLatestToast());
		fill(edit, "王女士", "13808000011", "幸福路1号");
		// Only the province and city wheels are turned; the district stays where the popup left
		// it.
		pickArea(edit, 1, 1);
		assertEquals("河北省保定市竞秀区", text(edit, R.id.tv_area));
		save(manage, edit);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("王女士", row(list, 0, R.id.tv_name));
		assertEquals("河北省保定市竞秀区幸福路1号", row(list, 0, R.id.tv_address));

		// Row 0 opens the editor prefilled from the saved address.
		edit = openEditor(manage, 0);
		assertEquals("幸福路1号", text(edit, R.id.et_address));
		edit.findViewById(R.id.btn_area).performClick(); // closed unconfirmed: the area stays
		// Closing with the close icon must keep the earlier region, as the later address check
		// shows.
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imageView_guanbi).performClick();
		fill(edit, "李先生", "13808000012", "和平街2号");
		save(manage, edit);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李先生", row(list, 0, R.id.tv_name));
		assertEquals("13808000012", row(list, 0, R.id.tv_phone));
		assertEquals("河北省保定市竞秀区和平街2号", row(list, 0, R.id.tv_address));

		// A fresh list activity shows the edited name, so the change survives a reload.
		AddressManageActivity again = openAddressBook(main);
		assertEquals("李先生", row((ListView) again.findViewById(R.id.lv_address), 0, R.id.tv_name));

		// Reuses the first list activity, where save forwards the delete's result.
		edit = openEditor(manage, 0);
		edit.findViewById(R.id.btn_delete).performClick();
		save(manage, edit);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Mine tab → 个人信息 (InfoActivity) → 我的地址; waits for the list to load. */
	static AddressManageActivity openAddressBook(MainActivity main) throws Exception {
		// Navigation path: mine tab, then the info screen, then the address button, each screen
		// taken from the one before.
		check(main, R.id.radioButton_mine);
		main.findViewById(R.id.btn_mine_info).performClick();
		InfoActivity info = open(main, InfoActivity.class);
		info.findViewById(R.id.btn_mine_address).performClick();
		final AddressManageActivity manage = open(info, AddressManageActivity.class);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				// The list counts as loaded once its progress dialog is gone.
				return !manage.progressDialog.isShowing();
			}
		});
		return manage;
	}

	/** Taps 新增地址 (a button id) or a row (a position). */
	static AddressEditActivity openEditor(AddressManageActivity manage, int buttonOrRow) {
		ListView list = (ListView) manage.findViewById(R.id.lv_address);
		// buttonOrRow means the add button only when it equals that id; any other value is a row
		// position.
		if (buttonOrRow == R.id.btn_add) {
			manage.findViewById(R.id.btn_add).performClick();
		} else {
			// The position is passed as both position and id.
			list.performItemClick(list.getChildAt(buttonOrRow), buttonOrRow, buttonOrRow);
		}
		// peek leaves the request queued so save can take it later and match the result to it.
		Intent intent = shadowOf(manage).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
	}

	static void fill(AddressEditActivity edit, String name, String phone, String address) {
		((EditText) edit.findViewById(R.id.et_name)).setText(name);
		((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
		((EditText) edit.findViewById(R.id.et_address)).setText(address);
	}

	/** Opens the province/city/district wheels, turns the first two and confirms. */
	static void pickArea(AddressEditActivity edit, int province, int city) {
		edit.findViewById(R.id.btn_area).performClick();
		PopupWindow popup = shadowOf(edit.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) popup.getContentView().findViewById(R.id.id_city)).setCurrentItem(city);
		// Confirming must close the popup.
		popup.getContentView().findViewById(R.id.textView_sure).performClick();
		assertFalse(popup.isShowing());
	}

	/** Waits for the editor to finish and hands its result to the list. */
	static void save(AddressManageActivity manage, final AddressEditActivity edit) throws Exception {
		// A deletion may already have finished the editor, so save is clicked only while it is
		// still open.
		if (!edit.isFinishing()) {
			edit.findViewById(R.id.btn_save).performClick();
		}
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return edit.isFinishing();
			}
		});
		// Takes the request queued by openEditor so receiveResult can pair it with the editor's
		// result code and data.
		Intent request = shadowOf(manage).getNextStartedActivityForResult().intent;
		shadowOf(manage).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The result code must be positive, so RESULT_OK, which is -1, would fail here.
		assertTrue(shadowOf(edit).getResultCode() > 0);
	}

	static String row(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter rather than reading an on-screen child, so it
		// works before layout.
		return text(list.getAdapter().getView(position, null, list), id);
	}
}
