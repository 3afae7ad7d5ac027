/*
 * Plain holder for one app-open record (time, phone, phone type, city), filled through its setters
 * before it is serialised.
 */
package com.renvefen.dto;

/**
 * An app-open statistic, sent as JSON (field names are the keys).
 */
public class OpenTj {

	public long time;
	public String phone;
	public String phonetype;
	public String city;

	public void setTime(long time) {
		this.time = time;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public void setCity(String city) {
		this.city = city;
	}

}
