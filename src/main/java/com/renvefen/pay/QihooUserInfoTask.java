/*
 * Holds no state: each doRequest makes its own Handler on the main looper. The listener therefore
 * runs on the UI thread, and several requests can run at once, each reaching only its own
 * listener.
 */
package com.renvefen.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvefen.game.TimeData;

/**
 * Fetches the 360 user of a token through the game server (HttpClient.GET360Info,
 * 360/user.php?act=get_user) and reports the parsed reply (what 21) to the listener on the main
 * thread.
 */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String token, String appKey, final QihooUserInfoListener listener) {
		Handler reply = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other what is ignored, so a failed request never calls the listener. A reply
				// that is not a JSON object calls it with null.
				if (msg.what == 21) {
					listener.onGotUserInfo(QihooUserInfo.parseJson((String) msg.obj));
				}
			}
		};
		TimeData.getInstance().androidclient.GET360Info(token, appKey, context, reply);
	}
}
