/*
 * Handles two kinds of push broadcast. A registration id is stored in AppContext.deviceId. A
 * custom message is handed to the control screen's message source when one is set, and is then
 * rebroadcast under the app's own action. Other actions are ignored.
 */
package com.caltaro.mother.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.version2.ControlActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送服务的广播：注册id存入AppContext，消息交给管控页并转发给主界面
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			AppContext.deviceId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			if (ControlActivity.pushSource != null)
				ControlActivity.pushSource.setMessage(message);
			// Listeners for this action get the text under "message" and the push extras string
			// under "extras".
			Intent msgIntent = new Intent("com.caltaro.mother.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			msgIntent.putExtra("extras", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		}
	}
}
