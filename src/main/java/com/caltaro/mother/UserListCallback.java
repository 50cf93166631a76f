/*
 * Processes the account's user list for AccountActivity. On result 1 it parses "data" into users
 * and refreshes the current user's fields from the matching entry. It then records every user in
 * AppContext.userMap by usercode, with a full image URL, and shows the list.
 */
package com.caltaro.mother;

import com.caltaro.mother.model.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.JsonUtils;
import com.caltaro.mother.utils.ServerConfig;

class UserListCallback extends AsyncHttpHandler {

    final AccountActivity activity;

    UserListCallback(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                List<User> userList = JsonUtils.fromJsonList(jsonObject.getString("data"), new UserListTypeToken(this));

                for (User user : userList) {
                    // Each user needs a non-null userkey for this comparison.
                    if (user.getUserkey().equals(AppContext.currentUser.getUserkey())) {
                        AppContext.currentUser.setUsercode(user.getUsercode());
                        // This copy happens before the base URL is prefixed below, so currentUser
                        // keeps the raw header image value while the list and the map get the full
                        // URL.
                        AppContext.currentUser.setHeaderimg(user.getHeaderimg());
                        AppContext.currentUser.setCellphone(user.getCellphone());
                        AppContext.currentUser.setAlias(user.getAlias());

                        // 该账号的信息不保存到本地
                        if (!user.getUserkey().equals("542BCEF9CC35F18FD0FFAC95C73E60E8")) {
                            AppPreferences.saveUser(activity, AppContext.currentUser);
                        }
                    }

                    String usercode = user.getUsercode();
                    user.setHeaderimg(ServerConfig.IMAGE_BASE_URL + user.getHeaderimg());
                    // A later user with the same usercode replaces the earlier map entry.
                    AppContext.userMap.put(usercode, user);
                }
                activity.showUserList(userList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
