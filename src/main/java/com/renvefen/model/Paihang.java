/*
 * Mutable leaderboard row. Each of its five fields has a plain getter and setter with no checks,
 * so any ranking order comes from whatever list holds the rows, not from this class.
 */
package com.renvefen.model;

/**
 * A leaderboard row: a player and the value ranked (tinum).
 */
public class Paihang {

	int id;
	String name;
	int tinum;
	int ispig;
	String picurl;

	public Paihang() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTinum() {
		return tinum;
	}
	public void setTinum(int tinum) {
		this.tinum = tinum;
	}
	public int getIspig() {
		return ispig;
	}
	public void setIspig(int ispig) {
		this.ispig = ispig;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

}
