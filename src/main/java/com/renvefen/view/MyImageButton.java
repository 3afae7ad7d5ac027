/*
 * Each instance loads the two scale animations once and reuses the same objects for every view it
 * is attached to.
 */
package com.renvefen.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renvefen.game.R;

/**
 * Press feedback for views: a touch shrinks the view (anim button_scale) and the release brings it
 * back (button_scale_off). The touch is not consumed, so the view's click listener still runs.
 */
public class MyImageButton {
	private Animation down;
	private Animation up;

	public MyImageButton(Context con) {
		down = AnimationUtils.loadAnimation(con, R.anim.button_scale);
		up = AnimationUtils.loadAnimation(con, R.anim.button_scale_off);
	}

	public void setButtonFocusChanged(View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					v.startAnimation(down);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					v.startAnimation(up);
				}
				return false;
			}
		});
	}
}
