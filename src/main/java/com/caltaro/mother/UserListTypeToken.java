/*
 * Gson reads List<User> from this subclass's generic superclass to parse the user list reply.
 */
package com.caltaro.mother;

import com.caltaro.mother.model.User;

import java.util.List;

class UserListTypeToken extends com.google.gson.reflect.TypeToken<List<User>> {

    final UserListCallback callback;

    UserListTypeToken(UserListCallback callback) {
        this.callback = callback;
    }
}
