/*
 * Shows three NumericWheelAdapter rows, the current item between dimmed neighbours, and rebuilds
 * them on every change. A vertical drag becomes whole-item steps that call setCurrentItem, which
 * clamps the index and notifies listeners only on a real change. setViewAdapter must be called
 * before setCurrentItem or any drag that changes the item, since both read the adapter.
 */
package com.caltaro.mother.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项及其上下相邻项，上下拖动切换当前项并通知监听者
 */
public class WheelView extends LinearLayout {

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// The index is clamped to 0..count-1, so setting 99 on a 60-item wheel selects 59.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		int old = currentItem;
		currentItem = index;
		showItems();
		// Listeners hear only real changes; setting the same index, or one that clamps back to it,
		// still redraws but notifies no one.
		if (old != index) {
			for (WheelChangeListener listener : listeners)
				listener.onChanged(this, old, index);
		}
	}

	public void addChangeListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	private void showItems() {
		// Rows are rebuilt from scratch each time, with new TextViews from the adapter.
		removeAllViews();
		// Neighbours at -1 or past the end come back blank from the adapter, which keeps the
		// current row in the middle.
		for (int i = currentItem - 1; i <= currentItem + 1; i++) {
			TextView item = adapter.getItem(i);
			if (i != currentItem)
				item.setAlpha(0.4f);
			addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private float itemHeight() {
		int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		// Before layout the first row has height 0, so 40dp is used as the step.
		return h > 0 ? h : 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Claiming the down event is what lets the following move events reach this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			float step = itemHeight();
			// Truncation counts whole rows only. With a 50-pixel step, a 120-pixel drag gives 2,
			// and lastY advances by 100, so the 20 pixels left over carry into the next move.
			int items = (int) ((event.getY() - lastY) / step);
			if (items != 0) {
				lastY += items * step;
				// Dragging down selects a lower index.
				setCurrentItem(currentItem - items);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
