/*
 * Stand-in for the ad SDK's banner view (no version of play-services-ads is served). It holds no
 * ad and never serves one: loadAd asks nothing of any network and never calls onAdLoaded, so a
 * banner that waits for an ad stays hidden.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	/**
	 * The ad size and unit id attributes are ignored here; the real view reads them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
