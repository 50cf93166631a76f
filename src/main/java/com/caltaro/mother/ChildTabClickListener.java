/*
 * Tab click handler for ChildPhoneActivity that moves the pager to its fixed index and checks the
 * matching tab button.
 */
package com.caltaro.mother;

import android.view.View;

class ChildTabClickListener implements View.OnClickListener {

    final ChildPhoneActivity activity;

    private int index;

    public ChildTabClickListener(ChildPhoneActivity activity, int index) {
        this.activity = activity;
        // The index must be valid for both viewPager and tabButtons.
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(index);
        activity.tabButtons.get(index).setChecked(true);
    }

}
