/*
 * Mutable holder for one offer-wall entry, filled field by field through setters with no checks.
 * qiyeid has a setter but no getter, so it is stored but cannot be read back from outside the
 * package.
 */
package com.renvefen.model;

/**
 * An offer-wall app: installing the package packname earns jifen gems.
 */
public class JiFeng {

	int id;
	/**
	 * The reward, stored as an int, so 0 until setJifen is called.
	 */
	int jifen;
	String size;
	String name;
	String context;
	String avatar;
	String downurl;
	int qiyeid;
	/**
	 * The package that BootReceiver matches against an install broadcast to find this offer
	 * through the "jfinfo" preferences.
	 */
	String packname;
	String leixing;

	public JiFeng() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getJifen() {
		return jifen;
	}
	public void setJifen(int jifen) {
		this.jifen = jifen;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDownurl() {
		return downurl;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public void setQiyeid(int qiyeid) {
		this.qiyeid = qiyeid;
	}
	public String getPackname() {
		return packname;
	}
	public void setPackname(String packname) {
		this.packname = packname;
	}
	public String getLeixing() {
		return leixing;
	}
	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

}
