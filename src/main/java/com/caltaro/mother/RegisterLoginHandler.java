/*
 * Handles the reply to the registration login from VertifyActivity. Progress is hidden before
 * branching, so both outcomes clear it. On result 1 the returned key is saved on
 * AppContext.currentUser, SetNameActivity opens, and the verification screen finishes so back does
 * not return to it. Otherwise a failure toast appears.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class RegisterLoginHandler extends AsyncHttpHandler {

    final VertifyActivity activity;

    RegisterLoginHandler(VertifyActivity activity) {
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
                // 账号已创建，保存key后去起名字
                AppContext.currentUser.setUserkey(jsonObject.getString("data"));
                activity.openActivity(SetNameActivity.class);
                activity.finish();
            } else {
                activity.showToast("注册失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
    }

}
