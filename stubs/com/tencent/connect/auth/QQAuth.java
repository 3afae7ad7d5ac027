// Stand-in for the Tencent QQ SDK: one session an app id, shared with the Tencent object of that app id.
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
		QQAuth auth = byAppId.get(appId);
		if (auth == null) {
			auth = new QQAuth(appId);
			byAppId.put(appId, auth);
		}
		return auth;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}
}
