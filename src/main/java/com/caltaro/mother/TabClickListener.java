/*
 * Switches MainActivity to one tab. The same index selects the pager page and checks its tab
 * button, so it must be valid for both.
 */
package com.caltaro.mother;

import android.view.View;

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
        activity.tabButtons.get(index).setChecked(true);
    }

}
