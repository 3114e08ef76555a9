/*
 * Keeps a separate launch count in "buypaid" through AppRater.countLaunch and offers the paid
 * edition, whose store id is this package name plus ".paid".
 */
package com.quavalor.scientificcalc;

import android.app.AlertDialog;
import android.content.Context;

/** Unless the app is premium, offers the paid edition on every tenth launch. */
public class BuyPAID {

	public static void app_launched(final Context ctx) {
		// A premium install returns before counting. Otherwise launches 10, 20 and 30 leave
		// remainder 0, and "Not now" records nothing, so the offer keeps coming back.
		if (ctx.getSharedPreferences("SETTINGS", 0).getBoolean("ISPREMIUM", false)
				|| AppRater.countLaunch(ctx.getSharedPreferences("buypaid", 0)) % 10 != 0)
			return;
		new AlertDialog.Builder(ctx).setMessage("Buy the paid edition?")
				.setPositiveButton("Buy", (dialog, which) -> AppRater.openStore(ctx,
						ctx.getPackageName() + ".paid"))
				.setNegativeButton("Not now", null).show();
	}
}
