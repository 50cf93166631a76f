/*
 * Posts the signed-in user's key and a user code to location/last.do. LastLocationCallback passes
 * both outcomes back to the caller.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class LastLocationService {
    private RequestParams params = null;

    public LastLocationService() {
        super();
    }

    private void sendRequest(RequestParams requestParams, AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "location/last.do", requestParams, new Header[5], new LastLocationCallback(
            this, listener));
    }

    /**
     * Requires AppContext.currentUser to be set. The params field is rebuilt on each call, and the
     * log line runs once sendRequest returns.
     */
    public void requestLastLocation(String userCode, AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", AppContext.currentUser.getUserkey());
        params.put("usercode", userCode);
        sendRequest(params, listener);
        Log.e("getloc", "usercode=" + userCode);
    }
}
