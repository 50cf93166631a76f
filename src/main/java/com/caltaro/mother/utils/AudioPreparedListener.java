/*
 * Starts the owning AudioPlayer's shared MediaPlayer as soon as preparation finishes, giving play
 * its automatic start.
 */
package com.caltaro.mother.utils;

import android.media.MediaPlayer;

/**
 * 音频准备
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayer owner;

    AudioPreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Uses the owner's field rather than the parameter; they are the same object because this
        // listener is registered only on it.
        owner.mediaPlayer.start();
    }
}
