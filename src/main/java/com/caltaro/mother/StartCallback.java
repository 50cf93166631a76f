/*
 * Reacts to GuideActivity's online request. Only a result of 1 produces the "上线成功" toast; other
 * results and unparsable replies are silent apart from a printed stack trace.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class StartCallback extends AsyncHttpHandler {

    final GuideActivity activity;

    StartCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                activity.showToast("上线成功");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
