/*
 * Builds the exit confirmation dialog and reports whether a dialog fragment with a given tag is
 * already attached. showDialogExit first shows an interstitial ad if one is loaded, then inflates
 * the exit layout and styles its root through ColorController. It then wires cancel, confirm and
 * don't-show-again buttons and starts loading a banner ad inside the dialog.
 */
package com.tormerel.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormerel.R;
import com.tormerel.settings.AppSettings;
import com.tormerel.utils.DialogUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogController {

	public static void showDialogExit(final Activity activity, InterstitialAd inAds) {
		// A null or not yet loaded interstitial is skipped, and the exit dialog is built either
		// way.
		if (inAds != null && inAds.isLoaded()) {
			inAds.show();
		}

		final Dialog dialog = DialogUtils.getNewDialog(activity, android.R.style.Animation_Dialog, false);
        dialog.setContentView(R.layout.dialog_exit);

		ColorController.setBackgroundColor(activity, dialog.findViewById(R.id.layoutParent));

        dialog.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tvOK).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
                activity.finish();
            }
        });

        dialog.findViewById(R.id.tvDontShowAgain).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationController.setAnimationClick(v);
				// The opt-out is persisted before finishing, so it is written even though the
				// activity closes right after.
				AppSettings.saveConfirmExit(activity, false);
                activity.finish();
			}
        });

        final AdView adView = (AdView) dialog.findViewById(R.id.adView);
        // The banner becomes visible only once an ad has loaded; if loading fails, its visibility
        // stays as the layout set it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        dialog.show();
    }

	// Returns true only when no fragment with this tag is attached, which lets callers avoid
	// stacking a second copy of the same dialog.
	public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tagDialogFragment) {
		Fragment df = fragmentManager.findFragmentByTag(tagDialogFragment);
		if (df != null) {
			return false;
		} else {
			return true;
		}
	}
}
