/*
 * Runs when a voice clip finishes playing. It stops the row's animation, shows its first frame
 * again and sets the adapter's selectedPosition back to -1, so the next rebind does not start the
 * animation again.
 */
package com.caltaro.mother.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener clickListener;
    private final AnimationDrawable animation;

    VoiceCompletionListener(final VoicePlayClickListener clickListener, final AnimationDrawable animation) {
        this.clickListener = clickListener;
        this.animation = animation;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        animation.stop();
        clickListener.adapter.selectedPosition = -1;
        animation.selectDrawable(0);
    }
}
