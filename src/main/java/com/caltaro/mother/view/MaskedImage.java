/*
 * Draws the drawable into an offscreen layer the size of the view, then draws the subclass's
 * createMask bitmap over it with DST_IN, which keeps drawn pixels only where the mask is opaque.
 * The mask is built on first draw and reused until it is recycled.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {
    private static final Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;
    private Bitmap maskBitmap;

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context) {
        super(context);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null) {
            // The count is taken before saveLayer, so both the normal path and the catch restore
            // to the same level, which composites the layer back onto the view's canvas.
            int saveCount = canvas.getSaveCount();
            try {
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(maskMode);
                }

                canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched to the full view bounds and drawn directly, so the
                // ImageView scale type and image matrix play no part.
                d.setBounds(0, 0, getWidth(), getHeight());
                d.draw(canvas);

                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    maskBitmap = createMask();
                }
                canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                canvas.restoreToCount(saveCount);
                System.out.println("Attempting to draw with recycled bitmap. View ID = ");
            }
        }
    }
}
