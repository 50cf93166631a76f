/*
 * Mutable record of a user code, two long values fdt and edt, and an int status. The fields are
 * package-private, so other classes in this package can read them without the getters.
 */
package com.caltaro.mother.model;

public class ControlInfo {
String usercode;
long fdt;
long edt;
int status;
public long getEdt() {
	return edt;
}
public long getFdt() {
	return fdt;
}

public int getStatus() {
	return status;
}
public String getUsercode() {
	return usercode;
}

public void setEdt(long edt) {
	this.edt = edt;
}
public void setFdt(long fdt) {
	this.fdt = fdt;
}

public void setStatus(int status) {
	this.status = status;
}
public void setUsercode(String usercode) {
	this.usercode = usercode;
}
}
