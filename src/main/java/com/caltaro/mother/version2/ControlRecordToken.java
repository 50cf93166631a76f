package com.caltaro.mother.version2;

import com.caltaro.mother.model.JMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ControlRecordToken extends TypeToken<List<JMessage>> {
	final ControlRecordCallback owner;

	ControlRecordToken(ControlRecordCallback owner) {
		this.owner = owner;
	}
}
