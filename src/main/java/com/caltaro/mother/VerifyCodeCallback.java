/*
 * Handles the reply to a verification-code request from VertifyActivity. Nothing happens on result
 * 1, while any other result or unparsable JSON shows "获取验证码失败"; the resend button and countdown
 * are not touched here.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class VerifyCodeCallback extends AsyncHttpHandler {

    final VertifyActivity activity;

    VerifyCodeCallback(VertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            // 验证码由服务端发到手机并由服务端核对，回复里没有验证码
            if (result != 1) {
                activity.showToast("获取验证码失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("获取验证码失败");
        }
    }

}
