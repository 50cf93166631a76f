/*
 * Handles the reply to setting an alias from SetNameActivity. Result 1 stores and saves the alias,
 * opens MainActivity and closes this screen. Any other result or unparsable JSON shows a failure
 * toast and leaves the screen open.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.version2.MainActivity;

class SetNameCallback extends AsyncHttpHandler {

    final SetNameActivity activity;

    private final String alias;

    SetNameCallback(SetNameActivity activity, String alias) {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                // 更新本地保存的信息
                AppContext.currentUser.setAlias(alias);
                AppPreferences.saveUser(activity, AppContext.currentUser);
                // 设置完昵称后跳转到主界面
                activity.openActivity(MainActivity.class);
                activity.finish();
            } else {
                activity.showToast("设置失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("设置失败");
        }
    }

}
