/*
 * Holds one bidding question: who posted it, its stem, answer and options, vote counts, likes, and
 * flags for whether the current user answered, shared, read or is bound to it, plus its question
 * type, order and silver cost. Defaults put a fresh entry at type 0 and order 0 with no votes or
 * likes, with ismyself and isread false.
 */
package com.renvefen.model;

/**
 * 竞价的实体类
 * 
 * 
 */
public class JingJia {
	int id;//竞价id
	String name;//题目用户的昵称，导读的话，就是导读的名称
	String avatar;//题目用户的头像,导读的话，就是空着的
	/**
	 * The default 0 is not -1, so an entry built without setUserid is not marked as a system
	 * entry.
	 */
	int userid;//是哪个用户的id,-1表示系统
	String ti;//题目的题干，不一样的地方
	String answer;
	String beixuan;
	/**
	 * setDing stores the value as given; nothing in this class adds or checks the 1000 offset.
	 */
	int ding = 0;//是统计上半场的，先用value为1000来进行区别上半场和下半场
	int cai = 0;//是统计下半场的
	int favor = 0;//点赞的情况
	boolean ismyself= false;//是否已经自己对当前题目作出回答了，   不能怀疑自己做可以改的转态就没有这个了，而且上半场下半场的判断要用时间
	int share =0;//是不是当前番茄是自己分享的，用它来预测消耗的金额
	boolean isread = false;//导读是固定的第一个做，所以要第一个做，第一题默认为导读第一题，然后可以顺序做到下一题
	/**
	 * type -1 and a negative order are separate fields, and neither setter updates the other, so
	 * both must be set to mark an entry this way.
	 */
	int type = 0;//这一项目的类型有几种选项的类型0，单选题，1，多选题2，排序题,-1导读题目
	int isbang = 0;//是否是本人绑定的竞价，导读直接用课程名称
	int order = 0;//添加的排序，01234567    负数为导读
	/**
	 * Has no initializer, so like the other ints it starts at 0.
	 */
	int needmoney;//需要的银币
	int mytop = 0;//我顶的题
	
	public int getNeedmoney() {
		return needmoney;
	}
	public void setNeedmoney(int needmoney) {
		this.needmoney = needmoney;
	}
	public int getMytop() {
		return mytop;
	}
	public void setMytop(int mytop) {
		this.mytop = mytop;
	}
	public int getFavor() {
		return favor;
	}
	public void setFavor(int favor) {
		this.favor = favor;
	}
	public int getIsbang() {
		return isbang;
	}
	public void setIsbang(int isbang) {
		this.isbang = isbang;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public boolean isIsmyself() {
		return ismyself;
	}
	public void setIsmyself(boolean ismyself) {
		this.ismyself = ismyself;
	}
	public int getShare() {
		return share;
	}
	public void setShare(int share) {
		this.share = share;
	}
	public boolean isIsread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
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
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getTi() {
		return ti;
	}
	public void setTi(String ti) {
		this.ti = ti;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getBeixuan() {
		return beixuan;
	}
	public void setBeixuan(String beixuan) {
		this.beixuan = beixuan;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	
	
	
}
