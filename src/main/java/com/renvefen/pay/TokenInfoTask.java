/*
 * Holds no state: each call makes its own Handler on the main looper bound to its listener, so the
 * listener runs on the UI thread whichever thread the HTTP client answers on.
 */
package com.renvefen.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvefen.game.TimeData;

/**
 * Exchanges a 360 authorization code for a token through the game server (HttpClient.GET360Token,
 * 360/user.php?act=get_info) and reports the parsed reply (what 20) to the listener on the main
 * thread.
 */
public class TokenInfoTask {

	public static TokenInfoTask newInstance() {
		return new TokenInfoTask();
	}

	public void doRequest(Context context, String code, String appKey, final TokenInfoListener listener) {
		Handler reply = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 20 reaches the listener, so a failure with any other code leaves it
				// uncalled. A body that is not JSON arrives as null.
				if (msg.what == 20) {
					listener.onGotTokenInfo(TokenInfo.parseJson((String) msg.obj));
				}
			}
		};
		TimeData.getInstance().androidclient.GET360Token(code, appKey, context, reply);
	}
}
