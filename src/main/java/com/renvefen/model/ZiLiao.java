/*
 * Profile row with no setters: all four fields are set once in the constructor and are only read
 * afterwards.
 */
package com.renvefen.model;

/**
 * A profile row: num is the value shown (a String, not a resource id), show 1 marks an add button.
 */
public class ZiLiao {

	int id;
	String title;
	String num;
	int show;

	public ZiLiao(int id,String title,String num,int show) {
		this.id = id;
		this.title = title;
		this.num = num;
		this.show = show;
	}
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getNum() {
		return num;
	}
	public int getShow() {
		return show;
	}

}
