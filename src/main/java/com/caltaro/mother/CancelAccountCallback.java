/*
 * Completes the family-account cancel request. A result of 1 blanks the saved userkey and returns
 * to GuideActivity; any other result or an unparsable reply shows a failure toast and stays on the
 * screen.
 */
package com.caltaro.mother;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;

class CancelAccountCallback extends AsyncHttpHandler {

    final FamilyAccountActivity activity;

    CancelAccountCallback(FamilyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                // 清除本地缓存的userkey字段、返回到启动页
                AppContext.currentUser.setUserkey("");
                // Persist before leaving so that the stored user matches the in-memory one on the
                // next launch.
                AppPreferences.saveUser(activity, AppContext.currentUser);

                Intent intent = new Intent();
                intent.setClass(activity, GuideActivity.class);
                // CLEAR_TOP drops any activities above an existing GuideActivity in the task, and
                // finish() then removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.showToast("注销家庭账号失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("注销家庭账号失败");
        }
    }

}
