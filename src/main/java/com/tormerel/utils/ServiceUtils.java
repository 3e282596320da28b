/*
 * Tells whether a service with the given fully qualified class name is currently running in the
 * system.
 */
package com.tormerel.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {
	public static boolean isServiceLive(Context ctx, String serviceName) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 entries from getRunningServices are scanned.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
			if (serviceName.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
