/*
 * Reads and writes the display mode and the angle unit as strings in the default preferences, with
 * "NORM" and "DEG" when nothing is stored. setPref takes MODE or DEG as its key.
 */
package com.quavalor.scientificcalc;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceClass {

	static final String MODE = "mode", DEG = "deg";

	public static String getModePref(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(MODE, "NORM");
	}

	public static String getprefDeg(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(DEG, "DEG");
	}

	public static void setPref(Context ctx, String key, String value) {
		// apply writes to disk in the background, but the in-memory value is updated at once, so
		// the next get already sees it.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
	}
}
