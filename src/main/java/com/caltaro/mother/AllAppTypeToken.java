package com.caltaro.mother;

import com.caltaro.mother.model.AppInfo;

import java.util.List;

class AllAppTypeToken extends com.a.a.c.a<List<AppInfo>> {

    final AllAppCallback callback;

    AllAppTypeToken(AllAppCallback callback) {
        this.callback = callback;
    }
}
