/*
 * Holds one user's profile and game values as public fields, each paired with a plain getter and
 * setter, so callers can read or write either way. No method checks, converts or derives anything;
 * every setter only stores its argument and every getter returns the stored value.
 */
package com.renvefen.model;

public class User {
	public int id;
	public String name;
	public String imgurl;
	public String chenghao;
	/**
	 * This is the only 64-bit counter, and its accessors also use long, while the other numeric
	 * values are int.
	 */
	public long nowmenoy;
	public int maxcash;
	public int totalmoney;
	public int buymoney;
	public int expmax;
	public int expnow;
	public String sessionid;
	public String signtrue;
	public String pwd;
	public int tili;
	public int maxtili;
	public int tilitime;
	public int tililasttime;
	public int xiaodian;
	public int loveval;
	public String nickname;
	public int ispig;
	public int gem;
	/**
	 * This starts at 0 on each new instance. The other numbers also default to 0 and the strings
	 * to null, so a fresh User holds nothing until it is set.
	 */
	public int vip=0;
	
	/**
	 * Each instance gets its own 20-slot array of zeros. setCards can replace it with an array of
	 * any length, so code should not assume 20 after that.
	 */
	public int[] cards=new int[20];
	public int getExpmax() {
		return expmax;
	}
	public void setExpmax(int expmax) {
		this.expmax = expmax;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getChenghao() {
		return chenghao;
	}
	public void setChenghao(String chenghao) {
		this.chenghao = chenghao;
	}
	public long getNowmenoy() {
		return nowmenoy;
	}
	public void setNowmenoy(long nowmenoy) {
		this.nowmenoy = nowmenoy;
	}
	public int getLoveval() {
		return loveval;
	}
	public void setLoveval(int loveval) {
		this.loveval = loveval;
	}
	public int getMaxcash() {
		return maxcash;
	}
	public void setMaxcash(int maxcash) {
		this.maxcash = maxcash;
	}
	public int getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(int totalmoney) {
		this.totalmoney = totalmoney;
	}
	public int getBuymoney() {
		return buymoney;
	}
	public void setBuymoney(int buymoney) {
		this.buymoney = buymoney;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getTili() {
		return tili;
	}
	public void setTili(int tili) {
		this.tili = tili;
	}
	public int getMaxtili() {
		return maxtili;
	}
	public void setMaxtili(int maxtili) {
		this.maxtili = maxtili;
	}
	public int getTilitime() {
		return tilitime;
	}
	public void setTilitime(int tilitime) {
		this.tilitime = tilitime;
	}
	public int getTililasttime() {
		return tililasttime;
	}
	public void setTililasttime(int tililasttime) {
		this.tililasttime = tililasttime;
	}
	public String getSigntrue() {
		return signtrue;
	}
	public void setSigntrue(String signtrue) {
		this.signtrue = signtrue;
	}
	public int getExpnow() {
		return expnow;
	}
	public void setExpnow(int expnow) {
		this.expnow = expnow;
	}
	public int getGem() {
		return gem;
	}
	public void setGem(int gem) {
		this.gem = gem;
	}
	public int getIspig() {
		return ispig;
	}
	public void setIspig(int ispig) {
		this.ispig = ispig;
	}
	public int getXiaodian() {
		return xiaodian;
	}
	public void setXiaodian(int xiaodian) {
		this.xiaodian = xiaodian;
	}
	/**
	 * Returns the stored array itself, not a copy, so writes to its elements change this user's
	 * cards.
	 */
	public int[] getCards() {
		return cards;
	}
	/**
	 * Keeps the passed reference as it is; a null argument leaves cards null, and later getCards
	 * calls return null.
	 */
	public void setCards(int[] cards) {
		this.cards = cards;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}

	

}
