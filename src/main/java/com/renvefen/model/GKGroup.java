/*
 * Describes one group of levels: its id and position, the total and right-answer counts, the
 * GuanKa list it holds, its lock state, its title, and its purchase terms in coins, days or gems.
 * gklist and title start non-null, as an empty list and an empty string, so a fresh group can be
 * iterated and shown before any setter runs. setGklist replaces the list reference without copying
 * it.
 */
package com.renvefen.model;

import java.util.ArrayList;
import java.util.List;

public class GKGroup {

	int groupid;
	int guanka;//表示那一组，现在到让组1123组
	int totalnum;
	int rightnum;
	//内容放在关卡里,那我的怎么显示呢，我的可以独立于关卡做一个单独的吧，然后在显示的时候，再添加，第0条不算进游戏范围里，最后一关是我的，我的关的星级总和是总的星级总和
	public List<GuanKa> gklist = new ArrayList<GuanKa>();
	int lock;//是否锁起来，    动态的锁，是动态获取组的时候，还有一个
	String title = "";
	/**
	 * ispay, datetime and buygem all start at 0, so a new group reads as not yet bought and with
	 * no time term.
	 */
	int ispay=0;//是否要支付默认为用银币购买
	int datetime=0;//如果是用时间购买的时间,单位为天
	int buygem=0;//是否已经用宝石币
	
	String ztimg;
	public int getGroupid() {
		return groupid;
	}
	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	
	public int getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}
	public int getRightnum() {
		return rightnum;
	}
	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}
	public List<GuanKa> getGklist() {
		return gklist;
	}
	public void setGklist(List<GuanKa> gklist) {
		this.gklist = gklist;
	}
	public int getGuanka() {
		return guanka;
	}
	public void setGuanka(int guanka) {
		this.guanka = guanka;
	}
	public int getLock() {
		return lock;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getIspay() {
		return ispay;
	}
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}
	public int getDatetime() {
		return datetime;
	}
	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}
	
	
	public int getBuygem() {
		return buygem;
	}
	public void setBuygem(int buygem) {
		this.buygem = buygem;
	}
	public String getZtimg() {
		return ztimg;
	}
	public void setZtimg(String ztimg) {
		this.ztimg = ztimg;
	}
	
	
	
}
