package com.tormerel.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormerel.R;
import com.tormerel.utils.AppUtils;

import java.io.File;

public class IntentController {
	/**
	 * The app's package name is appended to this to form its web store page.
	 */
	private static String storePage = "https://play.google.com/store/apps/details?id=";

	// Shares the app's name and its store link as text.
	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(activity));
		// The app name and the link are joined by a single space.
		intent.putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName(activity) + " " + storePage + AppUtils.getAppPackage(activity));
		// The chooser shows every time, even when the user has a default app for sending.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareApp)));
	}

	// Opens the app's own page in the store, where the user can rate it.
	public static void feedback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppUtils.getAppPackage(activity))));
	}

	public static void shareAudio(Activity activity, String path) {
		shareStream(activity, path, "audio/*", R.string.shareAudio);
	}

	public static void shareFile(Activity activity, String path) {
		shareStream(activity, path, "*/*", R.string.shareFile);
	}

	// An http(s) url is shared as text; anything else is a local file, shared as an image.
	public static void sharePhoto(Activity activity, String pathOrUrl) {
		if (pathOrUrl.startsWith("http")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, pathOrUrl);
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sharePhoto)));
		} else {
			shareStream(activity, pathOrUrl, "image/*", R.string.sharePhoto);
		}
	}

	/**
	 * Every local share goes through here: one stream, the given MIME type, and a chooser titled
	 * by titleId.
	 */
	private static void shareStream(Activity activity, String path, String type, int titleId) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		// The path is not checked, and the receiving app gets a file uri to it.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		activity.startActivity(Intent.createChooser(intent, activity.getString(titleId)));
	}
}
