// Stand-in for the Baidu location SDK (a device service, not rebuilt): requestLocation() reports
// one fix on the main thread, at the coordinates of the system properties housekeeping.lat /
// housekeeping.lng / housekeeping.city; a network fix (locType 161) unless housekeeping.locType says
// another (61 GPS).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored in this stub; the real SDK applies it to its fixes.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		final BDLocation location = new BDLocation(Integer.getInteger("housekeeping.locType", BDLocation.TypeNetWorkLocation),
				System.getProperty("housekeeping.city", "北京市"),
				Double.parseDouble(System.getProperty("housekeeping.lat", "39.915")),
				Double.parseDouble(System.getProperty("housekeeping.lng", "116.404")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}
}
