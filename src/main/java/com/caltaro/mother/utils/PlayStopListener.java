/*
 * Callback that AudioPlayer.stop invokes after the player stops without error.
 */
package com.caltaro.mother.utils;

/**
 * 音频播放停止监听
 *
 */
public interface PlayStopListener {
	
	void onStop();
}
