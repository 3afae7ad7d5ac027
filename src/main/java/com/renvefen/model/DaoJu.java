/*
 * Holds an item card whose price, name and text are fixed by the six-argument constructor, or stay
 * at their defaults with the empty one. Only num can change afterwards.
 */
package com.renvefen.model;

/**
 * An item card: its price in coins and gems and how many the user holds (num).
 */
public class DaoJu {

	/**
	 * The only public field, so it can be read directly as well as through getId.
	 */
	public int id;
	String name;
	String info;
	int coin;
	int gem;
	int num;

	public DaoJu() {
	}
	public DaoJu(int id,String name,String info,int coin,int gem,int num) {
		this.id = id;
		this.name = name;
		this.info = info;
		this.coin = coin;
		this.gem = gem;
		this.num = num;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getInfo() {
		return info;
	}
	public int getCoin() {
		return coin;
	}
	public int getGem() {
		return gem;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

}
