// Stand-in for the Tencent QQ SDK: sign-in makes a local account from the app id and this device, signs in the
// session that QQAuth.createInstance made last for the app id (the screen's own) and answers the listener with its
// openid, access_token and expires_in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	static final long EXPIRES_IN = 90L * 24 * 3600;
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.latest(appId, context));
	}

	/**
	 * scope and the three channel arguments are ignored in this stub, while the QQ SDK requests
	 * the permissions named in scope.
	 */
	public void loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		QQToken token = auth.getQQToken();
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String openId = hex(token.appId + ":" + device);
		String accessToken = hex("token:" + token.appId + ":" + device);
		token.set(openId, accessToken, EXPIRES_IN);
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
					.put("access_token", accessToken).put("expires_in", EXPIRES_IN));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}

	/** Sign-in answers at once and starts no screen, so no result ever comes back here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	static String hex(String s) {
		return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "").toUpperCase();
	}
}
