/*
 * Wheel change listener with an empty body, attached to both duration wheels; the selection is
 * read only when confirm is pressed.
 */
package com.caltaro.mother;

import com.caltaro.mother.widget.WheelChangeListener;
import com.caltaro.mother.widget.WheelView;

class EmptyWheelListener implements WheelChangeListener {

    final DurationPickerWindow window;

    EmptyWheelListener(DurationPickerWindow window) {
        this.window = window;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

}
