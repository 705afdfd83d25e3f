/*
 * Checks under Robolectric the place tables that HouseKeepingApplication holds once started. These
 * are the province name array, the city and district name arrays keyed by a name plus "Arr", and
 * the city and district bean arrays keyed by the bare name.
 */
package com.melsano.housekeeping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseKeepingApplicationTest {

	@Test
	public void startsWithTheProvinceTablesOfTheAsset() {
		HouseKeepingApplication app = (HouseKeepingApplication) RuntimeEnvironment.getApplication();
		assertArrayEquals(new String[] { "北京市", "河北省", "江苏省", "广东省" }, app.mStringArrayProvince);
		// the municipality keeps its city, though the city bears the province's name
		assertEquals("110100", app.mCitisMap.get("北京市")[0].getNo());
		// The string maps need the "Arr" suffix on the key, while the bean maps take the plain
		// province or city name.
		assertArrayEquals(new String[] { "北京市" }, app.mCitisStringMap.get("北京市Arr"));
		assertArrayEquals(new String[] { "石家庄市", "保定市" }, app.mCitisStringMap.get("河北省Arr"));
		assertEquals("130602", app.mDistrictMap.get("保定市")[0].getNo());
		assertArrayEquals(new String[] { "东城区", "西城区", "朝阳区", "海淀区" }, app.mDistrictStringMap.get("北京市Arr"));
	}
}
