// Stand-in for the Tencent Weibo SDK: an API answer (the JSON text of the reply).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private final Object obj;

	public ModelResult(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}
}
