package com.tormerel.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {
	// True when the activity's window hides the status bar.
	public static boolean isFullScreen(Activity activity) {
		// Reads the window's current flags, not the saved setting.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}
