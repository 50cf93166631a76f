/*
 * Posts the signed-in user's key to msg/list.do to fetch messages. MessageListCallback routes the
 * reply.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class MessageListService {

    private RequestParams params = null;

    public MessageListService() {
        super();
    }

    private void sendRequest(final RequestParams requestparams, AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "msg/list.do", requestparams, new Header[5],
            new MessageListCallback(this, listener));
    }

    /**
     * Requires AppContext.currentUser to be set. The params field is replaced on each call.
     */
    public void requestMessageList(AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", AppContext.currentUser.getUserkey());
        sendRequest(params, listener);
        Log.e("msglist", "msg/list.do");
    }
}
