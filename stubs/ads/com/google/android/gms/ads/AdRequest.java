/*
 * Stand-in for the ad SDK's request (no version of play-services-ads is served). It carries
 * nothing, since the stand-in never asks for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
