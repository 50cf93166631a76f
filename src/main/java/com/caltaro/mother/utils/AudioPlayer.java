/*
 * Plays audio files through one shared MediaPlayer behind a lazily created singleton. play resets
 * the player, loads the file by descriptor and prepares it. AudioPreparedListener, registered in
 * the constructor, then starts playback. stop halts the player and notifies the optional
 * PlayStopListener. A separate static helper measures a clip's length in whole seconds.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 音频播放
 * 
 */
public class AudioPlayer {
	
	MediaPlayer mediaPlayer = null;
	/**
	 * Single shared player, created on the first getInstance call.
	 */
	private static AudioPlayer instance = null;
	private PlayStopListener stopListener = null;
	
	private AudioPlayer() {
		mediaPlayer = new MediaPlayer();
		// Playback starts from this listener once preparation completes, so play never calls start
		// itself.
		mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
	}
	
	public static AudioPlayer getInstance() {
		if (instance == null)
			instance = new AudioPlayer();
		return instance;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mediaPlayer.setOnErrorListener(listener);
	}
	
	public void setStopListener(PlayStopListener stopListener) {
		this.stopListener = stopListener;
	}
	
	/**
	 * 准备播放文件，准备完成后自动开始播放
	 */
	public void play(String filePath) {
		try {
			// reset returns the player to idle, so setDataSource is accepted even after a previous
			// clip played or failed.
			mediaPlayer.reset(); 
			File file = new File(filePath);
			FileInputStream fis;
			fis = new FileInputStream(file);
			mediaPlayer.setDataSource(fis.getFD());
			// The descriptor may be closed as soon as setDataSource returns.
			fis.close();
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void stop() {
		try {
			mediaPlayer.stop();
			// The stop listener is only notified when stop itself did not throw.
			if (stopListener != null)
				stopListener.onStop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 计算录音播放的时间
	 * @param context
	 * @param uri
	 * @return
	 */
	public static int getAudioDuration(Context context, String uri) {
		// Default of 1 second is kept if the first attempt succeeds but reports a very short clip.
		int duration = 1;
		try {
			MediaPlayer mp = MediaPlayer.create(context, Uri.parse(uri));
			// Integer division turns milliseconds into whole seconds, e.g. 2500 becomes 2. A clip
			// of 800 ms gives 0, which is then raised to 1.
			duration = mp.getDuration()/1000;
			mp.release();
			if(duration == 0){
				duration = 1;
			}
		} catch (Exception e) {
			// MediaPlayer.create returns null when it cannot open the URI, so getDuration throws
			// here. The fallback retries by treating the string as a plain file path.
			e.printStackTrace();
			MediaPlayer player = new MediaPlayer();
			player.reset();
			File file = new File(uri);
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(file);
				player.setDataSource(inputStream.getFD());
				inputStream.close();
				player.prepare();
				duration = player.getDuration()/1000;
				if(duration == 0){
					duration = 1;
				}
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				// An unreadable file yields 0, which separates failure from a short clip reported
				// as 1.
				duration = 0;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				duration = 0;
			} catch (IOException e1) {
				e1.printStackTrace();
				duration = 0;
			}
			player.release();
		}
		return duration;
	}
}
