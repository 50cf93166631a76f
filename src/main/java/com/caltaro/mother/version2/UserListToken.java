package com.caltaro.mother.version2;

import com.caltaro.mother.model.User;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<User>, used to decode a JSON array into users. It also keeps the
 * handler that created it.
 */
class UserListToken extends TypeToken<List<User>> {
	final AsyncHttpHandler owner;

	UserListToken(AsyncHttpHandler owner) {
		this.owner = owner;
	}
}
