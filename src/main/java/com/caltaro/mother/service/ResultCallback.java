/*
 * Single-method callback reporting a success flag and a result object.
 */
package com.caltaro.mother.service;

public interface ResultCallback {
	public void onResult(boolean result, Object arg);
}
