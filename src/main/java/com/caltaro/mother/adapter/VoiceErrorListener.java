/*
 * Runs when voice playback reports an error. It stops and resets the row's animation and sets
 * selectedPosition back to -1. Returning false marks the error as unhandled, which for a
 * MediaPlayer means its completion listener is called as well.
 */
package com.caltaro.mother.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    final VoicePlayClickListener clickListener;
    private final AnimationDrawable animation;

    VoiceErrorListener(final VoicePlayClickListener clickListener, final AnimationDrawable animation) {
        this.clickListener = clickListener;
        this.animation = animation;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        animation.stop();
        clickListener.adapter.selectedPosition = -1;
        animation.selectDrawable(0);
        return false;
    }
}
