package com.renvefen.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.renvefen.mina.AndroidClient;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.ChatMsg;
import com.renvefen.model.DZResult;
import com.renvefen.model.DaoJu;
import com.renvefen.model.Friend;
import com.renvefen.model.GKGroup;
import com.renvefen.model.JiFeng;
import com.renvefen.model.JingJia;
import com.renvefen.model.MyLog;
import com.renvefen.model.MyQiYeNote;
import com.renvefen.model.Paihang;
import com.renvefen.model.QiYe;
import com.renvefen.model.QuanZi;
import com.renvefen.model.Ti;
import com.renvefen.model.User;
import com.renvefen.util.BackgroundMusic;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.MessageDB;
import com.renvefen.util.MySoundPool;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The state shared by every screen: one instance, reached through getInstance().
 */
public class TimeData {

	/**
	 * Created on first use by getInstance and kept for the life of the process.
	 */
	private static TimeData instance;

	public static synchronized TimeData getInstance() {
		if (instance == null) {
			instance = new TimeData();
		}
		return instance;
	}

	// Game server: host or host:port; a real build keeps the given host.
	public static String serverhost = System.getProperty("game.server", "game-server.example");
	// Base of relative question pictures.
	public static String server = "http://" + serverhost + "/";
	// Base of avatar pictures.
	public static String servertouxiang = "http://" + serverhost + "/avatar/";
	// Base of company pictures.
	public String serverqiye = "http://" + serverhost + "/qiye/";
	// Map packs beyond the shipped ones: updataUrl + "m<id>" and + "m<id>data.xml".
	public String updataUrl = "http://" + serverhost + "/map/";
	/**
	 * Unlike the addresses above, the share address does not follow serverhost.
	 */
	public String shareurl = "http://share.example/id/";

	// Build configuration
	public String qudao = "mm";
	public String versionnum = "1.0";
	public String danwei = "宝石";
	public String huodongtitle = "公测活动";
	public boolean is360 = false;
	public boolean is360dd = false;
	public boolean islx = true;
	public boolean isjifen = true;
	public boolean isjump = false;
	public boolean isneedlogin = true;
	public boolean isotherlogin = true;
	public boolean issms = false;
	public boolean iszfopen = false;
	public boolean smsauto = true;
	public boolean paydianxin = true;
	public boolean payliantong = true;
	public boolean updatamap = true;
	// Levels of the classic mode that unlock the guess mode and the featured topics.
	public int cainum = 20;
	public int zhuantinum = 10;
	// Coins (in 万) given with the level unlock.
	public int opencoin = 5000;
	// Gems of each pay id (0 is the level unlock).
	public int[] buyGem = { 0, 20, 65, 110 };
	// Coin shop: coins (in 万) and their price in gems, by shop id - 1.
	public int[] shopCoin = { 500, 1800, 6000, 20000, 36000 };
	/**
	 * Parallel to shopCoin: shop id 3 reads index 2 of both arrays, 6000 万 coins for 100 gems.
	 */
	public int[] shopUseGem = { 10, 30, 100, 300, 500 };
	public String[] payids = { "YOUR_MM_PAYCODE_0", "YOUR_MM_PAYCODE_1", "YOUR_MM_PAYCODE_2",
			"YOUR_MM_PAYCODE_3" };
	public String Un_appid = "YOUR_UNICOM_APP_ID";
	public String Un_cpcode = "YOUR_UNICOM_CP_CODE";
	public String Un_cpid = "YOUR_UNICOM_CP_ID";
	public String[] Un_payids = { "YOUR_UNICOM_PAYID_0", "YOUR_UNICOM_PAYID_1",
			"YOUR_UNICOM_PAYID_2", "YOUR_UNICOM_PAYID_3" };
	public String qqid = "YOUR_QQ_APP_ID";
	public String qqkey = "YOUR_QQ_APP_KEY";
	public String weixinappid = "YOUR_WEIXIN_APP_ID";
	public String sinaid = "YOUR_SINA_APP_KEY";
	public String return_url = "http://www.game-site.example";
	public String SCOPE = "all";
	public String handname = "head.jpg";
	// Achievements: icon by tab - 1, note by nodeid - 1.
	public int[] chengjiutx = { R.drawable.zl_dt, R.drawable.jj_share, R.drawable.flower,
			R.drawable.dz_gm_coin };
	/**
	 * With four entries in each array, tab and nodeid range from 1 to 4; for example, 2 reads
	 * index 1.
	 */
	public String[] chengjiustrs = { "答题成就", "对战成就", "社交成就", "财富成就" };

	// Clients, helpers and shared drawables
	public HttpClient androidclient;
	/**
	 * DaoJuActivity creates it when it is still null; its iscontent flag decides whether a match
	 * request can be sent.
	 */
	public AndroidClient minaclient;
	/**
	 * WxUtils.sendWebPageWx sends through this field, so it must be set before anything is shared.
	 */
	public IWXAPI api;
	public SMSPurchase purchase;
	public Handler handler;
	/**
	 * Receives the socket replies; DaoJuActivity sets it to its match handler.
	 */
	public Handler shandler;
	public MessageDB messageDB;
	public MySoundPool mysoundpool;
	public BackgroundMusic soundplayer;
	public DeviceUuidFactory uuidutil;
	public Resources r;
	public Typeface tf;
	public Bitmap defaulIcon;
	public Drawable coin;
	public Drawable gem;
	public Drawable bdml1;
	public Drawable bdml2;
	public Drawable bdmr1;
	public Drawable bdmr2;

