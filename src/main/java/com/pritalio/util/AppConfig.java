/*
 * Global settings held as non-final static fields, so other code can read them and change them
 * while the app runs.
 */
package com.pritalio.util;

public class AppConfig {
	public static boolean debugEnabled	 	= false;
	public static String  baseUrl		 	= "http://app.example";
	public static boolean offlineMode	 	= false;
	public static boolean analyticsEnabled	= true;
	public static String  gcmSenderId	 	= "YOUR_GCM_SENDER_ID";
}
