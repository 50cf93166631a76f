/*
 * Lets the user pick and adjust crop highlights on a zoomable image. In the shared
 * CropController's multi-select mode, touches select among highlights; otherwise they drag one
 * highlight's move or grow handle, and release zooms to it. Every pan and zoom of the image is
 * mirrored into each highlight's matrix through the panBy and zoomAt overrides, and onLayout
 * resyncs them after the base fit changes. keepInside moves the image with translateImage, which
 * routes back through panBy, so the highlights move with it.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Keeps a list of crop highlights whose matrices follow the image's pan and zoom. setCropController
 * must be called before any touch arrives.
 */
public class CropImageView extends ImageViewTouchBase {
	public ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
	/**
	 * The highlight being dragged between ACTION_DOWN and ACTION_UP in single-select mode, null
	 * otherwise; handleMode keeps its hitTest code, and lastX/lastY keep the previous touch
	 * position.
	 */
	CropHighlight activeHighlight = null;
	int handleMode;
	float lastX;
	float lastY;
	private CropController cropController;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears focus on every highlight, then focuses the first one the touch hits, so at most one
	 * ends up focused. A hitTest result of HIT_NONE counts as a miss.
	 */
	private void selectHighlight(MotionEvent event) {
		for (int i = 0; i < this.highlights.size(); i++) {
			CropHighlight h = this.highlights.get(i);
			h.setFocused(false);
			h.update();
		}
		for (int i = 0; i < this.highlights.size(); i++) {
			CropHighlight h = this.highlights.get(i);

			if (h.hitTest(event.getX(), event.getY()) == CropHighlight.HIT_NONE)
				continue;
			if (!h.isFocused()) {
				h.setFocused(true);
				h.update();
			}

			break;
		}

		invalidate();
	}

	private void keepInside(CropHighlight highlight) {
		Rect frame = highlight.frame;

		// A positive left or top means the frame starts before the view's edge, and a negative
		// right or bottom means it runs past it. The trailing edge is used only when the leading
		// shift is zero. Example: getLeft 0 and frame.left -30 give left 30, so the image and
		// highlights shift 30 pixels right.
		int left = Math.max(0, getLeft() - frame.left);
		int right = Math.min(0, getRight() - frame.right);
		int top = Math.max(0, getTop() - frame.top);
		int bottom = Math.min(0, getBottom() - frame.bottom);

		if (left == 0)
			left = right;
		if (top == 0)
			top = bottom;
		if ((left != 0) || (top != 0))
			translateImage(left, top);
	}

	private void zoomToHighlight(CropHighlight highlight) {
		Rect frame = highlight.frame;
		float fw = frame.width();
		float fh = frame.height();
		// The target scale makes the frame fill 60% of the view on its tighter axis, never below
		// 1. Example: a 1000x1000 view with a 300x500 frame at scale 1 gives min(2.0, 1.2) = 1.2,
		// and 0.2/1.2 is about 0.17, above 0.1, so it animates.
		float coverage = 0.6F;
		float fitScale = Math.min(getWidth() / fw * coverage, getHeight() / fh
				* coverage);
		float newScale = getScale();
		newScale = Math.max(1.0F, fitScale * newScale);

		if (Math.abs(newScale - getScale()) / newScale <= 0.1D) {
			keepInside(highlight);
			return;
		}

		float cx = highlight.cropRect.centerX();
		float cy = highlight.cropRect.centerY();

		// cropRect is in image coordinates, so its centre is mapped through the image matrix to
		// get the view point to zoom about.
		float[] pts = { cx, cy };
		getImageMatrix().mapPoints(pts);

		animateZoom(newScale, pts[0], pts[1], 300.0F);

		keepInside(highlight);
	}

	@Override
	protected void panBy(float dx, float dy) {
		super.panBy(dx, dy);

		for (int i = 0; i < this.highlights.size(); i++) {
			CropHighlight h = this.highlights.get(i);
			// A pan is a pure translation, so each highlight gets the same delta rather than a
			// matrix copy.
			h.matrix.postTranslate(dx, dy);
			h.update();
		}
	}

	@Override
	protected void zoomAt(float scale, float cx, float cy) {
		super.zoomAt(scale, cx, cy);

		for (CropHighlight h : this.highlights) {
			h.matrix.set(getImageMatrix());
			h.update();
		}
	}

	public void addHighlight(CropHighlight hl) {
		this.highlights.add(hl);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < this.highlights.size(); i++) {
			CropHighlight hl = this.highlights.get(i);
			hl.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (imageState.getBitmap() == null) {
			return;
		}

		for (CropHighlight h : this.highlights) {
			// super.onLayout may have refit the base matrix, so each highlight takes the new image
			// matrix before any zoom it asks for.
			h.matrix.set(getImageMatrix());
			h.update();

			if (h.needsZoom) {
				zoomToHighlight(h);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropController controller = this.cropController;

		// While touchDisabled is set, touches are not consumed and go to other views.
		if (controller.touchDisabled)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (controller.multiSelect) {
				selectHighlight(event);

				break;
			}

			for (int i = 0; i < this.highlights.size(); i++) {
				CropHighlight h = this.highlights.get(i);

				int mode = h.hitTest(event.getX(), event.getY());

				if (mode != CropHighlight.HIT_NONE) {
					this.handleMode = mode;
					this.activeHighlight = h;
					this.lastX = event.getX();
					this.lastY = event.getY();
					// A hitTest value of HIT_MOVE drags the whole highlight. Any other hit resizes it.
					this.activeHighlight
							.setDragMode(mode == CropHighlight.HIT_MOVE ? DragMode.Move
									: DragMode.Grow);
					break;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (controller.multiSelect) {
				for (int i = 0; i < this.highlights.size(); i++) {
					CropHighlight h = this.highlights.get(i);
					if (h.isFocused()) {
						// Releasing in multi-select commits the focused highlight to the
						// controller, dims all others, zooms to it and ends multi-select; the
						// early return skips the recentering below.
						controller.pendingHighlight = h;

						for (int j = 0; j < this.highlights.size(); j++) {
							if (j != i) {
								CropHighlight other = this.highlights.get(j);
								other.setDimmed(true);
							}
						}
						zoomToHighlight(h);
						this.cropController.multiSelect = false;
						return true;
					}
				}
			} else if (this.activeHighlight != null) {
				CropHighlight h = this.activeHighlight;
				zoomToHighlight(h);
				h.setDragMode(DragMode.None);
			}

			this.activeHighlight = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (controller.multiSelect) {
				selectHighlight(event);
			} else if (this.activeHighlight != null) {
				CropHighlight h = this.activeHighlight;
				// The delta is measured from the previous event, not from ACTION_DOWN, so
				// lastX/lastY must advance after each move.
				h.move(this.handleMode, event.getX() - this.lastX,
						event.getY() - this.lastY);

				this.lastX = event.getX();
				this.lastY = event.getY();
				keepInside(h);
			}
		}

		switch (event.getAction()) {
		// Release and move recenter the image so no empty margin is left after keepInside or a
		// zoom moved it.
		case MotionEvent.ACTION_UP:
			center(true, true);

			break;
		case MotionEvent.ACTION_MOVE:
			center(true, true);
		}
		return true;
	}

	public void setCropController(CropController controller) {
		this.cropController = controller;
	}
}
