/*
 * Reschedules itself on the activity's timeout handler; a starting count of 3 gives three runs,
 * the third ending the wait.
 */
package com.caltaro.mother.version2;

/**
 * 等待孩子端响应的倒计时：每秒减一，到 0 时提示孩子端没有响应
 */
class ControlTimeoutTask implements Runnable {
	final ControlActivity activity;

	ControlTimeoutTask(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timeoutSecondsLeft--;
		if (activity.timeoutSecondsLeft > 0) {
			activity.timeoutHandler.postDelayed(this, 1000);
		} else {
			activity.hideProgress();
			activity.showToast("孩子端没有响应，请检查孩子端是否联网");
			activity.refreshData();
		}
	}
}
