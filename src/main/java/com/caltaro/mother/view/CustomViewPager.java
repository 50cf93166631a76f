/*
 * A ViewPager whose paging can be switched off; scrollable starts false, so until
 * setScrollable(true) it neither intercepts nor consumes touches, leaving them to its children or
 * parents.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private boolean scrollable;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		if (!scrollable)
			return false;
		else
			return super.onInterceptTouchEvent(motionevent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		if (!scrollable)
			return false;
		else
			return super.onTouchEvent(motionevent);
	}

	public void setScrollable(boolean scroll) {
		this.scrollable = scroll;
	}
}
