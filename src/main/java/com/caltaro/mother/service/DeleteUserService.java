/*
 * Posts the signed-in user's key and a target user code to user/del.do. DeleteUserCallback handles
 * the reply, passing success on and turning failure into a toast.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class DeleteUserService {
    private RequestParams params = null;

    public DeleteUserService() {
        super();
    }

    private void sendRequest(RequestParams params, AsyncHttpHandler listener) {
        ServerConfig.postWithHeaders(AppContext.getInstance(), "user/del.do", params,
                new Header[5], new DeleteUserCallback(this, listener));
    }

    /**
     * Reads AppContext.currentUser, so a user must be signed in first. The params field is rebuilt
     * on each call, so only the latest request's parameters stay referenced.
     */
    public void deleteUser(String userCode, AsyncHttpHandler listener) {
        params = new RequestParams();
        params.put("key", AppContext.currentUser.getUserkey());
        params.put("usercode", userCode);
        sendRequest(params, listener);
        Log.e("deleteuser", "usercode=" + userCode);
    }
}
