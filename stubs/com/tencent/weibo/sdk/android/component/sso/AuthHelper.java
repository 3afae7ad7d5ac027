// Stand-in for the Tencent Weibo SDK: sign-in makes a local account from the app key and this device and hands
// the registered listener its token.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AuthHelper {
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private static long appKey;
	private static OnAuthListener listener;

	public static void register(Context context, long appKey, String appSecret, OnAuthListener listener) {
		AuthHelper.appKey = appKey;
		AuthHelper.listener = listener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/**
	 * The listener is called at once inside auth, and onWeiBoNotInstalled and onAuthFail are never
	 * raised by this stub, while the SDK signs in through the Tencent Weibo app.
	 */
	public static void auth(Context context, String extra) {
		if (listener == null) {
			return;
		}
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		WeiboToken token = new WeiboToken();
		token.openID = hex(appKey + ":" + device);
		token.accessToken = tokenFor(token.openID);
		token.expiresIn = EXPIRES_IN;
		listener.onAuthPassed("tcwb_" + token.openID.substring(0, 8), token);
	}

	/** The access token the stand-in gives an account; the API stand-in checks calls against it. */
	public static String tokenFor(String openId) {
		return hex("token:" + openId);
	}

	private static String hex(String s) {
		return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "");
	}
}
