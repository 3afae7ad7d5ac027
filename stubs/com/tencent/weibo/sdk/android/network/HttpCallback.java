// Stand-in for the Tencent Weibo SDK: the answer listener of API calls (gets a ModelResult).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
