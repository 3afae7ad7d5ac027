// Stand-in for the Tencent QQ SDK: the signed-in session of an app id.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	private String openId;
	private String accessToken;
	private long expiresAt;

	QQToken(String appId) {
		this.appId = appId;
	}

	public void set(String openId, String accessToken, long expiresInSeconds) {
		this.openId = openId;
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresAt;
	}
}
