/*
 * Help entry holder: id can be set but has no getter, so only title and con are ever read back.
 */
package com.renvefen.model;

/**
 * A help entry: a title and its text.
 */
public class Help1 {

	int id;
	String title;
	String con;

	public Help1() {
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCon() {
		return con;
	}
	public void setCon(String con) {
		this.con = con;
	}

}
