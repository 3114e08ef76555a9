/*
 * Decides at each launch whether to ask for a rating, keeping a launch count and an answer flag in
 * the private "apprater" preferences (mode 0). countLaunch and openStore are shared with BuyPAID,
 * which passes its own preference file and package name.
 */
package com.quavalor.scientificcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** From the fifth launch on, until the user answers, asks for a rating on the store. */
public class AppRater {

	public static void app_launched(final Context ctx) {
		final SharedPreferences prefs = ctx.getSharedPreferences("apprater", 0);
		// The check short-circuits, so once either button has been pressed, countLaunch is no
		// longer called and the count stops growing. Before that, the fifth call returns 5 and
		// shows the dialog, and every later call shows it again.
		if (prefs.getBoolean("answered", false)
				|| countLaunch(prefs) < 5)
			return;
		new AlertDialog.Builder(ctx).setMessage("Rate this calculator?")
				.setPositiveButton("Rate", (dialog, which) -> {
					prefs.edit().putBoolean("answered", true).apply();
					openStore(ctx, ctx.getPackageName());
				})
				.setNegativeButton("No, thanks", (dialog, which) -> prefs.edit()
						.putBoolean("answered", true).apply())
				.show();
	}

	static long countLaunch(SharedPreferences prefs) {
		long launches = prefs.getLong("launches", 0) + 1;
		prefs.edit().putLong("launches", launches).apply();
		return launches;
	}

	static void openStore(Context ctx, String packageName) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
