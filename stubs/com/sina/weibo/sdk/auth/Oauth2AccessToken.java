// Stand-in for the Sina Weibo SDK: an access token (expires_in in seconds from now).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid = "";
	private final String token;
	private final long expiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		long seconds = TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn);
		this.expiresTime = System.currentTimeMillis() + seconds * 1000;
	}

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null || TextUtils.isEmpty(values.getString("access_token"))) {
			return null;
		}
		// This stub keeps only the token, expiry and uid, dropping refresh_token, which the Weibo
		// SDK also reads from the bundle.
		Oauth2AccessToken t = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
		t.uid = values.getString("uid", "");
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
