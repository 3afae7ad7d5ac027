/*
 * Plain data holder for one chat message, filled through its setters and read back through its
 * getters. Nothing is checked, so each field keeps its Java default (0, null or false) until it is
 * set.
 */
package com.renvefen.model;

/**
 * One private message in a conversation; isfrom tells a received message from one the user sent.
 */
public class ChatMsg {

	int id;
	int uid;
	String name;
	String content;
	String time;
	String avatar;
	boolean isfrom;

	public ChatMsg() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * The bean-style getter for the boolean isfrom: "is" is put in front of the field name as it
	 * stands.
	 */
	public boolean isIsfrom() {
		return isfrom;
	}
	public void setIsfrom(boolean isfrom) {
		this.isfrom = isfrom;
	}

}
