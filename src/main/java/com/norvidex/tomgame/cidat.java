/*
 * Saves and reads string values in the app's default SharedPreferences, reached through the
 * activity passed to the constructor.
 */
package com.norvidex.tomgame;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class cidat {
	private Activity act;
	
	public static boolean is_load_bak = false;
	
	public cidat(Activity ac) {
		act = ac;
	}
	
	public void save(String key, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a load called right afterwards sees the new value.
		editor.commit();
	}
	
	public String load(String key) {
		// An absent key yields an empty string rather than null.
		return PreferenceManager.getDefaultSharedPreferences(act).getString(key, "");
	}
}
