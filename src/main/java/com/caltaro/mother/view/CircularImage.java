/*
 * Supplies MaskedImage with a mask that is an opaque black oval filling the view's width and
 * height, so only the image inside that oval is drawn; a non-square view gives an ellipse.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context) {
        super(context);
    }

    @Override
    public Bitmap createMask() {
        // The mask is built at the view's current size, so it needs a nonzero width and height
        // from layout.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        RectF circle = new RectF(0, 0, width, height);
        canvas.drawOval(circle, paint);

        return mask;
    }
}
