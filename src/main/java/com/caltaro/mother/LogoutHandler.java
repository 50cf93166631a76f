/*
 * Handles the server reply to a logout request. When the JSON "result" is 1, it clears the current
 * user's key, saves that user, opens the guide screen and finishes the calling activity. Any other
 * result does nothing, and a reply that is not valid JSON only prints the stack trace.
 */
package com.caltaro.mother;

import android.content.Intent;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutHandler extends AsyncHttpHandler{
	
	final FamilyAccountActivity activity;
	
	LogoutHandler(final FamilyAccountActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			int result = json.getInt("result");
			if(result == 1){
				// The key is blanked before saving, so the stored copy of the user no longer holds
				// it.
				AppContext.currentUser.setUserkey("");
				AppPreferences.saveUser(activity, AppContext.currentUser);
				Intent intent = new Intent();
				intent.setClass(activity, GuideActivity.class);
				// CLEAR_TOP removes activities above GuideActivity if it is already on the stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				// Finishing after startActivity takes the account screen off the back stack.
				activity.finish();
				
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

}
