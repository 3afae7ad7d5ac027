package com.renvefen.pay;

/**
 * Http请求数据后的处理接口
 * 
 */
public interface SdkHttpListener {
	// 获取到返回的数据
	void onResponse(String data);

	// 请求被取消了
	void onCancelled();
}
