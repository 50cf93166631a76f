/*
 * Handler for AddAppActivity: message 2, sent once every add request has replied, hides progress
 * and closes the screen, and other codes are ignored.
 */
package com.caltaro.mother.version2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class AddAppHandler extends Handler {

    final AddAppActivity activity;

    AddAppHandler(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message message) {
        switch (message.what) {
            // 全部应用设置完成
            case 2:
                activity.hideProgress();
                activity.finish();

                break;
        }
    }

}
