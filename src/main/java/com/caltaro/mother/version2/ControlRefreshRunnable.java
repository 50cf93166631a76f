/*
 * Repeating task that refreshes the control activity and then reposts itself on delayHandler, so
 * it runs every 60000 ms until removed.
 */
package com.caltaro.mother.version2;

class ControlRefreshRunnable implements Runnable {
	final ControlActivity activity;

	ControlRefreshRunnable(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 每分钟刷新一次控制界面
		activity.refreshData();
		activity.delayHandler.postDelayed(this, 1 * 60 * 1000); // 1 分钟执行一次。
	}
}
