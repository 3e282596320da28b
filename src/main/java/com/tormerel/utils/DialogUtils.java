/*
 * Builds ready-to-show Dialogs whose theme follows ScreenUtils.isFullScreen for the activity. The
 * fullscreen variant is picked when the activity is fullscreen, so the dialog does not bring back
 * the status bar. Each factory also tints the status bar with AppSettings.getAppColor, sets a
 * window animation and chooses whether the soft keyboard starts shown or hidden. Two
 * FragmentManager helpers work by tag: one tells whether a dialog fragment is already registered,
 * and the other dismisses it.
 */
package com.tormerel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.tormerel.settings.AppSettings;

@SuppressLint({"InlinedApi", "NewApi"})
public class DialogUtils {
	// Returns a Holo dialog without an action bar, using the translucent enter/exit animation,
	// with the keyboard hidden when it opens.
	public static Dialog getNewDialog( Activity activity ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar );
		}
		// The status bar colour is set only from API 21 on, where setStatusBarColor and the system
		// bar flag exist.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		// The animation style is written into the window's layout attributes before the dialog is
		// shown.
		getMyDialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
		getMyDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				);
		return getMyDialog;
	}
	
	// Like the single-argument factory, but the caller supplies the window animation style
	// resource and chooses whether the keyboard opens with the dialog.
	public static Dialog getNewDialog( Activity activity, int animationDialogStyle, boolean isShowKeyboard ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar );
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		getMyDialog.getWindow().getAttributes().windowAnimations = animationDialogStyle;
		// SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard when the window gains
		// focus, for dialogs that open straight onto a text field.
		if( isShowKeyboard ) {
			getMyDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
		} else {
			getMyDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					);
		}
		
		return getMyDialog;
	}
	
	// Same as the three-argument factory, with the translucent animation fixed and only the
	// keyboard state left to the caller.
	public static Dialog getNewDialog( Activity activity, boolean isShowKeyboard ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Holo_NoActionBar );
		}
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		getMyDialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Translucent;
		if( isShowKeyboard ) {
			getMyDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
		} else {
			getMyDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					);
		}
		
		
		return getMyDialog;
	}
	
	// Uses a translucent theme with no title bar, so the activity shows through behind the
	// dialog's content, together with the standard dialog animation.
	public static Dialog getNewDialogTransparent( Activity activity ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
		}
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		getMyDialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
		getMyDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				);
		
		
		return getMyDialog;
	}
	
	// Translucent variant in which the caller chooses the window animation style resource.
	public static Dialog getNewDialogTransparent( Activity activity, int animationDialogStyle  ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
		}
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		getMyDialog.getWindow().getAttributes().windowAnimations = animationDialogStyle;
		getMyDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				);
		return getMyDialog;
	}
	
	// Translucent variant that sets no window animation, so the theme's default applies; only the
	// hidden keyboard state is forced.
	public static Dialog getNewDialogHideKeyboard( Activity activity ) {
		Dialog getMyDialog = null;
		if( ScreenUtils.isFullScreen( activity ) ) {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
		} else {
			getMyDialog =  new Dialog( activity, android.R.style.Theme_Translucent_NoTitleBar );
		}
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			getMyDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getMyDialog.getWindow().setStatusBarColor( AppSettings.getAppColor(activity) );
		}
		getMyDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				);
		return getMyDialog;
	}
	
	// Returns true only when no fragment is registered under the tag. Callers can check this
	// before showing a DialogFragment so that the same dialog is not added twice.
	public static boolean isEnableShowDialogFragment( FragmentManager fragmentManager, String tagDialogFragment ) {
		boolean isEnable;
		Fragment prev  = fragmentManager.findFragmentByTag( tagDialogFragment );
		if ( prev != null ) {
			isEnable = false;
		} else {
			isEnable = true;
		}
		return isEnable;
		
	}
	
	// Dismisses the fragment registered under the tag, if there is one. The cast requires that
	// fragment to be a DialogFragment; any other fragment type under that tag throws
	// ClassCastException.
	public static void vCloseDialogFragment( FragmentManager  fragmentManager, String tagDialogFragment ) {
		Fragment prev = null;
		prev = fragmentManager.findFragmentByTag(tagDialogFragment);
		if ( fragmentManager.findFragmentByTag( tagDialogFragment ) != null ) {
			final DialogFragment dialogFragment = (DialogFragment) prev;
			dialogFragment.dismiss();
		} 
	}
}
