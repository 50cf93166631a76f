/*
 * Each run sends the online notice and then reposts itself 600000 ms later on view.handler, so it
 * keeps repeating until it is removed from that handler.
 */
package com.caltaro.mother.view;

/**
 * 每10分钟刷新一次孩子状态
 */
class StateRefreshTask implements Runnable {
	final StateView view;

	StateRefreshTask(StateView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.notifyOnline();
		view.handler.postDelayed(this, 600000);
	}
}
