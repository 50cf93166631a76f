/*
 * Compares the server's latest version with the installed one for AboutActivity. A newer
 * versionCode opens a download dialog with the new version's URL. Any other outcome, including a
 * result other than 1, shows an up-to-date toast.
 */
package com.caltaro.mother;

import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class VersionCheckHandler extends AsyncHttpHandler {

    final AboutActivity aboutActivity;

    VersionCheckHandler(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    private int installedVersionCode() {
        try {
            // Returns 0 if the package lookup fails, so any positive server versionCode then
            // counts as newer.
            return aboutActivity.getPackageManager().getPackageInfo(aboutActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getInt("result") == 1) {
                JSONObject version = jsonObject.getJSONObject("data");
                if (version.getInt("versionCode") > installedVersionCode()) {
                    aboutActivity.showConfirmDialog("发现新版本", "新版本" + version.getString("versionName") + "，是否下载？",
                            new UpdateDownloadListener(this, version.getString("url")), new DialogDismissListener(this));
                    // Returns early so the up-to-date toast below is skipped. A malformed reply is
                    // logged and shows nothing.
                    return;
                }
            }
            aboutActivity.showToast("当前已是最新版本");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
