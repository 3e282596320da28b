package com.tormerel.utils;

public class TextUtils {
	// True for null, empty and blank text.
	public static boolean isStringNull(String str) {
		// trim drops tabs and newlines as well as spaces, so text made only of them also counts as
		// blank.
		return str == null || str.trim().length() == 0;
	}
}
