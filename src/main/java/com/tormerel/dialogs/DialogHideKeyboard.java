/*
 * Hides the keyboard in two ways: the window's input mode keeps it hidden as focus returns, and
 * the input method manager closes one that is already shown.
 */
package com.tormerel.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the activity's window as it is constructed.
 */
public class DialogHideKeyboard {
	public DialogHideKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View focus = activity.getCurrentFocus();
		// With nothing focused, the decor view still gives the window's token.
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
