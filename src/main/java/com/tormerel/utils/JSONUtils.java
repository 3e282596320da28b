/*
 * Reads status codes and the message from server JSON replies. Each check reads one string field,
 * by default "status", and compares it exactly and case-sensitively with one code. A missing field
 * is logged and gives false, or the text "null" for the message.
 */
package com.tormerel.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * Returns true only when "status" equals "SUCCESS"; "success" or a missing key gives false.
	 */
	public static boolean isStatusSuccess( JSONObject json ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString( "status" );
			if ( status.equals( "SUCCESS" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	/**
	 * Same as the one-argument check, but the status is read from the named key instead of
	 * "status".
	 */
	public static boolean isStatusSuccess( JSONObject json, String name ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString( name );
			if ( status.equals( "SUCCESS" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	public static boolean isStatusEmailExisted( JSONObject json ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString( "status" );
			if ( status.equals( "EMAIL_EXISTED" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	public static boolean isStatusWrongPassword( JSONObject json ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString( "status" );
			if ( status.equals( "WRONG_PASSWORD" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	public static boolean isStatusNoResult( JSONObject json ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString("status");
			if ( status.equals( "NO_RESULT" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	/**
	 * Named-key form of the NO_RESULT check, for replies whose status sits under another key.
	 */
	public static boolean isStatusNoResult( JSONObject json, String name ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString( name );
			if ( status.equals( "NO_RESULT" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	public static boolean isStatusMaintenance( JSONObject json ) {
		boolean isStatusOK = false;
		try {
			String status = json.getString("status");
			if ( status.equals( "MAINTENANCE" ) ) isStatusOK = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isStatusOK;
	}
	
	/**
	 * Returns the literal four-character string "null" when "message" is absent, so callers never
	 * receive a Java null from this method.
	 */
	public static String getMessage( JSONObject json ) {
		String Message = "null";
		try {
			Message = json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Message;
	}
}
