/*
 * Uploads the owner's file on a worker thread to fileupload.do under ServerConfig.baseUrl, with
 * the owner's upload type in the query string. The outcome is reported to the owner's listener on
 * the UI thread. An upload counts as successful only when the reply is JSON whose "result" is "1".
 * Its "data" string then becomes owner.uploadedUrl.
 */
package com.caltaro.mother.service;

import android.os.AsyncTask;
import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.utils.HttpUploader;
import com.caltaro.mother.utils.ServerConfig;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends AsyncTask {
    final ImageUploader owner;

    UploadTask(ImageUploader owner) {
        super();
        this.owner = owner;
    }

    protected Integer uploadInBackground(String[] params) {
        // Stays 0 on every failure path: a null reply, a result other than "1", a JSON parse error
        // or an IOException.
        int result = 0;
        String url = ServerConfig.baseUrl + "fileupload.do";
        // The type is appended as text, so an uploadType of 2 ends the URL with "&type=2".
        url = url + "?key=YOUR_UPLOAD_KEY&type=" + owner.uploadType;
        File file = new File(owner.filePath);
        try {
            // readFileBytes returns null for an unreadable file, and that null is what gets passed
            // to HttpUploader.upload.
            byte data[] = ImageUploader.readFileBytes(file);
            String reponse = HttpUploader.upload(url, data);
            if (reponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(reponse);
                    // getString throws JSONException when the key is absent, which the inner catch
                    // absorbs, leaving result at 0.
                    if (jsonObject.getString("result").equals("1")) {
                        Log.e("upload", reponse);
                        owner.uploadedUrl = jsonObject.getString("data");
                        result = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * owner.listener must be non-null. A failure reports false with an empty string and also shows
     * a network toast.
     */
    protected void onUploadResult(Integer result) {
        super.onPostExecute(result);
        if (result == 1)
            owner.listener.onResult(true, owner.uploadedUrl);
        else {
            owner.listener.onResult(false, "");
            AppContext.showToast("网络不可用，请检查网络！");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUploadResult((Integer) result);
    }

}
