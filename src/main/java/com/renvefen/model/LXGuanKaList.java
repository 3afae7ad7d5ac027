/*
 * Groups the Title lists that make up one practice level map (title pieces, icon points and level
 * items) plus two y positions. The three lists start empty and are public, so callers may fill
 * them directly. The setters swap the list reference without copying.
 */
package com.renvefen.model;

import com.renvefen.map.Title;

import java.util.ArrayList;

public class LXGuanKaList {

	public ArrayList<Title> titlelist = new ArrayList<Title>();//拼接word的标题
	public ArrayList<Title> iconlist = new ArrayList<Title>();//点的所有项目
	public ArrayList<Title> guanlist = new ArrayList<Title>();//星云的总数，就是关的项
	/**
	 * Both this and endy start at 0 until set.
	 */
	public int yunmaxy = 0;//当前的星云的y轴的位置，用于恒循坏
	
	public int endy = 0;//终点的位置
	
	
	
	public ArrayList<Title> getTitlelist() {
		return titlelist;
	}
	public void setTitlelist(ArrayList<Title> titlelist) {
		this.titlelist = titlelist;
	}
	public ArrayList<Title> getIconlist() {
		return iconlist;
	}
	public void setIconlist(ArrayList<Title> iconlist) {
		this.iconlist = iconlist;
	}
	public ArrayList<Title> getGuanlist() {
		return guanlist;
	}
	public void setGuanlist(ArrayList<Title> guanlist) {
		this.guanlist = guanlist;
	}
	public int getYunmaxy() {
		return yunmaxy;
	}
	public void setYunmaxy(int yunmaxy) {
		this.yunmaxy = yunmaxy;
	}
	public int getEndy() {
		return endy;
	}
	public void setEndy(int endy) {
		this.endy = endy;
	}
	
	
	
	
	
	
}
