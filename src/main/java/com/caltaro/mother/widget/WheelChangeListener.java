/*
 * Told the old and new index when a WheelView's current item changes.
 */
package com.caltaro.mother.widget;

/**
 * 滚轮当前项变化监听
 */
public interface WheelChangeListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
