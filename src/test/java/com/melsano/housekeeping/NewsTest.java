/*
 * Checks the home screen's news list. It waits for three rows from Backend, opens the second row
 * in ZiXunActivity, and expects its title and a body with no markup left.
 */
package com.melsano.housekeeping;

import static com.melsano.housekeeping.Backend.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.melsano.housekeeping.module.home.activity.ZiXunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void homeListsTheServersNewsAndOpensOneDecoded() throws Exception {
		Backend.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.houseKeepingListView_zixun);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				// The adapter may still be null before the reply arrives, so null is checked
				// before the count.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		// Position 1 is the second row, whose title must be 月嫂如何照顾新生儿.
		list.performItemClick(list.getChildAt(1), 1, 1);
		final ZiXunActivity detail = open(activity, ZiXunActivity.class);
		final TextView text = (TextView) detail.findViewById(R.id.tv_zixun);
		Backend.waitUntil(new Backend.Condition() {
			public boolean holds() {
				return text.getText().length() > 0;
			}
		});
		assertEquals("月嫂如何照顾新生儿", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().trim());
		assertTrue(text.getText().toString(), text.getText().toString().contains("新生儿"));
		// No "<" may remain in the shown body text.
		assertTrue(!text.getText().toString().contains("<"));
	}
}
