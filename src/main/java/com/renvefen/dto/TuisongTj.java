/*
 * Holds a time value and an xhid integer, exposed as public fields and as accessors.
 */
package com.renvefen.dto;

public class TuisongTj {

	public long time;
	public int xhid;
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getXhid() {
		return xhid;
	}
	public void setXhid(int xhid) {
		this.xhid = xhid;
	}
	
}
