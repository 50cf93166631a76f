/*
 * Handles the user-info reply after login, hiding the progress first. On result 1 the data fields
 * are copied into AppContext.currentUser and the user is saved with AppPreferences. The version2
 * MainActivity then opens and the login screen finishes. Otherwise a failure toast appears.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.version2.MainActivity;

class VerifyLoginHandler extends AsyncHttpHandler {

    final LoginActivity activity;

    VerifyLoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            activity.hideProgress();
            if (result == 1) {
                // 保存用户信息后进入主界面
                JSONObject data = jsonObject.getJSONObject("data");
                User user = AppContext.currentUser;
                // optString yields an empty string for any missing key, so an absent field
                // overwrites the old value with empty text. The server's "headimg" field maps to
                // headerimg.
                user.setUsercode(data.optString("usercode"));
                user.setAlias(data.optString("alias"));
                user.setHeaderimg(data.optString("headimg"));
                user.setCellphone(data.optString("cellphone"));
                // Saved before leaving, so the next launch can read the same user in
                // AppContext.onCreate.
                AppPreferences.saveUser(activity, user);
                activity.openActivity(MainActivity.class);
                activity.finish();
            } else {
                activity.showToast("获取用户信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
    }

}
