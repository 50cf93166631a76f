/*
 * Loads the app list for activity.userCode. The parsed reply is saved to the local database and
 * the list is read back; that stored list then drives the icon downloads and the adapter. A non-1
 * result shows a long failure toast.
 */
package com.caltaro.mother.version2;

import android.widget.Toast;

import com.caltaro.mother.model.AppInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.JsonUtils;

class AllAppCallback extends AsyncHttpHandler {

    final AllAppActivity activity;

    AllAppCallback(AllAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                List<AppInfo> appList = JsonUtils.fromJsonList(jsonObject.getString("data"), new AllAppTypeToken(this));

                // 维护到本地数据库中
                AppContext.dbHelper.saveAppInfos(appList, activity.userCode);

                // 从数据库中读出
                appList = AppContext.dbHelper.queryAppInfos(activity.userCode);

                // The list shown is the database result for userCode, not the parsed reply, so it
                // holds whatever saveAppInfos kept.
                activity.downloadIcons(appList);
                activity.adapter.setItems(appList);
            } else {
                Toast.makeText(activity, "获取手机应用列表失败", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
