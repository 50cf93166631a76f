/*
 * Posts the signed-in user's key and a user code to location/get.do. LocationCallback passes both
 * outcomes back to the caller.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class LocationService {
    private RequestParams params = null;

    public LocationService() {
        super();
    }

    private void sendRequest(RequestParams requestParams, AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "location/get.do", requestParams, new Header[5], new LocationCallback(
            this, listener));
    }

    /**
     * Requires AppContext.currentUser to be set. Each call replaces the params field, and the log
     * line does not wait for a reply.
     */
    public void requestLocation(String userCode, AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", AppContext.currentUser.getUserkey());
        params.put("usercode", userCode);
        sendRequest(params, listener);
        Log.e("getloc", "usercode=" + userCode);
    }
}
