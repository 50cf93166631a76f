/*
 * Captures one setImage call's holder and flag so it can run later; each run replays the call on
 * the same view.
 */
package com.caltaro.mother.view;

/**
 * 视图还没有尺寸时保存的setImage调用，布局后重放
 */
class PendingImageSet implements Runnable {

	final ImageViewTouchBase view;
	private final BitmapHolder holder;
	private final boolean resetSupplementMatrix;

	PendingImageSet(ImageViewTouchBase view, BitmapHolder holder, boolean resetSupplementMatrix) {
		this.view = view;
		this.holder = holder;
		this.resetSupplementMatrix = resetSupplementMatrix;
	}

	@Override
	public void run() {
		view.setImage(holder, resetSupplementMatrix);
	}
}
