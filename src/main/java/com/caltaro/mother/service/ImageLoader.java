/*
 * Keeps a list of image URLs and starts one ImageDownloadTask per URL, but only when external
 * storage is mounted, since tasks cache files there. Every task reads this loader's cache,
 * decodeSize and listener. Running tasks are tracked in a static set that the tasks remove
 * themselves from.
 */
package com.caltaro.mother.service;

import android.os.Environment;
import android.util.Log;

import com.caltaro.mother.utils.BitmapCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageLoader {

    ResultCallback listener;
    int decodeSize;
    BitmapCache cache;
    public String urls[];
    /**
     * Static and replaced with a new empty set by each constructor call, so all loaders share
     * whichever set was created last.
     */
    static Set<ImageDownloadTask> runningTasks;

    /**
     * Copies the list into an array so each task can look up its URL by index. A decodeSize of 200
     * is passed to BitmapCache.decodeSampledBitmap. The listener must be set on the package field
     * before loading.
     */
    public ImageLoader(List<String> urls, boolean isLoadAll) {
        decodeSize = 200;
        cache = BitmapCache.getInstance();
        runningTasks = new HashSet<ImageDownloadTask>();
        int size = urls.size();
        this.urls = new String[size];
        for (int i = 0; i < size; i++) {
            this.urls[i] = urls.get(i);
        }
    }

    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns without starting any task if storage is not mounted. Otherwise it starts one task
     * per URL in index order, so three URLs start tasks for 0, 1 and 2.
     */
    public void startLoading() {
        Log.e("info", "开始下载");
        if (!isSdCardMounted()) {
            Log.e("downloadimg", "\u672A\u53D1\u73B0SD\u5361");
            return;
        }
        for (int i = 0; i < urls.length; i++) {
            ImageDownloadTask task = new ImageDownloadTask(this);
            runningTasks.add(task);
            task.execute(new Integer[]{Integer.valueOf(i)});
        }
    }
}
