/*
 * Groups references to the widgets of one chat row: name, content, time and duration labels, user
 * and voice images, and a voice layout. It creates no views itself; a caller stores widgets
 * through the setters. Each getter returns null until its setter has run, so the holder is usable
 * only after every widget the caller needs has been assigned.
 */
package com.caltaro.mother.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatHolder {
	private TextView nameTextView;
	private TextView contentTextView;
	private TextView timeTextView;
	private TextView durationTextView;
	private ImageView userImageView;
	private ImageView voiceImageView;
	/**
	 * Kept as a LinearLayout rather than a plain View, so callers get layout-specific methods
	 * without casting.
	 */
	private LinearLayout voiceLayoutView;
	public TextView getContentTextView() {
		return contentTextView;
	}
	public TextView getDurationTextView() {
		return durationTextView;
	}
	public TextView getNameTextView() {
		return nameTextView;
	}
	public TextView getTimeTextView() {
		return timeTextView;
	}
	public ImageView getUserImageView() {
		return userImageView;
	}
	public ImageView getVoiceImageView() {
		return voiceImageView;
	}
	public LinearLayout getVoiceLayoutView() {
		return voiceLayoutView;
	}
	public void setContentTextView(TextView contentTextView) {
		this.contentTextView = contentTextView;
	}
	public void setDurationTextView(TextView durationTextView) {
		this.durationTextView = durationTextView;
	}
	public void setNameTextView(TextView nameTextView) {
		this.nameTextView = nameTextView;
	}
	public void setTimeTextView(TextView timeTextView) {
		this.timeTextView = timeTextView;
	}
	public void setUserImageView(ImageView userImageView) {
		this.userImageView = userImageView;
	}
	public void setVoiceImageView(ImageView voiceImageView) {
		this.voiceImageView = voiceImageView;
	}
	public void setVoiceLayoutView(LinearLayout voiceLayoutView) {
		this.voiceLayoutView = voiceLayoutView;
	}
	
	
}
