/*
 * Reacts to the package-added broadcast. It takes the installed package name from the intent data,
 * looks it up in the offer preferences and, when the name is found and the HTTP client exists,
 * claims that offer.
 */
package com.renvefen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvefen.game.LoginActivity;
import com.renvefen.game.TimeData;

/**
 * Notices an installed package. When it is an offer-wall app (JiFenAdapter keeps packname -> offer
 * id in the "jfinfo" preferences before the download opens), it claims the reward; the reply comes
 * to LoginActivity as message 43, which adds the gems and refreshes the offer wall.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions, and intents without data, are ignored.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null)
			return;
		String packname = intent.getData().getSchemeSpecificPart();
		SharedPreferences jfinfo = context.getSharedPreferences("jfinfo", 0);
		// A package not in jfinfo is not an offer app. A null client also skips the claim, and
		// that install then earns nothing.
		if (jfinfo.contains(packname) && TimeData.getInstance().androidclient != null) {
			// The key is known to be present, so the default 0 is never used.
			TimeData.getInstance().androidclient.DoDown(jfinfo.getInt(packname, 0), context,
					LoginActivity.handler);
		}
	}
}
