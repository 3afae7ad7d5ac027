/*
 * Data holder for one friend-list entry, combining the ids of both sides of the link, affection
 * and love scores, an online flag, profile text, money figures, and counters for gems, flowers,
 * eggs and points. Fields are package-private and every accessor passes its value through
 * unchanged, so no range or null checks happen here.
 */
package com.renvefen.model;

public class Friend {

	int id;//是自己的id
	int user_id;//是我的id,
	int friends_id;
	int haogan;//好感度
	int loveval;//恋爱度
	/**
	 * An int flag that defaults to 0 until setIsonline is called.
	 */
	int isonline;
	String username;
	String avatar;
	String signature;
	int totalmonel;
	int nowmoney;
	int qiyenum;
	/**
	 * A new Friend starts at 0, the first state listed, until setIssendtl changes it; values
	 * outside 0 to 3 are not rejected.
	 */
	int issendtl;//0表示视屏请求，1表示发送，2表示接受，3,表示双方同意
	int isfri;//表明如果进行赞，好感是三倍
	/**
	 * Kept as a String, unlike the numeric counters around it, and defaults to null.
	 */
	String alltm;//是红点
	int gem;//是否是宝石币多
	int ispig;//猪暖
	int flower;
	int egg;
	int xiaodian;//小点数
	
	
	public int getXiaodian() {
		return xiaodian;
	}
	public void setXiaodian(int xiaodian) {
		this.xiaodian = xiaodian;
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
	public int getFlower() {
		return flower;
	}
	public void setFlower(int flower) {
		this.flower = flower;
	}
	public int getEgg() {
		return egg;
	}
	public void setEgg(int egg) {
		this.egg = egg;
	}
	public String getAlltm() {
		return alltm;
	}
	public void setAlltm(String alltm) {
		this.alltm = alltm;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public int getFriends_id() {
		return friends_id;
	}
	public void setFriends_id(int friends_id) {
		this.friends_id = friends_id;
	}
	public int getHaogan() {
		return haogan;
	}
	public void setHaogan(int haogan) {
		this.haogan = haogan;
	}
	public int getLoveval() {
		return loveval;
	}
	public void setLoveval(int loveval) {
		this.loveval = loveval;
	}
	public int getIsonline() {
		return isonline;
	}
	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public int getTotalmonel() {
		return totalmonel;
	}
	public void setTotalmonel(int totalmonel) {
		this.totalmonel = totalmonel;
	}
	public int getNowmoney() {
		return nowmoney;
	}
	public void setNowmoney(int nowmoney) {
		this.nowmoney = nowmoney;
	}
	public int getQiyenum() {
		return qiyenum;
	}
	public void setQiyenum(int qiyenum) {
		this.qiyenum = qiyenum;
	}
	public int getIssendtl() {
		return issendtl;
	}
	public void setIssendtl(int issendtl) {
		this.issendtl = issendtl;
	}
	public int getIsfri() {
		return isfri;
	}
	public void setIsfri(int isfri) {
		this.isfri = isfri;
	}
	
	
	
}
