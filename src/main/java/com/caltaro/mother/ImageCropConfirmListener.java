/*
 * Confirm button of the crop screen. All saving work, including any result handed back, is done by
 * ImageCropActivity.saveCrop.
 */
package com.caltaro.mother;

import android.view.View;

class ImageCropConfirmListener implements View.OnClickListener {

    final ImageCropActivity activity;

    ImageCropConfirmListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveCrop();
    }

}
