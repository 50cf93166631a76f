package com.caltaro.mother;

import com.caltaro.mother.model.User;

import java.util.List;

class UserListTypeToken extends com.a.a.c.a<List<User>> {

    final UserListCallback callback;

    UserListTypeToken(UserListCallback callback) {
        this.callback = callback;
    }
}
