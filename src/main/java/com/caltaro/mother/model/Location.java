/*
 * Serializable bag of location values: floats A, AC, D, V and Z, doubles X and Y, int LT, longs T1
 * and T2, and strings ADCODE, ADDRESS, CITY, CITYCODE and KEY. Each getter returns its field
 * unchanged, and each setter overwrites it with no range check or conversion.
 */
package com.caltaro.mother.model;

public class Location implements java.io.Serializable {
	private float A;
	private float AC;
	private String ADCODE;
	private String ADDRESS;
	private String CITY;
	private String CITYCODE;
	private float D;
	private String KEY;
	private int LT;
	private long T1;
	private long T2;
	private float V;
	/**
	 * X and Y are doubles while the other numeric values are float, int or long, so only these two
	 * keep double precision.
	 */
	private double X;
	private double Y;
	private float Z;
	public float getA() {
		return A;
	}
	public float getAC() {
		return AC;
	}
	public String getADCODE() {
		return ADCODE;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public String getCITY() {
		return CITY;
	}
	public String getCITYCODE() {
		return CITYCODE;
	}
	public float getD() {
		return D;
	}
	public String getKEY() {
		return KEY;
	}
	public int getLT() {
		return LT;
	}
	public long getT1() {
		return T1;
	}
	public long getT2() {
		return T2;
	}
	public float getV() {
		return V;
	}
	public double getX() {
		return X;
	}
	public double getY() {
		return Y;
	}
	public float getZ() {
		return Z;
	}
	/**
	 * Setter parameters use lower-case names, so the plain assignment reaches the upper-case field
	 * without needing this.
	 */
	public void setA(float a) {
		A = a;
	}
	public void setAC(float aC) {
		AC = aC;
	}
	public void setADCODE(String aDCODE) {
		ADCODE = aDCODE;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public void setCITY(String cITY) {
		CITY = cITY;
	}
	public void setCITYCODE(String cITYCODE) {
		CITYCODE = cITYCODE;
	}
	public void setD(float d) {
		D = d;
	}
	public void setKEY(String kEY) {
		KEY = kEY;
	}
	public void setLT(int lT) {
		LT = lT;
	}
	public void setT1(long t1) {
		T1 = t1;
	}
	public void setT2(long t2) {
		T2 = t2;
	}
	public void setV(float v) {
		V = v;
	}
	public void setX(double x) {
		X = x;
	}
	public void setY(double y) {
		Y = y;
	}
	public void setZ(float z) {
		Z = z;
	}
	
	
}
