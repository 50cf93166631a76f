/*
 * Plain holder for three int counts, black, white and fix. Each starts at zero and is read or
 * replaced through its getter and setter with no checks.
 */
package com.caltaro.mother.model;

public class AppCount {
	private int blackcount;
	private int whitecount;
	private int fixcount;
	public int getBlackcount() {
		return blackcount;
	}
	public int getFixcount() {
		return fixcount;
	}
	public int getWhitecount() {
		return whitecount;
	}
	public void setBlackcount(int blackcount) {
		this.blackcount = blackcount;
	}
	public void setFixcount(int fixcount) {
		this.fixcount = fixcount;
	}
	public void setWhitecount(int whitecount) {
		this.whitecount = whitecount;
	}
	
	
}
