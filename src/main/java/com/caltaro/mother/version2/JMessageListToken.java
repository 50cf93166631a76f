package com.caltaro.mother.version2;

import com.caltaro.mother.model.JMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for parsing a List<JMessage>; owner is not read here.
 */
class JMessageListToken extends TypeToken<List<JMessage>> {
	final ChatHistoryCallback owner;

	JMessageListToken(ChatHistoryCallback owner) {
		this.owner = owner;
	}
}
