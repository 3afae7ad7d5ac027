// Stand-in for the Qihoo 360 game SDK: signs in a local account of this device and app key, asks before quitting,
// and refuses every payment (UNPAID, with a reason), unless a test has set mm.sms.purchasesdk.SMSPurchase.testPaid
// (the one billing switch; nothing in the app sets it).
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import mm.sms.purchasesdk.SMSPurchase;

import java.util.UUID;

public class Matrix {
	public static final int OK = 0;
	public static final int CANCEL = -1;
	public static final int UNPAID = -2;

	/** Every answer: OK with its data (login: the authorization code), or an error code with its reason. */
	public interface Callback {
		void onFinished(int code, String data);
	}

	public static String getAppKey(Context context) {
		return context.getPackageName();
	}

	/** The code names the local account: the same device and app key always sign in the same account. */
	public static void login(Activity activity, boolean landscape, Callback callback) {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String account = getAppKey(activity) + ":" + device;
		callback.onFinished(OK, UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", ""));
	}

	/** There is one local account a device, so switching signs it in again. */
	public static void switchAccount(Activity activity, boolean landscape, Callback callback) {
		login(activity, landscape, callback);
	}

	/** Asks the user: OK to quit, CANCEL to stay. */
	public static void quit(Activity activity, boolean landscape, final Callback callback) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onFinished(OK, "quit");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onFinished(CANCEL, "stay");
					}
				}).show();
	}

	public static void pay(Activity activity, boolean landscape, String productName, String moneyAmount,
			Callback callback) {
		if (SMSPurchase.testPaid) {
			callback.onFinished(OK, productName + " " + moneyAmount);
		} else {
			callback.onFinished(UNPAID, "未付款：本机没有360支付（" + productName + "）");
		}
	}
}
