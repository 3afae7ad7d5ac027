// Stand-in for the Sina Weibo SDK: the answer listener of API calls.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onComplete4binary(ByteArrayOutputStream response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
