/*
 * Mutable chat message record with a string content, user code and time, plus an int message type.
 */
package com.caltaro.mother.model;

public class ChatEntity {
	private String content;
	private String userCode;
	private String chatTime;
	/**
	 * Starts at 0 unless setMsgtype is called. chatTime is kept as a string and is never parsed
	 * here.
	 */
	private int msgtype=0;
	public String getChatTime() {
		return chatTime;
	}
	public String getContent() {
		return content;
	}
	public int getMsgtype() {
		return msgtype;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	
}
