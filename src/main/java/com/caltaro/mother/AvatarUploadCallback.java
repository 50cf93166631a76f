/*
 * Handles the result of an avatar upload for AccountActivity. On success the returned URL is
 * stored and passed to updateAvatar, and the local file at path is decoded and shown at once.
 */
package com.caltaro.mother;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caltaro.mother.service.ResultCallback;

class AvatarUploadCallback implements ResultCallback {

    final AccountActivity activity;
    private final String path;

    AvatarUploadCallback(AccountActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResult(boolean success, Object data) {
        if (success) {
            activity.imageUrl = (String) data;
            activity.updateAvatar(activity.imageUrl);

            Bitmap originAvatarBitmap = BitmapFactory.decodeFile(path);
            activity.avatarView.setImageBitmap(originAvatarBitmap);
        } else {
            // Progress is hidden here only on failure; the success path leaves it up for the
            // following step.
            activity.hideProgress();
        }
    }

}
