/*
 * Shows toasts built from a custom layout, centred on screen, in short and long durations.
 * Shortcuts show a short toast with a fixed error string or with the message taken from a JSON
 * object. Every shortcut goes through toastShort, so changing its layout or position changes all
 * of them.
 */
package com.tormerel.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerel.R;
import com.tormerel.utils.JSONUtils;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ToastController {
	public static void toastShort(Activity activity, String msg) {
		LayoutInflater inflater = activity.getLayoutInflater();
	    // It is inflated with a null parent because a toast view has none, so the root's layout
	    // params in the XML are not applied.
	    View layout = inflater.inflate(R.layout.ui_toast, null);
	    TextView text = (TextView) layout.findViewById(R.id.tvToast);
	    text.setText(msg);
 
	    // A bare Toast with setView replaces the default text toast, so duration and gravity have
	    // to be set explicitly here.
	    Toast toast = new Toast(activity);
	    // Zero offsets keep the toast exactly centred on both axes.
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(layout);
	    toast.show();
	}

	public static void toastLong(Activity activity, String msg) {

		LayoutInflater inflater = activity.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.ui_toast, null);
	    TextView text = (TextView) layout.findViewById(R.id.tvToast);
	    text.setText(msg);
 
	    Toast toast = new Toast(activity);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    // Only the duration differs from toastShort; the layout and gravity are identical.
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    toast.show();
	}

	public static void toastCannotConnectToServer(Activity activity) {
		toastShort(activity, activity.getString(R.string.errorCannotConnectToServer));
	}

	public static void toastNoInternet(Activity activity) {
		toastShort(activity, activity.getString(R.string.errorNoInternet));
	}

	public static void toastSDCardNotOK(Activity activity) {
		toastShort(activity, activity.getString(R.string.errorSDCard));
	}

	public static void toastErrorGeneral(Activity activity) {
		toastShort(activity, activity.getString(R.string.errorGeneral));
	}

	public static void toastJSONMessage(Activity activity, JSONObject jsonObject) {
		// Whatever JSONUtils.getMessage returns for this object is shown as-is.
		toastShort(activity, JSONUtils.getMessage(jsonObject));
	}
}
