/*
 * Shows the launch splash, fills the shared TimeData singleton, and then hands control to the next
 * screen. onCreate reads saved page state from the "game" preferences and calls initData, which
 * sets up sound, user stats, the HTTP client, device id, screen size, purchase lists, database,
 * font and icons, sends an open record, and loads map progress through getMapInfo. It then starts
 * JPush, registers a broadcast receiver, and fades the logo one or two times. The last fade's end
 * calls NestPage and then finish(). initData must run before any fade ends, because gotoCurXiaoHua
 * reads curindex and messageDB, which only initData fills.
 */
package com.renvefen.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.dto.OpenTj;
import com.renvefen.map.ParseXmlXiaoHua;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.Ti;
import com.renvefen.util.BackgroundMusic;
import com.renvefen.util.DeviceUtil;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.MessageDB;
import com.renvefen.util.MySoundPool;
import com.renvefen.util.Tools;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MainActivity extends Activity{  
	/**
	 * Created in registerMessageReceiver during onCreate and unregistered in onDestroy, so each
	 * registration is paired with exactly one removal.
	 */
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	ImageView logoImage;
	Context con;
	/**
	 * Set true in onResume and false in onPause, so it reflects whether this activity is currently
	 * resumed.
	 */
	public boolean isForeground = false;
	/**
	 * Read from "pagetype"; NestPage switches on it, and a value outside 0 to 3 starts no activity
	 * before finish() runs.
	 */
	private int type = 0;
	/**
	 * lastzt, lastti and nowindex are read from the "game" preferences and are only consulted by
	 * gotoZhuanTi.
	 */
	private int lastzt = 0;
	private int lastti = 0;
	private int nowindex = 0;
	SharedPreferences gameinfo;
	SharedPreferences userinfo;
    /**
     * Replaced with a new parser on each initXiaoHuaData call.
     */
    ParseXmlXiaoHua xmlxiaohua;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.logo);
        con = this;
        gameinfo = con.getSharedPreferences("game", Context.MODE_PRIVATE);
        userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
        type = gameinfo.getInt("pagetype", 0);
        lastzt = gameinfo.getInt("lastgk", 0);
        lastti = gameinfo.getInt("lastti", 0);
        nowindex = gameinfo.getInt("nowindex", 0);
        // Runs before the splash animation starts, so TimeData is populated before any NestPage
        // call reads it.
        initData();
		// Push setup failures are caught and printed so the splash and the transition still
		// proceed.
		try {
			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
			String regid = JPushInterface.getRegistrationID(this);
			System.out.println("RegistrationID:"+regid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		registerMessageReceiver();
        logoImage = (ImageView)findViewById(R.id.logo);
    	AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
    	alphaAnimation.setDuration(2000);
    	logoImage.startAnimation(alphaAnimation);
    	// Any qudao value other than "dianxin" replaces the layout image with a background. "mm"
    	// gets two 2000 ms fades (mmsp, then splash, about 4 s in total), and every other value
    	// gets one 2000 ms fade before NestPage.
    	if(!"dianxin".equalsIgnoreCase(TimeData.getInstance().qudao)){
        	if("mm".equalsIgnoreCase(TimeData.getInstance().qudao)){
        		logoImage.setBackgroundResource(R.drawable.mmsp);
        		logoImage.setImageDrawable(null);
        	}else{
                logoImage.setBackgroundResource(R.drawable.splash);
                logoImage.setImageDrawable(null);
        	}
            alphaAnimation.setAnimationListener(new AnimationListener() {
    			@Override
    			public void onAnimationStart(Animation animation) {
    				
    			}
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    			}
    			@Override
    			public void onAnimationEnd(Animation animation) {	
    				// the "mm" channel shows its own splash first, then the game splash
    				if("mm".equalsIgnoreCase(TimeData.getInstance().qudao)){
    			    	AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
    			    	alphaAnimation.setDuration(2000);
    			    	logoImage.startAnimation(alphaAnimation);
                		// Clearing the foreground drawable lets the background splash show through
                		// the fading view.
                		logoImage.setImageDrawable(null);
                		logoImage.setBackgroundResource(R.drawable.splash);
                		alphaAnimation.setAnimationListener(new AnimationListener() {
                  			@Override
                  			public void onAnimationStart(Animation animation) {
                  			}
                  			@Override
                  			public void onAnimationRepeat(Animation animation) {
                  			}
                  			@Override
                  			public void onAnimationEnd(Animation animation) {
                  				// NestPage starts the next activity before finish() removes this
                  				// one, so the task is never left without a screen.
                  				NestPage();
                  				finish();
                  			}});
    				}else{
    		            NestPage();
    		            finish();
    				}
    			}});
    		// Returning here skips the "dianxin" listener below, so only one listener chain is
    		// attached to the first animation.
    		return;
    	}
       // "dianxin" channel: the layout's logo is shown first, then the game splash
       alphaAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {	
					// A fresh animation for the second fade, so the end callback of the first one
					// is not triggered again.
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
					alphaAnimation.setDuration(2000);
					logoImage.startAnimation(alphaAnimation);
            		logoImage.setImageDrawable(null);
            		logoImage.setBackgroundResource(R.drawable.splash);
            		alphaAnimation.setAnimationListener(new AnimationListener() {
              			@Override
              			public void onAnimationStart(Animation animation) {
              			}
              			@Override
              			public void onAnimationRepeat(Animation animation) {
              			}
              			@Override
              			public void onAnimationEnd(Animation animation) {
							NestPage();
							finish();
              			}});
			}});
        }
    
	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		MobclickAgent.onResume(this);  
		MobileAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
		MobclickAgent.onPause(this);  
		MobileAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Unregistered before the view teardown; the receiver was registered in onCreate, so the
		// two always pair up.
		unregisterReceiver(mMessageReceiver);
		logoImage = null;
		setContentView(R.layout.zhifu);
		super.onDestroy();
		System.out.println("清理mainActivity");
	}
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// A priority of 1000 asks for this receiver to be placed early among matching receivers.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the custom action is handled; the message text is printed, and the extras are
			// read but not used further here.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				System.out.println("msg:"+messge);
			}
		}
	}
	/**
	 * Maps the saved page type to a destination. For example, type 1 with isjump true opens the
	 * current level; type 1 with isjump false, and types 0, 2 and 3, open LoginActivity.
	 */
	public void NestPage(){
    	switch(type){
    	case 0:
    		gotoZhuYe();
    		break;
    	case 1:
    		if(TimeData.getInstance().isjump){
    		  gotoCurXiaoHua();
    		}else{
      		  gotoZhuYe();
    		}
    		break;
    	case 2:
    		gotoZhuYe();
    		break;
    	case 3:
    		gotoZhuYe();
    		break;
    	}
    }
    public void gotoZhuYe(){
    	Intent intent = new Intent();
    	// REORDER_TO_FRONT brings an existing LoginActivity in this task forward instead of
    	// stacking a second one.
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	intent.setClass(this, LoginActivity.class);
    	startActivity(intent);
    }
    public void gotoZhuanTi(){
    	// The level screen opens when the paid flag is set, or when nowindex is below 10 and
    	// lastzt is 67. For example, nowindex 5 with lastzt 67 opens it unpaid, while nowindex 10
    	// falls back to LoginActivity.
    	if((TimeData.getInstance().ispaylx || (nowindex < 10 && lastzt == 67))){
    		TimeData.getInstance().tjti = new Ti();
        	TimeData.getInstance().tjti.setId(lastti);
        	// The Ti only carries lastti as its id and isjingja 3; it is handed over through
        	// TimeData.tjti rather than the intent.
        	TimeData.getInstance().tjti.setIsjingja(3);
        	Intent intent = new Intent();
    	  	intent.setClass(con, XiaoHuaActivity.class);
    	  	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	  	con.startActivity(intent);  
    	}else{
    		gotoZhuYe();
    	}  
    }
    public void gotoPK(){
    	Intent intent = new Intent();
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	intent.setClass(this, DaoJuActivity.class);
    	startActivity(intent);
    }
    public void gotoCurXiaoHua(){
		System.out.println("goto xiaohau!");
		SharedPreferences mapinfo = con.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
		// maxguannum is floored at 27. A stored 20 becomes 27, while a stored 30 stays 30.
		TimeData.getInstance().maxguannum = mapinfo.getInt("maxguannum", 27);
		if(TimeData.getInstance().maxguannum < 27){
			TimeData.getInstance().maxguannum = 27;
		}
        // from index 25 on, the offline levels need to be paid for
        if(TimeData.getInstance().curindex < 25 || TimeData.getInstance().ispaylx || TimeData.getInstance().ismaplx){
           System.out.println("map size:"+TimeData.getInstance().mHashMap.size());
  	  	   // The map is only loaded when the shared map is empty, so a map already in memory is
  	  	   // reused.
  	  	   if(TimeData.getInstance().mHashMap.size() == 0){
  	  		    TimeData.getInstance().curmainguanid = mapinfo.getInt("curmainguanid", 1);
  	  		    System.out.println("curmianid:"+TimeData.getInstance().curmainguanid);
  	  		    if(TimeData.getInstance().curmainguanid == 0){
		  		    TimeData.getInstance().curmainguanid  = 1;
		  	  	}
  	  		    // The id read from preferences is replaced by the one Tools derives from curindex.
  	  		    // maxguanka keeps that derived id before it is capped, so a derived 30 with
  	  		    // maxguannum 27 gives maxguanka 30 and curmainguanid 27.
  	  		    TimeData.getInstance().curmainguanid = Tools.getMainGuanId(TimeData.getInstance().curindex);
		  	    TimeData.getInstance().maxguanka = TimeData.getInstance().curmainguanid;
		  	    if(TimeData.getInstance().curmainguanid > TimeData.getInstance().maxguannum){
		  	    	TimeData.getInstance().curmainguanid = TimeData.getInstance().maxguannum;
		  	    }
		  	    System.out.println("maxguan:"+TimeData.getInstance().curmainguanid);
  	  		    initXiaoHuaData(TimeData.getInstance().curmainguanid);
  	  	   }
  	  		// lxindex records which global index the level screen was opened for.
  	  		TimeData.getInstance().lxindex = TimeData.getInstance().curindex;
            // The map is keyed by the string form of the position within the current map, so the
            // int is turned into a String for the lookup.
            int tiindex = Tools.getTinumInMap(TimeData.getInstance().curindex);
		    Ti nowti = TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));
		    TimeData.getInstance().tjti = nowti;
		    // isjingja 2 tags this entry path, as opposed to the 3 that gotoZhuanTi sets.
		    TimeData.getInstance().tjti.setIsjingja(2);
		    Intent intent = new Intent();
		    intent.setClass(this, XiaoHuaActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    startActivity(intent);
		    System.out.println("START!");
       }else{
    	   	System.out.println("支付!");
			// Index 25 or above without either paid flag goes to LiXianActivity instead of the
			// level screen.
			Intent intent = new Intent();
			intent.setClass(this, LiXianActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
       }
	}
    /**
     * An id of 0 is treated as 1. Ids up to 27 are read from the asset "bin/m<id>data.xml" (id 5
     * gives bin/m5data.xml), and higher ids are read as UTF-8 text from messageDB. On any
     * exception, the map cleared at the start stays empty.
     */
    public void initXiaoHuaData(int id){
    	xmlxiaohua = new ParseXmlXiaoHua();
    	if(id == 0){
    		id = 1;
    	}
    	try {
    		if(TimeData.getInstance().mHashMap != null){
    			TimeData.getInstance().mHashMap.clear();
    		}
    		// maps up to 27 ship as assets, later ones are stored in the database
    		if(id <= 27){
          	  TimeData.getInstance().mHashMap = xmlxiaohua.parseXml(bbb("bin/m"+id+"data.xml"));
    		}else{
                String str = TimeData.getInstance().messageDB.getMapData(id,"data");
                InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
                TimeData.getInstance().mHashMap = xmlxiaohua.parseXml(is);   			
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Opens the given asset path and returns null when the open throws an IOException.
     */
    public InputStream bbb(String path) {
		InputStream in = null;
		try {
			in = con.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}
    public void initData(){
		// Sound and music switches default to on when they were never saved.
		TimeData.getInstance().mediaopen = userinfo.getBoolean("mediaopen", true);
		TimeData.getInstance().soundopen = userinfo.getBoolean("soundopen", true);
        // Makes the hardware volume keys adjust the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        TimeData.getInstance().mysoundpool = new MySoundPool();
        TimeData.getInstance().mysoundpool.isOpen = TimeData.getInstance().soundopen;
        TimeData.getInstance().mysoundpool.initSoundPool(con);
        TimeData.getInstance().soundplayer = new BackgroundMusic(con);
        TimeData.getInstance().soundplayer.isOpen = TimeData.getInstance().mediaopen;
        TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
        TimeData.getInstance().user.nowmenoy = userinfo.getInt("lxnowmoney", 0);
        TimeData.getInstance().user.gem = userinfo.getInt("lxgem", 0);
        TimeData.getInstance().user.expnow = userinfo.getInt("lxexp", 0);
        TimeData.getInstance().ispaylx = userinfo.getBoolean("ispaylx", false);
        System.out.println("lxgem:"+TimeData.getInstance().user.gem);
        // Several objects below are only created when absent, so a second launch in the same
        // process reuses the existing client, icon, database, font and drawables.
        if(TimeData.getInstance().androidclient == null){
        	TimeData.getInstance().androidclient = new HttpClient();
        }
        TimeData.getInstance().uuidutil = new DeviceUuidFactory(this);
        TimeData.getInstance().uuid = TimeData.getInstance().uuidutil.getDeviceUuid().toString();
        TimeData.getInstance().sdk = android.os.Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TimeData.getInstance().width = dm.widthPixels;
        TimeData.getInstance().height = dm.heightPixels;
        if(TimeData.getInstance().defaulIcon == null){
     		TimeData.getInstance().defaulIcon = BitmapFactory.decodeResource(getResources(),
     				   R.drawable.auto_serial_image_bg);
        }
        // The "dianxin", "liantong" and "youdu" qudao values skip SMS purchase setup; every other
        // value initializes SMSPurchase with empty callbacks.
        if("dianxin".equalsIgnoreCase(TimeData.getInstance().qudao) ||
          	"liantong".equalsIgnoreCase(TimeData.getInstance().qudao) ||
          	"youdu".equalsIgnoreCase(TimeData.getInstance().qudao)){
        }else{
            TimeData.getInstance().purchase = SMSPurchase.getInstance();
            try {
         	   TimeData.getInstance().purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
            } catch (Exception e1) {
         	   e1.printStackTrace();
            }
            TimeData.getInstance().purchase.smsInit(con, new OnSMSPurchaseListener() {
    				@Override
    				public void onInitFinish(int code) {
    				}
    				@Override
    				public void onBillingFinish(int code, HashMap arg1) {
    				}
    		});
        }
        // With smsauto on, smstype comes from the provider name: "N/A" gives -1, the three named
        // provider strings give 0, 1 and 2 in order, and any other name gives 0.
        if(TimeData.getInstance().smsauto){
         if("N/A".equalsIgnoreCase(Tools.getProvidersName(con))){
        	TimeData.getInstance().smstype = -1;
         }else  if("中国移动".equalsIgnoreCase(Tools.getProvidersName(con))){
         	TimeData.getInstance().smstype = 0;
         }else if("中国联通".equalsIgnoreCase(Tools.getProvidersName(con))){
         	TimeData.getInstance().smstype = 1;
         }else if("中国电信".equalsIgnoreCase(Tools.getProvidersName(con))){
         	TimeData.getInstance().smstype = 2;
         }else{
         	TimeData.getInstance().smstype = 0;
         }
        }
        // Filled only while empty, so repeated initData calls do not duplicate the five coin packs
        // with ids 1 to 5.
        if(TimeData.getInstance().buylist.size()==0){
        	BuyCoin buycoin = new BuyCoin(1,"10","500万金币");
        	TimeData.getInstance().buylist.add(buycoin);
        	buycoin = new BuyCoin(2,"30","1800万金币");
        	TimeData.getInstance().buylist.add(buycoin);
        	buycoin = new BuyCoin(3,"100","6000万金币");
        	TimeData.getInstance().buylist.add(buycoin);
        	buycoin = new BuyCoin(4,"300","2亿金币");
        	TimeData.getInstance().buylist.add(buycoin);
        	buycoin = new BuyCoin(5,"500","3亿6000万金币");
        	TimeData.getInstance().buylist.add(buycoin);
        }
        if(TimeData.getInstance().buylist2.size()==0){
    		 BuyCoin buycoin;
    		 // Only the first pack's label depends on ishuodong, which decides whether the danwei
    		 // suffix is appended; packs 2 and 3 get the same bonus text either way.
    		 if(!TimeData.getInstance().ishuodong){
    			 buycoin = new BuyCoin(1,"2元","20"+TimeData.getInstance().danwei);
    			 buycoin.setXmcoin2("0");
    		 }else{
       			 buycoin = new BuyCoin(1,"2元","20");
       			 buycoin.setXmcoin2("0");
    		 }
     		 TimeData.getInstance().buylist2.add(buycoin);
     		 buycoin = new BuyCoin(2,"6元","60+");
     		 if(!TimeData.getInstance().ishuodong){
     			 buycoin.setXmcoin2("5"+TimeData.getInstance().danwei);
     		 }else{
     			 buycoin.setXmcoin2("5"+TimeData.getInstance().danwei);
     		 }
     		 TimeData.getInstance().buylist2.add(buycoin);
     		 buycoin = new BuyCoin(3,"10元","100+");
     		 if(!TimeData.getInstance().ishuodong){
     			 buycoin.setXmcoin2("10"+TimeData.getInstance().danwei);
     		 }else{
        		 buycoin.setXmcoin2("10"+TimeData.getInstance().danwei);
     		 }
     		 TimeData.getInstance().buylist2.add(buycoin);
     		 // The two larger packs are added only when both is360 and is360dd are true. For
     		 // example, is360 true with is360dd false leaves three entries.
     		 if(TimeData.getInstance().is360 && TimeData.getInstance().is360dd){
      		 buycoin = new BuyCoin(4,"50元","500+");
      		 buycoin.setXmcoin2("80"+TimeData.getInstance().danwei);
      		 TimeData.getInstance().buylist2.add(buycoin);
      		 buycoin = new BuyCoin(5,"100元","1000+");
      		 buycoin.setXmcoin2("180"+TimeData.getInstance().danwei);
      		 TimeData.getInstance().buylist2.add(buycoin);
     		 }
        }
        
        // Created before SendOpenData, whose offline branch writes to it, and before
        // initXiaoHuaData reads map data from it.
        if(TimeData.getInstance().messageDB == null){
        	TimeData.getInstance().messageDB = new MessageDB(con);
        }
        AssetManager mgr=getAssets();
        if(TimeData.getInstance().tf == null){
      	  TimeData.getInstance().tf =Typeface.createFromAsset(mgr, "font/jkt.TTF");
        }
        if(TimeData.getInstance().gem == null){
       	   TimeData.getInstance().gem = getResources().getDrawable(R.drawable.dz_gm_gem);
    		TimeData.getInstance().gem.setBounds(0, 0, TimeData.getInstance().gem.getMinimumWidth(), TimeData.getInstance().gem.getMinimumHeight());
        }
        if(TimeData.getInstance().coin == null){
       	   TimeData.getInstance().coin = getResources().getDrawable(R.drawable.dz_gm_coin);
    		TimeData.getInstance().coin.setBounds(0, 0, TimeData.getInstance().coin.getMinimumWidth(), TimeData.getInstance().coin.getMinimumHeight());
        }
        // Comes after the client and database are set, since it uses one or the other. getMapInfo
        // runs last, filling curindex for the later NestPage call.
        SendOpenData();
        getMapInfo();
        System.out.println("initdata over!");
    }
    /**
     * Builds a single record with phone number, phone type and the current time in milliseconds.
     * With a network, it is sent through LiXianOpen; otherwise it is stored in messageDB with an
     * empty third field.
     */
    public void SendOpenData(){
    	DeviceUtil du = new DeviceUtil(this);
    	List<OpenTj> lxlist = new ArrayList<OpenTj>();
    	OpenTj lxtj = new OpenTj();
        lxtj.setPhone(du.getNativePhoneNumber());
        lxtj.setPhonetype(du.getPhoneType());
        lxtj.setTime(new Date().getTime());
        lxlist.add(lxtj);
        // without network the open record is kept locally
        if(Tools.isNetWork(con)){
        	TimeData.getInstance().androidclient.LiXianOpen(lxlist,con,null);
        }else{
            TimeData.getInstance().messageDB.saveOpenData(du.getNativePhoneNumber(),du.getPhoneType(),"",new Date().getTime());
        } 	
    }
    public void getMapInfo(){
		// Defaults apply when keys are absent: curindex and curmainguanid 1, the counters 0,
		// shareday empty, and all flags false.
		SharedPreferences mapinfo = con.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
		TimeData.getInstance().curindex = mapinfo.getInt("curindex",  1);
		System.out.println("curindex:"+TimeData.getInstance().curindex);
		TimeData.getInstance().curcamy = mapinfo.getInt("curcamy", 0);
		TimeData.getInstance().curmainguanid = mapinfo.getInt("curmainguanid", 1);
		TimeData.getInstance().nowmoney = mapinfo.getInt("nowmoney", 0);
		TimeData.getInstance().sharetimes = mapinfo.getInt("sharetimes", 0);
		TimeData.getInstance().shareday = mapinfo.getString("shareday", "");
		TimeData.getInstance().type1 = mapinfo.getBoolean("type1", false);
		TimeData.getInstance().type2 = mapinfo.getBoolean("type2", false);
		TimeData.getInstance().type3 = mapinfo.getBoolean("type3", false);
		TimeData.getInstance().iscaitishi = mapinfo.getBoolean("caitishi", false);
    }
}
