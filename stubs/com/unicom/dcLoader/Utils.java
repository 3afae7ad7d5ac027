// Stand-in for the China Unicom billing SDK: every payment answers flag 2 (failed) with an unpaid reason, unless
// a test has set mm.sms.purchasesdk.SMSPurchase.testPaid (the one billing switch; nothing in the app sets it).
package com.unicom.dcLoader;

import android.content.Context;

import mm.sms.purchasesdk.SMSPurchase;

public class Utils {
	public static final int PAID = 9;
	public static final int FAILED = 2;
	private static Utils instance;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company, String phone,
			String game, String uid, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Context context, boolean a, boolean b, String s) {
	}

	public void pay(Context context, String paycode, String vacCode, String title, String money, String orderId,
			UnipayPayResultListener listener) {
		if (SMSPurchase.testPaid) {
			listener.PayResult(paycode, PAID, title + " " + money + "元 已支付");
		} else {
			listener.PayResult(paycode, FAILED, "未付款：本机没有联通计费");
		}
	}
}
