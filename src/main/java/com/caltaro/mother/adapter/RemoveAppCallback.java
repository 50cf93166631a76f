package com.caltaro.mother.adapter;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the removal response but ignores the result; the row is already gone locally.
 */
class RemoveAppCallback extends AsyncHttpHandler {
	final SwipeAppAdapter adapter;

	RemoveAppCallback(final SwipeAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			json.getInt("result");
		} catch (JSONException e) {
			// Bad JSON is only logged.
			e.printStackTrace();
		}
	}
}
