/*
 * Base64-encodes a string's bytes in the platform default charset, trimming the outer whitespace.
 */
package com.tormerel.utils;

import android.util.Base64;

public class EncodeUtils {
	public static String getBase64( String str ) {
		// Base64.DEFAULT ends the output with a newline, which trim removes; line breaks inside
		// long output are kept.
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).trim();
	}
}
