/*
 * Handles the reply to saving a new avatar URL for AccountActivity. On result 1 the URL given at
 * construction becomes currentUser's header image and is saved. Whatever the outcome, onFinish
 * calls loadUserInfo.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;

class UpdateAvatarCallback extends AsyncHttpHandler {

    final AccountActivity activity;

    private final String avatarUrl;

    UpdateAvatarCallback(AccountActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // 重新载入用户信息
        activity.loadUserInfo();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                // 更新本地保存的信息
                AppContext.currentUser.setHeaderimg(avatarUrl);
                AppPreferences.saveUser(activity, AppContext.currentUser);

                activity.showToast("更新头像成功");
            } else {
                activity.showToast("设置失败");
            }

            // Reached for both result values; a parse error skips it.
            activity.hideProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
