package com.caltaro.mother;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caltaro.mother.jpush.JPushUtils;

/**
 * Handles the message-received broadcast registered by MainActivity.
 */
public class MainActivity$MessageReceiver extends BroadcastReceiver {

	final MainActivity mainActivity;

	public MainActivity$MessageReceiver(MainActivity mActivity) {
		super();
		mainActivity = mActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.caltaro.mother.MESSAGE_RECEIVED_ACTION".equals(intent
				.getAction())) {
			String message = intent
					.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			// The text is built but not used or shown afterwards.
			StringBuilder stringbuilder = (new StringBuilder()).append("message : "
					+ message + "\n");
			// Extras are added only when not empty, so a message with no extras gives just the
			// message line.
			if (!JPushUtils.isEmpty(extras))
				stringbuilder.append("extras : "
						+ extras + "\n");
		}
	}
}
