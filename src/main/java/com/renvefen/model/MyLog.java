/*
 * Read-only log row with no setters: type, datetime and message stay at their defaults unless set
 * within this package.
 */
package com.renvefen.model;

/**
 * A log row; type picks its title and colour.
 */
public class MyLog {

	int type;
	String datetime;
	String message;

	public int getType() {
		return type;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getMessage() {
		return message;
	}

}
