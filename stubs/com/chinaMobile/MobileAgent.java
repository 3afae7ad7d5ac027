// Stand-in for the China Mobile analytics SDK: records nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event, String label) {
	}
}
