/*
 * Immutable width and height pair; the chat screen reads its width.
 */
package com.caltaro.mother.utils;

/**
 * 屏幕尺寸
 */
public class ScreenSize {

	public final int width;
	public final int height;

	public ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
