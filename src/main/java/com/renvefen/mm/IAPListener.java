/*
 * Receives purchase results from the SMS billing SDK and forwards them to the Handler given at
 * construction. On code 1001 with a result map, it reads Paycode and TradeID. It then sends what 4
 * when the paycode matches TimeData's first pay id and what 3 otherwise, and both messages carry
 * the paycode. Any other code sends what 1 with a readable reason from SMSPurchase. The built
 * order text is only printed.
 */
package com.renvefen.mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvefen.game.TimeData;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * 基地计费回调监听
 * 
 */
public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private Context context;
	private Handler handler = null;
	
	public IAPListener(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Only logs the code; no message reaches the handler.
	 */
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
	}

	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String orderInfo = "订购结果：订购成功";
		if (code == 1001) {
			// When the code is 1001 but the map is null, no message is sent and only the success
			// text is printed.
			if (arg1 != null) {
				String paycode = (String) arg1.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0) {
					orderInfo += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					orderInfo += ",tradeid:" + tradeID;
				}
				// equalsIgnoreCase lets a paycode that differs only in letter case still match
				// payids[0].
				if(paycode.equalsIgnoreCase(TimeData.getInstance().payids[0])){
					Message msg = new Message();
					msg.what = 4;
					msg.obj = paycode;
					this.handler.sendMessage(msg);
				}else{
					//不是电话计费点的时候，直接发送成功的信息并请求充值逻辑
					Message msg = new Message();
					msg.what = 3;
					msg.obj = paycode;
					this.handler.sendMessage(msg);
				}
			}
		} else {
			orderInfo = "订购结果：" + SMSPurchase.getReason(code);
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = orderInfo;
			this.handler.sendMessage(msg);
		}
		System.out.println(orderInfo);
	}

}
