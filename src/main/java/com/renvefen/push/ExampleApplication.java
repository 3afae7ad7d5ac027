/*
 * Application subclass that starts the JPush push service, in debug mode, when the app process is
 * created.
 */
package com.renvefen.push;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class ExampleApplication extends Application {
	private static final String TAG = "ExampleApplication";

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
		//注册应用
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	
	}
}
