/*
 * Plain data holder for one achievement: its identity, display text, icon number, progress toward
 * a maximum, stage and node ids, the tab it belongs to and its reward. Fields are package-private,
 * so other classes in com.renvefen.model can read them without the accessors. Nothing here checks
 * that nums stays within maxnum or that isfinished agrees with the progress.
 */
package com.renvefen.model;

public class ChengJiu {
	int id;//成就的id
	String name;//成就的标题
	int tinum;//成就图标
	String title;//成就的说明
	int maxnum =0;//最大完成进度
	/**
	 * All int fields default to 0, so an achievement built without setStepid already reads as
	 * having no stage.
	 */
	int stepid;//成就的阶段id，当这个id为0的时候说明没有
	/**
	 * An int rather than a boolean, and it is stored exactly as given with no range check.
	 */
	int isfinished;//是否成就已完成
	int nodeid;//阶段的节点id，用这个来区别是否已领取成就
	int nums;//当前已完成多少
	int tab;//所以种类
	String gifttitle;//奖品
	int gift;//奖励的多少
	public int getTab() {
		return tab;
	}
	public void setTab(int tab) {
		this.tab = tab;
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
	public int getTinum() {
		return tinum;
	}
	public void setTinum(int tinum) {
		this.tinum = tinum;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getMaxnum() {
		return maxnum;
	}
	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}
	public int getGift() {
		return gift;
	}
	public void setGift(int gift) {
		this.gift = gift;
	}
	public int getStepid() {
		return stepid;
	}
	public void setStepid(int stepid) {
		this.stepid = stepid;
	}
	public int getIsfinished() {
		return isfinished;
	}
	public void setIsfinished(int isfinished) {
		this.isfinished = isfinished;
	}
	public int getNodeid() {
		return nodeid;
	}
	public void setNodeid(int nodeid) {
		this.nodeid = nodeid;
	}
	public int getNums() {
		return nums;
	}
	public void setNums(int nums) {
		this.nums = nums;
	}
	public String getGifttitle() {
		return gifttitle;
	}
	public void setGifttitle(String gifttitle) {
		this.gifttitle = gifttitle;
	}
	
	
	
}
