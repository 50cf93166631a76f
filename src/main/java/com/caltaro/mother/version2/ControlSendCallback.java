/*
 * Handles the server reply to a sent control command. Every reply first shows a waiting dialog,
 * sets an 8-second countdown and restarts the timeout task after 1000 ms, removing any pending
 * copy so only one countdown is queued. On result 1, the reply's type decides the outcome.
 * statusExpired stores the command and updates the phone limit. statusLimited reloads the user
 * list and cancels the countdown. Other types show the message, hide the dialog, refresh and
 * cancel.
 */
package com.caltaro.mother.version2;

import android.util.Log;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.ControlInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送控制指令回调
 */
class ControlSendCallback extends AsyncHttpHandler {
	final ControlActivity activity;
	private final ControlInfo info;

	ControlSendCallback(ControlActivity activity, ControlInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		// 用户提交完成之后弹出等待框
		activity.showProgress("正在远程处理控制命令，请等待处理结果返回...");
		activity.timeoutSecondsLeft = 8;
		activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
		activity.timeoutHandler.postDelayed(activity.timeoutTask, 1000); // 1 秒后启动倒计时。
		try {
			JSONObject result = new JSONObject(data);
			int res = result.getInt("result");
			if (res == 1) {
				int status = result.getInt("type");
				String message = result.getString("data");
				if (status == ControlActivity.statusExpired) {
					Log.i("push", "发送控制信息成功");
					activity.currentControl = info; // 保存最后一个最新操作
					// Status 0 clears the limit, and any other status marks the phone as allowed
					// by this command.
					if (info.getStatus() == 0) {
						activity.resetPhoneLimit();
					} else {
						activity.markPhoneAllowed(info);
					}
					activity.refreshData(); // 刷新到表格界面
				} else if (status == ControlActivity.statusLimited) {
					activity.loadUserList(); // 加载最新列表
					activity.showToast(message);
					activity.timeoutHandler.removeCallbacks(activity.timeoutTask); // 移除正在处理的逻辑，显示提示数据
				} else { // 其它状态，显示错误信息
					activity.showToast(message);
					activity.hideProgress();
					activity.refreshData(); // 刷新到表格界面
					activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
					Log.i("push", "发送控制信息失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.hideProgress();
		}
	}
}
