/*
 * Handles the server reply to an app removal request. A result other than 1, a missing "result"
 * key or a reply that is not valid JSON all show the same long toast through the adapter's
 * context. A successful result shows nothing.
 */
package com.caltaro.mother.adapter;

import android.widget.Toast;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a failed removal; the row is already gone locally.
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
			if (json.getInt("result") != 1)
				Toast.makeText(adapter.context, "移除失败", Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(adapter.context, "移除失败", Toast.LENGTH_LONG).show();
		}
	}
}
