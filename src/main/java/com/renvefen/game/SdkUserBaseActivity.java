/*
 * Wraps the 360 SDK's Matrix calls for its subclasses. Login and account switch share
 * accountCallback, which turns the SDK's result into onGotAuthorizationCode or onGotError. Quit
 * and pay use their own one-off callbacks. A paying screen only overrides getQihooPayInfo to
 * supply the product name and amount.
 */
package com.renvefen.game;

import android.widget.Toast;

import com.qihoopay.insdk.matrix.Matrix;
import com.renvefen.pay.QihooPayInfo;
import com.renvefen.pay.SdkAccountListener;

/**
 * The base of the screens that use the 360 SDK: login, account switch, quit and pay. A login or
 * switch reports the authorization code to onGotAuthorizationCode, or the SDK's error code to
 * onGotError, which the subclasses implement.
 */
public abstract class SdkUserBaseActivity extends MyBaseActivity implements SdkAccountListener {

	/**
	 * Shared by login and account switch, so both report their results the same way.
	 */
	private Matrix.Callback accountCallback = new Matrix.Callback() {
		@Override
		public void onFinished(int code, String data) {
			if (code == Matrix.OK) {
				onGotAuthorizationCode(data);
			} else {
				// Every code other than Matrix.OK is passed on unchanged.
				onGotError(code);
			}
		}
	};

	/** The SDK's background is always drawn by the SDK here, so isBgTransparent has no effect. */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		Matrix.login(this, isLandScape, accountCallback);
	}

	protected void doSdkSwitchAccount(boolean isLandScape, boolean isBgTransparent) {
		Matrix.switchAccount(this, isLandScape, accountCallback);
	}

	/** A confirmed quit stops the music and closes this screen. */
	protected void doSdkQuit(boolean isLandScape) {
		Matrix.quit(this, isLandScape, new Matrix.Callback() {
			@Override
			public void onFinished(int code, String data) {
				// When the quit is not confirmed, the screen stays open and the music keeps
				// playing.
				if (code == Matrix.OK) {
					// The music player may not exist yet, hence the null check.
					if (TimeData.getInstance().soundplayer != null) {
						TimeData.getInstance().soundplayer.stopBackgroundMusic();
					}
					finish();
				}
			}
		});
	}

	/**
	 * Pays the order of getQihooPayInfo(isFixed); the result is shown and the pay screen closes.
	 */
	protected void doSdkPay(boolean isLandScape, boolean isFixed, boolean isBgTransparent) {
		QihooPayInfo pay = getQihooPayInfo(isFixed);
		Matrix.pay(this, isLandScape, pay.getProductName(), pay.getMoneyAmount(), new Matrix.Callback() {
			@Override
			public void onFinished(int code, String data) {
				// data is shown whatever the result code, and the screen closes on success and
				// failure alike.
				Toast.makeText(SdkUserBaseActivity.this, data, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	/** The order to pay; a screen that pays returns its own. */
	protected QihooPayInfo getQihooPayInfo(boolean isMonthly) {
		// The default order carries QihooPayInfo's own defaults; isMonthly is not read here.
		return new QihooPayInfo();
	}
}
