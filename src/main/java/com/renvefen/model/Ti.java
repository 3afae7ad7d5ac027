/*
 * Joke question record used both for showing and for answering a question. The ten-argument
 * constructor fills the question itself. Setters then add where it sits (order, level, next
 * question) and how the user relates to it, and inputstr collects what is typed.
 */
package com.renvefen.model;

import android.graphics.Bitmap;

/**
 * A joke question: content with a blank, its answer, the candidate characters (words) and its votes.
 * type 1 means it has a picture (picurl, "" when none). isjingja tells where it comes from: 0 favourites
 * or the user's own, 1 the bidding list, 2 the offline map, 3 a featured topic.
 */
public class Ti {

	/**
	 * A long, while the full constructor takes an int; only setId can store values beyond the int
	 * range.
	 */
	long id;
	String content;
	String answer;
	String words;
	int type;
	int ding;
	int cai;
	String name;
	String picurl = "";
	long time;
	int isjingja;
	int order;
	/**
	 * Set through setGuanka but has no getter, so it is only readable inside the package.
	 */
	int guanka;
	int guankaid;
	String guankaTip;//"n/m": question n of the m in its level
	int nextpicid;//-1: no next question
	/**
	 * Plain int with a getter and setter and no range check.
	 */
	int start;
	int answerlength;
	/**
	 * Has a getter but no setter, so it stays null unless set within the package.
	 */
	Bitmap img;
	boolean islaji;
	/**
	 * Readable through isIsmyself but has no setter, so it stays false unless set within the
	 * package.
	 */
	boolean ismyself;
	boolean isreturn;
	boolean issc;
	/**
	 * The characters typed into the five answer cells.
	 */
	public String[] inputstr = new String[5];

	public Ti() {
	}
	/**
	 * The int id widens into the long field. name has no setter, so this constructor is the only
	 * public way to fill it. Passing null for picurl replaces the "" default with null. inputstr
	 * always has five cells whatever the answer length, each starting null.
	 */
	public Ti(int id,String content,String answer,String words,int type,int ding,int cai,String name,String picurl,long time) {
		this.id = id;
		this.content = content;
		this.answer = answer;
		this.words = words;
		this.type = type;
		this.ding = ding;
		this.cai = cai;
		this.name = name;
		this.picurl = picurl;
		this.time = time;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getWords() {
		return words;
	}
	public void setWords(String words) {
		this.words = words;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getDing() {
		return ding;
	}
	public void setDing(int ding) {
		this.ding = ding;
	}
	public int getCai() {
		return cai;
	}
	public void setCai(int cai) {
		this.cai = cai;
	}
	public String getName() {
		return name;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public long getTime() {
		return time;
	}
	public int getIsjingja() {
		return isjingja;
	}
	public void setIsjingja(int isjingja) {
		this.isjingja = isjingja;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public void setGuanka(int guanka) {
		this.guanka = guanka;
	}
	public int getGuankaid() {
		return guankaid;
	}
	public void setGuankaid(int guankaid) {
		this.guankaid = guankaid;
	}
	public String getGuankaTip() {
		return guankaTip;
	}
	public void setGuankaTip(String guankaTip) {
		this.guankaTip = guankaTip;
	}
	public int getNextpicid() {
		return nextpicid;
	}
	public void setNextpicid(int nextpicid) {
		this.nextpicid = nextpicid;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getAnswerlength() {
		return answerlength;
	}
	public void setAnswerlength(int answerlength) {
		this.answerlength = answerlength;
	}
	public Bitmap getImg() {
		return img;
	}
	public boolean isIslaji() {
		return islaji;
	}
	public void setIslaji(boolean islaji) {
		this.islaji = islaji;
	}
	public boolean isIsmyself() {
		return ismyself;
	}
	public boolean isIsreturn() {
		return isreturn;
	}
	public void setIsreturn(boolean isreturn) {
		this.isreturn = isreturn;
	}
	public boolean isIssc() {
		return issc;
	}
	public void setIssc(boolean issc) {
		this.issc = issc;
	}

}
