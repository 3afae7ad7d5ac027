/*
 * Hint character record: the four-argument constructor sets all fields, and the empty one leaves
 * them at 0 or null. Every field except id has a setter.
 */
package com.renvefen.model;

/**
 * A hint character shown for question xhid at answer position index.
 */
public class TiShiOne {

	int id;
	int xhid;
	String word;
	int index;

	public TiShiOne() {
	}
	public TiShiOne(int id,int xhid,String word,int index) {
		this.id = id;
		this.xhid = xhid;
		this.word = word;
		this.index = index;
	}
	public int getId() {
		return id;
	}
	public int getXhid() {
		return xhid;
	}
	public void setXhid(int xhid) {
		this.xhid = xhid;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

}
