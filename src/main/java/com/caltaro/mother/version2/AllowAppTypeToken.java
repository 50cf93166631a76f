/*
 * Gson reads List<AppInfo> from this subclass's generic superclass to parse the allow-list reply.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.model.AppInfo;

import java.util.List;

class AllowAppTypeToken extends com.google.gson.reflect.TypeToken<List<AppInfo>> {

    final AllowAppCallback callback;

    AllowAppTypeToken(AllowAppCallback callback) {
        this.callback = callback;
    }
}
