/*
 * Receives account login results: an authorization code, or an int error code.
 */
package com.renvefen.pay;

/**
 * 调账户登录执行后的结果回调
 *
 */
public interface SdkAccountListener {
	void onGotAuthorizationCode(String code);
	void onGotError(int erroCode);
}
