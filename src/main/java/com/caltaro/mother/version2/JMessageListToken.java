/*
 * Gson type token for List<JMessage>, used to decode a JSON array into messages. It also keeps the
 * handler that created it.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class JMessageListToken extends TypeToken<List<JMessage>> {
	final AsyncHttpHandler owner;

	JMessageListToken(AsyncHttpHandler owner) {
		this.owner = owner;
	}
}
