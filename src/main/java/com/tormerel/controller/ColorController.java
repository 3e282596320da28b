package com.tormerel.controller;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.tormerel.R;
import com.tormerel.settings.AppSettings;
import com.tormerel.views.actionsheet.ActionSheet;

public class ColorController {
	/**
	 * The colours offered by changeAppColor: a name for the sheet and its entry in colors.xml.
	 */
	private static final String[] colorNames = { "Blue", "Green", "Pink", "Red", "Black" };
	/**
	 * Must match colorNames in length and order, because entry i of one names entry i of the
	 * other.
	 */
	private static final int[] colorIds = { R.color.blue, R.color.green, R.color.pink, R.color.red, R.color.black };

	public static void setBackgroundColor(Activity activity, View view) {
		view.setBackgroundColor(AppSettings.getAppColor(activity));
	}

	// MULTIPLY keeps the dark parts of an icon dark and turns its white parts into the colour.
	public static void setTintColor(ImageView iv, int color) {
		iv.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	public static void setTintColor(Activity activity, ImageView iv) {
		setTintColor(iv, AppSettings.getAppColor(activity));
	}

	public static void setTintColor(Activity activity, ImageView iv, int colorResId) {
		// Resources.getColor(int) ignores the theme, so the colour is read as colors.xml gives it.
		setTintColor(iv, activity.getResources().getColor(colorResId));
	}

	public static void setTintColorWhite(Activity activity, ImageView iv) {
		setTintColor(activity, iv, R.color.white);
	}

	/**
	 * Offers the colours in a sheet, the current one disabled. The choice is saved as the app
	 * colour and the activity is recreated, so every view built from it takes the new colour.
	 */
	public static void changeAppColor(final Activity activity) {
		ActionSheet actionSheet = new ActionSheet(activity);
		actionSheet.setTitle(activity.getString(R.string.favoriteColor));
		// Colours are compared as resolved values, not resource ids. A saved colour that matches
		// no entry leaves every entry enabled.
		int current = AppSettings.getAppColor(activity);
		for (int i = 0; i < colorIds.length; i++) {
			// Final, so each listener keeps its own colour and not the loop index.
			final int color = activity.getResources().getColor(colorIds[i]);
			actionSheet.addAction(colorNames[i], new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppSettings.saveAppColor(activity, color);
					// The save comes first, so the rebuilt activity reads the new colour.
					activity.recreate();
				}
			}, color != current);
		}
		actionSheet.show();
	}
}
