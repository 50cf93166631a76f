/*
 * Requests a status change for one app on the server's app status path through ServerConfig.get,
 * sending the signed-in user's key, the app id and the app type as the status. StatusCallback
 * relays the reply to the caller.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.utils.ServerConfig;

public class AddWhitelistService {

    private RequestParams params = null;

    private void sendRequest(final RequestParams params,
                             AsyncHttpHandler listener) {
        ServerConfig.get("app/status.do", params, new StatusCallback(this,
                listener));
    }

    /**
     * AppContext.currentUser must be set before this is called. Each call replaces the params
     * field. The log line runs once sendRequest returns, not when a reply arrives.
     */
    public void addWhitelist(AppInfo data, AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", AppContext.currentUser.getUserkey());
        params.put("id", String.valueOf(data.getId()));
        params.put("status", String.valueOf(data.getType()));
        sendRequest(params, listener);
        Log.e("add", "添加白名单" + data.getId());
    }
}
