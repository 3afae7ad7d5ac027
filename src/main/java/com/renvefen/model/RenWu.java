/*
 * Daily task holder with plain getters and setters. Nothing here keeps now within 0..max, so
 * judging a task done means comparing the two outside this class.
 */
package com.renvefen.model;

/**
 * A daily task: done now of max times, worth huoyue activity points.
 */
public class RenWu {

	int id;
	int max;
	int now;
	String info;
	int huoyue;

	public RenWu() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public int getNow() {
		return now;
	}
	public void setNow(int now) {
		this.now = now;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getHuoyue() {
		return huoyue;
	}
	public void setHuoyue(int huoyue) {
		this.huoyue = huoyue;
	}

}
