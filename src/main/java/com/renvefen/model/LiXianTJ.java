/*
 * Statistics record whose time comes from the clock when the object is built. The two-argument
 * constructor sets id and order, and setTime overrides the recorded time.
 */
package com.renvefen.model;

import java.util.Date;

/**
 * An offline play or payment statistic, sent as JSON (field names are the keys). time is set when the
 * record is made, in milliseconds; it is the key that the offline store de-duplicates on.
 */
public class LiXianTJ {

	int id;
	int order;
	/**
	 * Runs before either constructor body. Two records made in the same millisecond therefore
	 * share a time, and with it a de-duplication key.
	 */
	long time = new Date().getTime();
	String qudao;
	String type;
	String money;

	public LiXianTJ() {
	}
	public LiXianTJ(int id,int order) {
		this.id = id;
		this.order = order;
	}
	public int getId() {
		return id;
	}
	public int getOrder() {
		return order;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setQudao(String qudao) {
		this.qudao = qudao;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setMoney(String money) {
		this.money = money;
	}

}
