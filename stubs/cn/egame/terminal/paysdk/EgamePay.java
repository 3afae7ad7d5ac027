// Stand-in for the China Telecom Egame billing SDK: every payment fails with UNPAID, unless a test has set
// mm.sms.purchasesdk.SMSPurchase.testPaid (the one billing switch; nothing in the app sets it).
package cn.egame.terminal.paysdk;

import android.app.Activity;

import mm.sms.purchasesdk.SMSPurchase;

public class EgamePay {
	public static final int UNPAID = -1;

	public static void pay(Activity activity, String alias, EgamePayListener listener) {
		if (SMSPurchase.testPaid) {
			listener.paySuccess(alias);
		} else {
			listener.payFailed(alias, UNPAID);
		}
	}
}
