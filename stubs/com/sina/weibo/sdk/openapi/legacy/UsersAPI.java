// Stand-in for the Sina Weibo SDK: the profile of a local account (a name from its uid, no picture).
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onError(new WeiboException("not signed in"));
			return;
		}
		try {
			// The listener is called at once, before show returns, while the Weibo SDK answers
			// after an HTTP request.
			listener.onComplete(new JSONObject().put("id", uid).put("idstr", String.valueOf(uid))
					.put("screen_name", "weibo_" + uid).put("avatar_large", "").put("gender", "").toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
