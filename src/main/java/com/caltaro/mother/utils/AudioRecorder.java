/*
 * Records microphone audio as AAC through one reused MediaRecorder in a lazily created singleton.
 * getInstance makes sure AppContext.dataDir exists on first creation. start reconfigures the
 * recorder every time and records to AppContext.orderFilePath. stop returns that path, or "" when
 * recording failed.
 */
package com.caltaro.mother.utils;

import android.media.MediaRecorder;

import com.caltaro.mother.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * 音频录制
 */
public class AudioRecorder {
	
	private MediaRecorder recorder = null;
	private static AudioRecorder instance = null;
	private String outputPath = "";
	
	private AudioRecorder() {
		recorder = new MediaRecorder();
	}
	
	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
			// The directory is only checked when the singleton is first built.
			File file = new File(AppContext.dataDir);
			if (!file.exists())
				file.mkdirs();
		}
		return instance;
	}
	
	public void start() {
		try {
			// Every recording targets the same path, so a new recording replaces the previous
			// file.
			outputPath = AppContext.orderFilePath;
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(outputPath);
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			// The path is cleared on failure so no stale file is reported.
			outputPath = "";
		} catch (IOException e) {
			outputPath = "";
		}
	}
	
	public double getAmplitude() {
		// Peak amplitude since the previous call, for callers that poll while recording.
		if (recorder != null)
			return recorder.getMaxAmplitude();
		else
			return 0;
	}
	
	/**
	 * 停止录音，返回录音文件路径
	 */
	public String stop() {
		try {
			recorder.stop();
			// reset returns the recorder to its initial state, which start needs before it can
			// configure a new recording.
			recorder.reset();
			return outputPath;
		} catch (Exception e) {
			// 录音失败（如太短）：重置以便下次录音，且不返回无效文件
			recorder.reset();
			return "";
		}
	}
}
