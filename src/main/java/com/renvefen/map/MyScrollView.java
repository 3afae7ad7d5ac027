/*
 * Reports the map's scroll position and a pull-down gesture to the screen's handler.
 * onScrollChanged sends a top and a bottom arrow message after every scroll. dispatchTouchEvent
 * tracks a drag that begins at the top and sends 3 on release if the drag went far enough. Touches
 * are only watched, never consumed.
 */
package com.renvefen.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The map's ScrollView. It tells handler whether an end of the map is in view (6 shows, 7 hides
 * an arrow; arg1 0 is the top, 1 the bottom) and asks for the next map (3) when the map, already
 * at its top, is pulled down by a fifth of the view's height.
 */
public class MyScrollView extends ScrollView {
	public Handler handler;
	/** Where the finger was when the map was first at its top during this touch, or -1. */
	private float pullStartY = -1;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		boolean top = t <= 0;
		// For example, with a 2000 px child, an 800 px view and t = 1200: 1200 + 800 ≥ 2000, so
		// the bottom counts as reached.
		boolean bottom = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight();
		// Both ends are reported on every scroll, so the two arrows always match the current
		// position.
		send(top ? 6 : 7, 0);
		send(bottom ? 6 : 7, 1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Leaving the top drops the start point, so a pull counts only from where the map last
			// reached its top.
			if (getScrollY() > 0) {
				pullStartY = -1;
			} else if (pullStartY == -1) {
				pullStartY = ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// getHeight() / 5 is integer division: a 1000 px view needs a pull of more than 200
			// px.
			if (pullStartY != -1 && getScrollY() <= 0
					&& ev.getRawY() - pullStartY > getHeight() / 5) {
				send(3, 0);
			}
			pullStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			break;
		default:
			break;
		}
		// The event always goes on to the ScrollView, so the gesture never blocks scrolling.
		return super.dispatchTouchEvent(ev);
	}

	private void send(int what, int arg1) {
		// Without a handler, the messages are dropped.
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			handler.sendMessage(msg);
		}
	}
}
