package com.caltaro.mother;

import android.view.View;
import android.widget.RadioButton;

class TabClickListener2 implements View.OnClickListener {

    final ChildPhoneActivity activity;

    private int index;

    public TabClickListener2(ChildPhoneActivity activity, int index) {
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
