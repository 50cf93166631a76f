package com.caltaro.mother;

import android.view.View;
import android.widget.RadioButton;

class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    private int index;

    public TabClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(index);
        RadioButton radioButton = (RadioButton) activity.tabButtons.get(index);
        radioButton.setChecked(true);
    }

}
