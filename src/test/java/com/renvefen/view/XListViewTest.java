/*
 * Checks XListView's pull-to-refresh and pull-to-load gestures with synthetic drags, counting the
 * onRefresh and onLoadMore calls. Every drag is scaled by screen density, and the main looper is
 * idled after the lift, so a count is read only after the gesture has been handled. A trigger must
 * fire once and then stay blocked until stopRefresh or stopLoadMore is called.
 */
package com.renvefen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renvefen.AppTest;

@RunWith(AppTest.Runner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes;
	private int loads;
	private float density;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// density turns dp into pixels: at density 2, drag(250) moves 500 pixels.
		density = activity.getResources().getDisplayMetrics().density;
		list = new XListView(activity, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		// Runs the work queued on the main looper, so the list is attached before the first drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags from y 300 by dy (in dp; down is positive) in small steps and lifts the finger. */
	private void drag(float dy) {
		long t = SystemClock.uptimeMillis();
		float y = 300;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Twenty even steps: at density 2, drag(250) moves 25 pixels at a time, from y 300 to y
		// 800.
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					y + dy * density * i / 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100,
				y + dy * density, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownPastTheHeaderRefreshesOnceUntilStopped() {
		list.setPullRefreshEnable(true);
		drag(10);
		// A 10 dp pull does not reach the refresh point.
		assertEquals(0, refreshes);
		drag(250);
		assertEquals(1, refreshes);
		drag(250);
		// A second full pull while the refresh is still running adds no call.
		assertEquals(1, refreshes);
		list.stopRefresh();
		drag(250);
		assertEquals(2, refreshes);
		assertEquals(0, loads);
	}

	@Test
	public void pullUpLoadsMoreOnceUntilStoppedAndNotWhenDisabled() {
		list.setPullRefreshEnable(false);
		drag(-250);
		// Loading is off by default here, so a full pull up calls nothing.
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		drag(-250);
		assertEquals(1, loads);
		drag(-250);
		assertEquals(1, loads);
		list.stopLoadMore();
		drag(-250);
		assertEquals(2, loads);
		drag(250);
		// Pull refresh was turned off at the start, so a pull down never refreshes, even with
		// loading on.
		assertEquals(0, refreshes);
	}
}
