package com.caltaro.mother;

import com.caltaro.mother.model.AppCount;

class AppCountTypeToken extends com.a.a.c.a<AppCount> {

    final AppCountCallback callback;

    AppCountTypeToken(AppCountCallback callback) {
        this.callback = callback;
    }
}
