/*
 * Drives a linear zoom: each run sets the scale from the time elapsed since startTime and reposts
 * itself on view.handler until duration has passed. increment is scale per millisecond, so
 * duration 300 with increment 0.001 ends 0.3 above oldScale.
 */
package com.caltaro.mother.view;

/**
 * 逐步缩放，直到时长用完
 */
class ZoomAnimation implements Runnable {

	final ImageViewTouchBase view;
	private final float duration;
	private final long startTime;
	private final float oldScale;
	private final float increment;
	private final float centerX;
	private final float centerY;

	ZoomAnimation(ImageViewTouchBase view, float duration, long startTime, float oldScale, float increment,
			float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.oldScale = oldScale;
		this.increment = increment;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		// Clamping the elapsed time makes the last step land exactly on oldScale + increment *
		// duration, even when a frame runs late.
		float currentMs = Math.min(duration, now - startTime);
		view.zoomAt(oldScale + increment * currentMs, centerX, centerY);
		// Reposting stops once the elapsed time reaches duration; a duration of 0 gives a single
		// step.
		if (currentMs < duration)
			view.handler.post(this);
	}
}
