/*
 * One level inside a group: its in-group index, star count, type, question and prize state in
 * tiid, and whether it costs silver coins. The three-argument constructor sets only id, xingnum
 * and type. It leaves tiid and ismoney at 0, so by the tiid rule a new level reads as not yet
 * attempted.
 */
package com.renvefen.model;

public class GuanKa {

	int id;//表示第几关，注意在每一组内的，另有组对应一个id,实际的关数要在实际使用中做转换
	int xingnum;//星星数
	int type;//类型，有几种,在这里，你的物品是从课程里读还是，在作为物品直接用图片描述呢
	int tiid;//题目的请况，0表示未作，-1表示已作没有获得奖品，其他获得的奖品在奖品容器里查看
	int ismoney;//是否是银币，如果不是，改成宝石圆
	
	public GuanKa(){
		
	}
	public GuanKa(int id,int xingnum,int type){
		this.id = id;
		this.type=type;
		this.xingnum=xingnum;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getXingnum() {
		return xingnum;
	}
	public void setXingnum(int xingnum) {
		this.xingnum = xingnum;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
	public int getTiid() {
		return tiid;
	}
	public void setTiid(int tiid) {
		this.tiid = tiid;
	}
	public int getIsmoney() {
		return ismoney;
	}
	public void setIsmoney(int ismoney) {
		this.ismoney = ismoney;
	}
	
}
