package com.tormerel.utils;

import android.app.Activity;

import com.tormerel.R;

import java.util.Calendar;

public class TimeUtils {
	/**
	 * Formats a time in milliseconds as day, month name and year, e.g. "05 Mar 2016"; the month
	 * names come from the monthArray resource.
	 */
	public static String convertToDdMmmYyyy(Activity activity, long fileTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(fileTime);
		String[] months = activity.getResources().getStringArray(R.array.monthArray);
		// Uses the device's time zone. monthArray must hold twelve names starting with January,
		// because Calendar.MONTH runs from 0 to 11.
		return String.format("%02d %s %d", calendar.get(Calendar.DAY_OF_MONTH), months[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR));
	}
}
