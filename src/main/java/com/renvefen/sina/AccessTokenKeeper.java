/*
 * Saves a Weibo token to private preferences. Each write overwrites any earlier token, and commit
 * writes synchronously, so the values are stored by the time writeAccessToken returns.
 */
package com.renvefen.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the preferences "weibo_token": uid, access_token and
 * expires_in (the expiry time in milliseconds).
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// Its boolean result, which tells whether the write succeeded, is ignored.
		editor.commit();
	}
}
