/*
 * Handles the reply to the password-recovery phone check. On result 1 it opens SetPasswordActivity
 * with the number in the "phone" extra, which makes that screen reset by phone. Any other result
 * shows a not-registered toast, and a malformed reply is only logged.
 */
package com.caltaro.mother;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class FindPasswordHandler extends AsyncHttpHandler {

    final FindPasswordActivity activity;

    FindPasswordHandler(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                // 该手机号已注册，去设置新密码
                Intent intent = new Intent();
                intent.setClass(activity, SetPasswordActivity.class);
                intent.putExtra("phone", activity.phone);
                // The find-password screen stays open beneath the new one.
                activity.startActivity(intent);
            } else {
                activity.showToast("该手机号没有注册家庭账号");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
