package com.tormerel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormerel.controller.DialogController;
import com.tormerel.settings.AppSettings;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Static helpers for leaving the app and for the publisher's store page; they keep no state of
 * their own.
 */
public class CAOMobileAds {
	// Opens the app store's list of the publisher's apps.
	public static void showAdsWhenClick(Activity activity, String publisher) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
	}

	// Asks before leaving while confirm-exit is on; otherwise leaves at once.
	public static void showAdsWhenExit(Activity activity, InterstitialAd inAds, String publisher) {
		if (AppSettings.isConfirmExit(activity)) {
			DialogController.showDialogExit(activity, inAds);
		} else {
			// Finishing ends only this activity; other activities below it in the task stay.
			activity.finish();
		}
	}
}
