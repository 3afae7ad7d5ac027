/*
 * A text view whose three constructors each run the superclass setup and then apply the tf value
 * from TimeData.getInstance() as the typeface, so views built in code and views inflated from XML
 * get the same one.
 */
package com.renvefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvefen.game.TimeData;

public class FontTextView extends TextView{

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		 this.setTypeface(TimeData.getInstance().tf);
	}

	public FontTextView(Context context) {
		
		super(context);
		this.setTypeface(TimeData.getInstance().tf);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.setTypeface(TimeData.getInstance().tf);
	}
	

}
