/*
 * Mutable user record combining identity strings (userkey, usercode, alias, cellphone, headimg),
 * int state (online, phonelimit, id, ref), a selection flag, a Location and the last JMessage.
 * Getters and setters pass values and references straight through with no checks.
 */
package com.caltaro.mother.model;

import java.io.Serializable;

/**
 * Serializable user record; its nested lastMsg (a JMessage) and loc (a Location) are Serializable
 * too.
 */
public class User  implements Serializable{
	/**
	 * Fixing the identifier at 1L keeps previously written streams readable after recompilation,
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String userkey;
	private String usercode;
	private String alias;
	private String headimg;
	private Location loc;
	private String cellphone;
	private int online;
	private int phonelimit;
	/**
	 * Starts false. It is read through isSelect and written through setSelect.
	 */
	private boolean isSelect;
	private int id;
	private int ref;
	private JMessage lastMsg;
	public String getAlias() {
		return alias;
	}
	public String getCellphone() {
		return cellphone;
	}
	/**
	 * The accessor pair is named Headerimg, but it reads and writes the headimg field.
	 */
	public String getHeaderimg() {
		return headimg;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returns the stored JMessage reference itself, so changes made through it show in this user.
	 */
	public JMessage getLastMsg() {
		return lastMsg;
	}
	public Location getLoc() {
		return loc;
	}
	public int getOnline() {
		return online;
	}
	public int getPhonelimit() {
		return phonelimit;
	}
	public int getRef() {
		return ref;
	}
	public String getUsercode() {
		return usercode;
	}
	public String getUserkey() {
		return userkey;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public void setHeaderimg(String headimg) {
		this.headimg = headimg;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLastMsg(JMessage lastMsg) {
		this.lastMsg = lastMsg;
	}
	public void setLoc(Location loc) {
		this.loc = loc;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public void setPhonelimit(int phonelimit) {
		this.phonelimit = phonelimit;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	

}
