/*
 * Checks that on the love-help tab the two title radio buttons switch between lv_bang and lv_yig,
 * with the chosen button's text turning white and the shown list holding six rows.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.check;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LovehelpTest {

	@Test
	public void titleButtonsSwitchTheTwoLists() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		check(main, R.id.radioButton_lovehelp);
		assertShown(main, R.id.lv_bang);
		check(main, R.id.radioButton_yigongtuan);
		assertShown(main, R.id.lv_yig);
		check(main, R.id.radioButton_bangmangmai);
		assertShown(main, R.id.lv_bang);
	}

	/** Only the list is shown, and its title button is the white one. */
	private static void assertShown(MainActivity main, int list) {
		int white = main.getResources().getColor(R.color.color_white);
		// Each pair joins a list with its title button. For the requested list both must be
		// visible and white, and for the other list neither.
		for (int[] pair : new int[][] { { R.id.lv_bang, R.id.radioButton_bangmangmai }, { R.id.lv_yig, R.id.radioButton_yigongtuan } }) {
			assertEquals(pair[0] == list, main.findViewById(pair[0]).getVisibility() == View.VISIBLE);
			assertEquals(pair[0] == list, ((RadioButton) main.findViewById(pair[1])).getCurrentTextColor() == white);
		}
		// Only the shown list's adapter is counted. Switching back to lv_bang must still give six
		// rows.
		assertEquals(6, ((ListView) main.findViewById(list)).getAdapter().getCount());
	}
}
