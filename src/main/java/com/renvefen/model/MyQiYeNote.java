/*
 * Records one renewal entry: its id, a type (0 or 1 per its comment), the next charge time and the
 * companies it covers. The four-argument constructor keeps the given list reference as is. The
 * no-argument constructor leaves qiyelist null, so it must be set before iterating.
 */
package com.renvefen.model;

import java.util.List;

/**
 * 续费的实体类
 * 
 * 
 */
public class MyQiYeNote {
	int id;
	int type;//0表示破产王，1表示金币王
	int lasttime;//下次扣费时间
	
	List<QiYe> qiyelist;
	
	public MyQiYeNote(){
		
	}
	public MyQiYeNote(int id,int type,List<QiYe> qiye,int time){
		this.id = id;
		this.type= type;
		this.qiyelist= qiye;
		this.lasttime= time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public List<QiYe> getQiyelist() {
		return qiyelist;
	}
	public void setQiyelist(List<QiYe> qiyelist) {
		this.qiyelist = qiyelist;
	}
	public int getLasttime() {
		return lasttime;
	}
	public void setLasttime(int lasttime) {
		this.lasttime = lasttime;
	}
	
}
