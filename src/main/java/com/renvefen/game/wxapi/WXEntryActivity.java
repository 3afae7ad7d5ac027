/*
 * Receives results coming back from WeChat. On creation it hands the launching Intent to the
 * shared api in TimeData, which calls back onReq or onResp on this activity. onResp reports the
 * outcome with a toast. A successful share outside isdz mode also signals basehandler and records
 * a share analytics event, and the activity then always closes.
 */
package com.renvefen.game.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.game.MyBaseActivity;
import com.renvefen.game.TimeData;

import java.util.HashMap;

public class WXEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private String buildTransaction(final String type) {
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();	
    	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// handleIntent is the only route to onResp here, so when TimeData holds no api the
		// activity receives no result.
		if(TimeData.getInstance().api!=null){
			TimeData.getInstance().api.handleIntent(getIntent(), this);
		}
		
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
switch(resp.errCode){	    
		  case BaseResp.ErrCode.ERR_OK:
	          Toast.makeText(this, "成功！", Toast.LENGTH_SHORT).show();
	          // When isdz is set, a success only shows the toast; the handler message and the
	          // analytics event are skipped.
	          if(!TimeData.getInstance().isdz){
	        	  System.out.println("chengg");
		          basehandler.sendEmptyMessage(13);
		          HashMap<String, String> map = new HashMap<String, String>();
		          map.put("type", "WEIXIN");
		          MobclickAgent.onEvent(this, "share", map);
	          }
	         
	          break;
	      case BaseResp.ErrCode.ERR_USER_CANCEL:
	          Toast.makeText(this, "取消！", Toast.LENGTH_LONG).show();
	          break;
	      case BaseResp.ErrCode.ERR_AUTH_DENIED:
	          Toast.makeText(this, "失败！", Toast.LENGTH_LONG).show();
	          break;
	      default:
	          Toast.makeText(this, "默认！", Toast.LENGTH_LONG).show();
	          break;
	      }
// Reached for every errCode, so the activity never stays open after a result.
finish();
		
	}

}
