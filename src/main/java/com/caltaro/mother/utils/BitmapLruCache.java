/*
 * A raw LruCache that weighs entries by bitmap byte count, so the max size BitmapCache passes is a
 * byte budget, not an entry count.
 */
package com.caltaro.mother.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache  extends LruCache { final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Keys must be String and values Bitmap, otherwise the casts throw ClassCastException.
        return this.sizeOfBitmap((String)key, (Bitmap)value);
    }
}
