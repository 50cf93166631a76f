/*
 * Kinds of drag a crop frame can be in; CropHighlight outlines in yellow for any mode but None.
 */
package com.caltaro.mother.view;

/**
 * 裁剪框的拖动方式：无、移动、缩放
 */
public enum DragMode {
	None, Move, Grow
}
