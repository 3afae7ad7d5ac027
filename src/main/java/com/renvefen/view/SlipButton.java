/*
 * The touch events record where a press started and whether it moved past the touch slop, and the
 * lift decides the new state. Measuring and drawing use the on image's size and the current state.
 * The tag is registered together with the listener and is passed back on each change made by the
 * user.
 */
package com.renvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvefen.game.R;

/**
 * An on/off switch drawn with drawable on or off. A tap flips it; a slide sets it to the side
 * where the finger is lifted. A change made by the user is reported to the listener with the
 * switch's tag; setChecked only shows a state.
 */
public class SlipButton extends View {
	private boolean checked;
	private String tag;
	private OnChangedListener listener;
	private Drawable onImg;
	private Drawable offImg;
	private float downX;
	private boolean slid;
	private int touchSlop;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		onImg = context.getResources().getDrawable(R.drawable.on);
		offImg = context.getResources().getDrawable(R.drawable.off);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(String tag, OnChangedListener listener) {
		this.tag = tag;
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both images are sized by the on image's intrinsic size, so the off image is stretched to
		// the same bounds.
		setMeasuredDimension(resolveSize(onImg.getIntrinsicWidth(), widthMeasureSpec),
				resolveSize(onImg.getIntrinsicHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable img = checked ? onImg : offImg;
		img.setBounds(0, 0, getWidth(), getHeight());
		img.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			slid = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop) {
				slid = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Worked: on a 100 px switch, a slide lifted at x 70 turns it on and one lifted at x
			// 30 turns it off. A tap that never moves more than touchSlop inverts the state.
			boolean state = slid ? event.getX() >= getWidth() / 2f : !checked;
			// The listener fires only on a real change, so sliding an on switch to the right
			// reports nothing.
			if (state != checked) {
				setChecked(state);
				if (listener != null) {
					listener.OnChanged(tag, state);
				}
			}
			break;
		default:
			break;
		}
		// Every touch is consumed without calling the superclass, so the switch gets the whole
		// gesture and no click listener of its own runs.
		return true;
	}
}
