/*
 * Holds one circle feed item: author id, time, content and answer, a type string naming what was
 * posted, operation fields (table id, bubble flag, coins, beneficiary id and name, length and
 * count text), and profile data attached when the feed is refreshed. datetime and type are
 * Strings, so ordering or matching them is text-based. haogan is also a String here, unlike Friend
 * where it is an int.
 */
package com.renvefen.model;

public class QuanZi {

	
	
//	必要属性：好感值，答案   下面的是附加属性，用户名，头像，在刷的时候进行附加的
	int id;
	int user_id;//是我的id,当前的作者的id
	String datetime;//表示评论的时间
	String content;//题干
	String answer;//表示答案
	String type;//时间的内容，发了什么用什么图表示，鲜花，还有好感-- 今日新碗
	int czid;//这个说的是属于哪一个表的id
	/**
	 * Defaults to 0, so a new item shows no bubble until setTishi(1) is called; negative values
	 * are stored unchecked.
	 */
	int tishi;//是否显示气泡，1显示，0不显示，-1表示用户的不显示，-2 表示气泡的不显示  --新碗
	int czmoney;//操作的金币   --新碗
	int czrightuid;//操作的收益用户 --新碗
	/**
	 * Defaults to 0 for every item type; only setCzlength changes it.
	 */
	int czlength;//操作的长度，只有问答能用得到，高难用评论而图片呢都要不了 --新碗
	String czname;//是点赞数，是评论数，是问答，是鲜花数--新碗
	String czrightuname;//这个是消息的对象，@中消息msg用--新碗
	
	String haogan;
	String xhcontent;//表关怀的内容
	String username;
	String avatar;
	String imgurl;
	/**
	 * An int that defaults to 0 until the refresh sets it.
	 */
	int isonline;
	
	
	
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getXhcontent() {
		return xhcontent;
	}
	public void setXhcontent(String xhcontent) {
		this.xhcontent = xhcontent;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getCzname() {
		return czname;
	}
	public void setCzname(String czname) {
		this.czname = czname;
	}
	public String getCzrightuname() {
		return czrightuname;
	}
	public void setCzrightuname(String czrightuname) {
		this.czrightuname = czrightuname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getIsonline() {
		return isonline;
	}
	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}
	
	public int getTishi() {
		return tishi;
	}
	public void setTishi(int tishi) {
		this.tishi = tishi;
	}
	public int getCzmoney() {
		return czmoney;
	}
	public void setCzmoney(int czmoney) {
		this.czmoney = czmoney;
	}
	public int getCzrightuid() {
		return czrightuid;
	}
	public void setCzrightuid(int czrightuid) {
		this.czrightuid = czrightuid;
	}
	public int getCzlength() {
		return czlength;
	}
	public void setCzlength(int czlength) {
		this.czlength = czlength;
	}
	public int getCzid() {
		return czid;
	}
	public void setCzid(int czid) {
		this.czid = czid;
	}
	
	public String getHaogan() {
		return haogan;
	}
	public void setHaogan(String haogan) {
		this.haogan = haogan;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
