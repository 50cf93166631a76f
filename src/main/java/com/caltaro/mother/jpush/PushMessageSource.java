/*
 * Holds the latest push message and notifies observers on each set; observers read it back through
 * getMessage.
 */
package com.caltaro.mother.jpush;

import java.util.Observable;

/**
 * 推送消息源：收到新消息时通知观察者
 */
public class PushMessageSource extends Observable {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		setChanged();
		notifyObservers();
	}
}
