// Stand-in for the Sina Weibo SDK: the app registration that sign-in uses.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	public static class AuthInfo {
		public final String appKey;
		public final String redirectUrl;
		public final String scope;

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
		}
	}
}
