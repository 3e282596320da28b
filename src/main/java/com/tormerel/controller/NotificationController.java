/*
 * Posts the app's notification and clears all of them. showNotification builds a notification from
 * the given icon, title and message, with the app icon as the large image. It adds sound,
 * vibration and light when their stored settings read 1. Tapping the notification opens the app's
 * launch activity. Every call uses the same id, so a new notification replaces the previous one
 * instead of stacking.
 */
package com.tormerel.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.tormerel.R;
import com.tormerel.utils.AppUtils;

public class NotificationController {
	public static int notificationId = 1;
	private static String settingSound = "settingSound";
	private static String settingVibrate = "settingVibrate";
	private static String settingLight = "settingLight";

	public static void showNotification(Context context, int smallIcon, String title, String message) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(smallIcon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppUtils.getAppIcon(context))).setContentTitle(title).setTicker(message)
				.setContentText(message).setAutoCancel(true);

		// Each effect is added only when its stored value is 1; 1 is also passed as the fallback
		// argument to getData.
		if (DataController.getData(context, settingSound, 1) == 1) {
			// The sound URI points at a raw resource inside this app's package by its resource id.
			mBuilder.setSound(Uri.parse("android.resource://" + AppUtils.getAppPackage(context) + "/" + R.raw.notification_tone));
		}

		if (DataController.getData(context, settingVibrate, 1) == 1) {
			// The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, wait
			// 100, vibrate 300.
			mBuilder.setVibrate(new long[] { 100, 200, 100, 300 });
		}

		if (DataController.getData(context, settingLight, 1) == 1) {
			// The arguments are the LED colour as ARGB, then the on and off times in milliseconds,
			// here 234 on and 2345 off.
			mBuilder.setLights(10, 234, 2345);
		}

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls and
		// refreshes its extras each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(pendingIntent);

		NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nM.notify(notificationId, mBuilder.build());
	}

	public static void cancelAllNotification(Context context) {
		NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nM.cancelAll();
	}
}
