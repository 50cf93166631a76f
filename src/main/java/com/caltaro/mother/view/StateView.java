/*
 * Builds a list row for one User from a layout: an avatar from BitmapCache, a phone-limit label,
 * and a usage time fetched through StatusDetailService. The constructor fills these and posts
 * refreshTask to run after 600000 ms; updateUser refreshes them for a new User. loadUsageTime
 * derives hours of use from the user's last JMessage and passes them to UsageTimeCallback.
 */
package com.caltaro.mother.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaro.mother.R;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.OnlineService;
import com.caltaro.mother.service.StatusDetailService;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.TimeFormatter;

public class StateView extends RelativeLayout {

    ImageView avatarView;
    TextView statusView, timeView;
    Handler handler = new Handler();
    private BitmapCache bitmapCache;
    private OnlineService onlineService;

    User user;
    private StatusDetailService statusDetailService;

    public StateView(Context context, User user) {
        super(context);
        bitmapCache = BitmapCache.getInstance();
        this.user = user;
        LayoutInflater.from(context).inflate(R.layout.child_item_devices_main,
                this);
        avatarView = (ImageView) findViewById(R.id.imageAvatar);
        statusView = (TextView) findViewById(R.id.txtState);
        timeView = (TextView) findViewById(R.id.childStateTime);
        // refreshTask is already set here, because field initializers run before the constructor
        // body.
        handler.postDelayed(refreshTask, 600000);
        user.getAlias();

        // A getPhonelimit of 0 picks the first of two fixed labels, and any other value picks the
        // second.
        if (user.getPhonelimit() == 0)
            statusView.setText(TimeFormatter.abbreviate("限制使用", 0, 4));
        else {
            statusView.setText(TimeFormatter.abbreviate("自由使用", 0, 4));
        }
        // Only a cached avatar is shown; on a miss avatarView is left as it is.
        Bitmap image = bitmapCache.get(user.getHeaderimg());
        if (image != null) {
            avatarView.setImageBitmap(image);
        }

        loadUsageTime(user);
    }

    final void notifyOnline() {
        onlineService = new OnlineService();
        onlineService.notifyOnline(new ServiceCallback(this));
    }

    private Runnable refreshTask = new StateRefreshTask(this);

    /**
     * This constructor inflates nothing, so the child views and bitmapCache stay null and
     * updateUser cannot be used on it.
     */
    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadUsageTime(User user) {

        JMessage lastMsg = user.getLastMsg();
        String userCode = user.getUsercode();
        int phoneLimit = user.getPhonelimit();
        if (lastMsg != null) {
            // The data is split on ':', and the end time comes from parts[1] only when there are
            // at least three parts; otherwise it stays at now. Example: "x:5000:y" gives endMills
            // 5000, and a non-numeric middle part makes parseLong throw.
            String[] parts = lastMsg.getData().split(":");

            long lastBeginMills = lastMsg.getDt();

            long currentTime = System.currentTimeMillis();

            long endMills = currentTime;

            if (parts != null && parts.length > 2)
                endMills = Long.parseLong(parts[1]);

            double usedHours = (currentTime - lastBeginMills);

            // Elapsed time is capped at the time since the start of today, then converted to
            // hours. Example: a last begin 3 hours ago with today starting 2 hours ago gives
            // 7,200,000 ms, so 2.0 hours.
            long maxMills = System.currentTimeMillis() - TimeFormatter.getTodayStart();
            if (usedHours > maxMills) {
                usedHours = maxMills;
            }

            usedHours = usedHours / (1000 * 60 * 60);

            // A limit of 1 whose end time has passed is reported to the callback as 0.
            if (phoneLimit == 1) {
                if (currentTime > endMills)
                    phoneLimit = 0;
            }

            statusDetailService = new StatusDetailService();
            statusDetailService.fetchStatusDetail(userCode,
                    new UsageTimeCallback(this, phoneLimit, usedHours));
        }
    }

    public void updateUser(User user) {

        this.user = user;
        String headerimg = user.getHeaderimg();
        Bitmap avatar = bitmapCache.get(headerimg);
        if (avatar != null) {
            avatarView.setImageBitmap(avatar);
        }
        String alias = user.getAlias();
        alias.length();
        if (user.getPhonelimit() == 0)
            statusView.setText(TimeFormatter.abbreviate("限制使用", 0, 4));
        else if (user.getPhonelimit() == 1 && user.getLastMsg() != null) {
            JMessage lastMsg = user.getLastMsg();
            String[] parts = lastMsg.getData().split(":");
            long lastBeginMills = lastMsg.getDt();
            long currentTime = System.currentTimeMillis();
            long endMills = currentTime;
            if (parts != null && parts.length > 2) {
                endMills = Long.parseLong(parts[1]);
            }
            if (currentTime > endMills)
                statusView.setText(TimeFormatter.abbreviate("限制使用", 0, 4));
            else
                statusView.setText(TimeFormatter.abbreviate("自由使用", 0, 4));
        }
        loadUsageTime(user);
    }
}
