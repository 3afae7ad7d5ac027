// Stand-in for the Tencent QQ SDK: a session of an app id, made signed out by each createInstance (each login screen
// makes its own) and shared with the Tencent object made after it for that app id.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QQAuth {
	private static final Map<String, QQAuth> byAppId = new HashMap<String, QQAuth>();
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQAuth auth = new QQAuth(appId);
		byAppId.put(appId, auth);
		return auth;
	}

	/** Stand-in only, for Tencent.createInstance: the session made last for this app id, or a new one. */
	public static synchronized QQAuth latest(String appId, Context context) {
		QQAuth auth = byAppId.get(appId);
		return auth != null ? auth : createInstance(appId, context);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}
}
