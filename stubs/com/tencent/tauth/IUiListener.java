// Stand-in for the Tencent QQ SDK: the answer listener of sign-in and profile calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
