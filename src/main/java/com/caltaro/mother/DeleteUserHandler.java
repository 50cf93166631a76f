/*
 * Handles the server reply to deleting one family member by updating FamilyManageActivity's shared
 * members list and adapter.
 */
package com.caltaro.mother;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the delete reply; result 1 removes the user from the list and redraws it.
 */
class DeleteUserHandler extends AsyncHttpHandler {

	final FamilyManageActivity activity;
	final User user;

	DeleteUserHandler(final FamilyManageActivity activity, final User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			int result = json.getInt("result");
			if (result == 1) {
				// List.remove uses User.equals to find the entry. The same list is then passed
				// back to setItems so the adapter redraws.
				activity.members.remove(user);
				activity.memberAdapter.setItems(activity.members);
			} else {
				activity.showToast("删除家庭成员失败");
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the user sees no message.
			e.printStackTrace();
		}
	}

}
