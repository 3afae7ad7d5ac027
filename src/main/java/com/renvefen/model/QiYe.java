/*
 * Holds one company record: its id and name, industry type, group, yesterday's and current price,
 * trend, required friend count, last trade time, ownership flags, card and lock state, profit, a
 * Bitmap and a time-stamp string. The no-argument constructor leaves every field at its Java
 * default. QiYe(String) also fills a fixed picture address and a starting price. Only lasttime is
 * long; the prices are int.
 */
package com.renvefen.model;

import android.graphics.Bitmap;

/**
 * 公司的实体类
 * 
 * 
 */
public class QiYe {
	int id;//公司主键id
	String name;//公司的名字，从24个里面选出来
	int type;//是哪一个行业
	int groupid;//50个一组，这样便于管理
	int oldmoney;//昨天的值
	int nowmoney;//现在的价格
	int trend;//买时的趋势，预留，用于做
	int needtm;//需要的好友数量，影响这个公司的价值，所以必还要跟好友绑定，这样在数据的设计上，要新加一个字段，值放好友的id，1表示是自己的公司
	/**
	 * long, unlike the other numeric fields, and its accessors keep that width.
	 */
	long lasttime;//最后一次交易的时间
	
	
	int qiye_id;//我的公司的主键
	String picurl;
	String size;
	String info;
	/**
	 * Starts false, so a newly built company reads as not bought until setIsbuy(true).
	 */
	boolean isbuy=false;//是否已经购买了   用于显示与否，刷新时用到
	int cardid;//你有的卡集中的卡，不分组别
	int islock;//要有一个  表示是否锁
	int lirun;//八项原则，表示过去这个公司所有上市公司的平均利润，这个利润只有在买的时候才能看到
	/**
	 * Held by reference, so the bitmap stays reachable for as long as this object is.
	 */
	Bitmap img;//表示当前上市的
	
	/**
	 * Because every part is zero-padded to a fixed width, comparing two such strings character by
	 * character orders them by time; for example, month 1 written as 01 sorts before 10, while an
	 * unpadded 1 would sort after it.
	 */
	String jifendata;//时间，在1位数前面变为0，比如1代表01，方便进行时间对比,前8的为数据，表示年月日，后六的表示几点几分几号
	
	public QiYe(){
		
	}
	/**
	 * For example, new QiYe("A") has nowmoney 10000 while oldmoney stays 0 until set.
	 */
	public QiYe(String name){
		this.name = name;
		this.picurl = "http://img.example/uploads/allimg/130613/63-1306131Z044Y8.jpg";
		this.nowmoney=10000;
	}
	
	public boolean isIsbuy() {
		return isbuy;
	}
	public int getLirun() {
		return lirun;
	}
	public void setLirun(int lirun) {
		this.lirun = lirun;
	}
	public long getLasttime() {
		return lasttime;
	}
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
	public void setIsbuy(boolean isbuy) {
		this.isbuy = isbuy;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public int getNowmoney() {
		return nowmoney;
	}
	public void setNowmoney(int nowmoney) {
		this.nowmoney = nowmoney;
	}
	
	public int getOldmoney() {
		return oldmoney;
	}
	public void setOldmoney(int oldmoney) {
		this.oldmoney = oldmoney;
	}
	
	
	public Bitmap getImg() {
		return img;
	}
	public void setImg(Bitmap img) {
		this.img = img;
	}
	public int getTrend() {
		return trend;
	}
	public void setTrend(int trend) {
		this.trend = trend;
	}
	public int getCardid() {
		return cardid;
	}
	public void setCardid(int cardid) {
		this.cardid = cardid;
	}
	public int getQiye_id() {
		return qiye_id;
	}
	public void setQiye_id(int qiye_id) {
		this.qiye_id = qiye_id;
	}
	public int getIslock() {
		return islock;
	}
	public void setIslock(int islock) {
		this.islock = islock;
	}
	public int getNeedtm() {
		return needtm;
	}
	public void setNeedtm(int needtm) {
		this.needtm = needtm;
	}
	
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	
	public String getJifendata() {
		return jifendata;
	}
	public void setJifendata(String jifendata) {
		this.jifendata = jifendata;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	
}
