/*
 * Cancel button of the crop screen. It finishes ImageCropActivity without calling saveCrop.
 */
package com.caltaro.mother;

import android.view.View;

class ImageCropCancelListener implements View.OnClickListener {

    final ImageCropActivity activity;

    ImageCropCancelListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
