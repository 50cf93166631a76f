/*
 * Handles the reply to a password check from LoginManageActivity. Result 1 opens
 * FamilyAccountActivity and closes this screen. Any other result shows a wrong-password toast.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class VerifyPasswordHandler extends AsyncHttpHandler {

    final LoginManageActivity activity;

    VerifyPasswordHandler(LoginManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                activity.openActivity(FamilyAccountActivity.class);
                activity.finish();
            } else {
                activity.showToast("密码错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try, so the progress is hidden on success, on failure and on a
        // malformed reply alike.
        activity.hideProgress();
    }

}
