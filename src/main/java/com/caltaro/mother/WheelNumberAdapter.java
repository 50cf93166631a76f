/*
 * Number adapter for the duration wheels that uses text size 16 and a sans-serif typeface for each
 * item view.
 */
package com.caltaro.mother;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.caltaro.mother.widget.NumericWheelAdapter;

class WheelNumberAdapter extends NumericWheelAdapter {

    /**
     * Holds the last index passed to getItemText, which is the last item rendered and need not be
     * the selected one.
     */
    int currentIndex;

    final DurationPickerWindow owner;

    /**
     * Stored from the constructor; the picker passes 1 for hours and 11 for minutes.
     */
    int unitIndex;

    public WheelNumberAdapter(DurationPickerWindow owner, Context context, int minValue, int maxValue, int unitIndex) {
        super(context, minValue, maxValue);
        this.owner = owner;
        this.unitIndex = unitIndex;

        setTextSize(16);
    }

    @Override
    public CharSequence getItemText(int index) {
        currentIndex = index;
        return super.getItemText(index);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);

        view.setTypeface(Typeface.SANS_SERIF);
    }

}
