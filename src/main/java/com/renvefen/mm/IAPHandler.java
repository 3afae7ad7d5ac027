/*
 * Handler subclass bound to the main thread's looper, so any message sent to it runs on the UI
 * thread.
 */
package com.renvefen.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The purchase message handler that the screens create for the activity that owns them. It is
 * made in a field initialiser, before the activity has a context, so it takes the main looper
 * directly. Nothing posts to it yet: IAPListener reports to the screen's own handler.
 */
public class IAPHandler extends Handler {

	/**
	 * The activity is not stored; Looper.getMainLooper() needs no context.
	 */
	public IAPHandler(Activity context) {
		super(Looper.getMainLooper());
	}
}
