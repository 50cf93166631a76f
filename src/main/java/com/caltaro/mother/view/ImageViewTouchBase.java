/*
 * Shows a bitmap through a matrix made of two parts: baseMatrix fits the bitmap into the view, and
 * supplMatrix holds the user's zoom and pan on top of it. getImageViewMatrix combines them, and
 * each change is followed by setImageMatrix with that product. Setting an image before the view
 * has a width is deferred to onLayout, which records the size, runs the deferred set, then refits
 * the base matrix. Replaced bitmaps go to an optional recycler.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {

	protected Matrix baseMatrix = new Matrix();

	protected Matrix supplMatrix = new Matrix();

	private final Matrix displayMatrix = new Matrix();

	/**
	 * Scratch buffer reused by getMatrixValue, so each read overwrites the last.
	 */
	private final float[] matrixValues = new float[9];

	protected final BitmapHolder imageState = new BitmapHolder(null);

	int viewWidth = -1;

	int viewHeight = -1;

	protected int rotation = 0;

	protected Handler handler = new Handler();

	float maxScale;

	private Runnable pendingAction = null;
	private BitmapRecycler recycler;

	public ImageViewTouchBase(Context context) {
		super(context);
		initialize();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void setBitmapInternal(Bitmap bmp, int rotation) {
		super.setImageBitmap(bmp);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}

		Bitmap old = imageState.getBitmap();
		imageState.setBitmap(bmp);
		imageState.setRotation(rotation);
		// The old bitmap is recycled only when it differs from the new one, so the bitmap just set
		// is never handed to the recycler.
		if (old != null && old != bmp && recycler != null) {
			recycler.recycle(old);
		}
	}

	private void configureMatrix(BitmapHolder imageState, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float bitmapWidth = imageState.getWidth();
		float bitmapHeight = imageState.getHeight();

		matrix.reset();

		// Each axis ratio is capped at 2, so small bitmaps grow at most twofold, and the smaller
		// ratio is used and centred. Example: a 1000x500 view and a 400x400 bitmap give min(2,
		// 1.25) = 1.25 and an offset of (250, 0).
		float widthScale = Math.min(viewWidth / bitmapWidth, 2.0F);
		float heightScale = Math.min(viewHeight / bitmapHeight, 2.0F);
		float scale = Math.min(widthScale, heightScale);

		matrix.postConcat(imageState.getMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0F,
				(viewHeight - bitmapHeight * scale) / 2.0F);
	}

	private void initialize() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	protected float getMaxScale() {
		if (imageState.getBitmap() == null) {
			return 1.0F;
		}

		// Example: a 4000x3000 bitmap in a 1000x1000 view gives max(4, 3) * 4 = 16.
		float fw = (1.0F * imageState.getWidth()) / viewWidth;
		float fh = (1.0F * imageState.getHeight()) / viewHeight;
		return Math.max(fw, fh) * 4.0F;
	}

	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}

	protected void zoomTo(float scale) {
		float cx = getWidth() / 2.0F;
		float cy = getHeight() / 2.0F;

		zoomAt(scale, cx, cy);
	}

	protected void panBy(float dx, float dy) {
		supplMatrix.postTranslate(dx, dy);
	}

	protected void zoomAt(float scale, float cx, float cy) {
		// The requested scale is capped at getMaxScale's result.
		if (scale > maxScale) {
			scale = maxScale;
		}
		float oldScale = getScale();

		// The scale is relative: going from 2 to 3 posts a factor of 1.5 about (cx, cy), which
		// keeps that view point fixed.
		float deltaScale = scale / oldScale;

		supplMatrix.postScale(deltaScale, deltaScale, cx, cy);

		setImageMatrix(getImageViewMatrix());

		center(true, true);
	}

	protected void animateZoom(final float toScale, final float centerX,
			final float centerY, final float msDuration) {
		// increment is the scale change per millisecond, handed to ZoomAnimation with the start
		// time and starting scale.
		final float increment = (toScale - getScale()) / msDuration;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();

		handler.post(new ZoomAnimation(this, msDuration, startTime, oldScale,
				increment, centerX, centerY));
	}

	public void setBitmap(Bitmap bitmap, boolean resetSupplementMatrix) {
		setImage(new BitmapHolder(bitmap), resetSupplementMatrix);
	}

	public void setImage(BitmapHolder holder, boolean resetSupplementMatrix) {
		if (getWidth() <= 0) {
			pendingAction = new PendingImageSet(this, holder,
					resetSupplementMatrix);
			return;
		}
		if (holder.getBitmap() != null) {
			configureMatrix(holder, baseMatrix);
			setBitmapInternal(holder.getBitmap(), holder.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}

		if (resetSupplementMatrix) {
			supplMatrix.reset();
		}

		setImageMatrix(getImageViewMatrix());
		this.maxScale = getMaxScale();
	}

	public void center(boolean horizontal, boolean vertical) {
		if (imageState.getBitmap() == null) {
			return;
		}
		Matrix m = getImageViewMatrix();

		RectF rect = new RectF(0.0F, 0.0F,
				imageState.getBitmap().getWidth(), imageState.getBitmap()
						.getHeight());

		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();
		float deltaX = 0.0F;
		float deltaY = 0.0F;

		if (vertical) {
			int viewHeight = getHeight();
			// An image smaller than the view on an axis is centred; otherwise only a gap at one
			// edge is closed. Example: a view height of 800 and an image height of 600 with top 50
			// give deltaY 100 - 50 = 50.
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2.0F - rect.top;
			} else if (rect.top > 0.0F)
				deltaY = -rect.top;
			else if (rect.bottom < viewHeight)
				deltaY = getHeight() - rect.bottom;
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2.0F - rect.left;
			} else if (rect.left > 0.0F)
				deltaX = -rect.left;
			else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		panBy(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void translateImage(float deltaX, float deltaY) {
		panBy(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(supplMatrix);
		return displayMatrix;
	}

	/**
	 * Reads only the x scale of supplMatrix, so 1 means the fitted size, whatever baseMatrix did
	 * to the bitmap.
	 */
	public float getScale() {
		return getMatrixScale(supplMatrix);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While zoomed in, Back resets the zoom and is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (getScale() > 1.0F)) {
			zoomTo(1.0F);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		viewWidth = (right - left);
		viewHeight = (bottom - top);

		// The pending set runs after viewWidth and viewHeight are updated, so its getMaxScale sees
		// the new size; it is cleared first so it runs once.
		Runnable r = this.pendingAction;

		if (r != null) {
			pendingAction = null;
			r.run();
		}

		if (imageState.getBitmap() != null) {
			configureMatrix(imageState, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setBitmapInternal(bitmap, 0);
	}

	public void setRecycler(BitmapRecycler recycler) {
		this.recycler = recycler;
	}
}
