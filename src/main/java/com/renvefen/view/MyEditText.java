/*
 * Applies the FontTextView pattern to an editable field: every constructor, including the
 * (Context, AttributeSet) one used by XML inflation, applies TimeData.getInstance().tf as the
 * typeface after super.
 */
package com.renvefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renvefen.game.TimeData;

public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(TimeData.getInstance().tf);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(TimeData.getInstance().tf);
	}

	public MyEditText(Context context) {
		super(context);
		this.setTypeface(TimeData.getInstance().tf);
	}
	

}
