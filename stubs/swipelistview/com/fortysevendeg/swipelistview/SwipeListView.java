/*
 * Stand-in for the SwipeListView library (com.fortysevendeg.swipelistview), which no registry
 * serves. It holds only what the app calls. A row is a ViewGroup whose last child is its front
 * view: a swipe to the left slides that front view aside, leaving offsetLeft pixels of it showing,
 * so that the views behind it can be used; a swipe to the right or g() closes the open rows.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {

	private float offsetLeft;
	private a listener = new a();
	private float downX;
	private int downPosition = INVALID_POSITION;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(a listener) {
		this.listener = listener;
	}

	/**
	 * Closes every open row.
	 */
	public void g() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = frontView(getChildAt(i));
			if (front != null)
				front.setTranslationX(0);
		}
		listener.a();
	}

	private View frontView(View row) {
		if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() == 0)
			return null;
		return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downPosition = pointToPosition((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
			float dx = event.getX() - downX;
			View row = getChildAt(downPosition - getFirstVisiblePosition());
			View front = frontView(row);
			// Moves the front view at once; the library animates it sliding open and shut.
			if (front != null && Math.abs(dx) > getWidth() / 4) {
				if (dx < 0) {
					front.setTranslationX(offsetLeft - row.getWidth());
					listener.a(downPosition);
				} else {
					g();
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