	// User and session
	public User user = new User();
	/**
	 * The opponent, replaced by each match reply; it starts as an empty User, so reads before any
	 * match do not meet null.
	 */
	public User dzuser = new User();
	public Friend temfriend = new Friend();
	public QiYe temqiye;
	public QuanZi temquanzi;
	public int userid;
	public String sessionid = "";
	public String uuid = "";
	public String adtoken = "";
	public String AccessToken = "";
	public String userid360 = "";
	public String tishitime = "";
	public String zcname = "";
	public String zcpwd = "";
	public String temsign = "";
	public String orderid = "";
	public boolean islogin;
	public boolean ishaslogin;
	public boolean isfirstlogin = true;
	public boolean isfirstmap = true;
	public boolean hassyn;
	public boolean ishaspay;
	public boolean istishilogin;
	public int tishitimes;
	public int sdk;
	public int width;
	public int height;
	public double lat;
	public double lon;

	// Lists
	public List<BuyCoin> buylist = new ArrayList<BuyCoin>();
	public List<BuyCoin> buylist2 = new ArrayList<BuyCoin>();
	public List<BuyCoin> buylist3 = new ArrayList<BuyCoin>();
	/**
	 * DaoJuActivity's adapter holds this very list object, so assigning a new list here would
	 * leave the adapter showing the old one.
	 */
	public List<DaoJu> djlist = new ArrayList<DaoJu>();
	public List<ChatMsg> chatlist = new ArrayList<ChatMsg>();
	public List<Friend> friendslist = new ArrayList<Friend>();
	public List<JiFeng> jflist = new ArrayList<JiFeng>();
	public List<JingJia> jingjialist = new ArrayList<JingJia>();
	public List<GKGroup> jrgrouplist = new ArrayList<GKGroup>();
	public List<MyLog> myloglist = new ArrayList<MyLog>();
	public List<MyQiYeNote> qiyeloglist = new ArrayList<MyQiYeNote>();
	public List<Paihang> paihanglist = new ArrayList<Paihang>();
	public List<Paihang> mypaihanglist = new ArrayList<Paihang>();
	public List<Ti> sclist = new ArrayList<Ti>();
	public HashMap<String, Ti> mHashMap = new HashMap<String, Ti>();

	// Classic (offline) mode
	public int curindex = 1;
	public int curmainguanid = 1;
	public int maxguannum = 27;
	public int maxguannum_net;
	public int maxguanka;
	public int curcamy;
	public int checkindex = 1;
	public int lixianbei;
	public int lixiancha;
	public int lxindex = 1;
	public int littleindex;
	public int lastiindex;
	public int updatamapid;
	public long nowmoney;
	public boolean ispaylx;
	public boolean ismaplx;
	public boolean isuptishi;
	public boolean iscaitishi;
	public boolean type1;
	public boolean type2;
	public boolean type3;
	public int sharetimes;
	public String shareday = "";

	// Questions and topics
	public Ti tjti;
	public int tishiindex;
	public int gkid;
	public String gkname = "";
	public int mynum;
	public int temgkgroupid;
	public int imgtype;
	// Corner radius that the image loader gives to the next pictures.
	public int rotatenum;
	public int curjingjiaid;
	public int curjingjiatop;

	// Battle
	public Ti dzti;
	public DZResult dzr;
	public DZResult dzdsr;
	/**
	 * Desk id of the last match reply, reused to ask for a rematch after the opponent cancels.
	 */
	public String destid = "";
	/**
	 * 0 is turn-based, 1 is race; match() sets it and the reply's dztype then overwrites it.
	 */
	public int PiPeiType;
	public boolean isgameing;
	public boolean isdz;
	public boolean islunda;
	public boolean isqiangda;

	// Shop and pay
	public int buytype;
	// 3 while the shop popup is open, 4 when closed.
	public int buyui = 4;
	public int payid;
	public int smstype;
	public String buygonggao = "";
	public int opencode;

	// Ranking boards 0..2
	public int paihangid;
	public int[] pagenum = new int[3];
	public int[] mytitop = new int[3];
	public boolean ismytop;

	// Screens, tips and switches
	public boolean isBehind;
	public boolean isgonggao;
	public boolean ishuodong;
	/**
	 * Set to true when the battle lobby is created.
	 */
	public boolean isdaoactivity;
	public boolean soundopen = true;
	public boolean mediaopen = true;
	public int showfriendtype;
	public int jxnew;
	public int xhnew;
	public int newmessagetips;
	public int friendtips;
	public int messagetips;
	public int tilitips;
	public int quanzitips;
	public int allquanzitips;
	public int allsixintips;
	public int jingjiatips;
}
