/*
 * Handles the reply to a feedback submission. Result 1 thanks the user and closes SuggestActivity,
 * and any other result shows a failure toast and keeps the screen open; a parse error only prints
 * the stack trace.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class SuggestCallback extends AsyncHttpHandler {

    final SuggestActivity activity;

    SuggestCallback(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                activity.showToast("您的建议反馈成功！");
                activity.finish();
            } else {
                activity.showToast("您的建议反馈失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
