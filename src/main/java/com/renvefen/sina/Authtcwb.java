/*
 * Runs a sign-in as a short-lived screen: onCreate registers a listener and then starts auth, and
 * every outcome ends in finish. On success the token fields are saved under the SDK's keys before
 * MyLoginActivity is signalled, so they are stored by the time its handler runs. On failure, fail
 * unregisters the listener, shows a toast and closes.
 */
package com.renvefen.sina;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.renvefen.game.MyLoginActivity;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * The Tencent Weibo sign-in that MyLoginActivity falls back to: it signs in with the app key of
 * the SDK's config, keeps the token where MyLoginActivity reads it, and lets MyLoginActivity
 * fetch the user (its message 2). A failed sign-in is shown; either way the screen closes.
 */
public class Authtcwb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getApplicationContext();
		// Long.valueOf throws NumberFormatException when APP_KEY is missing or not a number, which
		// happens before any listener is registered.
		long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		String appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
		AuthHelper.register(this, appid, appSecret, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {
				fail("腾讯微博登录失败");
			}

			@Override
			public void onWeiboVersionMisMatch() {
				fail("腾讯微博登录失败");
			}

			@Override
			public void onAuthFail(int result, String err) {
				fail("腾讯微博登录失败：" + err);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				// Stored in seconds, hence the division by 1000. EXPIRES_IN is saved as the SDK's
				// value turned into text.
				Util.saveSharePersistent(context, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
				// The handler is static and null once the login screen is gone; then the token is
				// still saved, but no user fetch starts.
				if (MyLoginActivity.handler != null) {
					MyLoginActivity.handler.sendEmptyMessage(2);
				}
				finish();
			}
		});
		AuthHelper.auth(this, "");
	}

	private void fail(String text) {
		AuthHelper.unregister(this);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		finish();
	}
}
