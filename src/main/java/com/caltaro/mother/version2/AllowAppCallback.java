/*
 * Loads the app list for AllowAppActivity, stores it through dbHelper and reads it back for
 * activity.userCode. The list is then split by type: type 0 goes to allowedAdapter and type 1 to
 * swipeAdapter, each after its icon downloads start. Other types are dropped.
 */
package com.caltaro.mother.version2;

import android.widget.Toast;

import com.caltaro.mother.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.utils.JsonUtils;

class AllowAppCallback extends AsyncHttpHandler {

    final AllowAppActivity activity;

    AllowAppCallback(AllowAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Hides progress whenever the base handler calls onFinish, so non-1 results and parse
        // errors also clear it.
        activity.hideProgress();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.getInt("result");
            if (result == 1) {
                List<AppInfo> appList = JsonUtils.fromJsonList(jsonObject.getString("data"), new AllowAppTypeToken(this));

                //维护到本地数据库中
                AppContext.dbHelper.saveAppInfos(appList, activity.userCode);

                // 从数据库中读出，只保留类型为0和1的应用
                appList = AppContext.dbHelper.queryAppInfos(activity.userCode);
                List<AppInfo> userAppList = new ArrayList<AppInfo>();
                List<AppInfo> swipeList = new ArrayList<AppInfo>();
                // Each stored app lands in at most one list; types 0, 1 and 2 give one allowed
                // item and one swipe item, and the type 2 app is left out.
                for (AppInfo appInfo : appList) {
                    if (appInfo.getType() == 0) {
                        userAppList.add(appInfo);
                    } else if (appInfo.getType() == 1) {
                        swipeList.add(appInfo);
                    }
                }

                // Icons are requested for both lists before the adapters receive their items.
                activity.downloadIcons(userAppList);
                activity.downloadIcons(swipeList);

                activity.allowedAdapter.setItems(userAppList);
                activity.swipeAdapter.setItems(swipeList);
            } else {
                Toast.makeText(activity, "获取手机应用列表失败", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
