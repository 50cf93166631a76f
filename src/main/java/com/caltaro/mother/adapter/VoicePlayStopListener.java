/*
 * Runs when the AudioPlayer's stop listener fires. It stops the row's animation and shows its
 * first frame, but unlike the completion and error listeners it leaves selectedPosition unchanged.
 */
package com.caltaro.mother.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.caltaro.mother.utils.PlayStopListener;

class VoicePlayStopListener implements PlayStopListener {
    final VoicePlayClickListener clickListener;
    private final AnimationDrawable animation;

    VoicePlayStopListener(final VoicePlayClickListener clickListener, final AnimationDrawable animation) {
        this.clickListener = clickListener;
        this.animation = animation;
    }

    @Override
    public void onStop() {
        animation.stop();
        animation.selectDrawable(0);
    }
}
