/*
 * Conversation head holder: message and datetime have setters but no getters, so only id, username
 * and avatar can be read back.
 */
package com.renvefen.model;

/**
 * A conversation head: id is the sender's user id.
 */
public class SiXin {

	int id;
	String username;
	String message;
	String avatar;
	String datetime;

	public SiXin() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
