// Stand-in for the JPush push SDK: no push service; the registration id is a local one for this app and device.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {
	private static boolean debug;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		if (debug) {
			android.util.Log.d("JPush", "init (stand-in, no push service): " + getRegistrationID(context));
		}
	}

	public static String getRegistrationID(Context context) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((context.getPackageName() + ":" + device).getBytes()).toString().replace("-", "");
	}
}
