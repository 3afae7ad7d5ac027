/*
 * Sends web pages to WeChat through the Tencent SDK. registWxApi builds and registers the API
 * object for the app id. sendWebPageWx reads the API back from TimeData.api, so the caller stores
 * registWxApi's result there before sharing.
 */
package com.renvefen.game.wx;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvefen.game.TimeData;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * WeChat sharing: registers the app (TimeData.weixinappid) and sends a web page through the API
 * kept in TimeData.api. WeChat's answer comes back to wxapi.WXEntryActivity.
 */
public class WxUtils {

	public static IWXAPI registWxApi(Context context) {
		// The third argument turns on the SDK's signature check.
		IWXAPI api = WXAPIFactory.createWXAPI(context, TimeData.getInstance().weixinappid, true);
		api.registerApp(TimeData.getInstance().weixinappid);
		return api;
	}

	/**
	 * Shares url with its title and description; the thumbnail, when there is one, is scaled to w x h.
	 * type is the scene: SendMessageToWX.Req.WXSceneSession (0, a chat) or WXSceneTimeline (1).
	 */
	public static void sendWebPageWx(String url, String title, String description, Bitmap thumb,
			int w, int h, int type) {
		// The page object carries the url, while the title and description go on the message.
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// For example, w = h = 100 gives a 100 x 100 thumbnail, compressed as JPEG at quality
			// 85 into thumbData.
			Bitmap.createScaledBitmap(thumb, w, h, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time stamp makes each transaction id distinct, so a reply can be told apart from
		// earlier ones.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = type;
		TimeData.getInstance().api.sendReq(req);
	}
}
