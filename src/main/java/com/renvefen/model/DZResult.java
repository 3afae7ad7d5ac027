package com.renvefen.model;

/**
 * Carries the outcome of one step: points added and the new total, which type and display to use,
 * reward and penalty counts, the pig flag and a congratulation text. All fields are public, so
 * callers may write them directly and skip the accessors. Nothing keeps allxd in step with addxd;
 * each is stored independently.
 */
public class DZResult {
	public int type;//表示暂还是还的类型
	public int addxd;//新增的小点数
	public int allxd;//总的小点数
	public int showtype;//显示的是那种类型
	public int num;//表示第几步
	public int rnum;//表示奖励的数字,个数 number of
	public int wnum;//表示惩罚的数字    nember of waste
	public int ispig;//当前小点的猪暖还是风筝暖，猪暖,是否出现小猪，出现的话谁
	public String taopao;//表示恭喜的语
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getAddxd() {
		return addxd;
	}
	public void setAddxd(int addxd) {
		this.addxd = addxd;
	}
	public int getAllxd() {
		return allxd;
	}
	public void setAllxd(int allxd) {
		this.allxd = allxd;
	}
	public int getShowtype() {
		return showtype;
	}
	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	public int getIspig() {
		return ispig;
	}
	public void setIspig(int ispig) {
		this.ispig = ispig;
	}
	public int getRnum() {
		return rnum;
	}
	public void setRnum(int rnum) {
		this.rnum = rnum;
	}
	public int getWnum() {
		return wnum;
	}
	public void setWnum(int wnum) {
		this.wnum = wnum;
	}
	public String getTaopao() {
		return taopao;
	}
	public void setTaopao(String taopao) {
		this.taopao = taopao;
	}
	
	
}
