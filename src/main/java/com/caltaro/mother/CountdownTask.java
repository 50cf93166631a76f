/*
 * Drives the countdown on VertifyActivity's resend button, reposting itself on activity.handler
 * once per second until countdown reaches zero, then re-enabling the button.
 */
package com.caltaro.mother;

class CountdownTask implements Runnable {

    final VertifyActivity activity;

    CountdownTask(VertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown <= 0) {
            activity.resendButton.setText("重新获取");
            activity.handler.removeCallbacks(this);
            // 设置为可点击
            activity.resendButton.setEnabled(true);
        } else {
            activity.resendButton.setText("重新获取" + "(" + activity.countdown + "s)");
            activity.handler.postDelayed(this, 1000);
        }
        // Runs on every tick, so after the final tick countdown is -1; a start of 2 shows 2s, then
        // 1s, then re-enables the button.
        activity.countdown--;
    }

}
