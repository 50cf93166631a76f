/*
 * Keeps a square crop area in bitmap coordinates and its on-screen frame, mapped through a private
 * copy of the view's image matrix. hitTest classifies a touch in view coordinates. move converts a
 * view drag into bitmap units and either shifts or resizes the square. Both paths end in moveBy,
 * which clamps the square into the image, recomputes frame and invalidates the view.
 */
package com.caltaro.mother.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框：cropRect是图片坐标中的正方形，frame是经matrix映射到视图上的位置
 */
public class CropHighlight {

	/** hitTest的结果：未命中、各条边、框内移动 */
	static final int HIT_NONE = 1;
	/**
	 * Each value is a single bit, so hitTest can report a corner as two edges together, e.g.
	 * EDGE_LEFT | EDGE_TOP = 10; HIT_NONE and HIT_MOVE use bits that no edge uses.
	 */
	static final int EDGE_LEFT = 2;
	static final int EDGE_RIGHT = 4;
	static final int EDGE_TOP = 8;
	static final int EDGE_BOTTOM = 16;
	static final int HIT_MOVE = 32;
	/** 边的触摸范围，视图像素 */
	private static final float SLOP = 20F;
	/** 缩放时正方形的最小边长，图片像素 */
	private static final float MIN_SIZE = 25F;

	public Rect frame;
	public RectF cropRect;
	public Matrix matrix;
	public boolean needsZoom;

	private final View view;
	private final RectF imageRect;
	private boolean focused;
	private boolean dimmed;
	private DragMode dragMode = DragMode.None;
	private final Paint outlinePaint = new Paint();
	private final Paint shadePaint = new Paint();

	public CropHighlight(View view, Matrix matrix, RectF imageRect, RectF cropRect) {
		this.view = view;
		// The matrix is copied so that later changes to the caller's matrix don't move this frame;
		// update only uses this copy.
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		shadePaint.setColor(0x88000000);
		// frame must exist before hitTest, move or draw read it.
		update();
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
	}

	public void setDragMode(DragMode mode) {
		if (mode != dragMode) {
			dragMode = mode;
			view.invalidate();
		}
	}

	/** 按matrix重新计算frame */
	public void update() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		// frame is rounded to whole view pixels; move later divides by this frame's width and
		// height.
		frame = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/** 视图坐标(x, y)落在哪：1未命中，32框内，否则为靠近的边的标志 */
	public int hitTest(float x, float y) {
		Rect r = frame;
		// The edge bands reach SLOP past the frame on each side; with left at 100, both x = 115
		// and x = 85 mark EDGE_LEFT.
		boolean inRows = y >= r.top - SLOP && y < r.bottom + SLOP;
		boolean inColumns = x >= r.left - SLOP && x < r.right + SLOP;
		int edges = 0;
		if (inRows && Math.abs(x - r.left) < SLOP)
			edges |= EDGE_LEFT;
		if (inRows && Math.abs(x - r.right) < SLOP)
			edges |= EDGE_RIGHT;
		if (inColumns && Math.abs(y - r.top) < SLOP)
			edges |= EDGE_TOP;
		if (inColumns && Math.abs(y - r.bottom) < SLOP)
			edges |= EDGE_BOTTOM;
		// Edges win over the inside: a touch within SLOP of an edge resizes the square even when
		// it falls inside the frame.
		if (edges != 0)
			return edges;
		// Rect.contains excludes the right and bottom lines, and a point outside both the frame
		// and every edge band is HIT_NONE.
		return r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
	}

	/** 按hitTest的结果移动或缩放，dx、dy是视图上的位移 */
	public void move(int mode, float dx, float dy) {
		// These are bitmap pixels per view pixel: for a 160-wide square drawn 320 wide, sx is 0.5,
		// so a 40-pixel drag moves the square 20 pixels.
		float sx = cropRect.width() / frame.width();
		float sy = cropRect.height() / frame.height();
		if (mode == HIT_MOVE) {
			moveBy(dx * sx, dy * sy);
			return;
		}
		// The signs make outward drags positive: dragging the left edge left (dx < 0) gives gx >
		// 0, which grows the square.
		float gx = (mode & EDGE_LEFT) != 0 ? -dx * sx : (mode & EDGE_RIGHT) != 0 ? dx * sx : 0;
		float gy = (mode & EDGE_TOP) != 0 ? -dy * sy : (mode & EDGE_BOTTOM) != 0 ? dy * sy : 0;
		// Only one amount is applied so the area stays square; the axis with the larger change
		// wins.
		growBy(Math.abs(gx) >= Math.abs(gy) ? gx : gy);
	}

	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// The square is pushed back inside imageRect, first off the left or top border and then
		// off the right or bottom. This works because growBy never lets the size exceed the
		// image's shorter side.
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		update();
		view.invalidate();
	}

	/** 拖动的边移动d，对边反向移动，保持正方形并留在图片内 */
	private void growBy(float d) {
		// Both sides move by d around a fixed centre, so width 160 with d = 10 gives 180.
		float size = cropRect.width() + 2 * d;
		size = Math.min(size, Math.min(imageRect.width(), imageRect.height()));
		// The lower bound is MIN_SIZE, or the current width if that is already smaller, so a tiny
		// square can't shrink further but isn't forced to grow.
		size = Math.max(size, Math.min(MIN_SIZE, cropRect.width()));
		float cx = cropRect.centerX();
		float cy = cropRect.centerY();
		cropRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		// Only clamps the re-centred square into the image, then refreshes frame and redraws; a
		// grow at the image's border therefore extends toward the open side.
		moveBy(0, 0);
	}

	public void draw(Canvas canvas) {
		Rect f = frame;
		if (focused && !dimmed) {
			int w = view.getWidth();
			int h = view.getHeight();
			// Four bands (above, below, then left and right of frame) shade everything outside the
			// crop without drawing over it.
			canvas.drawRect(0, 0, w, f.top, shadePaint);
			canvas.drawRect(0, f.bottom, w, h, shadePaint);
			canvas.drawRect(0, f.top, f.left, f.bottom, shadePaint);
			canvas.drawRect(f.right, f.top, w, f.bottom, shadePaint);
		}
		// The outline is gray when dimmed, yellow during any drag, and white otherwise.
		outlinePaint.setColor(dimmed ? Color.GRAY : dragMode == DragMode.None ? Color.WHITE : Color.YELLOW);
		canvas.drawRect(f, outlinePaint);
	}
}
