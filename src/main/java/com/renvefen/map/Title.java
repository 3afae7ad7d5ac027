/*
 * Holds one map tile read from the map data, with its grid cell, type and number; callers place it
 * by ge_x and ge_y and choose its look from type and nums.
 */
package com.renvefen.map;

/**
 * One entry of a map's "maplist": a tile at grid cell (ge_x, ge_y). Types "1" and "2" are level
 * nodes numbered by nums, type "3" a decoration whose icon is zs<nums>.
 */
public class Title {
	/**
	 * The grid coordinates are public and are also reachable through the getters and setters.
	 */
	public int ge_x;
	public int ge_y;
	private int id;
	private int nums;
	private String type;
	private String type2;

	public int getGe_x() {
		return ge_x;
	}

	public void setGe_x(int ge_x) {
		this.ge_x = ge_x;
	}

	public int getGe_y() {
		return ge_y;
	}

	public void setGe_y(int ge_y) {
		this.ge_y = ge_y;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}
}
