/*
 * Holds one purchasable shop entry: id, price text, what it buys and a bonus line, plus gem, coin
 * and num counts filled in by setters.
 */
package com.renvefen.model;

/**
 * A shop row: money is the price shown, xmcoin what is bought and xmcoin2 the bonus line ("" or "0" hides it).
 */
public class BuyCoin {

	int id;
	/**
	 * money has no setter, so only the three-argument constructor fills it.
	 */
	String money;
	String xmcoin;
	String xmcoin2;
	int gem;
	int coin;
	int num;

	public BuyCoin() {
	}
	/**
	 * Leaves xmcoin2 null and gem, coin and num at 0 until their setters run.
	 */
	public BuyCoin(int id,String money,String xmcoin) {
		this.id = id;
		this.money = money;
		this.xmcoin = xmcoin;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMoney() {
		return money;
	}
	public String getXmcoin() {
		return xmcoin;
	}
	public void setXmcoin(String xmcoin) {
		this.xmcoin = xmcoin;
	}
	public String getXmcoin2() {
		return xmcoin2;
	}
	public void setXmcoin2(String xmcoin2) {
		this.xmcoin2 = xmcoin2;
	}
	public void setGem(int gem) {
		this.gem = gem;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public void setNum(int num) {
		this.num = num;
	}

}
