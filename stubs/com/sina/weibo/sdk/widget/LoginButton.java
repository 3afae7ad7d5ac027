// Stand-in for the Sina Weibo SDK: the sign-in button. A click signs in a local account made from the app key and
// this device and hands the listener its token bundle (access_token, expires_in, uid).
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class LoginButton extends ImageButton implements View.OnClickListener {
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	private WeiboAuth.AuthInfo authInfo;
	private WeiboAuthListener listener;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
		this.authInfo = authInfo;
		this.listener = listener;
	}

	/** The stand-in has one look: the image the code sets. */
	public void setStyle(int style) {
	}

	public void onClick(View v) {
		if (authInfo == null || listener == null) {
			return;
		}
		String device = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID account = UUID.nameUUIDFromBytes((authInfo.appKey + ":" + device).getBytes());
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf((account.getMostSignificantBits() & Long.MAX_VALUE) % 10000000000L));
		values.putString("access_token", account.toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		// Only onComplete is ever called here, while the Weibo SDK also calls onCancel or
		// onWeiboException when the user cancels or sign-in fails.
		listener.onComplete(values);
	}

	/** Sign-in answers at once and starts no screen, so no result ever comes back here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
