package com.renvefen.pay;

/**
 * 获取360账户信息后的处理接口
 * 
 */
public interface QihooUserInfoListener {
	// 获取到360账户信息的处理
	void onGotUserInfo(QihooUserInfo userInfo);

}
