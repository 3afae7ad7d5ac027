// Stand-in for the China Mobile MM SMS billing SDK: every order answers unpaid (code UNPAID, with its reason).
// testPaid is the one switch of all billing stand-ins (MM, Egame, Unicom, Qihoo 360): only a test's own call sets
// it, and while it is set an order is paid. Nothing in the app sets it.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static boolean testPaid;
	public static final int INIT_OK = 100;
	public static final int PAID = 1001;
	public static final int UNPAID = 1002;
	private static SMSPurchase instance;
	private int orders;

	public static synchronized SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		// Init finishes at once on the caller's thread, before smsInit returns, whereas the MM SDK
		// reports its init result later, asynchronously.
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener, String userData) {
		if (!testPaid) {
			listener.onBillingFinish(UNPAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("TradeID", paycode + "-" + (++orders));
		listener.onBillingFinish(PAID, result);
	}

	public static String getReason(int code) {
		if (code == PAID) {
			return "订购成功";
		}
		if (code == INIT_OK) {
			return "初始化成功";
		}
		return code == UNPAID ? "未付款：本机没有短信计费" : "未知结果 " + code;
	}
}
