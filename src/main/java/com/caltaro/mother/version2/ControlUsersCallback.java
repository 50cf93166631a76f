/*
 * Turns a member-list reply into the control screen's child list. Each kept user gets a full image
 * URL and is registered in AppContext.userMap. The list then goes to both the control and main
 * screens, avatar loading starts, and the grid is rebuilt.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.adapter.ControlUserAdapter;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.JsonUtils;
import com.caltaro.mother.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取家庭成员回调：只保留孩子端用户（家长端以 ref 0 登录）
 */
class ControlUsersCallback extends AsyncHttpHandler {
	final ControlActivity activity;

	ControlUsersCallback(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.getInt("result") == 1) {
				List<User> list = JsonUtils.fromJsonList(obj.getString("data"), new UserListToken(this));
				List<User> children = new ArrayList<User>();
				if (list != null) {
					for (User user : list) {
						// For refs 0, 1 and 1, two children are kept.
						if (user.getRef() != 0) {
							user.setHeaderimg(ServerConfig.IMAGE_BASE_URL + user.getHeaderimg());
							children.add(user);
							// A second user with the same code replaces the first in the map.
							AppContext.userMap.put(user.getUsercode(), user);
						}
					}
				}
				activity.users = children;
				MainActivity.users = children;
				activity.loadHeaderImages(children);
				activity.gridAdapter = new ControlUserAdapter(activity, children);
				activity.userGrid.setAdapter(activity.gridAdapter);
				// 没有选中的孩子时选中第一个
				if (activity.selectedIndex == -1 && children.size() > 0) {
					activity.selectedIndex = 0;
					activity.fetchControlList(children.get(0).getUsercode());
				}
				// A selection kept from an earlier reply is restored on the new grid.
				if (activity.selectedIndex != -1) {
					activity.selectItem(activity.selectedIndex);
				}
				activity.refreshData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
