/*
 * Attaches a release-only animation to a view. The animation is loaded anew from the given context
 * on each lift, and a press or a cancelled gesture plays nothing.
 */
package com.renvefen.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;

import com.renvefen.game.R;

/**
 * Release feedback for views: lifting the finger plays anim button_scale_off on the view. The
 * touch is not consumed, so the view's click listener still runs.
 */
public class MyImageButtonUp {

	/**
	 * Replaces any touch listener that the view already had.
	 */
	public static void setButtonFocusChanged(final Context con, View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.startAnimation(AnimationUtils.loadAnimation(con, R.anim.button_scale_off));
				}
				return false;
			}
		});
	}
}
