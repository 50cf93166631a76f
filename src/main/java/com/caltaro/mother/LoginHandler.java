/*
 * Handles the password-login reply for LoginActivity. On result 1 it stores the returned key in
 * AppContext.currentUser, which must already exist, and continues with fetchUserInfo while the
 * progress stays visible. A failed or malformed reply hides the progress.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class LoginHandler extends AsyncHttpHandler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                // 保存登录得到的key，再取用户信息
                AppContext.currentUser.setUserkey(jsonObject.getString("data"));
                activity.fetchUserInfo();
            } else {
                activity.hideProgress();
                activity.showToast("登录失败，用户名或密码错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
    }

}
