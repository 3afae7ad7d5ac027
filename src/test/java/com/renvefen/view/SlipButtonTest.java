/*
 * Drives a SlipButton with raw touch sequences and records every OnChanged call as tag=state. This
 * checks that touches, but not setChecked, reach the listener, and that the listener receives the
 * tag given when it was set.
 */
package com.renvefen.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renvefen.AppTest;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTest.Runner.class)
public class SlipButtonTest {
	private final List<String> changes = new ArrayList<String>();

	/**
	 * Sends a down, one move and an up, all at y 10, over 100 ms; when fromX equals toX the
	 * sequence is a tap.
	 */
	private void touch(SlipButton b, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void userChangesReachTheListenerWithTheTagButSetCheckedDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlipButton b = new SlipButton(activity, null);
		// The 200 by 60 layout makes x 10 and x 190 lie near the two ends and x 100 in the middle.
		b.layout(0, 0, 200, 60);
		b.SetOnChangedListener("sound", new OnChangedListener() {
			@Override
			public void OnChanged(String tag, boolean checkState) {
				changes.add(tag + "=" + checkState);
			}
		});
		b.setChecked(true);
		assertEquals(0, changes.size());
		touch(b, 100, 100);
		// A tap in the middle toggles the state: setChecked(true) was silent, and the tap turns it
		// to false.
		assertEquals("[sound=false]", changes.toString());
		touch(b, 100, 100);
		assertEquals("[sound=false, sound=true]", changes.toString());
		// A slide ends on the side where the finger is lifted; a slide to the current side changes nothing.
		touch(b, 190, 10);
		touch(b, 180, 20);
		touch(b, 10, 190);
		// Of the three slides, only the first and the last change the state, adding false and then
		// true; the slide from 180 to 20 ends on the side already reached.
		assertEquals("[sound=false, sound=true, sound=false, sound=true]", changes.toString());
	}
}
