package com.caltaro.mother.version2;

import com.caltaro.mother.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ControlUsersToken extends TypeToken<List<User>> {
	final ControlUsersCallback owner;

	ControlUsersToken(ControlUsersCallback owner) {
		this.owner = owner;
	}
}
