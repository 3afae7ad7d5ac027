// Stand-in for the Tencent Weibo SDK helpers: the stand-in's own app registration, the SDK's preferences, the
// device's IP address.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Properties;

public class Util {
	private static final String PREFS = "tencent_weibo_sdk";

	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "100000001");
		config.setProperty("APP_KEY_SEC", "local-app-secret");
		return config;
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static String getLocalIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces readable: fall through to loopback
		}
		return "127.0.0.1";
	}
}
