// Stand-in for the Umeng analytics SDK: records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	/**
	 * Umeng's real agent starts session tracking here; this stub does nothing.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void onEvent(Context context, String event, int value) {
	}

	public static void onEvent(Context context, String event, String label) {
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
	}
}
