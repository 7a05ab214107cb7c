/*
 * Single shared wrapper over the private "ACARATV_PREF" SharedPreferences file. getInstance must
 * be called first: it stores the preferences and an editor in static fields, which the instance
 * methods read. Writes commit right away.
 */
package com.pritalio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
	private static PrefsManager sharedInstance;
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
		
	static {
		sharedInstance = new PrefsManager();
	}
	
	/**
	 * Each call rebinds the static preferences and editor, then returns the one instance made in
	 * the static block.
	 */
	public static PrefsManager getInstance(Context ctx){
		preferences = ctx.getSharedPreferences("ACARATV_PREF", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		return sharedInstance;
	}
	
	public String getString(String key){
		// A missing key returns an empty string; use getStringWithDefault to choose another
		// fallback.
		return preferences.getString(key, "");
	}

	public void putString(String key, String value){
		editor.putString(key, value);
		// commit writes synchronously and blocks until the value is saved.
		editor.commit();
	}
	
	public String getStringWithDefault(String key, String defaultString) {
		return preferences.getString(key, defaultString);
	}
}
