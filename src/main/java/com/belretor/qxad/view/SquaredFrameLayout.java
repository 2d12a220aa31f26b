/*
 * FrameLayout that measures itself as a square by passing one measure spec for both dimensions,
 * choosing that spec by screen orientation.
 */
package com.belretor.qxad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquaredFrameLayout extends FrameLayout
{
	public SquaredFrameLayout(Context context)
	{
		super(context);
	}

	public SquaredFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Landscape uses the height spec for both sides and portrait uses the width spec, so the
		// square is bounded by that one dimension.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
