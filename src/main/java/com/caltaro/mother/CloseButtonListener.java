/*
 * Click handler that finishes WebViewActivity, acting the same as BackButtonListener.
 */
package com.caltaro.mother;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

    final WebViewActivity activity;

    CloseButtonListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
