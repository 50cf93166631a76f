/*
 * Counts replies to a batch of add-app requests from AddAppActivity. Each reply shows a toast if
 * it failed and increments repliedCount. The reply that makes repliedCount equal selectedCount
 * sends message 2 to the activity's handler.
 */
package com.caltaro.mother.version2;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class AddAppCountCallback extends AsyncHttpHandler {

    final AddAppActivity activity;

    AddAppCountCallback(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result != 1) {
                activity.showToast("添加失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("添加失败");
        }
        // Counted even for failed or unparsable replies, so one bad reply does not stop the batch
        // from completing; with three apps selected, the third reply sends the message.
        activity.repliedCount++;

        // 所有请求都返回之后发送完成消息
        if (activity.selectedCount == activity.repliedCount) {
            Message msg = new Message();
            msg.what = 2;
            activity.handler.sendMessage(msg);
        }
    }

}
