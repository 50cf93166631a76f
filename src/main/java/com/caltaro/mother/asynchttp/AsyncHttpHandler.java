/*
 * Base request callback whose hooks do nothing, so subclasses override only the steps they need.
 */
package com.caltaro.mother.asynchttp;

/**
 * 网络请求回调，ServerConfig 在主线程依次调用 onStart、onSuccess 或 onFailure、onFinish
 */
public class AsyncHttpHandler {

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFinish() {
	}
}
