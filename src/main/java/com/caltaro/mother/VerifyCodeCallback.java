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
            if (result == 1) {
                String code = jsonObject.getString("data");

                activity.expectedCode = code;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
