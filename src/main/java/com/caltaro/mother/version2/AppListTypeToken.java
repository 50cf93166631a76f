/*
 * Gson reads List<AppInfo> from this subclass's generic superclass when parsing AppListCallback's
 * reply.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.model.AppInfo;

import java.util.List;

class AppListTypeToken extends com.google.gson.reflect.TypeToken<List<AppInfo>> {

    final AppListCallback callback;

    AppListTypeToken(AppListCallback callback) {
        this.callback = callback;
    }
}
