/*
 * Turns the server's app-count reply into a summary line on the settings screen. When "result" is
 * 1, onSuccess maps "data" to an AppCount through Gson and AppCountTypeToken and writes the hint
 * into hintView. Any other result shows a failure toast, and unparsable JSON only prints a stack
 * trace.
 */
package com.caltaro.mother;

import com.caltaro.mother.model.AppCount;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.JsonUtils;

class AppCountCallback extends AsyncHttpHandler {

    final AppSettingActivity activity;

    AppCountCallback(AppSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");

            if (result == 1) {
                AppCount appCount = JsonUtils.fromJson(jsonObject.getString("data"), new AppCountTypeToken(this));

                // Total is black + fix + white, and the freely usable count is white + fix; for
                // example 5, 3 and 10 give 18 and 13.
                String hint = String.format("手机上共有%d个应用,在限制状态下可自由使用的应用有%d个",
                        appCount.getBlackcount() + appCount.getFixcount() + appCount.getWhitecount(),
                        appCount.getWhitecount() + appCount.getFixcount()
                );
                activity.hintView.setText(hint);
            } else {
                activity.showToast("上传失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
