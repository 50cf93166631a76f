/*
 * Handles the reply to an alias change from EditNameActivity. On result 1 the alias given at
 * construction is stored in AppContext.currentUser, saved, and the screen closes; any other result
 * or bad JSON shows a failure toast.
 */
package com.caltaro.mother;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;

class EditNameCallback extends AsyncHttpHandler {

    final EditNameActivity activity;

    /**
     * The alias as it was sent, applied locally only after the server confirms it.
     */
    private final String alias;

    EditNameCallback(EditNameActivity activity, String alias) {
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
