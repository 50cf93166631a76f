/*
 * Applies a user-list reply to the chat activity. Each user is stored in AppContext.userMap by
 * usercode, with its header image prefixed by the image base URL. The user whose key matches the
 * current user's also refreshes the current user's code, image and phone. The grid is then laid
 * out as a single row with one column per user and given a new adapter. Finally, the message list
 * is refreshed and scrolled to its end.
 */
package com.caltaro.mother.version2;

import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.adapter.GridAdapter;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.JsonUtils;
import com.caltaro.mother.utils.ServerConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户列表回调
 */
class UserListCallback extends AsyncHttpHandler {
	final ChatActivity activity;

	UserListCallback(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject obj = new JSONObject(data);
			int res = obj.getInt("result");
			if (res == 1) {
				List<User> list = JsonUtils.fromJsonList(obj.getString("data"), new UserListToken(this));
				if (list != null && list.size() > 0) { // 有数据
					for (User user : list) {
						if (user.getUserkey().equals(AppContext.currentUser.getUserkey())) {
							// The image is copied here, before the URL prefix is added below, so
							// the current user keeps the unprefixed value.
							AppContext.currentUser.setUsercode(user.getUsercode());
							AppContext.currentUser.setHeaderimg(user.getHeaderimg());
							AppContext.currentUser.setCellphone(user.getCellphone());
							// Saving to preferences is skipped for one fixed userkey.
							if (!user.getUserkey().equals("542BCEF9CC35F18FD0FFAC95C73E60E8")) {
								AppPreferences.saveUser(activity, AppContext.currentUser);
							}
						}
						String usercode = user.getUsercode();
						user.setHeaderimg(ServerConfig.IMAGE_BASE_URL + user.getHeaderimg());
						// Users that share a usercode overwrite each other, so the last one in the
						// list wins.
						AppContext.userMap.put(usercode, user);
					}
					activity.loadHeadImages(list);
					activity.gridView.setNumColumns(list.size());
					int width, height;
					// Column width is 5/36 of the screen width, e.g.
					// 720 gives 100. Height equals width.
					width = activity.screenWidth * 5 / 36;
					height = width;
					// This reduces to size*width > screenWidth: when the columns overflow, a fixed
					// spacing of 15 is used.
					if (list.size() * width + list.size() * 0 + 15 - 15 > activity.screenWidth) {
						activity.gridView.setColumnWidth(width);
						activity.gridView.setMinimumHeight(height);
						activity.gridView.setMinimumWidth(width);
						activity.gridView.setHorizontalSpacing(15);
						// Overflow case, where the row is wider than the screen: e.g. 8 users at
						// width 100 on a 720 screen give 800 > 720 and a grid width of 8*100 +
						// 8*15 = 920.
						activity.gridView.setLayoutParams(new LinearLayout.LayoutParams(list.size() * width + list.size() * 15  + 0, height));
						activity.gridView.setGravity(Gravity.CENTER);
						activity.extraPanel.setPadding(15, 25, 0, 0);
						activity.gridView.setStretchMode(GridView.NO_STRETCH);
					} else {
						int space = 0;
						// Leftover width is spread over the gaps, e.g. 5 users at 100 on a 720
						// screen give (720-500)/4 = 55 and a total width of 720. A single user
						// keeps spacing 0, which avoids division by zero.
						if (list.size() > 1) {
							space = (activity.screenWidth - list.size() * width - 0) / (list.size() - 1);
						}
						activity.gridView.setColumnWidth(width);
						activity.gridView.setHorizontalSpacing(space);
						activity.gridView.setLayoutParams(new LinearLayout.LayoutParams(list.size() * width + (list.size() - 1) * space + 0, height));
						activity.gridView.setGravity(Gravity.CENTER);
						activity.extraPanel.setPadding(0, 25, 0, 0);
						activity.gridView.setStretchMode(GridView.NO_STRETCH);
					}

					activity.gridAdapter = new GridAdapter(activity, list);
					activity.gridView.setAdapter(activity.gridAdapter);
					activity.messageAdapter.notifyDataSetChanged();
					activity.messageList.setSelection(activity.messages.size() - 1);
				}
			} else {
				activity.showToast("获取用户信息失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
