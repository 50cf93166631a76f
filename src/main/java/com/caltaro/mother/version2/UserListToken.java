package com.caltaro.mother.version2;

import com.caltaro.mother.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for parsing a List<User>; owner is not read here.
 */
class UserListToken extends TypeToken<List<User>> {
	final UserListCallback owner;

	UserListToken(UserListCallback owner) {
		this.owner = owner;
	}
}
