/*
 * Two parts. Static helpers decode an image file downscaled toward a target width. A singleton LRU
 * memory cache holds bitmaps up to an eighth of the heap, weighed in bytes by BitmapLruCache.
 */
package com.caltaro.mother.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * 压缩图片缓存
 * 
 *
 */
public class BitmapCache
{
    /**
     * 按目标宽度计算采样率
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options,
            final int width)
    {
    	final int imageWidth   = options.outWidth;

        if (imageWidth > width)
        {
            // The ratio is rounded, e.g. 1000 px into 300 gives 3.33, so 3; 1000 into 400 gives
            // 2.5, so 3. Height is not considered. The decoder may still reduce the value to a
            // power of two.
            return Math.round((float) imageWidth / width);
        }

        // Images no wider than the target are decoded at full size.
        return 1;
    }

    /**
     * 读取图片并压缩
     *
     * @param path
     */
    public static Bitmap decodeSampledBitmap(String path, final int width)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width);
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }
    
    private static BitmapCache instance = null;

    /**
     * 图片缓存类
     */
    private static LruCache<String, Bitmap> cache;

    /**
     * 获取图片图片缓存实例
     *
     * @return 图片缓存实例
     */
    public static BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache();
        }

        return instance;
    }

    /**
     * 初始化图片缓存器
     *
     */
    private BitmapCache()
    {
        // maxMemory is in bytes, so the budget is bytes and matches sizeOf, e.g. a 64 MB heap
        // gives 8 MB.
        final int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        // The static cache is assigned only here, and the constructor only runs from getInstance's
        // first call.
        cache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * 从缓存中获取图片
     *
     * @param key 缓存图片所用的Key
     */
    public Bitmap get(final String key)
    {
        return cache.get(key);
    }

    /**
     * 将图片存到缓存器中
     *
     */
    public void put(final String key, final Bitmap bitmap)
    {
        // The first bitmap stored for a key is kept and later ones are dropped. The get also marks
        // the existing entry as recently used.
        if (get(key) == null)
        {
            cache.put(key, bitmap);
        }
    }

}
