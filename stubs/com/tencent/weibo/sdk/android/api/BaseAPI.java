// Stand-in for the Tencent Weibo SDK's API base: answers the user/info call locally with the profile of the signed-in
// local account (a name from its openid, no picture, sex 0 = unknown); other calls and wrong tokens get an error reply.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.BaseVO;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.tencent.weibo.sdk.android.network.ReqParam;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAPI {
	private final AccountModel account;

	public BaseAPI(AccountModel account) {
		this.account = account;
	}

	protected void startRequest(Context context, String url, ReqParam param, HttpCallback callback,
			Class<? extends BaseVO> targetClass, String method, int resultType) {
		String openId = param.getParam("openid");
		JSONObject reply = new JSONObject();
		try {
			if (!url.endsWith("/user/info")) {
				reply.put("ret", 4).put("msg", "not served by the stand-in: " + url);
			} else if (openId == null || !AuthHelper.tokenFor(openId).equals(account.getAccessToken())) {
				reply.put("ret", 3).put("msg", "not signed in");
			} else {
				reply.put("ret", 0).put("data", new JSONObject().put("openid", openId)
						.put("nick", "tcwb_" + openId.substring(0, 8)).put("head", "").put("sex", 0));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// The callback runs before startRequest returns, and method, targetClass and resultType
		// are ignored here, while the Tencent Weibo SDK sends an HTTP request and answers later.
		callback.onResult(new ModelResult(reply.toString()));
	}
}
