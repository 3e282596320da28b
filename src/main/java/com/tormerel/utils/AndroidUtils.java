package com.tormerel.utils;

import android.os.Build;

/**
 * Compare the returned level against the Build.VERSION_CODES constants.
 */
public class AndroidUtils {
	// The API level of the device, e.g. 23 on Android 6.0.
	public static int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}
}
