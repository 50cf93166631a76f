/*
 * Shows control messages as text and time: each message's data is split on colons and only the
 * third field onward is displayed, with its time formatted to the minute.
 */
package com.caltaro.mother.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.utils.TimeFormatter;

import java.util.List;

/**
 * 控制消息列表：消息内容（"状态:结束时间:内容" 中的内容）和时间
 */
public class MessageAdapter extends BaseAdapter {
	private List<JMessage> messages;

	public MessageAdapter(List<JMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row layout's own size
			// parameters.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_message_item, parent, false);
		}
		JMessage message = messages.get(position);
		// A limit of 3 keeps later colons inside the content: "0:123:a:b" gives "0", "123" and
		// "a:b". Data with fewer than two colons is shown whole.
		String[] parts = message.getData().split(":", 3);
		((TextView) convertView.findViewById(R.id.control_message_text)).setText(parts.length > 2 ? parts[2] : message.getData());
		((TextView) convertView.findViewById(R.id.control_message_time)).setText(TimeFormatter.formatTime(message.getDt()));
		return convertView;
	}
}
