/*
 * Turns a chat-history reply into display entries for the chat activity. A result of 1 leads to
 * decoding the message list, building one ChatEntity per message and appending each to the
 * activity's messages, then notifying the adapter once and scrolling to the last entry. Any other
 * result shows a failure toast, and malformed JSON is only printed. Each entry's msgtype is chosen
 * in two passes, sender first and control checks second, so the later pass can override the first.
 */
package com.caltaro.mother.version2;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.ChatEntity;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取聊天记录回调
 */
class ChatHistoryCallback extends AsyncHttpHandler {
	final ChatActivity activity;

	ChatHistoryCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject obj = new JSONObject(data);
			int res = obj.getInt("result");
			if (res == 1) {
				// The token supplies the List<JMessage> generic type, which a plain class literal
				// cannot carry.
				List<JMessage> list = JsonUtils.fromJsonList(obj.getString("data"), new JMessageListToken(this));
				if (list != null && list.size() > 0) { // 有数据
					for (JMessage msg : list) {
						ChatEntity entity = new ChatEntity();
						entity.setChatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(msg.getDt()));
						entity.setUserCode(msg.getFrom());
						if (msg.getFrom() != null) {
							// Sent versus received is decided by comparing the sender with the
							// current user's usercode. A null sender skips this step, and types
							// other than text or voice leave msgtype unset here.
							if (msg.getFrom().equals(AppContext.currentUser.getUsercode())) { // 发出的消息
								if (msg.getType() == JMessage.MsgTypeText) {
									entity.setMsgtype(0); // 普通文字
								} else if (msg.getType() == JMessage.MsgTypeVoice) {
									entity.setMsgtype(3); // 语音
								}
							} else { // 接收到的消息
								if (msg.getType() == JMessage.MsgTypeText) {
									entity.setMsgtype(1); // 普通文字
								} else if (msg.getType() == JMessage.MsgTypeVoice) {
									entity.setMsgtype(4); // 语音
								}
							}
						}
						// This pass runs last, so a non-empty to field or any of the six listed
						// control types replaces 0, 1, 3 or 4 with 2. getTo() is expected to be
						// non-null.
						if (!msg.getTo().equals("")) { // to不为空，说明是控制消息
							entity.setMsgtype(2); // 控制消息
						} else {
							if (msg.getType() == JMessage.MsgTypeSetControl) {
								entity.setMsgtype(2); // 控制消息
							} else if (msg.getType() == JMessage.MsgTypeStatusControl) {
								entity.setMsgtype(2); // 控制消息
							} else if (msg.getType() == JMessage.MsgTypeAppAdd) {
								entity.setMsgtype(2); // 控制消息
							} else if (msg.getType() == JMessage.MsgTypeAppRemove) {
								entity.setMsgtype(2); // 控制消息
							} else if (msg.getType() == JMessage.MsgTypeStatusReport) {
								entity.setMsgtype(2); // 控制消息
							} else if (msg.getType() == JMessage.MsgTypeAppStatusResult) {
								entity.setMsgtype(2); // 控制消息
							}
						}
						if (msg.getType() == JMessage.MsgTypeStatusControl) {
							// For these four control types only the third colon-separated field is
							// shown, e.g. data "a:b:c:d" gives content "c". With fewer than three
							// fields the content stays unset.
							String[] parts = msg.getData().split(":");
							if (parts != null && parts.length > 2) {
								entity.setContent(parts[2]);
							}
						} else if (msg.getType() == JMessage.MsgTypeSetControl) {
							String[] parts = msg.getData().split(":");
							if (parts != null && parts.length > 2) {
								entity.setContent(parts[2]);
							}
						} else if (msg.getType() == JMessage.MsgTypeStatusReport) {
							String[] parts = msg.getData().split(":");
							if (parts != null && parts.length > 2) {
								entity.setContent(parts[2]);
							}
						} else if (msg.getType() == JMessage.MsgTypeAppStatusResult) {
							String[] parts = msg.getData().split(":");
							if (parts != null && parts.length > 2) {
								entity.setContent(parts[2]);
							}
						} else {
							entity.setContent(msg.getData());
						}
						activity.messages.add(entity);
						Log.e("chatlist", "添加数据");
					}
					activity.messageAdapter.notifyDataSetChanged();
					activity.messageList.setSelection(activity.messages.size() - 1);
				}
			} else {
				activity.showToast("获取失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
