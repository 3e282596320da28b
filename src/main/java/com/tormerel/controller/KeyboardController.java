/*
 * Shows the soft keyboard by setting the window's input mode to visible, and hides it by
 * constructing a DialogHideKeyboard for the activity.
 */
package com.tormerel.controller;

import android.app.Activity;
import android.view.WindowManager;

import com.tormerel.dialogs.DialogHideKeyboard;

public class KeyboardController {
	public static void show(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public static void hide(Activity activity) {
		new DialogHideKeyboard(activity);
	}
}
