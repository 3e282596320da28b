package com.tormerel.controller;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tormerel.R;

public class AnimationController {
	// A short fade out and back in, so the tapped view shows it was touched.
	public static void setAnimationClick(View v) {
		// Each call loads a new animation, so two taps never share one running animation.
		v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.alpha));
	}
}
