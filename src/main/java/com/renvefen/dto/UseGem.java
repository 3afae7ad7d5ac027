/*
 * Plain holder for one gem-spend record, filled through its setters; every field stays 0 until it
 * is set.
 */
package com.renvefen.dto;

/**
 * A gem-spend statistic, sent as JSON (field names are the keys).
 */
public class UseGem {

	public long time;
	public int type;
	public int num;
	public int id;

	public void setTime(long time) {
		this.time = time;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setId(int id) {
		this.id = id;
	}

}
