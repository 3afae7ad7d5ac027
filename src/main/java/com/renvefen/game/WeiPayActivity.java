/*
 * Runs one in-app purchase as soon as it opens. It picks the carrier billing SDK from TimeData's
 * smstype and the product from the "id" intent extra, which indexes the parallel arrays titles,
 * dianxin_payid and paymoney. Each SDK reports back through a listener. Success ends in PaySuccess
 * or, for the telecom unlock item, in handler message 4, while failure or cancel just finishes the
 * activity. PaySuccess logs a pay statistic, grants gems or the level unlock, notifies the game
 * through TimeData's handler, and then closes the screen.
 */
package com.renvefen.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.chinaMobile.MobileAgent;
import com.unicom.dcLoader.Utils;
import com.renvefen.dto.UseGem;
import com.renvefen.model.LiXianTJ;
import com.renvefen.pay.QihooUserInfoTask;
import com.renvefen.pay.TokenInfo;
import com.renvefen.pay.TokenInfoTask;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

public class WeiPayActivity extends Activity implements View.OnClickListener{
	private Button billButton;
	private Context con;
	private TokenInfoTask mTokenTask;
    private QihooUserInfoTask mUserInfoTask;
    private TokenInfo mTokenInfo;
    private ProgressDialog mProgressDialog;
    private EditText mPaycodeView;
    public Handler handler;
    private com.renvefen.mm.IAPListener mListener;
    
