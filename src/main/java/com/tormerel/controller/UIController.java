/*
 * Sets up screen header bars and the full-screen toggle prompt. The setupUIParent overloads colour
 * the header background through ColorController. They give the left image view, and optionally a
 * right one, an icon and a click handler. They fill the title with a given string or the app name.
 * The transparent variant leaves the header background alone, tints both icons and colours the
 * title with the app colour from AppSettings. confirmFullScreen asks in an action sheet and, on
 * OK, flips the stored flag and relaunches the app so it takes effect.
 */
package com.tormerel.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.R;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.AppUtils;
import com.tormerel.views.actionsheet.ActionSheet;

public class UIController {

	/**
	 * With no title argument, the header shows the app name.
	 */
	public static void setupUIParent(Activity activity, View headerView, ImageView ivLeft, int iconLeft, OnClickListener onClickLeft, TextView tvTitle) {
		ColorController.setBackgroundColor(activity, headerView);
		ivLeft.setImageResource(iconLeft);
		ivLeft.setOnClickListener(onClickLeft);
		tvTitle.setText(AppUtils.getAppName(activity));
	}

	public static void setupUIParent(Activity activity, View headerView, ImageView ivLeft, int iconLeft, OnClickListener onClickLeft, TextView tvTitle, String title) {
		ColorController.setBackgroundColor(activity, headerView);
		ivLeft.setImageResource(iconLeft);
		ivLeft.setOnClickListener(onClickLeft);
		tvTitle.setText(title);
	}

	public static void setupUIParent(Activity activity, View headerView, ImageView ivLeft, int iconLeft, OnClickListener onClickleft, ImageView ivRight, int iconRight, OnClickListener onClickRight, TextView tvTitle) {
		ColorController.setBackgroundColor(activity, headerView);
		ivLeft.setImageResource(iconLeft);
		ivLeft.setOnClickListener(onClickleft);
		ivRight.setImageResource(iconRight);
		ivRight.setOnClickListener(onClickRight);
		tvTitle.setText(AppUtils.getAppName(activity));
	}

	public static void setupUIParentTransparent(Activity activity, View headerView, ImageView ivLeft, int iconLeft, OnClickListener onClickleft, ImageView ivRight, int iconRight, OnClickListener onClickRight, TextView tvTitle) {
		// headerView is never touched in this variant; only the icons and the title text get the
		// app colour.
		ColorController.setTintColor(activity, ivLeft);
		ColorController.setTintColor(activity, ivRight);
		ivLeft.setImageResource(iconLeft);
		ivLeft.setOnClickListener(onClickleft);
		ivRight.setImageResource(iconRight);
		ivRight.setOnClickListener(onClickRight);
		tvTitle.setText(AppUtils.getAppName(activity));
		tvTitle.setTextColor(AppSettings.getAppColor(activity));
	}

	public static void setupUIParent(Activity activity, View headerView, ImageView ivLeft, int iconLeft, OnClickListener onClickleft, ImageView ivRight, int iconRight, OnClickListener onClickRight, TextView tvTitle, String title) {
		ColorController.setBackgroundColor(activity, headerView);
		ivLeft.setImageResource(iconLeft);
		ivLeft.setOnClickListener(onClickleft);
		ivRight.setImageResource(iconRight);
		ivRight.setOnClickListener(onClickRight);
		tvTitle.setText(title);
	}

	public static void confirmFullScreen(final Activity activity) {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(activity.getString(R.string.fullScreen));
		actionSheet.setMessage(activity.getString(R.string.confirmRestart));
		actionSheet.addAction(activity.getString(android.R.string.ok), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is saved before finishing so the relaunched activity reads the new
				// value.
				AppSettings.saveFullScreen(activity, !AppSettings.isFullScreen(activity));
				activity.finish();
				// The launch intent targets the app's main activity; FLAG_ACTIVITY_CLEAR_TOP
				// clears any activities above it if it is already in the task.
				Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(i);
			}
		});
		actionSheet.show();
	}
}
