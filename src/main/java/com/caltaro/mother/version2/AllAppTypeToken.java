/*
 * Gson reads List<AppInfo> from this subclass's generic superclass to parse AllAppCallback's
 * reply.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.model.AppInfo;

import java.util.List;

class AllAppTypeToken extends com.google.gson.reflect.TypeToken<List<AppInfo>> {

    final AllAppCallback callback;

    AllAppTypeToken(AllAppCallback callback) {
        this.callback = callback;
    }
}
