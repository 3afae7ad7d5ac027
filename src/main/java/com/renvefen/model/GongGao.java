/*
 * Announcement holder whose flag is an int rather than a boolean. isshow starts at 0, so a new
 * announcement begins collapsed until setIsshow(1).
 */
package com.renvefen.model;

/**
 * An announcement; isshow is 1 while its row is expanded.
 */
public class GongGao {

	String title;
	String content;
	int isshow;

	public GongGao() {
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getIsshow() {
		return isshow;
	}
	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

}
