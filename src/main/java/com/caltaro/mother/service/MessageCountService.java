/*
 * Posts a single fdt parameter, holding MainActivity.appVersionCode as text, to msg/count.do.
 * MessageCountCallback handles the reply.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;
import com.caltaro.mother.version2.MainActivity;

import org.apache.http.Header;

public class MessageCountService {

    private RequestParams params = null;

    public MessageCountService() {
        super();
    }

    private void sendRequest(final RequestParams requestparams, AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "msg/count.do", requestparams, new Header[5],
            new MessageCountCallback(this, listener));
    }

    /**
     * Sends no user key and never reads AppContext.currentUser. The whole parameter set is logged
     * after sendRequest returns.
     */
    public void requestMessageCount(AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("fdt", String.valueOf(MainActivity.appVersionCode));
        sendRequest(params, listener);
        Log.e("msglist", params.toString());
    }
}
