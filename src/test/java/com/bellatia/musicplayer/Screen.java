package com.bellatia.musicplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a user sees and does on screen, for the tests.
 */
public class Screen {
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// Runs the main looper and the clock until the condition holds, for work on other threads.
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 10 ms of real sleep and 10 ms of looper time, about 5 s each. A
		// condition still false then fails the test.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idleFor(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	// Draws the screen frame by frame for a second, which moves what animates as it draws.
	public static void frames(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// The decor view must already have a non-zero size, or createBitmap throws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// 50 frames of 20 ms is one second of drawing.
		for (int i = 0; i < 50; i++) {
			screen.draw(canvas);
			idleFor(20);
		}
	}

	/**
	 * Depth first in child order; the first TextView whose whole text matches wins.
	 */
	public static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View inDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks only at the latest dialog. Once that one is dismissed this gives null, even if an
		// older dialog still shows.
		return dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
	}

	// Taps the text in the dialog on top: the nearest view around it that takes a tap.
	public static void tap(String text) {
		View view = inDialog(text);
		assertNotNull("no " + text + " on screen", view);
		// Climbs from the text to the nearest ancestor with a listener, such as an action sheet
		// row. It stops at the root if none has one.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	// Whether the text in the dialog on top takes a tap.
	public static boolean enabled(String text) {
		View view = inDialog(text);
		// Checks only the text and its direct parent. Text that is not on screen makes this throw.
		return view.hasOnClickListeners() || ((View) view.getParent()).hasOnClickListeners();
	}

	public static String toast() {
		// Reads the toast's text through the app's tvToast id, so only toasts with that layout can
		// be read.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.tormerel.R.id.tvToast)).getText().toString();
	}

	// The next activity the screen started, the one inside a chooser where it offers one.
	public static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Intents started inside a chooser are unwrapped to the one offered.
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}
}
