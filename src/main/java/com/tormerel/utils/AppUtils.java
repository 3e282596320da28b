package com.tormerel.utils;

import android.content.Context;

public class AppUtils {
	// The label the manifest gives the application.
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	// The resource id of the application's icon.
	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * The package name that the store links in IntentController are built from.
	 */
	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}
}