    String type = "type2";
    int money = 0;
    private boolean mIsLandscape;
    /**
     * Static so other classes can tell whether this payment screen is showing; it is set in
     * onResume and cleared in onPause.
     */
    public static boolean isForeground = false;
    /**
     * Product index, default 1; 0 is the level unlock and 1 to 3 are the gem packs, matching
     * positions in the three arrays below.
     */
    int id=1;
    public String titles[] = {"关卡解锁","20颗宝石","65颗宝石","110颗宝石"};
    public String dianxin_payid[] = {"5002022","5002023","5002024","5002025"};
    /**
     * Prices as strings, used for the Unicom pay call and the statistics record; e.g. id 2 gives
     * the title 65颗宝石 and the price 6.
     */
    public String paymoney[] = {"5","2","6","10"};
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.zhifu2);
		con = this;
		
		// An absent extra falls back to 1, the first gem pack; the value is used directly as an
		// array index, so it must be 0 to 3.
		id = getIntent().getIntExtra("id", 1);
		// Publishes the index on the shared TimeData singleton so code outside this activity can
		// see which item is being bought.
		TimeData.getInstance().payid = id;
		
		// Created before any SDK call because the listeners and PaySuccess post to it.
		handler = createHandler();

		// smstype selects the path: 0 is SMSPurchase, 1 the Unicom Utils SDK, 2 EgamePay and -1 no
		// usable SIM; any other value starts no payment and leaves the activity open.
		if(TimeData.getInstance().smstype == 0){
			@SuppressWarnings("unused")
			com.renvefen.mm.IAPHandler iaphandler = new com.renvefen.mm.IAPHandler(WeiPayActivity.this);
			mListener = new com.renvefen.mm.IAPListener(WeiPayActivity.this, handler);
			// The SMSPurchase instance is kept on TimeData, so setAppInfo runs only the first time
			// any payment takes this path; an exception there is printed and the order still goes
			// ahead.
			if (TimeData.getInstance().purchase == null) {
				TimeData.getInstance().purchase = SMSPurchase.getInstance();
				try {
					TimeData.getInstance().purchase.setAppInfo( "YOUR_MM_APP_ID", "YOUR_MM_APP_KEY" );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The product code comes from TimeData.payids at the same index, and the outcome goes
			// to mListener, which was given this activity's handler.
			TimeData.getInstance().purchase.smsOrder(con, TimeData.getInstance().payids[id], mListener,"test");
		}else if(TimeData.getInstance().smstype == -1){
			Toast.makeText(this, "没有sim卡或者支付错误！", Toast.LENGTH_SHORT).show();
			finish();
		}else if(TimeData.getInstance().smstype == 1){
			// payliantong gates Unicom; when it is false the user is told and the activity closes
			// without paying.
			if(TimeData.getInstance().payliantong){
				PayResultListener  payresult = new PayResultListener();
				// init and setBaseInfo run on every purchase before pay, and the same
				// PayResultListener is passed to both init and pay.
				Utils.getInstances().init(this, TimeData.getInstance().Un_appid, TimeData.getInstance().Un_cpcode, TimeData.getInstance().Un_cpid, "Example Company", "13000000000", "疯狂猜笑话", TimeData.getInstance().uuid,payresult);
				Utils.getInstances().setBaseInfo(this, false, true, "");
				Utils.getInstances().pay(this, TimeData.getInstance().Un_payids[id], "", titles[id], paymoney[id], "123456789012345678901234", payresult);
			}else{
				Toast.makeText(this, "联通暂不支持！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if(TimeData.getInstance().smstype == 2){
			if(!TimeData.getInstance().paydianxin){
				Toast.makeText(this, "电信暂不支持！", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				// Stored in the payAlias field before paying; the listener compares the alias it
				// receives, not this field.
				payAlias = dianxin_payid[id];
				EgamePay.pay(WeiPayActivity.this, payAlias, new EgamePayListener(){

		            @Override
		            public void paySuccess(String alias)
		            {
		                Toast.makeText(WeiPayActivity.this,
		                        "道具(" + alias + ")支付成功。",
		                        Toast.LENGTH_LONG).show();
		                // The unlock item at index 0 goes through handler message 4 instead of
		                // PaySuccess, so it records no pay statistic and grants TimeData.opencoin
		                // coins rather than 5000.
		                if(dianxin_payid[0].equalsIgnoreCase(alias)){
		                	handler.sendEmptyMessage(4);
		                }else{
		                	PaySuccess();
		                }
		                
		            }
		            

		            @Override
		            public void payFailed(String alias, int errorInt)
		            {
		                Toast.makeText(WeiPayActivity.this,
		                        "道具(" + alias + ")支付失败："
		                                + errorInt,
		                        Toast.LENGTH_LONG).show();
		                // Failure and cancel only close the screen; nothing is granted or
		                // recorded.
		                killMe();
		            }

		            @Override
		            public void payCancel(String alias)
		            {
		                Toast.makeText(WeiPayActivity.this,
		                        "道具(" + alias + ")支付操作被取消。",
		                        Toast.LENGTH_LONG).show();
		                killMe();
		            }
		        });
			}
		}
	}
    
    String payAlias = "";
    
    @Override
	public void onClick(View v) {

	}
    
    public Handler getHandler(){
		return handler;
	}
	
	/**
	 * Posts a message whose what is the given code; codes 1 to 4 are handled by createHandler and
	 * any other is ignored. Before onCreate assigns handler, the call only prints a line.
	 */
	public void sendHandlerMessage(int id){
		if(handler!=null){
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}
		else
			System.out.println("get kaifulist false!");
	}
	
	/**
	 * Message codes: 1 shows msg.obj as a toast and closes, 2 closes, 3 runs PaySuccess, and 4
	 * applies the level unlock directly.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				SharedPreferences userinfo;
				switch (msg.what) {
				case 1:
					String str = (String)msg.obj;
					Toast.makeText(con, str, Toast.LENGTH_SHORT).show();
					killMe();
					break;
				case 2:
					killMe();
					break;
				case 3:
					PaySuccess();
					break;
				case 4:
					// The unlock is persisted under ispaylx in the user preferences and mirrored
					// on TimeData so the current session sees it without reloading.
					userinfo = con.getSharedPreferences("user", Activity.MODE_PRIVATE);
					userinfo.edit().putBoolean("ispaylx", true).commit();
					TimeData.getInstance().ispaylx = true;
					Toast.makeText(con, "恭喜解锁成功！", Toast.LENGTH_SHORT).show();
			        Tools.addCoin(con, TimeData.getInstance().opencoin);

			        Tools.addGem(con, 10);
			        // Code 52 tells the game's main handler on TimeData to react to the unlock.
			        TimeData.getInstance().handler.sendEmptyMessage(52);
			        killMe();
			        break;
				}
			}
		};
		return handler;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
		isForeground = true;
	}
	
	@Override
	public void onPause() {
		 super.onPause();
		  MobileAgent.onPause(this);
		  isForeground = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void killMe(){
		finish();
	}
	
	/**
	 * Shared success path for all SDKs. The pay statistic is sent now when a network is available;
	 * otherwise it is stored in MessageDB with channel, smstype and version.
	 */
	public void PaySuccess(){
		Toast.makeText(con, "支付成功！", Toast.LENGTH_SHORT).show();
		LiXianTJ lxtj = new LiXianTJ();
		lxtj.setType("pay");
		lxtj.setMoney(paymoney[id]);
		if(Tools.isNetWork(con)){
			List<LiXianTJ> lxlist = new ArrayList<LiXianTJ>();
			lxlist.add(lxtj);
			TimeData.getInstance().androidclient.LiXianTJ(lxlist, con,handler);
		}else{
			MessageDB messageDB = new MessageDB(this);
			messageDB.saveLXData(lxtj.getId(), lxtj.getOrder(), lxtj.getTime(), TimeData.getInstance().qudao, String.valueOf(TimeData.getInstance().smstype), TimeData.getInstance().versionnum, "pay", paymoney[id]);
		}
		
		SharedPreferences userinfo;
		System.out.println("id:"+id);
		// Non-zero ids are gem packs; id 0 is the level unlock.
		if(id != 0){
			// buyGem is indexed by the same id as the local arrays.
			Tools.addGem(con, TimeData.getInstance().buyGem[id]);//发送宝石
			
			Message msg = new Message();
			// Message 31 carries the gems in arg1 and the bonus coins in arg2 to the game's
			// handler, posted 50 ms later.
			msg.what = 31;
			msg.arg1 = TimeData.getInstance().buyGem[id];
			// First-purchase bonus of 1000 coins, granted once because ishaspay is saved to
			// preferences and TimeData; e.g. a first 20-gem buy sends arg1 = buyGem[1] and arg2 =
			// 1000, and later buys send arg2 = 0.
			if(!TimeData.getInstance().ishaspay){
				Tools.addCoin(con, 1000);
				userinfo = con.getSharedPreferences("user", Activity.MODE_PRIVATE);
				userinfo.edit().putBoolean("ishaspay", true).commit();
				TimeData.getInstance().ishaspay = true;
				msg.arg2 = 1000;
			}else{
				msg.arg2 = 0;
			}
			TimeData.getInstance().handler.sendMessageDelayed(msg, 50);
            // Syncs the new gem total with the server, reporting to TimeData's handler.
            TimeData.getInstance().androidclient.UpdataGem(con, TimeData.getInstance().handler);
            
		}else{
			// Unlock purchase: persists ispaylx, grants 5000 coins and 10 gems, then records a
			// gem-usage entry of type 2 and count 5, sent now when online or stored locally
			// otherwise.
			userinfo = con.getSharedPreferences("user", Activity.MODE_PRIVATE);
			userinfo.edit().putBoolean("ispaylx", true).commit();
			TimeData.getInstance().ispaylx = true;
			Toast.makeText(con, "恭喜解锁成功！", Toast.LENGTH_SHORT).show();
	        Tools.addCoin(con, 5000);
	        Tools.addGem(con, 10);
	        TimeData.getInstance().handler.sendEmptyMessage(52);
	        
	        List<UseGem> lxlist = new ArrayList<UseGem>();
	        final UseGem lxtj2 = new UseGem();
	     	lxtj2.setType(2);
	     	lxtj2.setNum(5);
	     	lxtj2.setTime(new Date().getTime());
	     	lxlist.add(lxtj2);
	     	if(Tools.isNetWork(con)){
	     		TimeData.getInstance().androidclient.LiXianUse(lxlist, con, TimeData.getInstance().handler);
	     	}else{
	     		TimeData.getInstance().messageDB.saveUseData(new Date().getTime(), 2, 5, 0);  
	     	}
		}
        
        
        // Every success path closes the screen after granting.
        killMe();
	}
	
	public void payFailed(){
		killMe();
	}
	
	/**
	 * Maps Unicom result flags: 9 or 15 count as success, 2 as failure and 3 as cancel; any other
	 * flag is only logged and the screen stays open.
	 */
	public class PayResultListener implements Utils.UnipayPayResultListener {
		@Override
		public void PayResult(String paycode, int flag, String desc) {
			System.out.println("paycode:"+ paycode+" flag:"+ flag+" desc:"+ desc);
			if (flag == 9) {
				PaySuccess();
			}
			if(flag == 15){
				PaySuccess();
			}else if(flag == 2){
				Toast.makeText(WeiPayActivity.this, "支付失败", 1000).show();
				payFailed();
			}else if(flag == 3){
				Toast.makeText(WeiPayActivity.this, "支付取消", 1000).show();
				payFailed();
			}

		}
	}
	
}
