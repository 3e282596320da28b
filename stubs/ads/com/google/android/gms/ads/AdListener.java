/*
 * Stand-in for the ad SDK's listener (no version of play-services-ads is served). The stand-in
 * never serves an ad, so nothing ever calls onAdLoaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
