/*
 * Callback that receives a bitmap a view has swapped out.
 */
package com.caltaro.mother.view;

import android.graphics.Bitmap;

/**
 * 接收视图换下的旧图片
 */
public interface BitmapRecycler {
	void recycle(Bitmap bitmap);
}
