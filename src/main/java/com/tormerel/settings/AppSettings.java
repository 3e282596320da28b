package com.tormerel.settings;

import android.content.Context;

import com.tormerel.R;
import com.tormerel.controller.DataController;

/**
 * The library's own settings, kept through DataController. Booleans are stored as 1 (on) and 0
 * (off).
 */
public class AppSettings {
	/**
	 * These are the preference keys. Renaming one loses the value saved under the old name.
	 */
	private static String appColor = "appColor";
	private static String confirmExit = "confirmExit";
	private static String fullScreen = "fullScreen";

	// Until a colour is chosen, the app colour is blue from colors.xml.
	public static int getAppColor(Context context) {
		// Stored as a resolved ARGB int, not as a resource id.
		return DataController.getData(context, appColor, context.getResources().getColor(R.color.blue));
	}

	public static void saveAppColor(Context context, int color) {
		DataController.saveData(context, appColor, color);
	}

	// The exit dialog is on until the user turns it off.
	public static boolean isConfirmExit(Context context) {
		return DataController.getData(context, confirmExit, 1) == 1;
	}

	public static void saveConfirmExit(Context context, boolean isConfirmExit) {
		DataController.saveData(context, confirmExit, isConfirmExit ? 1 : 0);
	}

	public static boolean isFullScreen(Context context) {
		// Full screen stays off until the user turns it on.
		return DataController.getData(context, fullScreen, 0) == 1;
	}

	public static void saveFullScreen(Context context, boolean isFullScreen) {
		DataController.saveData(context, fullScreen, isFullScreen ? 1 : 0);
	}
}
