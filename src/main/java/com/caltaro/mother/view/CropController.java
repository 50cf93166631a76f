/*
 * Sets up cropping on a CropImageView. setBitmap builds a centred square CropHighlight from the
 * bitmap's size and the view's current image matrix, adds it to the view and keeps it as
 * pendingHighlight. cropBitmap later cuts that square out, so setBitmap must run before it.
 */
package com.caltaro.mother.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 裁剪设置：给视图放一个居中的正方形裁剪框，并按它裁出图片
 */
public class CropController {

	/** 为true时视图不处理触摸 */
	public boolean touchDisabled;
	/** 多个裁剪框时先选择其一 */
	public boolean multiSelect;
	/** 要裁剪的框 */
	public CropHighlight pendingHighlight;

	final Activity activity;
	private final CropImageView view;

	public CropController(Activity activity, CropImageView view) {
		this.activity = activity;
		this.view = view;
	}

	/** 裁剪框边长为图片短边的4/5，居中 */
	public void setBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: a 300x200 bitmap gives size 160 and the square (70, 20, 230, 180).
		float size = Math.min(width, height) * 4 / 5F;
		RectF crop = new RectF((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		// imageRect is the whole bitmap in its own pixels; CropHighlight keeps the crop square
		// inside it.
		CropHighlight highlight = new CropHighlight(view, view.getImageMatrix(), new RectF(0, 0, width, height), crop);
		highlight.needsZoom = true;
		highlight.setFocused(true);
		view.addHighlight(highlight);
		pendingHighlight = highlight;
		view.setCropController(this);
	}

	/** 裁出框内的部分 */
	public Bitmap cropBitmap(Bitmap bitmap) {
		Rect r = new Rect();
		pendingHighlight.cropRect.round(r);
		// Rounding can push an edge one pixel past the bitmap, so the rectangle is clipped to the
		// bitmap's bounds to keep createBitmap's region inside the source.
		r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}
}
