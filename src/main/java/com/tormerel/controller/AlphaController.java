/*
 * Sets image view opacity on the 0–255 scale: fully opaque, a fixed partial value of 150, or a
 * caller-chosen value.
 */
package com.tormerel.controller;

import android.widget.ImageView;

public class AlphaController {

	public static void setAlphaNormal(ImageView iv) {
		iv.setAlpha(255);
	}

	public static void setAlphaCrystal(ImageView iv) {
		iv.setAlpha(150);
	}

	public static void setAlphaCrystal(ImageView iv, int alpha) {
		iv.setAlpha(alpha);
	}

}
