/*
 * Posts a key, a user code and a last-update time to app/download.do. It uses
 * ServerConfig.postWithHeaders with the application context and a new five-slot Header array.
 * AppDownloadCallback handles the reply and forwards it to the caller's handler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class AppDownloadService {

    private RequestParams params = null;

    public AppDownloadService() {
        super();
    }

    private void sendRequest(final RequestParams requestparams,
                             AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "app/download.do",
                requestparams, new Header[5],
                new AppDownloadCallback(this, listener));
    }

    /**
     * The key comes from the caller rather than AppContext.currentUser. lastDt is sent as decimal
     * text, so 1500 goes out as "1500". The params field is replaced on each call.
     */
    public void requestDownload(String key, String usercode, long lastDt,
                                AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", key);
        params.put("usercode", usercode);
        params.put("lastdt", String.valueOf(lastDt));
        sendRequest(params, listener);
        Log.e("appdownload", "usercode=" + usercode + ", lastdt=" + lastDt);
    }

}
