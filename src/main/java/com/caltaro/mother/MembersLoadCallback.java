/*
 * Handles the server reply that lists family members. On result 1 it parses the "data" string into
 * users, stores them on the activity, starts loading their avatars and gives the list to the
 * member adapter. Any other result shows a toast, and invalid JSON only prints the stack trace.
 */
package com.caltaro.mother;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MembersLoadCallback extends AsyncHttpHandler{
	
	final FamilyActivity activity;
	
	MembersLoadCallback(final FamilyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			int result = json.getInt("result");
			if(result==1){
				String data = json.getString("data");
				activity.members = JsonUtils.fromJsonList(data, new UserListToken(this));
				activity.loadAvatars(activity.members);
				activity.memberAdapter.setItems(activity.members);
			}else{
				activity.showToast("获取家庭成员失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
