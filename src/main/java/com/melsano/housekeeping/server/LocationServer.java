/*
 * Service with no binding: onBind returns null, so clients can only start and stop it.
 */
package com.melsano.housekeeping.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 阿姨上班期间运行的服务，由MineAyiFragment的上班开关启动和停止
 */
public class LocationServer extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
