/*
 * Order holder that is mostly written: the pay screen calls the setters, and only moneyAmount and
 * productName can be read back through this class. Every value is a String, so 6.00 in currency
 * units, which is 600 fen, travels as the text "600".
 */
package com.renvefen.pay;

/**
 * One 360 payment order, filled by the pay screen (getQihooPayInfo) and handed to the SDK by
 * SdkUserBaseActivity.doSdkPay. Amounts are in fen.
 */
public class QihooPayInfo {
	private String accessToken;
	private String qihooUserId;
	/**
	 * Kept as text without parsing, so a value that is not a number passes through unchanged.
	 */
	private String moneyAmount;
	private String exchangeRate;
	private String productName;
	private String productId;
	private String notifyUri;
	private String appName;
	private String appUserName;
	private String appUserId;
	private String appExt1;
	private String appExt2;
	private String appOrderId;

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}

	public void setAppExt2(String appExt2) {
		this.appExt2 = appExt2;
	}

	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
}
