package com.caltaro.mother;

import android.view.View;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the family members for FamilyManageActivity; on result 1 the list is parsed, avatars
 * requested, the adapter refreshed and the empty hint hidden when there are members.
 */
class FamilyListHandler extends AsyncHttpHandler {

	final FamilyManageActivity activity;

	FamilyListHandler(final FamilyManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			JSONObject json = new JSONObject(content);
			int result = json.getInt("result");
			if (result == 1) {
				String data = json.getString("data");
				// members is replaced by the parsed list, not merged with it.
				activity.members = JsonUtils.fromJsonList(data, new UserListToken(this));
				activity.loadAvatars(activity.members);
				activity.memberAdapter.setItems(activity.members);
				// This handler only hides the empty hint. An empty list leaves the hint as it was.
				if (activity.members.size() > 0) {
					activity.emptyView.setVisibility(View.GONE);
				}
			} else {
				activity.showToast("获取家庭成员失败");
			}
		} catch (JSONException e) {
			// A parse failure shows no message.
			e.printStackTrace();
		}
	}

}
