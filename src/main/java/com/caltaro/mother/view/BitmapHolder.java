/*
 * Holds a bitmap with a rotation and reports its size and drawing matrix as they are after that
 * rotation, so callers can size and place the turned image without making a rotated copy.
 */
package com.caltaro.mother.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片及其旋转角度；宽高按旋转后计算
 */
public class BitmapHolder {

	private Bitmap bitmap;
	private int rotation;

	public BitmapHolder(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		// Only whole turns are removed and the sign is kept: 450 becomes 90, and -90 stays -90.
		this.rotation = rotation % 360;
	}

	private boolean isTurned() {
		// True for odd quarter turns: 90 gives 1, 270 gives 3 and -90 gives -1, so these swap
		// width and height; 180 gives 2 and does not.
		return rotation / 90 % 2 != 0;
	}

	public int getWidth() {
		return isTurned() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getHeight() {
		return isTurned() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * 绕图片中心旋转，再移到旋转后的宽高之内
	 */
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			// For a 200x100 bitmap at 90 degrees, the centre moves to the origin and turns, then
			// shifts by (50, 100), half the turned 100x200 size, so the image starts at (0, 0).
			matrix.postTranslate(-bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F);
			matrix.postRotate(rotation);
			matrix.postTranslate(getWidth() / 2.0F, getHeight() / 2.0F);
		}
		return matrix;
	}
}
