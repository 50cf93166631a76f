/*
 * A SwipeListView measured to the full height of its rows.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fortysevendeg.swipelistview.SwipeListView;

public class SwipeListViewForScrollView extends SwipeListView {

	public SwipeListViewForScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SwipeListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		 // fit; AT_MOST with that bound lets the list measure every row.
		 int expandSpec = MeasureSpec.makeMeasureSpec(
		 Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
