/*
 * Runs when a voice file download ends. Whether it succeeded or failed, it stops the row's
 * animation, shows its first frame and sets the adapter's selectedPosition back to -1. The
 * callback itself does not play the file.
 */
package com.caltaro.mother.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.caltaro.mother.service.ResultCallback;

class VoiceDownloadCallback implements ResultCallback {
    final VoicePlayClickListener clickListener;
    private final AnimationDrawable animation;

    VoiceDownloadCallback(final VoicePlayClickListener clickListener, final AnimationDrawable animation) {
        this.clickListener = clickListener;
        this.animation = animation;
    }

    @Override
    public void onResult(boolean success, Object data) {
        if (success) {
            animation.stop();
        } else {
            animation.stop();
        }
        clickListener.adapter.selectedPosition = -1;
        animation.selectDrawable(0);
    }
}
