/*
 * Loads one image per task on a worker thread. The index given to execute picks a URL from the
 * loader's urls. The task then checks the shared bitmap cache, then a cached file on external
 * storage, and finally downloads into that file. Decoded bitmaps are sampled to the loader's
 * decodeSize and stored in the cache under their URL. The UI-thread step unregisters the task from
 * ImageLoader.runningTasks and passes the result on.
 */
package com.caltaro.mother.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.TimeFormatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends AsyncTask {
    /**
     * Supplies the urls, decodeSize, cache and listener shared by every task the loader starts.
     */
    final ImageLoader loader;

    public ImageDownloadTask(ImageLoader loader) {
        super();
        this.loader = loader;
    }

    /**
     * Resolves a URL through its cache file, downloading first when the file is missing. A
     * successful decode is cached under the URL, so later tasks for that URL skip the disk.
     */
    private Bitmap loadBitmap(String imageUrl) {
        File file = new File(getCacheFilePath(imageUrl));
        // An existing file is used as is; a failed download leaves none behind.
        if (!file.exists())
            downloadToFile(imageUrl);
        if (imageUrl != null) {
            Bitmap bitmap = BitmapCache.decodeSampledBitmap(file.getPath(), loader.decodeSize);
            if (bitmap != null)
                loader.cache.put(imageUrl, bitmap);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Streams the HTTP body into the cache file, with a 5000 ms connect timeout and a 15000 ms
     * read timeout.
     */
    private void downloadToFile(String imageUrl) {
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File file = null;
        try {
            // The storage state is only logged here and the download proceeds either way;
            // ImageLoader.startLoading does the real check.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.d("TAG", "monted sdcard");
            } else {
                Log.d("TAG", "has no sdcard");
            }

            URL url = new URL(imageUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");

            in = new BufferedInputStream(conn.getInputStream());
            file = new File(this.getCacheFilePath(imageUrl));
            out = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written and
            // flushed, so a 2500-byte image takes three writes: 1024, 1024 and 452.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
        } catch (Exception e) {
            // A partial file is removed, so the next load downloads it again.
            e.printStackTrace();
            if (file != null) {
                file.delete();
                file = null;
            }
        } finally {
            // Closes whatever was opened, whether the copy succeeded or threw.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // file is still non-null only when no exception was thrown, because the catch block nulls
        // it. A decode is therefore tried only after a completed write.
        if (file != null) {
            Bitmap bitmap = BitmapCache.decodeSampledBitmap(file.getPath(), loader.decodeSize);
            if (bitmap != null) {
                loader.cache.put(imageUrl, bitmap);
            }
        }
    }

    /**
     * Takes the text after the last '/' in the URL, so ".../img/c.png" gives "c.png". With no '/',
     * lastIndexOf gives -1 and the whole URL is used. That name passes through
     * TimeFormatter.toFileName and is placed in a fixed head folder under external storage, which
     * is created if absent.
     */
    private String getCacheFilePath(String imageUrl) {
        String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String fileName = TimeFormatter.toFileName(name);

        String headPath = Environment.getExternalStorageDirectory().getPath() + "/awaytech/head/";
        File headDir = new File(headPath);
        if (!headDir.exists()) {
            headDir.mkdirs();
        }
        return headPath + fileName;
    }

    /**
     * Only the first index is read. It is stored with its URL on the task, and a cache miss falls
     * through to loadBitmap.
     */
    protected Bitmap fetchImage(Integer indexes[]) {
        index = indexes[0].intValue();
        url = loader.urls[index];
        Bitmap bitmap = loader.cache.get(url);
        if (bitmap == null)
            return loadBitmap(url);
        else
            return bitmap;
    }

    protected void finishLoading(Bitmap bitmap) {
        // Removes the task from the set on the UI thread whether or not a bitmap was loaded, and
        // tells the listener of each one loaded, from the cache, a cached file or the network.
        ImageLoader.runningTasks.remove(this);
        if (bitmap != null && loader.listener != null)
            loader.listener.onResult(true, bitmap);
    }

    /**
     * Runs on a worker thread. The cast relies on execute receiving an Integer[], as
     * ImageLoader.startLoading passes.
     */
    @Override
    protected Object doInBackground(Object params[]) {
        return fetchImage((Integer[]) params);
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    @Override
    protected void onPostExecute(Object bitmap) {

        finishLoading((Bitmap) bitmap);
    }

    private int index;
    private String url;

}
