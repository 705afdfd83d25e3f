// Stand-in for the Baidu location SDK (a device service, not rebuilt): one fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String city;
	private final double latitude, longitude;

	/**
	 * The fix's values are set once through this constructor, while the SDK's BDLocation is built
	 * empty and filled through setters.
	 */
	public BDLocation(int locType, String city, double latitude, double longitude) {
		this.locType = locType;
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "BDLocation{locType=" + locType + ", city=" + city + ", lat=" + latitude + ", lng=" + longitude + "}";
	}
}
