/*
 * Runs the game's home screen: it restores saved credentials, signs the player in, and sends each
 * home-screen button to its next activity or popup. Sign-in uses a saved session id, a saved name
 * and password, or an SDK authorization code when TimeData.is360 is set. Nearly every network
 * reply and UI update arrives as a message on the static handler from createHandler, where
 * msg.what picks the case; other classes can post to it through sendHandlerMessage. Startup is
 * ordered: the first window focus posts 90 (initLX), then 91 (initData and initView), then 24
 * (announcements). A 2-second TimerTask started in initData shares islogin and longtime with the
 * handler to time out sign-in, and everything else is shared through the TimeData singleton and
 * the "user" and "mapinfo" preferences.
 */
package com.renvefen.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.dto.OpenTj;
import com.renvefen.dto.TuisongTj;
import com.renvefen.dto.UseGem;
import com.renvefen.map.ParseXmlXiaoHua;
import com.renvefen.mina.HttpClient;
import com.renvefen.mm.IAPHandler;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.DZResult;
import com.renvefen.model.DaoJu;
import com.renvefen.model.GongGao;
import com.renvefen.model.LiXianTJ;
import com.renvefen.model.Ti;
import com.renvefen.model.User;
import com.renvefen.pay.QihooUserInfo;
import com.renvefen.pay.QihooUserInfoListener;
import com.renvefen.pay.QihooUserInfoTask;
import com.renvefen.pay.TokenInfo;
import com.renvefen.pay.TokenInfoListener;
import com.renvefen.pay.TokenInfoTask;
import com.renvefen.updata.UpdateManager;
import com.renvefen.util.BootReceiver;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.MyImageButton;
import com.renvefen.view.MyImageButtonUp;
import com.renvefen.view.MyPopGongGaoView;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopViewLiBao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the SDK token and user-info callbacks, which feed the same sign-in path
 * as the saved-credential logins. The View onClick it implements is empty; each button gets its
 * own anonymous listener in initView.
 */
public class LoginActivity extends SdkUserBaseActivity implements OnClickListener,TokenInfoListener, QihooUserInfoListener,OnCheckedChangeListener{

	/**
	 * Loaded from the "user" preferences in initData and passed to AutoLogin. They are written
	 * back to preferences only after case 3 reports success. Logout (case 7) blanks the stored pwd
	 * in preferences but leaves these static fields unchanged.
	 */
	public static String uname;
	public static String upwd;
	SharedPreferences userinfo;
	SharedPreferences mapinfo;
	/**
	 * Created and scheduled in initData and cancelled in clearAll. Cancelling it stops both the
	 * sign-in timeout counter and the periodic unread-count fetch.
	 */
	TimerTask logintask;
	/**
	 * Counts 2-second timer ticks while no sign-in is pending. It wraps at 5, so GetSiXinTips runs
	 * about every sixth tick.
	 */
	public int sixinindex = 0;
	/**
	 * Filled by case 22 and handed whole to MyPopGongGaoView. New entries are appended, and only
	 * gonggaoindex is reset.
	 */
	public List<GongGao>  gonggaolist = new ArrayList<GongGao>();//公告
	public int gonggaoindex = 0;
	/**
	 * Set in onPause and cleared in onResume. onStop checks it and stops the background music only
	 * when the screen really went to the background.
	 */
	public boolean  isBehind = false;
	/**
	 * Lets onResume skip the announcement flag on its very first run, so only later resumes reach
	 * that branch.
	 */
	boolean isfirstgg = true;
	MyImageButton myimagebtn;
	 private PopupWindow daygiftview;
	private MyPopViewLiBao libaoview;
	ParseXmlXiaoHua xmlxiaohua;
	private boolean mIsLandscape;
	BootReceiver installedReceiver;
	UpdateManager manager = new UpdateManager(this);
	/**
	 * Static, so other activities and sendHandlerMessage can post to the home screen. It is
	 * reassigned each time onCreate runs, and an instance created later takes over delivery.
	 */
	public  static  Handler  handler;
	private Context con;
	boolean  isfirstlogin = true;
	/**
	 * True while a sign-in request is outstanding. The timer task increments longtime only while
	 * this is set, and case 3 and the timeout path clear it.
	 */
	public  boolean islogin = false;
	/**
	 * Number of 2-second ticks since the current sign-in began. It resets to 0 whenever a sign-in
	 * starts or ends.
	 */
	public  int   longtime = 0;
	 /**
	  * Mirrors the arena-button lock: true when curindex has passed cainum.
	  */
	 public boolean iscai = false;
	public boolean isfirstmap = true;
	/**
	 * Set while an SDK authorization code is being exchanged. The next onResume then hides the top
	 * login bar instead of animating it, and resets the flag.
	 */
	boolean is360login = false;

	IAPHandler iapHandler = new IAPHandler(this); // 初始化IAP消息处理器
	 
	long TokenTime;
    /**
     * Rebuilt on every call to initPayView; case 11 shows its popview right after building it.
     */
    public MyPopView payzhuanti;
    //360
	private  TokenInfoTask mTokenTask;
	private  TokenInfo mTokenInfo;
	private  QihooUserInfoTask mUserInfoTask;	
	 public  String[] titles = new String[]{
			 "一大波笑话来袭，准备好晒晒你的大门牙了吗？",
			 "进能俯身压萝莉，退可提臀迎众基。是压是提你来决定...",
			 "哎呀亲，你笑点这么低，你家里人知道吗？"
	 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Full-screen flag is applied before setContentView so the layout is measured without a
		// status bar.
		super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    con = LoginActivity.this;
	    
	    // Clears the window background so only the inflated layout draws behind the views.
	    getWindow().setBackgroundDrawable(null);
	    setContentView(R.layout.loginview);
	    con.getSharedPreferences("user", Context.MODE_PRIVATE);
	    myimagebtn = new MyImageButton(con);
	    // The HTTP client and message database live in the TimeData singleton and are created only
	    // once per process. Later instances of this screen reuse them.
	    if(TimeData.getInstance().androidclient==null)
		 TimeData.getInstance().androidclient = new HttpClient();
		if( TimeData.getInstance().messageDB  == null)
			TimeData.getInstance().messageDB=new MessageDB(con);
		// Created last, on the main thread, so messages posted from the startup thread and the
		// timer thread are all handled on the UI thread.
		handler = createHandler();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain starts the startup sequence, because isfirst is cleared right
		// after. Focus changes caused by dialogs or popups later are ignored.
		if ( hasFocus&&isfirst )
		{
			new Thread()
			{
				@Override
				public void run() {

				// Case 90 is sent at once and case 91 10 ms later. The guest user that initLX may
				// create therefore exists before initData and initView read it. Case 91 then
				// clears TimeData.isfirstlogin, so initLX is skipped for later instances.
				if(TimeData.getInstance().isfirstlogin)
				handler.sendEmptyMessage(90);
				handler.sendEmptyMessageDelayed(91, 10);
				if ( !TimeData.getInstance().isgonggao)
				{
					// Announcements are requested at most once per process. The TimeData.isgonggao
					// flag is set here and again inside case 24.
					handler.sendEmptyMessageDelayed(24, 30);
					TimeData.getInstance().isgonggao = true;
				}
				};
			}.start();
				isfirst= false;
		}
	}
	public Handler getHandler(){
		
		return handler;
	}
	/**
	 * Null-safe way for other classes to post a bare code to the home handler. Nothing is sent
	 * before onCreate has created the handler.
	 */
	public   static void  sendHandlerMessage(int id){
		
		if( handler!=null )
	    {
		   Message    m = new Message();
		   m.what = id;
		   handler.sendMessage(m);
	    }
	}
	
