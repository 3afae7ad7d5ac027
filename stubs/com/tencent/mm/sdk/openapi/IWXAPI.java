// Stand-in for the WeChat SDK: a sent request succeeds; as WeChat would, it opens the app's wxapi.WXEntryActivity
// with the answer (ERR_OK), which reaches the handler given to handleIntent there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {
	private static final String ERR_CODE = "wx_stand_in_errcode";
	private static final String TRANSACTION = "wx_stand_in_transaction";
	private final Context context;
	private boolean registered;

	IWXAPI(Context context) {
		this.context = context.getApplicationContext();
	}

	public boolean registerApp(String appId) {
		registered = appId != null && appId.length() > 0;
		return registered;
	}

	public boolean sendReq(BaseReq req) {
		if (!registered) {
			return false;
		}
		Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(TRANSACTION, req.transaction);
		context.startActivity(answer);
		return true;
	}

	/** Hands an answer carried by the intent to the handler; false when the intent carries none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(ERR_CODE)) {
			return false;
		}
		// Every answer becomes a SendMessageToWX.Resp in this stub, whatever request was sent,
		// while the WeChat SDK builds the response type that matches the request.
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(TRANSACTION);
		handler.onResp(resp);
		return true;
	}
}
