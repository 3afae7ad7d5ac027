/*
 * Adds nothing to ViewPager; its single constructor takes the layout attributes that inflation
 * from XML supplies.
 */
package com.renvefen.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the leaderboard and messages screens, declared in their layouts (paihang_vPager).
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
