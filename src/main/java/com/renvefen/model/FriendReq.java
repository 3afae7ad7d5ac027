/*
 * Read-only friend request: the fields are package-private and have no setters or constructor, so
 * only code in this package can fill them.
 */
package com.renvefen.model;

/**
 * A friend request: req_uid is the requester, isonline 1 when online.
 */
public class FriendReq {

	String username;
	int loveval;
	int isonline;
	int req_uid;

	public String getUsername() {
		return username;
	}
	public int getLoveval() {
		return loveval;
	}
	public int getIsonline() {
		return isonline;
	}
	public int getReq_uid() {
		return req_uid;
	}

}
