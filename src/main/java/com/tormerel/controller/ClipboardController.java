/*
 * Copies a string to the system clipboard and confirms with a short toast, choosing the clipboard
 * API by platform level.
 */
package com.tormerel.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

import com.tormerel.R;
import com.tormerel.utils.AppUtils;
import com.tormerel.utils.TextUtils;

public class ClipboardController {

	@SuppressLint("NewApi")
	public static void copy(Activity mActivity, String mStr) {
		// Any failure, including one while showing the toast, is only printed, so callers never
		// see an exception.
		try {
			// When the string fails the isStringNull check, nothing is copied and no toast
			// appears.
			if (!TextUtils.isStringNull(mStr)) {

				// Before Honeycomb only the text-based clipboard service exists; later releases
				// take a ClipData whose label is the app name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(mStr);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(AppUtils.getAppName(mActivity), mStr);
					clipboard.setPrimaryClip(clip);
				}
				ToastController.toastShort(mActivity,
						mActivity.getString(R.string.copiedToClipboard));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
