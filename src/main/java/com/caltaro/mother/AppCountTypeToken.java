/*
 * Lets Gson take AppCount as the target type when JsonUtils parses the count reply.
 */
package com.caltaro.mother;

import com.caltaro.mother.model.AppCount;

class AppCountTypeToken extends com.google.gson.reflect.TypeToken<AppCount> {

    final AppCountCallback callback;

    AppCountTypeToken(AppCountCallback callback) {
        this.callback = callback;
    }
}