	boolean isfirst = true;
	/**
	 * Builds the handler that drives this screen. Each case parses a JSON reply from msg.obj
	 * (status 1 means success, info holds a user message) or performs a UI action. Every message,
	 * whatever its code, ends with the coin label being refreshed.
	 */
	private Handler createHandler() {

		Handler handler = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JSONObject j;
				String info;
				int giftorder;
				int cangetgift;
				JSONArray gonggaos;
				switch (msg.what) {

				// Generic reply: only a failure (status other than 1) is shown, as a toast of
				// info.
				case 1:
					String str1 = (String) msg.obj;
					try {
						JSONObject jsonObject1 = new JSONObject(str1);
						int r = jsonObject1.getInt("status");
						info = jsonObject1.getString("info");
						if (r != 1)
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
                // Sign-in reply for every login path. It stops the timeout, stores the session,
                // copies the server profile into TimeData.user, restyles the top bar as logged in,
                // and then starts the follow-up requests for map data, unread counts and the buy
                // list.
                case 3:        //登录的返回
					
					// Clearing these first stops the timer task from raising the timeout (case 19)
					// after a reply has already arrived, even a failed one.
					islogin = false;
					longtime = 0;
					String str8 = (String) msg.obj;
					try {
						JSONObject jsonObject8 = new JSONObject(str8);
						int r = jsonObject8.getInt("status");
						info = jsonObject8.getString("info");
						if (r == 1) {
							JSONObject  j2 = jsonObject8.getJSONObject("data");
							TimeData.getInstance().userid = j2.getInt("userid");
							TimeData.getInstance().sessionid = j2.getString("sessionid");
							
							// Credentials and session are saved only on success. On the next
							// start, initData can then resume with GetLoginUser instead of the
							// password.
							SharedPreferences userinfo  =  con.getSharedPreferences("user", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = userinfo.edit();
							editor.putString("name",uname);
							editor.putString("pwd", upwd);
							editor.putBoolean("haslogin", true);
							editor.putString("sessionid", TimeData.getInstance().sessionid);
							editor.commit();
					   	 TimeData.getInstance().islogin = true;
					   	 TimeData.getInstance().ishaslogin = true;
							{
								JSONObject jj = j2.getJSONObject("user");
								TimeData.getInstance().user.setId(TimeData.getInstance().userid);
								TimeData.getInstance().user.setSessionid(TimeData.getInstance().sessionid);
								TimeData.getInstance().user.setName(jj.getString("username"));
								TimeData.getInstance().user.setMaxtili(jj.getInt("tilimax"));
								TimeData.getInstance().user.setTili(jj.getInt("tilinow"));
								TimeData.getInstance().user.setTililasttime(jj.getInt("tililasttime"));
								TimeData.getInstance().user.setTilitime(jj.getInt("tiliAllTime"));
								TimeData.getInstance().user.setTotalmoney(jj.getInt("totalmoney"));
								TimeData.getInstance().user.setLoveval(jj.getInt("loveval"));
								TimeData.getInstance().user.setMaxcash(jj.getInt("maxcash"));
								TimeData.getInstance().user.setTotalmoney(jj.getInt("totalmoney"));
								TimeData.getInstance().user.setBuymoney(jj.getInt("buymoney"));
								TimeData.getInstance().user.setImgurl(jj.getString("avatar"));
								// When TimeData.islx is set, local progress may be ahead of the
								// server, so each value keeps the larger of the two. For example,
								// local coins 1500 and server 1200 keep 1500. The merged coin and
								// gem totals are then uploaded by UpDataCoinGem.
								if(TimeData.getInstance().islx){
									
									int  netexp  = jj.getInt("expnow");
									if(TimeData.getInstance().user.expnow < netexp)
										TimeData.getInstance().user.expnow = netexp;
									int  netmoney =  jj.getInt("nowmoney");
									int netgem =  jj.getInt("gem");
									int exp =  jj.getInt("expnow");
									if(TimeData.getInstance().user.nowmenoy < netmoney)
									TimeData.getInstance().user.nowmenoy = netmoney;
								if(TimeData.getInstance().user.gem < netgem)
									TimeData.getInstance().user.gem = netgem;
								if(TimeData.getInstance().user.getExpnow() < exp)
									TimeData.getInstance().user.setExpnow(exp);
									Tools.savedata(con);

									// Marks that local and server totals have been synchronised;
									// initData reads this back into TimeData.hassyn.
									userinfo.edit().putBoolean("hassyn", true).commit();
									TimeData.getInstance().androidclient.UpDataCoinGem((int) TimeData.getInstance().user.nowmenoy,TimeData.getInstance().user.gem, con, this);
								}
								else {
									TimeData.getInstance().user.setExpnow(jj.getInt("expnow"));
									TimeData.getInstance().user.setNowmenoy(jj.getInt("nowmoney"));
									TimeData.getInstance().user.setGem(jj.getInt("gem"));
								TimeData.getInstance().nowmoney = jj.getLong("nowmoney");
								}
								TimeData.getInstance().user.setNickname(jj.getString("nickname"));
								TimeData.getInstance().user.getCards()[0] = jj.getInt("card1");
								TimeData.getInstance().user.getCards()[1] = jj.getInt("card2");
								TimeData.getInstance().user.getCards()[2] = jj.getInt("card3");
								TimeData.getInstance().user.getCards()[3] = jj.getInt("card4");
								TimeData.getInstance().user.getCards()[4] = jj.getInt("card5");
								TimeData.getInstance().user.getCards()[5] = jj.getInt("card6");
								TimeData.getInstance().user.setIspig(jj.getInt("ispig"));
								TimeData.getInstance().user.setXiaodian(jj.getInt("xiaodian"));
								j2.getInt("isnew");
								TimeData.getInstance().xhnew = jj.getInt("xhnew");
								TimeData.getInstance().jxnew = jj.getInt("jxnew");
								// A value of 1 for xhnew or jxnew shows the "new" badge on the
								// classic-mode or topic entry. The badges are hidden again when
								// those entries are opened.
								if(TimeData.getInstance().xhnew ==1)
								{
									ImageView fkc_new = (ImageView) findViewById(R.id.fkc_new);
									if(fkc_new!=null)
										fkc_new.setVisibility(View.VISIBLE);
								}
								if(TimeData.getInstance().jxnew ==1)
								{
									ImageView jx_new = (ImageView) findViewById(R.id.jx_new);
									if(jx_new!=null)
										jx_new.setVisibility(View.VISIBLE);
								}
								TimeData.getInstance().user.setSigntrue(jj.getString("signature"));
								// Title and experience cap are derived from current experience by
								// Tools rather than taken from the server.
								TimeData.getInstance().user.setChenghao(Tools.getChengHao(TimeData.getInstance().user.getExpnow()));
								TimeData.getInstance().user.setExpmax(Tools.getMaxExp(TimeData.getInstance().user.getExpnow()));
								TimeData.getInstance().newmessagetips = jj.getInt("tipsMessage");
								updataMessageTips();
								TimeData.getInstance().islogin = true;
								// The VIP level only ever rises here; a lower server value leaves
								// the local level untouched.
								int  viplv = jj.getInt("viplv");
								if(viplv >TimeData.getInstance().user.getVip())
								TimeData.getInstance().user.setVip(viplv);
								// A non-zero unlockmap turns on both unlock flags and persists
								// them through the same editor, so they survive restarts.
								if (jj.getInt("unlockmap") != 0) {
									TimeData.getInstance().ispaylx = true;
									TimeData.getInstance().ismaplx = true;
									editor.putBoolean("ispaylx", true);
									editor.putBoolean("ismaplx", true);
									editor.commit();
								}
								
								// Whenever the paid unlock is known locally, it is reported to the
								// server together with the VIP level.
								if(TimeData.getInstance().ispaylx ){
									TimeData.getInstance().androidclient.UpDataLockMap(1, TimeData.getInstance().user.getVip(), con, this);
								}
								// Map progress only moves forward. For example, server 12 and
								// local 8 store 12 in "mapinfo" and in TimeData.curindex, while
								// server 5 leaves 8.
								int  maoxiaohua = jj.getInt("mapxiaohua");
								TimeData.getInstance().adtoken= jj.getString("adtoken");
								if ( maoxiaohua > TimeData.getInstance().curindex)
								{
									mapinfo = con.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
									mapinfo.edit().putInt("curindex", maoxiaohua).commit();
									TimeData.getInstance().curindex = maoxiaohua;
								}
								
								// The logged-in background and avatar replace the login prompt.
								// The bar's click now opens the profile screen instead of the
								// login screen.
								LinearLayout toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
								toploginview.setBackgroundResource(R.drawable.mylogin2);
								TextView loginname = (TextView) findViewById(R.id.loginname);						
								toploginview.setVisibility(View.VISIBLE);
								ImageView user_img = (ImageView) findViewById(R.id.user_img);
								user_img.setVisibility(View.VISIBLE);
								if (toploginview != null) 
								{						
								    	Animation anim_down = AnimationUtils.loadAnimation(con, R.anim.down_pai);
										toploginview.startAnimation(anim_down);
										MyImageButtonUp.setButtonFocusChanged(con, toploginview);
										
								}
								    Tools.getBimapYiBu(con, this, TimeData.getInstance().user.getImgurl(), user_img, 1, TimeData.getInstance().userid, 300, TimeData.getInstance().user.getIspig());
								    
								    toploginview.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(LoginActivity.this, MyZiLiaoActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											LoginActivity.this.startActivity(intent);
										}
									});
								loginname.setText("登录账号:"+TimeData.getInstance().user.getName());
								loginname.setVisibility(View.INVISIBLE);
								 // When the server allows claiming today's gift, the seven-day
								 // popup is built for position giftorder. Showing it is deferred
								 // 30 ms through case 4.
								 giftorder = jj.getInt("giftorder");
								 cangetgift = jj.getInt("cangetgift");
								if (cangetgift == 1) {
									getGiftView(giftorder);
									if (daygiftview != null)
										sendEmptyMessageDelayed(4, 30);
								}
					
								// Lock icons are recomputed because curindex may have just risen.
								// Passing cainum unlocks the arena and passing zhuantinum unlocks
								// topics.
								if ( TimeData.getInstance().curindex > TimeData.getInstance().cainum)
								 {
									ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
									suo.setImageResource(R.drawable.sybtn_2);
									iscai = true;
								 }
								else
								{
									ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
									suo.setImageResource(R.drawable.sy_m_4_l);
									iscai = false;
								}
								 if ( TimeData.getInstance().curindex > TimeData.getInstance().zhuantinum)
								 {
									ImageButton  jx_suo = (ImageButton) findViewById(R.id.m_jx);
									jx_suo.setImageResource(R.drawable.sybtn_3);
								}
								else
								{
									ImageView  jx_suo = (ImageView) findViewById(R.id.m_jx);
									jx_suo.setImageResource(R.drawable.sy_m_2_l);
								}
								// When sign-in was triggered from a prompt elsewhere, the handler
								// stored in TimeData gets code 30 so that screen can continue.
								if (TimeData.getInstance().istishilogin) {
									if (TimeData.getInstance().handler != null)
									TimeData.getInstance().handler.sendEmptyMessage(30);
								}
								// Type 1 tells UpMapData the map unlock is held, 0 that it is not.
								int type = 0;
								if (TimeData.getInstance().ismaplx)
									type = 1;
								TimeData.getInstance().androidclient.UpMapData(type, TimeData.getInstance().curindex, con, this);
								TimeData.getInstance().androidclient.GetSiXinTips( con); 
								{
									TimeData.getInstance().isdaoactivity = false;
								}
								TimeData.getInstance().androidclient.BuyList(con, this);
								}
								
							} else {
								Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
							}
						}
					catch (JSONException e) {
						e.printStackTrace();
						break;
					}
					break;
				// Only posted after getGiftView has built daygiftview, so the popup exists here.
				// The anchor view must already be laid out.
				case 4:
					daygiftview.showAtLocation(
							(View) findViewById(R.id.alllogin_view),
							Gravity.CENTER,
							0,
							0);
					break;
				
				// Daily-gift claim reply. The literal "10gem" in getmoney marks a gem reward with
				// the new gem total in gem. Any other value is a numeric coin amount, shown by
				// showCoin, with the new total in nowmoney.
				case 6:
					String str51 = (String) msg.obj;
					try {
						JSONObject jsonObject51 = new JSONObject(str51);
						int r = jsonObject51.getInt("status");
						info = jsonObject51.getString("info");
						if(r == 1 ){
							j = jsonObject51.getJSONObject("data");
							String s  = j.getString("getmoney");
							

							if ( "10gem".equalsIgnoreCase(s) )
							{
								int  gem = j.getInt("gem");
								TimeData.getInstance().user.setGem(gem);
								
							}else
							{
								int addmoney = j.getInt("getmoney");
								int  nowmoney  = j.getInt("nowmoney");
								TimeData.getInstance().user.setNowmenoy(nowmoney);
								showCoin(  addmoney);
							}
							// The reward popup carries the server's info text and is rebuilt each
							// time by getJiangLiView.
							getJiangLiView(info);
							jiangliview.showAtLocation(
									(View) findViewById(R.id.alllogin_view),
									Gravity.CENTER,
									0,
									0);
							Tools.savedata(con);

						}
						else
						{
							Toast.makeText(con, info ,Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
					e.printStackTrace();
	                break;
					}
					break;
				// Logout: the password, session and token are wiped from preferences while the
				// name is kept. Cached lists and every badge counter are reset so nothing from the
				// old account remains.
				case 7:     //退出登录
					SharedPreferences userinfo  =  con.getSharedPreferences("user", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = userinfo.edit();
					editor.putString("pwd","");
					editor.putString("sessionid", "");
					editor.putString("token", "");
					editor.commit();
					TimeData.getInstance().sclist.removeAll(TimeData.getInstance().sclist);
					TimeData.getInstance().myloglist.removeAll(TimeData.getInstance().myloglist);
					TimeData.getInstance().qiyeloglist.removeAll(TimeData.getInstance().qiyeloglist);
					TimeData.getInstance().tilitips = 0;
					TimeData.getInstance().friendtips = 0;
					TimeData.getInstance().messagetips = 0;
					TimeData.getInstance().quanzitips = 0;
					TimeData.getInstance().allquanzitips = 0;
					TimeData.getInstance().allsixintips = 0;
					TimeData.getInstance().jingjiatips= 0;
					LinearLayout toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
					toploginview.setBackgroundResource(R.drawable.mylogin);
					TextView loginname = (TextView) findViewById(R.id.loginname);						
					toploginview.setVisibility(View.VISIBLE);						
					// After logout the bar leads to sign-in again, through the SDK when is360 is
					// set and through the login activity otherwise.
					toploginview.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if ( !TimeData.getInstance().is360)
							{
							Intent intent = new Intent();
							intent.setClass(LoginActivity.this, MyLoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							LoginActivity.this.startActivity(intent);
							}else
							 {
								myLogin();
							 }
						}
					});
					ImageView user_img = (ImageView) findViewById(R.id.user_img);
					user_img.setVisibility(View.INVISIBLE);
					loginname.setText("登录账号:"+TimeData.getInstance().user.getName());
					loginname.setVisibility(View.INVISIBLE);
					break;			
				case 8:      //意见反馈成功
					Toast.makeText(con, "感谢您的反馈，我们会做的更好！", Toast.LENGTH_SHORT).show();
					break;
				// Reloads the avatar after profile changes, at size 100 instead of the 300 used
				// right after sign-in.
				case 9:      //登录更新头像
					ImageView user_img3 = (ImageView) findViewById(R.id.user_img);
					user_img3.setVisibility(View.VISIBLE);
					Tools.getBimapYiBu(con, this, TimeData.getInstance().user.getImgurl(), user_img3, 1, TimeData.getInstance().userid, 100, TimeData.getInstance().user.getIspig());
					break;
				// Shows the "log in first" popup, whose confirm button starts the same login route
				// as the top bar.
				case 10:   //展示提示未登录的窗口
					getNoTishiView();
					notishiview.showAtLocation(
							(View) findViewById(R.id.alllogin_view),
							Gravity.CENTER,
							0,
							0);
					break;
				// The 40 in the message is also the gem price that initPayView checks before
				// paying.
				case 11:   //展示专题解锁支付的窗口
					initPayView("该专题还未解锁，请再接再厉！您还可以通过支付40"+TimeData.getInstance().danwei+"来解锁该专题！", 40);
					payzhuanti.popview.showAtLocation(
							(View) findViewById(R.id.alllogin_view),
							Gravity.CENTER,
							0,
							0);
					break;
				// Paid-unlock reply: on success the new gem total is applied, ispaylx is set and
				// the data is saved.
				case 12:
					String spaylx = (String) msg.obj;
					try {
						JSONObject js = new JSONObject(spaylx);
						int r = js.getInt("status");
						info = js.getString("info");
						if (r == 1) {
							j = js.getJSONObject("data");
							int  gem = j.getInt("gem");
							TimeData.getInstance().user.setGem(gem);
							TimeData.getInstance().ispaylx = true;
							Tools.savedata(con);
						}
						else
						Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Gem-to-coin exchange reply: the coin label, the gem label (if it exists) and the
				// user totals are updated from the server's values.
				case 13:
					String  sgemchange = (String) msg.obj;
					try {
						JSONObject jgemchange = new JSONObject(sgemchange);
						int r = jgemchange.getInt("status");
						info = jgemchange.getString("info");
						if (r == 1) {
							j = jgemchange.getJSONObject("data");
							int money = j.getInt("nowmoney");
							int   gem  = j.getInt("gem");
							TextView di_xianjin26= (TextView) findViewById(R.id.di_xianjin);
							di_xianjin26.setText(Tools.getMoneyStr(money));
							if( gem_tv!=null)
							gem_tv.setText(String.valueOf(gem));
							TimeData.getInstance().user.setNowmenoy(money);
							TimeData.getInstance().user.setGem(gem);
							Tools.savedata(con);
						}else
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(con, "恭喜兑换成功！", Toast.LENGTH_SHORT).show();
					break;
				case 14:
					myLogin();
					break;
				// Shows "logging in" in place of the top bar while a request is in flight. Case 19
				// or case 3 restores the bar.
				case 15:        //显示登录中
					LinearLayout toploginview14 = (LinearLayout) findViewById(R.id.toplogin_view);
					TextView loginname14 = (TextView) findViewById(R.id.loginname);						
					toploginview14.setVisibility(View.INVISIBLE);	
					loginname14.setText("登录中...");
					loginname14.setVisibility(View.VISIBLE);
					break;
				// Account switch is available only in the is360 build; otherwise the message is
				// ignored.
				case 16:				
					if(TimeData.getInstance().is360){
						doSdkSwitchAccount(false,true);
					}
					break;
				case 17:
					Toast.makeText(con, "您还未成年，请休息下再来，系统会对您的游戏收益减半！", Toast.LENGTH_LONG).show();
					break;
				case 18:
					// Lets other threads or screens pass an SDK authorization code into the normal
					// code-exchange path.
					String code = (String) msg.obj;
					onGotAuthorizationCode(code);
					break;
				// Raised by the timer task after about 31 ticks with no reply, roughly a minute.
				// It brings back the login button and tells the user to retry.
				case 19:
					LinearLayout toploginview19 = (LinearLayout) findViewById(R.id.toplogin_view);
					TextView loginname19 = (TextView) findViewById(R.id.loginname);						
					toploginview19.setVisibility(View.VISIBLE);	
					loginname19.setText("登录中...");
					loginname19.setVisibility(View.INVISIBLE);
					Toast.makeText(con, "登录超时，请重试或检查网络连接!", Toast.LENGTH_SHORT).show();
					break;		
                // Parses a token reply, persists the token, its time, the SDK user id and the
                // isfirstlogin flag, each with its own commit. It then signs in on the game server
                // through QQLogin with the SDK identity.
                case 20:        //登录的返回
					TokenInfo tokenInfo = TokenInfo.parseJson((String) msg.obj);
					TimeData.getInstance().AccessToken = tokenInfo.getAccessToken();
					SharedPreferences userinfo2  =  con.getSharedPreferences("user", Context.MODE_PRIVATE);
					userinfo2.edit().putString("token", TimeData.getInstance().AccessToken).commit();
					userinfo2.edit().putLong("tokentime", System.currentTimeMillis()).commit();
					userinfo2.edit().putString("userid360",tokenInfo.getUserid()).commit();
					userinfo2.edit().putBoolean("isfirstlogin",false).commit();
					TimeData.getInstance().userid360 =  tokenInfo.getUserid();
					is360login =  false;
					TimeData.getInstance().androidclient.QQLogin(
							tokenInfo.getUserid(), "m",tokenInfo.getUsername(), tokenInfo.getAvtar(),"360","360",con,this,TimeData.getInstance().uuid);		
					break;		
                // Signs in with an id, name and avatar given directly in JSON, using the other
                // channel tag passed to QQLogin.
                case 21:        //登录的返回
					String str21 = (String) msg.obj;
					try {
						JSONObject jsonObject21 = new JSONObject(str21);
						String name = jsonObject21.getString("name");
						String avatar = jsonObject21.getString("avatar");
						String id = jsonObject21.getString("id");
						is360login =  false;
						TimeData.getInstance().androidclient.QQLogin(
								id, "m",name, avatar,"360","360pk",con,this,TimeData.getInstance().uuid);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					break;	
                // Announcement reply: every entry's content and optional title become GongGao
                // items. The popup then shows from the first one.
                case 22:      //通用公告
    	
					String str22 = (String) msg.obj;
					try {
						JSONObject jsonObject22 = new JSONObject(str22);
					gonggaos =jsonObject22.getJSONArray("data");
							for (int i = 0; i < gonggaos.length(); i++) {
								String content = gonggaos.getJSONObject(i).getString("content");
								String title = gonggaos.getJSONObject(i).optString("title");
								GongGao  gg = new GongGao();
								gg.setContent(content);
								gg.setTitle(title);
								gonggaolist.add(gg);
							}
							gonggaoindex = 0;
							initgonggaoView();
						    
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					break;	
                // Common "log in first" prompt used by every button that needs an account.
                case 23:
                	showLoginDialog("提示", "登录后才能使用本功能，马上登录？");
                	break;
                // Both announcement requests are sent only with a network. The second uses the
                // channel name plus "shop".
                case 24:
                	if ( Tools.isNetWork(con))
                	{
						TimeData.getInstance().androidclient.GetGongGao(TimeData.getInstance().qudao, con, this);
						TimeData.getInstance().androidclient.GetGongGaoShop(TimeData.getInstance().qudao+"shop", con, this);
						TimeData.getInstance().isgonggao = true;
                	}
                	break;
                // Forced-quit result. A "ti" type is ignored. ying, ping and bai map to types 0, 1
                // and 2, and for bai the lost amount comes from lessxd. The result is kept in
                // TimeData.dzr and the loss is toasted.
                case 25:
                	String dsdzstr = (String) msg.obj;
                	try {
						JSONObject dsdz = new JSONObject(dsdzstr);
						int r = dsdz.getInt("status");
						info = dsdz.getString("info");
						if(r == 1){
							DZResult dzr;
							JSONObject  dzrdata = dsdz.getJSONObject("data");
							String type = dzrdata.getString("type");
							if ( !"ti".equalsIgnoreCase(type) )
							{
								 dzr = new DZResult();
							if ( "ying".equalsIgnoreCase(type) )
							{
								dzr.setType(0);
								dzr.setAddxd(dzrdata.getInt("addxd"));
								dzr.setAllxd(dzrdata.getInt("xiaodian"));
								dzr.setNum(dzrdata.getInt("num"));
							}else if ( "bai".equalsIgnoreCase(type) )
							{
								dzr.setType(2);
								dzr.setAddxd(dzrdata.getInt("lessxd"));
								dzr.setAllxd(dzrdata.getInt("xiaodian"));
								dzr.setNum(dzrdata.getInt("num"));
							}else if ( "ping".equalsIgnoreCase(type) )
							{
								dzr.setType(1);
								dzr.setAddxd(dzrdata.getInt("addxd"));
								dzr.setAllxd(dzrdata.getInt("xiaodian"));
								dzr.setNum(dzrdata.getInt("num"));
							}
							
							TimeData.getInstance().dzr = dzr;
							Toast.makeText(con, "由于你强制退出，笑点减"+dzr.addxd, Toast.LENGTH_SHORT).show();
							}
							
						}else
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
                	break;
                // Payment entry for item arg1. The SDK payment screen is used when is360 and
                // is360dd are both set. Otherwise the in-app payment screen opens unless iszfopen
                // says one is already open.
                case 28:
					int id = msg.arg1;
					Intent intent = new Intent();
					intent.putExtra("id", id);
					if(TimeData.getInstance().is360&&TimeData.getInstance().is360dd ){
						intent.setClass(LoginActivity.this, MyLogin360Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						LoginActivity.this.startActivity(intent);
					}else{
					  if(! TimeData.getInstance().iszfopen )
					  {
						// The payment screen reports back through TimeData.handler, so it must
						// point at this handler before the activity starts.
						TimeData.getInstance().handler = this;
						intent.setClass(LoginActivity.this, WeiPayActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						LoginActivity.this.startActivity(intent);
					  }
					}
					break;
                // Only the last entry's content survives the loop. With three entries, buygonggao
                // ends up holding the third.
                case 30:
                	String str30 = (String) msg.obj;
                	System.out.println("shop:"+str30);
					try {
						JSONObject jsonObject30 = new JSONObject(str30);
						 gonggaos =jsonObject30.getJSONArray("data");
								for (int i = 0; i < gonggaos.length(); i++) {
									String content = gonggaos.getJSONObject(i).getString("content");
									TimeData.getInstance().buygonggao = content;
								}
						    
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					break;
				// Updates the unread-message badge from the count in data.
				case 35:   //处理返回来获取的提示数
					try {
						JSONObject jsonObject35 = new JSONObject((String) msg.obj);
						int r = jsonObject35.getInt("status");
						info = jsonObject35.getString("info");
						if(r ==1){
							int  j2 = jsonObject35.getInt("data");
							TimeData.getInstance().newmessagetips = j2;
							updataMessageTips();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Called when a message screen has been opened, so the badge is cleared.
				case 36://取消之前开启页面的消息条数
					TimeData.getInstance().newmessagetips = 0;
					updataMessageTips();
					break;				
				case 37:
					Toast.makeText(LoginActivity.this, "请连接网络!", Toast.LENGTH_SHORT).show();
					break;
				// The item list and the purchase list are rebuilt together from one reply. Both
				// are emptied first, so an item sits at the same position in djlist and buylist3.
				case 38:
					String strjj = (String) msg.obj;
					try {
						JSONObject jsonObject6 = new JSONObject(strjj);
						int r = jsonObject6.getInt("status");
						info = jsonObject6.getString("info");
						if (r == 1) {
							TimeData.getInstance().djlist.removeAll(TimeData.getInstance().djlist);
							JSONArray jj = jsonObject6.getJSONArray("data");
							TimeData.getInstance().buylist3.removeAll(TimeData.getInstance().buylist3);
							for (int i = 0; i < jj.length(); i++) {
								JSONObject obj = jj.getJSONObject(i);
								DaoJu buycoin1 = new DaoJu(obj.getInt("id"),
										obj.getString("daoju"), obj.getString("info"), obj.getInt("gold"),obj.getInt("gem"),obj.getInt("nums"));
								TimeData.getInstance().djlist.add(buycoin1);
								BuyCoin buycoin = new BuyCoin();
								buycoin.setId(buycoin1.getId());
								buycoin.setXmcoin(buycoin1.getName());
								buycoin.setXmcoin2(buycoin1.getInfo());
								buycoin.setGem(buycoin1.getGem());
								buycoin.setCoin(buycoin1.getCoin());
								buycoin.setNum(buycoin1.getNum());
								TimeData.getInstance().buylist3.add(buycoin);
							}
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
					break;
	            // Gift-code reply: the gem and coin amounts are added locally, the info text is
	            // shown, and the buy list is refreshed.
	            case 41:
	            	String strjhm = (String) msg.obj;
	    	        try {
	    	        	JSONObject jsonObject41 = new JSONObject(strjhm);
						int r = jsonObject41.getInt("status");
						 info = jsonObject41.getString("info");
						if (r == 1) {
							JSONObject jj = jsonObject41.getJSONObject("data");
							int gemjhm = jj.getInt("gem");
							int coinjhm = jj.getInt("nowmoney");
							Tools.addGem(con, gemjhm);
							Tools.addCoin(con, coinjhm);
							initdengluView(info);
							TimeData.getInstance().androidclient.BuyList(con, this);
							showCoin(jj.getInt("nowmoney"));
							Tools.savedata(con);
						}
						else
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
	            	break;
	            case 42:
	            	Toast.makeText(con, "激活码为空！", Toast.LENGTH_SHORT).show();
	            	break;
	            // Download reward: the gem total is replaced by the server value. Only a positive
	            // addgem triggers the toast and tells the points-wall screen (code 2) to refresh.
	            case 43://下载游戏获取宝石
					String sjifen = (String) msg.obj;
					try {
						JSONObject jsonObject43 = new JSONObject(
								sjifen);
						int r = jsonObject43.getInt("status");
						info = jsonObject43.getString("info");
						if (r == 1) {
							JSONObject jj = jsonObject43.getJSONObject("data");
						    TimeData.getInstance().user.setGem(jj.getInt("gem"));
						    int addgem = jj.getInt("addgem");
						    if( addgem > 0)
						    {
								Toast.makeText(con,"恭喜下载获取得"+addgem+TimeData.getInstance().danwei+"!",
										Toast.LENGTH_SHORT).show();
								if(  JiFenActivity.handler != null)
								{
									JiFenActivity.handler.sendEmptyMessage(2);
								}
						    }
						    Tools.savedata(con);

						}
						else
						Toast.makeText(con, info, Toast.LENGTH_SHORT).show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
	            	break;
                // Opens the topic screen and clears its "new" badge; the view lookup assumes the
                // home layout is present.
                case 45:

					Intent  intent2 =  new Intent();
					intent2.setClass(LoginActivity.this, JingXuanActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent2);
					ImageView jx_new = (ImageView) findViewById(R.id.jx_new);
					jx_new.setVisibility(View.GONE);
					break;
                 case 46:
					Intent  intent3 =  new Intent();
					intent3.setClass(LoginActivity.this, DaoJuActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent3);
					break;
                // Startup steps posted by onWindowFocusChanged. Case 91 must follow 90 because
                // initLX may replace TimeData.user, which initData and initView read.
                case 90:
                	initLX();
                	break;
                case 91:
              	 initData();
              	 initView();
              	 TimeData.getInstance().isfirstlogin = false;
              	 break;
                // Config reply: stores the server's highest map and opencode. An opencode of 1
                // shows the gift-code icon.
                case 99:
                	String shd = (String) msg.obj;
	    	        try {
	    	        	JSONObject jsonObject99 = new JSONObject(shd);
						int r = jsonObject99.getInt("status");
						 info = jsonObject99.getString("info");
						if (r == 1) {
							JSONObject jj = jsonObject99.getJSONObject("data");
							int sdmaxguan  =  jj.getInt("newmaxmap");
							TimeData.getInstance().maxguannum_net = sdmaxguan;
							TimeData.getInstance().opencode = jj.getInt("opencode");
							if( TimeData.getInstance().opencode == 1)
							{
								ImageView  libao_new = (ImageView) findViewById(R.id.libao);
								if(libao_new!=null)
								libao_new.setVisibility(View.VISIBLE);
							}
								
					}
						else
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
	            	break;
				default:
					break;
				}
				// Runs after every case, so any change to user.nowmenoy appears on the coin label.
				TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
				if (di_xianjin != null)
					di_xianjin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
			}

		};
		return handler;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In the is360 build the SDK quit flow runs; otherwise an exit
		// popup appears whose confirm ends the process.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TimeData.getInstance().is360)
				doSdkQuit(false);
			else {
				getToolsView("提示", "大大，大大，你要去哪里呀？");
				exitview.showAtLocation((View) findViewById(R.id.alllogin_view), Gravity.CENTER, 0, 0);
			}
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        MobileAgent.onResume(this);
		isBehind = false;
		TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
		if (di_xianjin != null)
			di_xianjin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		// During an SDK code exchange the top bar stays hidden instead of replaying its drop-in
		// animation, and the flag is consumed here.
		if (!is360login) {
			LinearLayout toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
			if (toploginview != null) {
				Animation anim_down = AnimationUtils.loadAnimation(this,
						R.anim.down_pai);
				toploginview.startAnimation(anim_down);
				MyImageButtonUp.setButtonFocusChanged(con, toploginview);
				if( !isfirstgg)
				{
					if ( !TimeData.getInstance().isgonggao)
					{
						TimeData.getInstance().isgonggao = true;
					}
				}else
					isfirstgg = false;

			}

		}
		else{
			if ( !TimeData.getInstance().isgonggao)
			{
				TimeData.getInstance().isgonggao = true;
			}
			LinearLayout  toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
			if( toploginview!=null){
				toploginview.setVisibility(View.INVISIBLE);
				toploginview.clearAnimation();
			}
			is360login = false;
		}
		// Background music restarts only if it is not already playing, so coming back from another
		// screen does not restart the track.
		if ( TimeData.getInstance().soundplayer != null)
		{
		if ( TimeData.getInstance().soundplayer != null && !TimeData.getInstance().soundplayer.isBackgroundMusicPlaying())
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
		}
		// The avatar is reloaded on each resume when signed in, since the profile screen may have
		// changed it.
		if( TimeData.getInstance().islogin)
		{
			ImageView user_img = (ImageView) findViewById(R.id.user_img);
			if( user_img!=null){
				user_img.setVisibility(View.VISIBLE);
				Tools.getBimapYiBu(con, handler,TimeData.getInstance().user.getImgurl(), user_img, 1, TimeData.getInstance().userid , 100, TimeData.getInstance().user.getIspig());
			}
	
		}
		// Same lock rule as case 3, with null checks because this can run before initView has
		// finished.
		if ( TimeData.getInstance().curindex>TimeData.getInstance().cainum)
		{
			ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
			 if( suo != null )
			suo.setImageResource(R.drawable.sybtn_2);
			iscai = true;
		}
		else
		{
			ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
			 if( suo != null )
			suo.setImageResource(R.drawable.sy_m_4_l);
			iscai = false;
		}
		 if ( TimeData.getInstance().curindex>TimeData.getInstance().zhuantinum)
		 {
				ImageButton  jx_suo = (ImageButton) findViewById(R.id.m_jx);
				if( jx_suo!=null)
				jx_suo.setImageResource(R.drawable.sybtn_3);
			}
			else
			{
				ImageView  jx_suo = (ImageView) findViewById(R.id.m_jx);
				if( jx_suo!=null)
				jx_suo.setImageResource(R.drawable.sy_m_2_l);
			}
	}

	@Override
	public void onPause() {
		// Marks the screen as behind; onStop relies on it to stop the music.
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		isBehind = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if ( isBehind )
		{
		if (TimeData.getInstance().soundplayer != null)
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	}

	@Override
	protected void onDestroy() {
		
		libaoview = null;
		 if(jiangliview!=null)
	     jiangliview.dismiss();
		if (installedReceiver != null)
			unregisterReceiver(installedReceiver);
		clearAll();
		setContentView(R.layout.zhifu);
		super.onDestroy();
		System.gc();
		
		System.out.println("清理loginActivity！");
	}

	/**
	 * Any gift popup still showing is dismissed before a new one replaces it, so only one exists
	 * at a time.
	 */
	private void getGiftView(int giftorder){
		if(daygiftview!=null){
			daygiftview.dismiss();
			initGiftView(giftorder);
		}
		else
			initGiftView(giftorder);
		
	}
	
	 /**
	  * Each array is indexed by day minus one (day 1 to 7), and all arrays must stay the same
	  * length for the loop in initGiftView.
	  */
	 public int[] lqid={R.id.d1_lq,R.id.d2_lq,R.id.d3_lq,R.id.d4_lq,R.id.d5_lq,R.id.d6_lq,R.id.d7_lq};
	 public int[] giftviewid={R.id.d1_zz,R.id.d2_zz,R.id.d3_zz,R.id.d4_zz,R.id.d5_zz,R.id.d6_zz,R.id.d7_zz};
	 public int[] daydrawable={R.drawable.zz_1_d,R.drawable.zz_2_d,R.drawable.zz_3_d,
			 R.drawable.zz_4_d,R.drawable.zz_5_d,R.drawable.zz_6_d,R.drawable.zz_7_d};
	 public int[] daydrawable2={R.drawable.zz_1,R.drawable.zz_2,R.drawable.zz_3,
			 R.drawable.zz_4,R.drawable.zz_5,R.drawable.zz_6,R.drawable.zz_7};
	 public int[] daybg={R.id.d1_bg,R.id.d2_bg,R.id.d3_bg,R.id.d4_bg,R.id.d5_bg,R.id.d6_bg,R.id.d7_bg};
	/**
	 * Builds the seven-day gift popup. Day giftorder is the one claimable today, and the tap sends
	 * GetLogingift with the result handled by case 6.
	 */
	protected void initGiftView(int giftorder) {
		View datitanchuview = getLayoutInflater().inflate(
				R.layout.dayjiangli, null, false);
		 daygiftview = new PopupWindow(
                 datitanchuview,
                 LayoutParams.WRAP_CONTENT,
                 LayoutParams.WRAP_CONTENT, true);
		 daygiftview.setAnimationStyle(R.style.AnimationPreview2);
		 new ColorDrawable(0);
		 ImageView  gift_btn =  (ImageView) datitanchuview.findViewById(R.id.gift_btn);
		 gift_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimeData.getInstance().androidclient.GetLogingift(con, handler);
				daygiftview.dismiss();
			}
		});
		// For giftorder 3, days 1 and 2 get the "ling" image, day 3 gets "keling", and days 4 to 7
		// hide the overlay and show their lq view. A giftorder of 0 marks every day as future.
		for ( int i = 1; i< 8; i++ )
		{
		
			ImageView  gift_zz =  (ImageView) datitanchuview.findViewById(giftviewid[i-1]); 
			ImageView  gift_lq =  (ImageView) datitanchuview.findViewById(lqid[i-1]);
			gift_zz.setVisibility(View.VISIBLE);
			gift_zz.setAlpha(180);
			gift_lq.setVisibility(View.GONE);
			if ( i < giftorder  )
			{
				gift_zz.setImageResource(R.drawable.ling);
			}
			else if ( i == giftorder )
			{
				gift_zz.setImageResource(R.drawable.keling);
			}else{
				gift_lq.setVisibility(View.VISIBLE);
				gift_zz.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Login prompt dialog: confirm takes the same route as the top bar and then closes. The cancel
	 * button is hidden and the corner image closes the dialog.
	 */
	public void showLoginDialog(String title,String str) {
		
		final Dialog  dialog = new Dialog(con  ,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setWindowAnimations(R.anim.dialog_in_scale);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText(title);
		msg_dialog.setText(str);
		qd_btn.setText("登录");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( TimeData.getInstance().is360) {
					myLogin();
				} else {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MyLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent);
                }
					dialog.dismiss();
				
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	
	/**
	 * Exit confirmation: stops the music, then ends the whole process with System.exit, so no
	 * lifecycle callbacks follow.
	 */
	public void showExitDialog(String title,String str) {
		
		final Dialog  dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setWindowAnimations(R.anim.dialog_in_scale);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText(title);
		msg_dialog.setText(str);
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (TimeData.getInstance().soundplayer != null)
           				TimeData.getInstance().soundplayer.stopBackgroundMusic();
						System.exit(0);
					dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	
	/**
	 * Confirm grants 5 more tishitimes and stores today's date, so callers can compare that date
	 * with isSameDay.
	 */
	public void showTIshiDialog(String title,String str) {
		
		final Dialog  dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setWindowAnimations(R.anim.dialog_in_scale);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText(title);
		msg_dialog.setText(str);
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					SharedPreferences userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
					TimeData.getInstance().tishitimes += 5;
					SharedPreferences.Editor e = userinfo.edit();
					e.putInt("tishitimes", TimeData.getInstance().tishitimes);
					Date  date  =  new Date();
					SimpleDateFormat sdf = new
							SimpleDateFormat("yyyy-MM-dd");
					// Dates use GMT+8 in yyyy-MM-dd form here, in isSameDay and in the event-day
					// check, so the stored strings compare equal within one day in that zone.
					sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					String  nowtime = sdf.format(date);
					e.putString("tishitime", nowtime);
					e.commit();
					dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	
	/**
	 * True when the stored string equals today's GMT+8 date (case-insensitive). An empty or
	 * differently formatted value is never the same day.
	 */
	public  boolean isSameDay(String lasttime){
		
		Date  date  =  new Date();
		SimpleDateFormat sdf = new
				SimpleDateFormat("yyyy-MM-dd");
		  sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String  nowtime = sdf.format(date);
		return nowtime.equalsIgnoreCase(lasttime);
	}
	
public    PopupWindow     exitview;
View   mytoolsview;

/**
 * Dismisses any earlier exit popup before building a new one, so one instance exists at a time.
 */
private void getToolsView(String title,String str){
	if(exitview!=null){
		exitview.dismiss();
		initToolsView(title,str);
	}
	else
		initToolsView(title,str);
	
}
	/**
	 * Builds the full-width exit popup; the back key path shows it. Its confirm ends the process,
	 * and the corner image only closes it.
	 */
	protected void initToolsView(String title,String str) {
		 mytoolsview = getLayoutInflater().inflate(
				R.layout.dialogpop, null, false);
		 exitview = new PopupWindow(
                 mytoolsview,
                 LayoutParams.FILL_PARENT,
                 LayoutParams.WRAP_CONTENT, true);
		 exitview.setAnimationStyle(R.style.AnimationPreview2);
		 exitview.update();
		TextView msg_dialog = (TextView) mytoolsview.findViewById(R.id.msg_text);
		Button qd_btn = (Button) mytoolsview.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) mytoolsview.findViewById(R.id.dialog_button_cancel);
		ImageView face = (ImageView) mytoolsview.findViewById(R.id.face);
		ImageView exit = (ImageView) mytoolsview.findViewById(R.id.exit);
		face.setImageResource(R.drawable.bq_1);
		msg_dialog.setText(str);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitview.dismiss();
			}
		});
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
					if (TimeData.getInstance().soundplayer != null)
           				TimeData.getInstance().soundplayer.stopBackgroundMusic();
						System.exit(0);
					exitview.dismiss();
			}
		});
	}
	
public    PopupWindow     notishiview;
View   mytoolsview3;

/**
 * Same dismiss-then-rebuild rule as the other popups, used by case 10.
 */
private void getNoTishiView(){
	if(notishiview!=null){
		notishiview.dismiss();
		initNoTishiView();
	}
	else
		initNoTishiView();
	
}
	/**
	 * Popup asking the user to log in; its confirm uses the SDK login when is360 is set and the
	 * login activity otherwise.
	 */
	protected void initNoTishiView() {
		 mytoolsview3 = getLayoutInflater().inflate(
				R.layout.dialogpop, null, false);
		 notishiview = new PopupWindow(
                 mytoolsview3,
                 LayoutParams.FILL_PARENT,
                 LayoutParams.WRAP_CONTENT, true);
		 notishiview.setAnimationStyle(R.style.AnimationPreview2);
		 notishiview.update();
		TextView msg_dialog = (TextView) mytoolsview3.findViewById(R.id.msg_text);
		Button qd_btn = (Button) mytoolsview3.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) mytoolsview3.findViewById(R.id.dialog_button_cancel);
		ImageView face = (ImageView) mytoolsview3.findViewById(R.id.face);
		ImageView exit = (ImageView) mytoolsview3.findViewById(R.id.exit);
		face.setImageResource(R.drawable.bq_1);
		msg_dialog.setText("登录后才能使用该功能，需要马上登录吗？");
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notishiview.dismiss();
			}
		});
		qd_btn.setText("登录");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TimeData.getInstance().is360){
					myLogin();
				}else{
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MyLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent);
				}
					notishiview.dismiss();
			}
		});
	}
	
	public  PopupWindow jiangliview;
	
	View   mytoolsview4;
	
	/**
	 * Dismisses any previous reward popup before building one for this message.
	 */
	private void getJiangLiView(String str){
		if(jiangliview!=null){
			jiangliview.dismiss();
			initJiangLiView(str);
		}
		else
			initJiangLiView(str);
		
	}
		/**
		 * Reward popup with the second face image. Both its buttons only dismiss it.
		 */
		protected void initJiangLiView(String str) {
			 mytoolsview4 = getLayoutInflater().inflate(
					R.layout.dialogpop, null, false);
			 jiangliview = new PopupWindow(
					 mytoolsview4,
	                 LayoutParams.FILL_PARENT,
	                 LayoutParams.WRAP_CONTENT, true);
			 jiangliview.setAnimationStyle(R.style.AnimationPreview2);
			 jiangliview.update();
			TextView msg_dialog = (TextView) mytoolsview4.findViewById(R.id.msg_text);
			Button qd_btn = (Button) mytoolsview4.findViewById(R.id.dialog_button_ok);
			Button qx_btn = (Button) mytoolsview4.findViewById(R.id.dialog_button_cancel);
			ImageView face = (ImageView) mytoolsview4.findViewById(R.id.face);
			ImageView exit = (ImageView) mytoolsview4.findViewById(R.id.exit);
			face.setImageResource(R.drawable.bq_2);
			msg_dialog.setText(str);
			qx_btn.setText("取消");
			qx_btn.setVisibility(View.GONE);
			exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jiangliview.dismiss();
				}
			});
			qd_btn.setText("确定");
			qd_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
						jiangliview.dismiss();
				}
			});
		}
		
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * SDK errors are ignored here. A failed sign-in ends through the timeout in case 19.
	 */
	@Override
	public void onGotError(int errCode) {


	}

	
	/**
	 * 从SDK获取到的authorization_code.
	 */

	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		// An empty code does nothing. Otherwise the "logging in" state, the timeout counter and
		// the is360login flag are set before the code is exchanged through GET360Token, whose
		// reply goes to this handler.
		if (!TextUtils.isEmpty(authorizationCode)) {
			// 根据获取到authorization_code换取令牌access_token.
			mTokenTask = TokenInfoTask.newInstance();
			handler.sendEmptyMessage(15);
			islogin = true;
			longtime = 0;
			is360login = true;
			TimeData.getInstance().androidclient.GET360Token( authorizationCode,  Matrix.getAppKey(this),con,handler);
		}
	}

	/**
	 * 从Server获取到access_token.
	 */
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		
		// A token with an access token is kept and a user-info task is created; otherwise a
		// failure toast is shown.
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			mTokenInfo = tokenInfo;	
			mUserInfoTask = QihooUserInfoTask.newInstance();
			handler.sendEmptyMessage(15);
		} else {
			Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * 从SDK获取到的QihooUserInfo信息.
	 */
	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		
			// A valid user info signs in on the game server with the SDK id, sex, name and avatar.
			// The id is kept in TimeData and the "user" preferences for later starts.
			if (userInfo != null && userInfo.isValid()) {
		
				TimeData.getInstance().androidclient.QQLogin(
						userInfo.getId(), userInfo.getSex(),
						userInfo.getName(), userInfo.getAvatar(),
						"360", "360pk", con, handler,TimeData.getInstance().uuid);
				SharedPreferences userinfo  =  con.getSharedPreferences("user", Context.MODE_PRIVATE);
				TimeData.getInstance().userid360 =  userInfo.getId();
				userinfo.edit().putString("userid360", userInfo.getId()).commit();
			} else {
				Toast.makeText(this, R.string.get_user_fail, Toast.LENGTH_LONG).show();
			}
			
		}
	
	/**
	 * SDK login needs a network; without one only a toast is shown.
	 */
	public void  myLogin(){
		if( Tools.isNetWork(con))
			 doSdkLogin(false,true);
		else
		 Toast.makeText(this, "请连接网络!", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Pays with gems only when the balance is strictly greater than num. With num 40, a balance of
	 * 40 opens the buy view instead of PayLx.
	 */
	public void initPayView (String str ,final  int num){
		payzhuanti = new MyPopView(getLayoutInflater());
		payzhuanti.getpopview();
		payzhuanti.msg_dialog.setText(str);
		payzhuanti.qd_btn.setText("立即支付");
		payzhuanti.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				   if ( TimeData.getInstance().user.getGem() > num)  //用宝石兑换
				   {
					   TimeData.getInstance().androidclient.PayLx(con, handler);
				   }
				   else
				   {
					   getBuyView();
					   buyview.showAtLocation((View) findViewById(R.id.alllogin_view), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				   }
			}
		});
	}
	
	 /**
	  * Shows all collected announcements in one popup. It is skipped when the root view is not
	  * found, which can happen if the reply arrives after the layout was replaced.
	  */
	 public  void initgonggaoView(){
		   final MyPopGongGaoView gonggao = new MyPopGongGaoView(getLayoutInflater(),gonggaolist,con);
		   gonggao.getpopview();
		   gonggao.qd_btn.setText("确定");
		   gonggao.qd_btn.setVisibility(View.GONE);
		   gonggao.qd_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gonggao.popview.dismiss();
				}
			});
		    gonggao.qx_btn.setVisibility(View.GONE);
		    View  v = findViewById(R.id.alllogin_view);
		    if( v!=null)
		    gonggao.popview.showAtLocation(v, Gravity.CENTER, 0, 0);
	   }
	 /**
	  * Info popup with a single confirm button, used after a gift code is redeemed.
	  */
	 public  void initdengluView(String str){
		   final MyPopView gonggao = new MyPopView(getLayoutInflater());
		   gonggao.getpopview();
		   gonggao.msg_dialog.setText(str);
		   gonggao.qd_btn.setText("确定");
		   gonggao.qd_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gonggao.popview.dismiss();
				}
			});
		    gonggao.qx_btn.setVisibility(View.GONE);
		    gonggao.popview.showAtLocation((View) findViewById(R.id.alllogin_view), Gravity.CENTER, 0, 0);
	   }
	 
	/**
	 * Static notice that the arena needs offline-mode progress; both buttons only close it.
	 */
	public void showCai() {
		
		final Dialog  dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("提示消息");
		msg_dialog.setText("亲，需要参与离线模式下答完30关才能解锁哦！马上去答题吧！");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	
	}
	
	/**
	 * The badge shows the unread count when it is non-zero and is hidden when it is zero; a
	 * missing view is tolerated.
	 */
	public void updataMessageTips(){
		TextView upreadtip = (TextView) findViewById(R.id.mtip_num);

		if( TimeData.getInstance().newmessagetips!=0 )             //未读消息
   		{	
   			if( upreadtip!=null){
				upreadtip.setText(String.valueOf(TimeData.getInstance().newmessagetips));
				upreadtip.setVisibility(View.VISIBLE);
   			}
   		}else{
   			if( upreadtip!=null)
				upreadtip.setVisibility(View.GONE);
   		}
	}
	
	/**
	 * Gift-code popup. An empty code posts 42 for a toast and leaves the popup open. A non-empty
	 * code is sent with GetGiftByCode and the popup is closed and released.
	 */
	private void initLiBao(String title) {
		libaoview = new MyPopViewLiBao(getLayoutInflater(),con);
		libaoview.getpopview();
		libaoview.lq_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "礼包中心——激活码领取", "礼包中心——激活码领取");
				String mobile = libaoview.lb_edit.getText().toString();
				if("".equalsIgnoreCase(mobile)){
					handler.sendEmptyMessage(42);
				}else{
					TimeData.getInstance().androidclient.GetGiftByCode(mobile,con,handler);
					libaoview.popview.dismiss();
					libaoview.popview = null;
					libaoview = null;
				}
			}
		});
		libaoview.popview.showAtLocation((View) findViewById(R.id.alllogin_view), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		if (installedReceiver == null)
			registerReceiver(installedReceiver = new BootReceiver(), filter);
	}

	/**
	 * Runs once per process before initData. It checks for updates, and when TimeData.islx is set
	 * it decides the event window and may create a guest user. Then it shows the daily event
	 * reward, requests config, and uploads stored statistics.
	 */
	public void initLX(){
		if (Tools.isNetWork(con))
		manager.checkUpdate();
		if (TimeData.getInstance().islx) {
			long  nowtime = System.currentTimeMillis()/1000;
			// ishuodong is true only while the current time in epoch seconds lies between the two
			// fixed bounds, both inclusive.
			if(nowtime>=1400169600&&nowtime<=1401465600)
				TimeData.getInstance().ishuodong = true;
			else
				TimeData.getInstance().ishuodong = false;

			Intent intent = getIntent();
			if (intent != null)
				mIsLandscape = intent.getBooleanExtra("screen_orientation", true);
			userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
			isfirstlogin = userinfo.getBoolean("isfirstlogin", true);
			// First run: a guest user with id 0 is built from the stored lx values, defaulting to
			// 1000 coins, 5 gems and 0 experience, and saved at once.
			if(TimeData.getInstance().isfirstlogin){
				TimeData.getInstance().user = new User();
				TimeData.getInstance().user.setId(0);
				TimeData.getInstance().userid = 0;
				TimeData.getInstance().user.nowmenoy = userinfo.getInt("lxnowmoney", 1000);
				TimeData.getInstance().user.gem = userinfo.getInt("lxgem", 5);
				TimeData.getInstance().user.expnow = userinfo.getInt("lxexp", 0);
				
				TimeData.getInstance().user.setName("游客");
				TimeData.getInstance().user.setPwd("");
				Tools.savedata(con);
			}
		}
		
		// The reward dialog appears at most once per GMT+8 day, because confirming stores today in
		// huodongday.
		if (TimeData.getInstance().ishuodong&&getDays()) {
			showHuoDong();
		}
		TimeData.getInstance().androidclient.getConfig(TimeData.getInstance().qudao, con, handler);
		// Each stored statistics list is uploaded only when it has entries and a network exists.
		if ( Tools.isNetWork(con) )   //处理离线上传的统计信息
		{
			List<LiXianTJ>  lxlist = TimeData.getInstance().messageDB.getLXData();
			if ( lxlist!= null&&lxlist.size()>0 )
				TimeData.getInstance().androidclient.LiXianTJ(lxlist, con, handler);
			List<TuisongTj>  tslist = TimeData.getInstance().messageDB.getTSData();
			if ( tslist!= null&&tslist.size()>0 )
				TimeData.getInstance().androidclient.LiXianTS(tslist, con, handler);
			List<OpenTj>  openlist = TimeData.getInstance().messageDB.getOpenData();
			if ( openlist!= null&&openlist.size()>0 )
				TimeData.getInstance().androidclient.LiXianOpen(openlist, con, handler);
			List<UseGem>  uselist = TimeData.getInstance().messageDB.getUseData();
			if ( uselist!= null&&uselist.size()>0 )
				TimeData.getInstance().androidclient.LiXianUse(uselist, con, handler);
		}
	}
	
	/**
	 * Event reward dialog: confirm adds 500 coins and 5 gems through Tools and records today so
	 * getDays blocks a repeat.
	 */
	public  void showHuoDong() {
		
		final Dialog  dialog = new Dialog(this,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText("活动奖励");
		msg_dialog.setText(TimeData.getInstance().huodongtitle+"，每天登陆疯狂猜笑话即可领取一份公测成长奖励。恭喜你获得500万金币和5宝石!");
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.addCoin(con, 500);
				Tools.addGem(con, 5);
				SimpleDateFormat sdf = new
						SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				Date now = new Date();
				String nowday;
				nowday =  sdf.format(now);
				userinfo.edit().putString("huodongday", nowday).commit();
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * True when huodongday differs from today's GMT+8 date, including when nothing has been stored
	 * yet (empty default).
	 */
	public   boolean getDays(){
		String  lasttime= userinfo.getString("huodongday", "");
		SimpleDateFormat sdf = new
				SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date  now = new Date();
		String  nowday;
		nowday =  sdf.format(now);
		return !nowday.equalsIgnoreCase(lasttime);
	}
	
	
	/**
	 * Resumes classic play at curindex. From index 25 onward, without the paid or map unlock, the
	 * map list screen opens instead.
	 */
	public void gotoCurXiaoHua(){
		 if (TimeData.getInstance().curindex >= 25&&!TimeData.getInstance().ispaylx&&!TimeData.getInstance().ismaplx) {
        		Intent intent = new Intent();
        		intent.setClass(LoginActivity.this, LiXianActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        		LoginActivity.this.startActivity(intent);
        		
        	}
			else
		{
				// Map data is parsed only when nothing is loaded. The final main-map id comes from
				// Tools.getMainGuanId and is capped at maxguannum; the value read from mapinfo is
				// replaced.
				if( TimeData.getInstance().mHashMap.size() == 0 )
            	{
            		TimeData.getInstance().curmainguanid =  mapinfo.getInt("curmainguanid", 1);
            		if ( TimeData.getInstance().curmainguanid == 0)
            			TimeData.getInstance().curmainguanid = 1;
    	            TimeData.getInstance().curmainguanid = Tools.getMainGuanId(TimeData.getInstance().curindex);
					TimeData.getInstance().maxguanka = TimeData.getInstance().curmainguanid;
	            	if( TimeData.getInstance().curmainguanid > TimeData.getInstance().maxguannum )
	            		TimeData.getInstance().curmainguanid = TimeData.getInstance().maxguannum;
            		initXiaoHuaData(TimeData.getInstance().curmainguanid);
            	}
					// The question is looked up by the string form of its in-map number. The map
					// must hold that key, because the result is used directly.
					int    tiindex  =  Tools.getTinumInMap(TimeData.getInstance().curindex);   //当前地图的题库ID
					TimeData.getInstance().lxindex =TimeData.getInstance().curindex;
					final Ti nowti = TimeData.getInstance().mHashMap.get(
							String.valueOf(tiindex));
					TimeData.getInstance().tjti = nowti;
					TimeData.getInstance().tjti.setIsjingja(2);
					final android.content.Intent intent = new android.content.Intent();
					intent.setClass( LoginActivity.this , XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					TimeData.getInstance().handler = handler;
					startActivity(intent);
	      }
	}
	
	
	 /**
	  * Loads question data for a main map, treating id 0 as 1. Maps up to 27 come from assets; for
	  * example, id 5 reads bin/m5data.xml. Higher ids come from text stored in messageDB, read as
	  * UTF-8.
	  */
	 public void initXiaoHuaData(int id)   //解析笑话数据
		{	
			xmlxiaohua =  new  ParseXmlXiaoHua();
			if ( id ==0 )
				id = 1;
				try {
					// The old map is cleared before parsing. If parsing throws, the exception is
					// only printed and the cleared map stays in place.
					if( TimeData.getInstance().mHashMap!= null)
						TimeData.getInstance().mHashMap.clear();
					if( id <=27 ){
					   TimeData.getInstance().mHashMap =  xmlxiaohua.parseXml(openAsset("bin/m"+id+"data.xml"));
					}else{
						String str=TimeData.getInstance().messageDB.getMapData(id, "data");
						InputStream is=new ByteArrayInputStream(str.getBytes("UTF-8"));
						TimeData.getInstance().mHashMap =  xmlxiaohua.parseXml(is);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	 
	 /**
	  * Returns null when the asset cannot be opened, and the caller passes that straight to the
	  * parser.
	  */
	 public InputStream openAsset(String path) {
		    InputStream is = null;
		    try {
		      is = con.getAssets().open(path);
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
		    return is;
		  }
	/**
	 * Restores saved state, starts the 2-second timer, and tries one sign-in route. The order is:
	 * SDK login when is360 is set, then the saved session id, then the saved name and password.
	 * With none of these, the login button is simply shown.
	 */
	public void initData() {

		userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		mapinfo  = con.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);
		    logintask = new TimerTask() {
				@Override
				public void run() {
					// Timeout trace: longtime goes 0 to 31 over 31 ticks. On the next tick, at
					// about 62 seconds, the value 31 exceeds 30 and message 19 is sent.
					if(islogin){
						if( longtime>30){
							islogin = false;
							longtime = 0;
							if(  handler != null)
							handler.sendEmptyMessage(19);
						}
						 else
							 longtime ++;
					}else{
						// Poll trace: sixinindex climbs 1 to 5 over five ticks and resets on the
						// sixth. The unread count is therefore fetched about every 12 seconds,
						// only with a network and a login.
						if (sixinindex < 5) {
							sixinindex++;
						}else{
							sixinindex = 0;
							if (Tools.isNetWork(con)&&TimeData.getInstance().islogin)
								TimeData.getInstance().androidclient.GetSiXinTips( con); 
						}
					}
					
					
				}
			};
			// A daemon timer, so it never keeps the process alive; the first run is immediate.
			Timer timer3 = new Timer(true);
			timer3.schedule(logintask,0,2000 );
			
			
			TimeData.getInstance().sessionid = userinfo.getString("sessionid", "");
			TimeData.getInstance().tishitimes = userinfo.getInt("tishitimes", 0);
			TimeData.getInstance().tishitime = userinfo.getString("tishitime", "");
			TimeData.getInstance().userid360 = userinfo.getString("userid360", "");
			TimeData.getInstance().AccessToken = userinfo.getString("token", "");
			TimeData.getInstance().ishaslogin = userinfo.getBoolean("haslogin", false);
			TimeData.getInstance().ispaylx = userinfo.getBoolean("ispaylx", false);
			TimeData.getInstance().user.setVip(userinfo.getInt("vip", 0));
			TimeData.getInstance().ismaplx = userinfo.getBoolean("ismaplx", false);
			TimeData.getInstance().ishaspay = userinfo.getBoolean("ishaspay", false);
			TimeData.getInstance().hassyn = userinfo.getBoolean("hassyn", false);
			TimeData.getInstance().isfirstmap = userinfo.getBoolean("isfirstmap", true);
			uname = userinfo.getString("name", "");
			upwd = userinfo.getString("pwd", "");
			LinearLayout toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
			MyImageButtonUp.setButtonFocusChanged(con, toploginview);
			TextView loginname = (TextView) findViewById(R.id.loginname);	
			myimagebtn.setButtonFocusChanged(toploginview);
			// Nothing is attempted when already signed in or offline.
			if (!TimeData.getInstance().islogin&&Tools.isNetWork(con)) {
				if( TimeData.getInstance().is360){
					if(!TimeData.getInstance().islogin)
						myLogin();
				}
				else if(!"".equalsIgnoreCase(TimeData.getInstance().sessionid))
				{
					TimeData.getInstance().androidclient.GetLoginUser(con, handler);
					toploginview.setVisibility(View.INVISIBLE);	
					loginname.setText("登录中...");
					loginname.setVisibility(View.VISIBLE);
				}else if(!"".equalsIgnoreCase(uname) 
						&& !"".equalsIgnoreCase(upwd)
						&& !"null".equalsIgnoreCase(uname) 
						&& !"null".equalsIgnoreCase(upwd)){
					
					// The literal string "null" is refused as well as empty values for the saved
					// name and password. The device UUID is sent along with them.
					TimeData.getInstance().androidclient.AutoLogin(uname,
							upwd, con, handler, TimeData.getInstance().qudao,TimeData.getInstance().uuidutil.getDeviceUuid().toString());
					toploginview.setVisibility(View.INVISIBLE);	
					loginname.setText("登录中...");
					loginname.setVisibility(View.VISIBLE);
				}else{
					toploginview.setVisibility(View.VISIBLE);
					loginname.setText("登录中...");
					loginname.setVisibility(View.INVISIBLE);
				}
			}
			
  }

	/**
	 * Wires the home-screen buttons. Most routes that need an account post 23 when not signed in,
	 * and several routes finish this activity after starting the next one.
	 */
	public void initView() {
		
		
		LinearLayout  toploginview = (LinearLayout) findViewById(R.id.toplogin_view);
		MyImageButtonUp.setButtonFocusChanged(con, toploginview);
		TextView loginname = (TextView) findViewById(R.id.loginname);		
		myimagebtn.setButtonFocusChanged(toploginview);
		toploginview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "首页——登录", "首页——登录");
				if ( !TimeData.getInstance().is360)
				{
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MyLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				LoginActivity.this.startActivity(intent);
				}else
				 {
					myLogin();
				 }
			}
		});
		// Already signed in (for example when returning to this screen): the bar gets the
		// logged-in look and its click opens the profile.
		if( TimeData.getInstance().islogin)
		{
			toploginview.setBackgroundResource(R.drawable.mylogin2);
			toploginview.setVisibility(View.VISIBLE);
		    ImageView user_img = (ImageView) findViewById(R.id.user_img);
		    user_img.setVisibility(View.VISIBLE);
		    if (toploginview != null) 
			{						
			    	Animation anim_down = AnimationUtils.loadAnimation(con, R.anim.down_pai);
					toploginview.startAnimation(anim_down);
					MyImageButtonUp.setButtonFocusChanged(con, toploginview);
					
			}
			    Tools.getBimapYiBu(con, handler, TimeData.getInstance().user.getImgurl(), user_img, 1, TimeData.getInstance().userid, 300, TimeData.getInstance().user.getIspig());
			    
			    toploginview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, MyZiLiaoActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						LoginActivity.this.startActivity(intent);
					}
				});
		loginname.setText("登录账号:"+TimeData.getInstance().user.getName());
		loginname.setVisibility(View.INVISIBLE);
		}
		
	
		if ( TimeData.getInstance().curindex>TimeData.getInstance().cainum)
		{
			ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
			suo.setImageResource(R.drawable.sybtn_2);
			iscai = true;
		}
		else
		{
			ImageButton  suo = (ImageButton) findViewById(R.id.m_cai);
			suo.setImageResource(R.drawable.sy_m_4_l);
			iscai =  true;
		}
		 if ( TimeData.getInstance().curindex>TimeData.getInstance().zhuantinum)
		 {
			 ImageButton  jx_suo = (ImageButton) findViewById(R.id.m_jx);
				jx_suo.setImageResource(R.drawable.sybtn_3);
		 }
		 else
		 {
			 ImageView  jx_suo = (ImageView) findViewById(R.id.m_jx);
				jx_suo.setImageResource(R.drawable.sy_m_2_l);
		 }

		// The glow image spins continuously with a linear interpolator for an even speed.
		ImageView  guangyun = (ImageView) findViewById(R.id.guangyun);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.imgroate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
	    guangyun.startAnimation(anim);
	    
		ImageView chongzi = (ImageView) findViewById(R.id.chongzi);
		myimagebtn.setButtonFocusChanged(chongzi);
		chongzi.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  MobileAgent.onEvent(con, "首页——充值", "首页——充值");
				  // The buy view opens when signed in or when TimeData.islx is set; otherwise the
				  // login prompt appears.
				  if(TimeData.getInstance().islogin || TimeData.getInstance().islx){
							getBuyView();
							buyview.showAtLocation((View) findViewById(R.id.alllogin_view), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,0);

				  }else{
					  handler.sendEmptyMessage(23);
				  }
			}
		});
		
		
		ImageView lixian = (ImageView) findViewById(R.id.m_fkc);
		myimagebtn.setButtonFocusChanged(lixian);
		ImageView jingxuan = (ImageView) findViewById(R.id.m_jx);
		myimagebtn.setButtonFocusChanged(jingxuan);
		ImageView paihang = (ImageView) findViewById(R.id.m_ph);
		myimagebtn.setButtonFocusChanged(paihang);
		ImageView cai = (ImageView) findViewById(R.id.m_cai);
		myimagebtn.setButtonFocusChanged(cai);
		cai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
			
			    // The arena opens only when curindex is past cainum and the user is signed in, and
			    // this screen then finishes. Below the threshold, a toast names the number of
			    // levels needed.
			    if ( TimeData.getInstance().curindex>TimeData.getInstance().cainum)
			    {
			    	if(TimeData.getInstance().islogin){
						MobileAgent.onEvent(con, "首页——欢乐竞技场", "首页——欢乐竞技场");
			    		Intent  intent = new Intent();
			    		intent.setClass(LoginActivity.this, DaoJuActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						LoginActivity.this.startActivity(intent);
						finish();
			    	}
			    	else
			    	handler.sendEmptyMessage(23);
			    }
			    else
			    	Toast.makeText(con, "亲！经典模式下完成"+TimeData.getInstance().cainum +"关即可解锁哦！", Toast.LENGTH_SHORT).show();
			}
		});
		lixian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "首页——经典模式", "首页——经典模式");
				if (TimeData.getInstance().mysoundpool != null) {
					TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
				}
				Intent  intent = new Intent();
				// With progress past the first index and isjump set, play resumes directly;
				// otherwise the map list opens with CLEAR_TOP. Either way the "new" badge is
				// cleared, the server is told, and this screen finishes.
				if (TimeData.getInstance().curindex > 1&& TimeData.getInstance().isjump)
				{
					gotoCurXiaoHua();
				}
				else {
					intent.setClass(con, LiXianActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
				ImageView  fkc_new = (ImageView) findViewById(R.id.fkc_new);
				fkc_new.setVisibility(View.GONE);
				TimeData.getInstance().androidclient.UpDataMapNew(con, handler);
				finish();
			}
		});
		paihang.setOnClickListener(new OnClickListener() {
			@Override
					public void onClick(View v) {
						        MobileAgent.onEvent(con, "首页——排行榜", "首页——排行榜");
								if (TimeData.getInstance().mysoundpool != null) {
				    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
							    }
								 if(TimeData.getInstance().islogin){
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, PaiHangActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									LoginActivity.this.startActivity(intent);
									finish();
									}else
										handler.sendEmptyMessage(23);
			}
		});
		// Topics need curindex past zhuantinum and a login. The last position is read from the
		// "game" preferences to decide whether to resume a question directly.
		jingxuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TimeData.getInstance().mysoundpool != null) {
		    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
					    }
				    if ( TimeData.getInstance().curindex>TimeData.getInstance().zhuantinum)
				    {
						 if(TimeData.getInstance().islogin){
								MobileAgent.onEvent(con, "首页——专题", "首页——专题");
							SharedPreferences gameinfo = con.getSharedPreferences("game", Context.MODE_PRIVATE);
							gameinfo.getInt("pagetype", 0);
							TimeData.getInstance().gkid = gameinfo.getInt("lastgk", 0);
							int lastti = gameinfo.getInt("lastti", 0);
							TimeData.getInstance().gkname = gameinfo.getString("gkname", "");
							int nowindex = gameinfo.getInt("nowindex", 0);

							// With isjump and a saved question, the topic list opens unless
							// ispaylx is set, or nowindex is below 10 with gkid 67. Those two
							// cases resume the saved question through XiaoHuaActivity with
							// isjingja 3.
							if(TimeData.getInstance().isjump){
							if (lastti > 0) {
								if( !TimeData.getInstance().ispaylx && 
										(nowindex>=10 || TimeData.getInstance().gkid != 67 ) ){
									Intent  intent = new Intent();
									intent.setClass(LoginActivity.this , JingXuanActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									LoginActivity.this.startActivity(intent);
									ImageView jx_new = (ImageView) findViewById(R.id.jx_new);
									jx_new.setVisibility(View.GONE);
									finish();
								}
								else{
								TimeData.getInstance().tjti = new Ti(); 
								TimeData.getInstance().tjti.setId(lastti);
								TimeData.getInstance().tjti.setIsjingja(3);
            					final android.content.Intent intent = new android.content.Intent();
            					intent.setClass(con , XiaoHuaActivity.class);
            					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            					TimeData.getInstance().handler = handler;
            					con.startActivity(intent);
            					finish();
								}
							}else{
								Intent  intent = new Intent();
								intent.setClass(LoginActivity.this , JingXuanActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								LoginActivity.this.startActivity(intent);
								ImageView jx_new = (ImageView) findViewById(R.id.jx_new);
								jx_new.setVisibility(View.GONE);
								finish();
							}
							}else{
								Intent  intent = new Intent();
								intent.setClass(LoginActivity.this , JingXuanActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								LoginActivity.this.startActivity(intent);
								ImageView jx_new = (ImageView) findViewById(R.id.jx_new);
								jx_new.setVisibility(View.GONE);
								finish();
							}								}else{
							 handler.sendEmptyMessage(23);
							 }
				    }
				    else
				    	Toast.makeText(con, "亲！经典模式下完成"+TimeData.getInstance().zhuantinum+"关即可解锁哦！", Toast.LENGTH_SHORT).show();
			}
		});
		// Help opens without a login check.
		ImageView help = (ImageView) findViewById(R.id.sy_bz);
		myimagebtn.setButtonFocusChanged(help);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "首页——帮助", "首页——帮助");
				if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, HelpActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				LoginActivity.this.startActivity(intent);
			}
		});
		ImageView sc = (ImageView) findViewById(R.id.sy_sc);
		myimagebtn.setButtonFocusChanged(sc);
		// Favourites open without a login check, unlike the message and task entries below.
		sc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con , "首页——收藏", "首页——收藏");
							Intent  intent  =  new Intent();
		if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
			intent.setClass( con ,SCActivity.class );
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			con.startActivity(intent);
			}
		});
		ImageView sz = (ImageView) findViewById(R.id.sy_sz);
		myimagebtn.setButtonFocusChanged(sz);
		// Feedback messages need a login.
		sz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
				if(TimeData.getInstance().islogin){
				MobileAgent.onEvent(con, "首页——私信反馈", "首页——私信反馈");
				Intent  intent  =  new Intent();
				intent.setClass( LoginActivity.this ,FanKuiNewActivity.class );
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				LoginActivity.this.startActivity(intent);
				}
				else
				handler.sendEmptyMessage(23);
			}
		});
		ImageView rw = (ImageView) findViewById(R.id.sy_rw2);
		myimagebtn.setButtonFocusChanged(rw);
		// The task screen needs a login.
		rw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
				if(TimeData.getInstance().islogin){
					MobileAgent.onEvent(con, "首页——活跃", "首页——活跃");
					Intent  intent  =  new Intent();
					intent.setClass( LoginActivity.this ,RenWuActivity.class );
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent);
				}else{
					handler.sendEmptyMessage(23);
				}
			}

		});
		// The points-wall entry is hidden on both branches of the isjifen check, yet it still gets
		// a click handler that requires a login.
		ImageView jifen = (ImageView) findViewById(R.id.jifen);
		if(TimeData.getInstance().isjifen)
			jifen.setVisibility(View.GONE);
		else
			jifen.setVisibility(View.GONE);

		myimagebtn.setButtonFocusChanged(jifen);
		jifen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TimeData.getInstance().mysoundpool != null) {
	    	      	TimeData.getInstance().mysoundpool.playSounds(con, 4, 0);
			    }
				if(TimeData.getInstance().islogin ){
					MobileAgent.onEvent(con, "首页——积分墙", "首页——积分墙");
					Intent  intent  =  new Intent();
					intent.setClass( LoginActivity.this ,JiFenActivity.class );
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LoginActivity.this.startActivity(intent);
				}else{
					handler.sendEmptyMessage(23);
				}

			}
		});

		ImageView libao = (ImageView) findViewById(R.id.libao);
		myimagebtn.setButtonFocusChanged(libao);
		// When signed in, isjifen picks between the points wall and the gift-code popup; otherwise
		// only a toast appears.
		libao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().islogin) {
					if(TimeData.getInstance().isjifen){
						MobileAgent.onEvent(con, "首页——礼包", "首页——礼包");
						Intent  intent  =  new Intent();
						intent.setClass( LoginActivity.this ,JiFenActivity.class );
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						LoginActivity.this.startActivity(intent);
					}else{
						MobileAgent.onEvent(con, "首页——礼包中心", "首页——礼包中心");
						initLiBao("请输入礼包激活码兑换！");
					}
				} else
					Toast.makeText(con, "请先登录！", Toast.LENGTH_SHORT).show();

			}
		});

		ImageView moregame = (ImageView) findViewById(R.id.moregame);
		// More-games is visible only for the "dianxin" channel (case-insensitive), and opens a
		// fixed page through ACTION_VIEW.
		if(!"dianxin".equalsIgnoreCase(TimeData.getInstance().qudao))
			moregame.setVisibility(View.GONE);
		myimagebtn.setButtonFocusChanged(moregame);
		moregame.setOnClickListener(new OnClickListener() {
			@Override					
			public void onClick(View v) {
				MobileAgent.onEvent(con, "首页——更多游戏", "首页——更多游戏");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse("http://wapgame.189.cn");   
				intent.setData(content_url);  
				startActivity(intent);

			}
		});
	}

	/**
	 * Drops the popup references and cancels the timer task. After this neither the sign-in
	 * timeout nor the unread polling runs.
	 */
	public void clearAll() {
		buyview = null;
		myimagebtn = null;
		daygiftview = null;
		 if( logintask != null)
		 {
			 logintask.cancel();
			 logintask = null;
		 }
	}
	

}
