/*
 * Handles the set-password reply. Result 1 closes the screen with a success toast and other
 * results show a failure toast; progress is hidden in every path, including parse errors and
 * request failure.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class SetPasswordCallback extends AsyncHttpHandler {

    final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                activity.finish();
                activity.showToast("密码设置成功");
            } else {
                activity.showToast("设置失败");
            }

            activity.hideProgress();
        } catch (JSONException e) {
            // A parse error hides progress but shows no toast, unlike SetPasswordFallbackCallback.
            e.printStackTrace();

            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // On a request failure, hide progress and ask the user to check the network connection.
        super.onFailure(error, content);
        activity.hideProgress();
        activity.showToast("操作失败，请检查网络是否连接");
    }

}
