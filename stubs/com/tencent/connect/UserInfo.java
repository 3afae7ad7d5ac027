// Stand-in for the Tencent QQ SDK: the profile of the signed-in local account (a name from its openid, no picture).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!token.isSessionValid()) {
			listener.onError(new UiError(-1, "not signed in", null));
			return;
		}
		try {
			// The listener is called at once, before getUserInfo returns, while the QQ SDK answers
			// after a network request.
			listener.onComplete(new JSONObject().put("ret", 0)
					.put("nickname", "qq_" + token.getOpenId().substring(0, 8).toLowerCase())
					.put("figureurl_qq_2", "").put("gender", ""));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
