/*
 * Supplies WheelView with rows for a run of consecutive integers. getItemsCount sizes the range,
 * getItemText formats one value with the unit, and getItem builds a styled TextView for one index.
 */
package com.caltaro.mother.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 数字滚轮适配器：第i项显示 min+i 加单位
 */
public class NumericWheelAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private String unit = "";
	private int textSize = 18;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Both ends are inclusive: 0..59 gives 60 items.
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		// The index counts from minValue: with min 1 and unit "h", index 3 reads "4h".
		return (minValue + index) + unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * Subclasses can restyle rows. setTextSize(int) takes scaled pixels, while the padding is in
	 * raw pixels.
	 */
	protected void configureTextView(TextView view) {
		view.setTextSize(textSize);
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 8, 0, 8);
	}

	/**
	 * 第index项的视图，超出范围时为空白
	 */
	TextView getItem(int index) {
		TextView view = new TextView(context);
		configureTextView(view);
		// An out-of-range index gets a blank row, which WheelView shows above the first item and
		// below the last.
		if (index >= 0 && index < getItemsCount())
			view.setText(getItemText(index));
		return view;
	}
}
