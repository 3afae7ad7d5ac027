// Stand-in for the Tencent Weibo SDK: the parameters of an API call.
package com.tencent.weibo.sdk.android.network;

import java.util.HashMap;
import java.util.Map;

public class ReqParam {
	private final Map<String, String> params = new HashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String getParam(String key) {
		return params.get(key);
	}
}
