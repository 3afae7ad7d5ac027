package com.renvefen.pay;

/**
 * 获取Token信息后的处理接口
 * 
 */
public interface TokenInfoListener {
	// 获取到Token信息的处理
	void onGotTokenInfo(TokenInfo tokenInfo);

}
