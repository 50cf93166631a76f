/*
 * Mutable bean describing one app record: an int id and type, string name, icon, remark, creator
 * and packetname, plus long createdt and codesize. Every setter stores its argument as given
 * without validation, and strings stay null until set.
 */
package com.caltaro.mother.model;

public class AppInfo {
	private int id;
	private String appname;
	private String icon;
	private String remark;
	private String createuser;
	private String packetname;
	/**
	 * Held as a raw long rather than a formatted string, so callers supply and interpret the
	 * number themselves.
	 */
	private long createdt;
	private int type;
	private long codesize;
	public String getAppname() {
		return appname;
	}
	public long getCodesize() {
		return codesize;
	}
	public long getCreatedt() {
		return createdt;
	}
	public String getCreateuser() {
		return createuser;
	}
	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public String getPacketname() {
		return packetname;
	}
	public String getRemark() {
		return remark;
	}
	public int getType() {
		return type;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public void setCodesize(long codesize) {
		this.codesize = codesize;
	}
	public void setCreatedt(long createdt) {
		this.createdt = createdt;
	}
	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
