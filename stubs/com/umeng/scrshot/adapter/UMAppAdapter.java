// Stand-in for the Umeng screenshot SDK: the activity whose screen a shake would capture.
package com.umeng.scrshot.adapter;

import android.app.Activity;

public class UMAppAdapter {
	public final Activity activity;

	public UMAppAdapter(Activity activity) {
		this.activity = activity;
	}
}
