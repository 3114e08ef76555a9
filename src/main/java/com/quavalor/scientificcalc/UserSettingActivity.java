/*
 * Shows the preference screen defined in the settings XML and applies the same keep-screen-on and
 * fullscreen rules to its own window as the calculator does. It pushes the stored max digit count
 * into ScientificActivity's shared static field.
 */
package com.quavalor.scientificcalc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class UserSettingActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (preferences.getBoolean("prefScreen", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (preferences.getBoolean("prefNoti", false))
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else 
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs only in onCreate, so the value is copied when the screen opens. The calculator's
        // onResume reads the preference again afterwards.
        ScientificActivity.setMaxDigits(Integer.parseInt(preferences.getString("max_digits", "13")));
	}
}
