/*
 * Serializable message envelope carrying sender, receiver, a type code, a string payload and two
 * long values, dt and validtm. The static MsgType values list the type codes, grouped as 0 to 2,
 * 10 to 15, 31, and 41 to 42.
 */
package com.caltaro.mother.model;

import java.io.Serializable;

public class JMessage implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream identifier stable when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	public static int MsgTypeCommon = 0;
	public static int MsgTypeText = 1;
	public static int MsgTypeVoice = 2;

	public static int MsgTypeAppAdd = 10;
	public static int MsgTypeAppRemove = 11;
	public static int MsgTypeStatusControl = 12;
	public static int MsgTypeSetControl = 13;
	public static int MsgTypeStatusReport = 14;
	public static int MsgTypeAppStatusResult = 15;

	public static int MsgTypeUpdateUserInfo = 31;
	
	public static int MsgTypeLocationRequest =41;
	public static int MsgTypeLocationResponse =42;
	long dt;
	String from;
	String to;
	/**
	 * Defaults to 0, the same value as MsgTypeCommon.
	 */
	int type = 0;
	String data;
	long validtm;

	public String getData() {
		return data;
	}

	public long getDt() {
		return dt;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public int getType() {
		return type;
	}

	public long getValidtm() {
		return validtm;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValidtm(long validtm) {
		this.validtm = validtm;
	}

	
	
}
