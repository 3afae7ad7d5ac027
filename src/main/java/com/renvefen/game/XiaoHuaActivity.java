/*
 * Runs one fill-in-the-blank puzzle screen. A Ti's text is shown with its blank drawn as
 * underscores, and the first fifteen characters of its word list are shuffled onto tiles. Each
 * tile tap fills the first empty one of up to five answer slots. Replies handed to the Handler
 * from createHandler2, and internal steps, are processed there as numbered messages on the main
 * thread: init, question loading, hints, votes, share rewards and answer submissions. The slot
 * views, the anwsersinput array and each slot's tag together record which tile fills which slot. A
 * correct entry typed on the tiles goes through message 18 to addRight, which reports it by mode
 * and calls openRight; openRight records progress and builds the result popup in ShowWinDialog,
 * whose next button loads the following question or leaves the screen.
 */
package com.renvefen.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorEvent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.chinaMobile.MobileAgent;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.game.wx.WxUtils;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.BuyCoin;
import com.renvefen.model.DaoJu;
import com.renvefen.model.JingJia;
import com.renvefen.model.LeftItem;
import com.renvefen.model.LiXianTJ;
import com.renvefen.model.Ti;
import com.renvefen.model.TiShiOne;
import com.renvefen.model.User;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.JieSuoView;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopView2;
import com.renvefen.view.RightPopView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目界面
 * Letter-filling screen with five answer slots and fifteen letter tiles; only the first anwsernum
 * slots count toward an answer.
 */
public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Replaced whenever a question loads: nextTi copies TimeData.tjti, and cases 1 and 21 build a
	 * new one from JSON. ShowWinDialog also replaces it in mode 2, where it becomes null when the
	 * next level lies past the unlocked main level. Listeners that use nowti read it at click
	 * time, so they see whatever question was loaded after they were attached.
	 */
	public Ti nowti;// 当前题目

    /**
     * Set to this activity in onCreate and used as the Context for preferences, toasts, analytics
     * and client calls.
     */
    public Context con;

	/**
	 * Number of visible answer slots. It starts at 4 for the layout set up in init and is set to
	 * the answer's length whenever a question loads. Only slots below this count are shown, joined
	 * into the typed answer, and used as the target in addZi.
	 */
	public int anwsernum = 4;// 答案 输入框的数量
	/**
	 * Count of filled slots. addZi recomputes it from anwsersinput on each tap, deleteZi lowers it
	 * by one, case 6 zeroes it, and the hint cases set it to the hinted slot plus one.
	 */
	public int answerindex = 0;// 当前输入到答案框的第几个位置
    public Handler handler;
    /**
     * Opened in init from the files named mapinfo and user. Case 70, openRight and TiShiSelf write
     * through them, so those paths depend on message 42 having run init first.
     */
    SharedPreferences mapinfo;
    SharedPreferences userinfo;

	/**
	 * Next-question button of the popup built by ShowWinDialog. Case 22 rebinds it when a group is
	 * finished, and the popup's own handlers set it to null when they dismiss the popup.
	 */
	public ImageView ok_btn;

    public Tencent mTencent;

    AnimationDrawable anim;
    TextView animtv;
    String[] beixuanzis;
    public TextView jianglitextview;
    View mytoolsview;
    View mytoolsview2;
    View mytoolsview3;
    public PopupWindow nomoneyview;
    public PopupWindow notishiview;
    public MyPopView payzhuanti;
    private PopupWindow shareview;
    /**
     * Last Ti passed to openShare. Outside the islx state, cases 13 and 14 use its id for the
     * share-reward request.
     */
    Ti sti;

	TextView ti;// 题目
    /**
     * Five slot views bound from anwserid. A filled slot's tag holds the Integer index of the tile
     * whose character it shows; deleteZi and the hint cases use it to make that tile visible
     * again.
     */
    TextView[] anwsers = new TextView[5];
	/**
	 * Fifteen tile views, three rows of five in ziid order. A tile is INVISIBLE while its
	 * character sits in a slot, and also before the reveal animation of message 8 has reached it.
	 */
	TextView[] zis = new TextView[15];// 候选字集合

	public boolean isshareinit = false;// 是否初始化过分享
	int[] anwserid = new int[] { R.id.answer1, R.id.answer2, R.id.answer3,
			R.id.answer4, R.id.answer5 };// 答案输入框id
	int[] ziid = new int[] { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14,
			R.id.zi15, R.id.zi21, R.id.zi22, R.id.zi23, R.id.zi24, R.id.zi25,
			R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };// 候选字id
	/**
	 * Characters written to the tiles by init and nextTi before a question's words replace them.
	 * Those loops read only its first 15 characters.
	 */
	String beixuan = "芭比充苍蝇太气阳能娃飞机电风扇微娃波炉抽油";// 候选字内容

	/**
	 * Indexed by card id minus one in showGetCard, so card ids 1 to 6 map to these six drawables
	 * in this order. Id 2, for example, shows dj_i_5.
	 */
	public int[] daojuimg = new int[]{R.drawable.dj_i_1,
			R.drawable.dj_i_5,R.drawable.dj_i_4,R.drawable.dj_i_6,
			R.drawable.dj_i_3,R.drawable.dj_i_2
			};

	/**
	 * Slot-to-tile map. Entry i is the index into zis of the tile placed in slot i, or -1 when
	 * slot i is empty. addZi picks the first -1 entry for the next character and counts all other
	 * entries as filled.
	 */
	int[] anwsersinput = { -1, -1, -1, -1, -1 };
    /**
     * Umeng social controller used by initShareView and by the platform share buttons. Its
     * platform config and share content are overwritten each time the share popup is rebuilt.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	LinearLayout loading; // 加载动画

	public PopupWindow exitview;// 提示工具弹窗

    List<LeftItem> menus = new ArrayList<LeftItem>();

    public int wrongnum=0;

    /**
     * Three share titles. sendWX and the QQ share content each pick one with Random.nextInt(3),
     * which returns 0, 1 or 2.
     */
    public String[] titles = {"\u4e00\u5927\u6ce2\u7b11\u8bdd\u6765\u88ad\uff0c\u51c6\u5907\u597d\u6652\u6652\u4f60\u7684\u5927\u95e8\u7259\u4e86\u5417\uff1f",
            "\u8fdb\u80fd\u4fef\u8eab\u538b\u841d\u8389\uff0c\u9000\u53ef\u63d0\u81c0\u8fce\u4f17\u57fa\u3002\u662f\u538b\u662f\u63d0\u4f60\u6765\u51b3\u5b9a...",
            "\u54ce\u5440\u4eb2\uff0c\u4f60\u7b11\u70b9\u8fd9\u4e48\u4f4e\uff0c\u4f60\u5bb6\u91cc\u4eba\u77e5\u9053\u5417\uff1f"};

	/**
	 * 答题用时
	 */
	public int timelong = 0;

	// 提示的次数
	public int tishitimes = 0;
    public int zhadantimes=0;
    /**
     * Read at index tishitimes in three places: the hint button's balance check, the popups' price
     * text and TiShiSelf's deduction. The index is also sent with server hint requests, and it
     * returns to 0 whenever nextTi or case 21 loads a question, so a fresh question starts again
     * at 400.
     */
    public int tishimoney[] = new int[]{400,600,800,1000,1600};
    /**
     * Case 21 starts the tile reveal only while this is false. The result popup's next button sets
     * it back to false.
     */
    public boolean ispopview = false;
    public boolean isregister = false;
    public boolean isexit = false;
    Timer tExit = new Timer();
    private Boolean hasTask = false;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isexit = false;
            hasTask = true;
        }
    };
    boolean exiting = false;
    String weixinappid = "WEIXIN_APP_ID_PLACEHOLDER";
    public boolean isshare = false;
    String content = "";
    String shareurl = "";
    boolean isqqshare = false;
	boolean isgameover = false;// 标识本题库是否已经做完
	boolean isaddcoin = false;// 是否加金币和经验
    /**
     * Set by getTi. When true, the mode 3 next button in the result popup opens JingXuanActivity
     * instead of continuing on this screen.
     */
    public boolean needjiesuo = false;
    /**
     * 动画
     */
    int anmiid = 0;

    /**
     * Daemon timer (new Timer(true)) created in init to run titask; onDestroy cancels it.
     */
    private Timer timer2;

    /**
     * Adds one to timelong every 1000 ms, starting 1000 ms after init schedules it, so timelong
     * counts whole seconds since its last reset. The end of the reveal animation and case 21 reset
     * it, and right-answer requests send it to the server.
     */
    TimerTask titask = new TimerTask() {
        @Override
        public void run() {
            timelong=timelong+1;
        }

    };

    /**
     * Umeng sensor listener. onComplete reports the finished share to basehandler with nowti's id
     * and the platform name, then shows a short toast. The other callbacks do nothing.
     */
    private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            TimeData.getInstance().androidclient.GetShare((int)nowti.getId(), platform.name(), con, basehandler);
            Toast.makeText(XiaoHuaActivity.this, "\u5206\u4eab\u5b8c\u6210", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onActionComplete(SensorEvent event) {
        }

        @Override
        public void onButtonClick(UMSensor.WhitchButton button) {
            UMSensor.WhitchButton button1 = UMSensor.WhitchButton.BUTTON_CANCEL;
        }
    };

    /**
     * Prepares the window and the shared singletons, then hands the rest of the setup to init
     * through message 42. The handler only processes that message after the current main-thread
     * pass, so init runs after onCreate has returned and after any state put in TimeData.tjti by
     * onRestoreInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.out.println("on create!!!");
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.xiaohua);
        con = this;
        // The HttpClient lives on the TimeData singleton and is shared with other screens, so a
        // new one is created only when none exists yet.
        if(TimeData.getInstance().androidclient==null){
            TimeData.getInstance().androidclient = new HttpClient();
        }
        TimeData.getInstance().r = getResources();
        isding = false;
        iscai = false;
        // The handler must exist before anything posts to it, including message 42 below and the
        // client calls made from init.
        handler = createHandler2();
        initWx();
        // initialisation continues on the handler (message 42)
        new Thread() {
            @Override
            public void run() {
                handler.sendEmptyMessage(42);
            }
        }.start();
    }

    /**
     * Binds the views, starts the answer timer and loads the first question. When TimeData.tjti is
     * set, mode 3 questions are requested from the server by id and other modes go straight to
     * nextTi; pagetype 1 or 2 is stored in the game preferences to match. With no tjti, the slots
     * and tiles stay as set up here.
     */
    public void init(){
        mapinfo = con.getSharedPreferences("mapinfo", 0);
        userinfo = con.getSharedPreferences("user", 0);

        // Tencent instance that onActivityResult uses to finish QQ callbacks.
        mTencent = Tencent.createInstance(TimeData.getInstance().qqid,  getApplicationContext());

        timer2 = new Timer(true);
        timer2.schedule(titask, 1000, 1000);

        djadapter = new DaoJuAdapter(this, handler);
        djadapter.setList(TimeData.getInstance().djlist);

        // initView must run before showTools at the end of init, because it sets the leftParams
        // and rightParams fields that ScrollToolsTask moves.
        initView();
        ti = (TextView) findViewById(R.id.ti);
        ti.setText(" ");

        loading = (LinearLayout) findViewById(R.id.loading);

        // Slots past anwsernum are hidden. anwsernum is still 4 at this point, so slot five stays
        // hidden until a question sets the real length.
        for(int i=0;i<5;i++){
            if(i<anwsernum){
                anwsers[i] = (TextView) findViewById(anwserid[i]);
                anwsers[i].setText("");
                anwsers[i].setOnClickListener(new deleteZi(i));
            }else{
                anwsers[i] = (TextView) findViewById(anwserid[i]);
                anwsers[i].setText("");
                anwsers[i].setVisibility(View.GONE);
            }
            //初始化用户输入
            anwsersinput[i]=-1;
        }

        // Tiles get the initial characters but stay INVISIBLE. A loaded question replaces their
        // text, and the reveal animation shows them.
        for(int i=0;i<15;i++){
            zis[i] = (TextView) findViewById(ziid[i]);

            String temzi = beixuan.substring(i,i+1);
            zis[i].setText(temzi);
            zis[i].setOnClickListener(new addZi(i));
            //初始化准备答案
            zis[i].setVisibility(View.INVISIBLE);
        }

        // MessageDB is created once and kept on TimeData; the hint, favorite and answer-record
        // lookups below all go through it.
        if(TimeData.getInstance().messageDB==null){
            TimeData.getInstance().messageDB = new MessageDB(this);
        }

        if(TimeData.getInstance().tjti!=null){
            if(TimeData.getInstance().tjti.getIsjingja()!=3){
                this.nextTi();
                con.getSharedPreferences("game", 0).edit().putInt("pagetype", 1).commit();
            }else{
                TimeData.getInstance().androidclient.GetJRXiaoHua((int)TimeData.getInstance().tjti.getId(),con,handler);
                con.getSharedPreferences("game", 0).edit().putInt("pagetype", 2).commit();

            }
        }

        TextView coin = (TextView) findViewById(R.id.di_xianjin);
        coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
        TextView gem = (TextView) findViewById(R.id.dz_gem);
        gem.setText(String.valueOf(TimeData.getInstance().user.gem));


        // Both plus buttons open the purchase popup that getBuyView prepares, anchored at the top
        // centre of main_layout.
        ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
        addcoin.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                getBuyView();
                buyview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
        addcoin2.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                getBuyView();
                buyview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        // Slides the tool panels in. When the last tile of the reveal animation finishes, the
        // panels slide out again.
        showTools();

    }



    /**
     * Attaches listeners that do not depend on a question. Four tap areas toggle the side tool
     * panels, the back button picks a destination by mode, and the share button shares nowti. The
     * favorite, delete and hint buttons start disabled; nextTi or message 21 enables the ones a
     * question needs.
     */
    public void initView() {


        ImageView qi_btn =(ImageView)findViewById(R.id.qi_btn);
        qi_btn.setVisibility(View.GONE) ;


        // The RelativeLayout params are kept in fields because ScrollToolsTask changes their
        // margins in place and reapplies them.
        lefttoolsview = (LinearLayout) findViewById(R.id.lefttools);
        righttoolsview = (LinearLayout) findViewById(R.id.righttools);

        leftParams= (RelativeLayout.LayoutParams)  lefttoolsview.getLayoutParams();
        rightParams = (RelativeLayout.LayoutParams) righttoolsview.getLayoutParams();


        //点击屏幕显示与关闭道具
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        // Each tap area flips istoolsshow through showTools or noshowTools, so repeated taps
        // alternate between sliding the panels in and out.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(istoolsshow==false){
                    showTools();
                }else{
                    noshowTools();
                }
            }
        });
        RelativeLayout toolsbg = (RelativeLayout) findViewById(R.id.xiaohuati_bg);
        toolsbg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(istoolsshow==false){
                    showTools();
                }else{
                    noshowTools();
                }
            }
        });
        TextView bg  = (TextView) findViewById(R.id.ti);
        bg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(istoolsshow==false){
                    showTools();
                }else{
                    noshowTools();
                }
            }
        });
        LinearLayout imgbg  = (LinearLayout) findViewById(R.id.img_layout);
        imgbg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(istoolsshow==false){
                    showTools();
                }else{
                    noshowTools();
                }
            }
        });




        // Back button. Mode 3 opens JXGKActivity, mode 2 or no question opens LiXianActivity, and
        // other modes simply close. onKeyDown differs only in that with no question it just
        // closes.
        ImageView backimg  =  (ImageView) findViewById(R.id.back);
        backimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(nowti!=null){

                    System.out.println("nowti no null!" +nowti.getIsjingja());
                    if(nowti.getIsjingja()==3){
                        gotoJXGK();
                    }else if(nowti.getIsjingja()==2){
                        gotoLiXian(false);
                    }
                    XiaoHuaActivity.this.finish();
                }else{
                    System.out.println("nowti  null!");
                    gotoLiXian(false);
                    XiaoHuaActivity.this.finish();
                }


            }
        });


        ImageView close_btn = (ImageView) findViewById(R.id.share_btn);
        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                openShare(nowti);
            }
        });

        // Stays disabled until a loaded question shows whether it is already among the favorites.
        ImageView heart  = (ImageView) findViewById(R.id.sc_btn);
        heart.setEnabled(false);


        ImageView tools1  =  (ImageView) findViewById(R.id.sanchu_btn);

        ImageView tools2  =  (ImageView) findViewById(R.id.tishi_btn);

        tools1.setEnabled(false);
        tools1.setVisibility(View.GONE);

        tools2.setEnabled(false);
        tools2.setVisibility(View.GONE);




    }




    public Handler  getHandler(){
        return handler;
    }

    /**
     * Posts a bare message with the given what code. Does nothing if the handler has not been
     * created yet.
     */
    public void sendHandlerMessage(int id){
        if(handler!=null){
            Message m = new Message();
            m.what = id;
            handler.sendMessage(m);
        }
    }




    /**
     * Click listener for answer slot index. Tapping a filled slot gives its character back: the
     * tile recorded in the slot's tag becomes visible, the slot and the nowti.inputstr entry are
     * emptied, and anwsersinput goes back to -1. Taps on an empty slot are ignored, and hinted
     * slots are disabled views, so their clicks never arrive here.
     */
    class deleteZi implements View.OnClickListener {
        int index;
        public deleteZi(int index){
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if(anwsersinput[index]!=-1){
                int ziindex = (Integer) anwsers[index].getTag();

                // All slots return to white, which undoes the red colouring addZi applies after a
                // wrong full answer.
                for(int i=0;i<5;i++){
                    anwsers[i].setTextColor(Color.WHITE);
                }
                nowti.inputstr[index] = "";
                anwsers[index].setText("");
                zis[ziindex].setVisibility(View.VISIBLE);
                // Keeps the filled count in step; addZi recomputes it from anwsersinput on the
                // next tap anyway.
                answerindex = answerindex-1;
                anwsersinput[index]=-1;
            }
        }
    }


    LinearLayout lefttoolsview;

    LinearLayout righttoolsview;

	/**
	 * Slide limits for the tool panels. ScrollToolsTask overwrites both with -Tools.getPx(70) and
	 * -Tools.getPx(20) at the start of each run, so these starting values do not bound the slide.
	 */
	public int toolsleftEdge = -70, toolsrightEdge = -20;
    /**
     * True while the tool panels are meant to be shown. showTools and noshowTools set it at once,
     * and ScrollToolsTask sets it again when the slide finishes.
     */
    public boolean istoolsshow = false;


    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;


    /**
     * Count last set by message 23. It is separate from the flag iscai, which case 9 sets and
     * ShowWinDialog uses to colour the counter.
     */
    int cai;
    /**
     * True when case 9 received cai equal to 1; ShowWinDialog then paints the cai counter red.
     * onCreate clears it.
     */
    boolean iscai = false;


    DaoJuAdapter djadapter;


    /**
     * Set by openRight in mode 2. It is true when the level just solved raised curindex.
     */
    boolean isshowmoney = false;


    private Button leftButton;


    /**
     * Count last set by message 23, separate from the flag isding.
     */
    int ding;
    boolean isding = false;


	/**
	 * Builds the main-thread Handler that serves as this screen's event loop. Some what codes
	 * parse a JSON reply (1, 6, 7, 9, 10, 11, 21, 22, 23, 24, 25). Others run a local step or a
	 * request (3, 4, 8, 12, 13, 14, 15, 16, 18, 41, 42, 70, 71), and 17 only logs. The reply cases
	 * read a status and a data object and catch parse errors by printing them, so anything updated
	 * before the failing field stays in place.
	 */
	private Handler createHandler2() {
		return new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Loads a question from a reply whose data holds answer, content, words, id, ding
				// and cai. The slots are emptied and sized to the answer. The first 15 characters
				// of words are shuffled onto the tiles, which are shown at once without the reveal
				// animation.
				case 1:// 加载题目
					String str2 = (String) msg.obj;
					Ti netti2 = new Ti();
					try {
                        JSONObject jsonObject = new JSONObject(str2);
						JSONObject r = jsonObject.getJSONObject("data");
						netti2.setAnswer(r.getString("answer"));
						netti2.setContent(r.getString("content"));
						netti2.setWords(r.getString("words"));
						netti2.setId(r.getLong("id"));
						netti2.setDing(r.getInt("ding"));
						netti2.setCai(r.getInt("cai"));
						nowti = netti2;
						// 1.设置答案位置和数量
						anwsernum = nowti.getAnswer().length();
						answerindex = 0;

						ti.setText(nowti.getContent());
						// 清空答案框
						for (int i = 0; i < 5; i++) {
							if (i < anwsernum) {
								anwsers[i].setText("");
								anwsers[i].setOnClickListener(new deleteZi(i));
								anwsers[i].setVisibility(View.VISIBLE);
							} else {
								anwsers[i].setText("");
								anwsers[i].setVisibility(View.GONE);
							}
						}

						// 2.字库生成并重新排序
						String temwords = nowti.getWords();
						// words must hold at least 15 characters, one per tile.
						temwords = temwords.substring(0, 15);
						// split("") yields one element per character, plus a leading empty string
						// on runtimes with older split rules. Joining the shuffled list back
						// together drops that empty element, so out holds the same 15 characters
						// either way. Example: "ABCDEFGHIJKLMNO" may become "KDAOBMCJEGLNHIF", and
						// tile i then shows character i of out.
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out = out + s;
						}
						// 3.把字果入到字框
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							zis[i].setText(temzi);
							zis[i].setOnClickListener(new addZi(i));
							zis[i].setVisibility(View.VISIBLE);

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The loading overlay is hidden even when parsing failed.
					loading = (LinearLayout) findViewById(R.id.loading);
					loading.setVisibility(View.GONE);

					break;
				// Switches the top-left area to its logged-in form and fills in the user name. The
				// chenghao view receives the current balance.
				case 3:
					// 已经登陆
					LinearLayout denglutext = (LinearLayout) findViewById(R.id.left_top_Login);
					denglutext.setVisibility(View.GONE);

					LinearLayout denglulayout = (LinearLayout) findViewById(R.id.left_top_Layout);
					denglulayout.setVisibility(View.VISIBLE);

					ImageView view = (ImageView) findViewById(R.id.userimg);
					TextView username = (TextView) findViewById(R.id.username);
					username.setText(TimeData.getInstance().user.getName());
					// 称号
					TextView chenghao = (TextView) findViewById(R.id.chenghao);
					chenghao.setText(TimeData.getInstance().user.getNowmenoy() + "");
					break;
				// Shows the result popup for the current question, then loads TimeData.tjti
				// through nextTi.
				case 4:
					// 请求下一道题目

					openRight();
					nextTi();
					break;
				// Reply to a delete-character request. It stores the new balance, empties every
				// filled slot back onto its tile, and then hides one tile whose text equals
				// delword. Only the first matching tile is hidden, so with a duplicated character
				// the other copy stays visible.
				case 6:
					// 删除字
					String str = (String) msg.obj;
					try {
                        JSONObject jsonObject3 = new JSONObject(str);
						JSONObject r = jsonObject3.getJSONObject("data");

						String del_zi = r.getString("delword");
						long nowmoney = r.getLong("nowmoney");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						for (int i = 0; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
								int ziindex = (Integer) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
								anwsersinput[i] = -1;
							}
						}
						answerindex = 0;

						for (int i = 0; i < zis.length; i++) {
							if (del_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Reply to an indexed hint. Slots from index onward are emptied, slots before it
				// keep what was typed, and the hint character goes into slot index from the first
				// tile showing it. Example: index 1 with slots A, X, Y, empty leaves A, hint,
				// empty, empty and sets answerindex to 2.
				case 7:
					// 显示提示字
					String str4 = (String) msg.obj;
					try {
                        JSONObject jsonObject4 = new JSONObject(str4);
						JSONObject r = jsonObject4.getJSONObject("data");
						String tishi_zi = r.getString("tishi");
						int index = r.getInt("index");
						long nowmoney = r.getLong("nowmoney");
						int finished = r.getInt("finished");
						TimeData.getInstance().user.nowmenoy = nowmoney;

						for (int i = 0; i < anwsers.length; i++) {
							anwsers[i].setTextColor(Color.WHITE);
						}
						// 清空答案框
						for (int i = index; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {

								int ziindex = (Integer) anwsers[i].getTag();

								anwsers[i].setText("");
								anwsers[i].setTextColor(Color.WHITE);
								zis[ziindex].setVisibility(View.VISIBLE);
								anwsersinput[i] = -1;
							}
						}
						answerindex = index + 1;
						for (int i = 0; i < zis.length; i++) {
							if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								anwsers[index].setText(tishi_zi);
								anwsers[index].setTag(i);
								anwsersinput[index] = i;
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// One step of the tile reveal. msg.arg1 names the tile, which is looked up again,
				// made clickable and visible, and given the scale animation. When the last tile's
				// animation ends, the tool panels slide away and the answer timer restarts at 0,
				// so time spent watching the reveal is not counted.
				case 8:
					// 逐个显示字框
					int ziindex = msg.arg1;
					Animation temanim_scale = AnimationUtils.loadAnimation(con, R.anim.scale);

					// The null check skips the step when the id is not found in the current
					// layout.
					zis[ziindex] = (TextView) findViewById(ziid[ziindex]);
					if (zis[ziindex] != null) {
						zis[ziindex].setOnClickListener(new addZi(ziindex));
						zis[ziindex].setVisibility(View.VISIBLE);

						zis[ziindex].startAnimation(temanim_scale);
						if (ziindex == zis.length - 1) {
							temanim_scale.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									noshowTools();
									// 重设timer
									timelong = 0;
								}
							});
						}
					}

					break;
				// Reply with the question's vote state. ding and cai are stored on nowti, and a
				// value of exactly 1 sets isding or iscai, which ShowWinDialog uses to paint the
				// matching counter red.
				case 9:
					String str9 = (String) msg.obj;
					try {
                        JSONObject jsonObject9 = new JSONObject(str9);
						JSONObject r = jsonObject9.getJSONObject("data");

						int ding = r.getInt("ding");
						nowti.setDing(ding);
						int cai = r.getInt("cai");
						nowti.setCai(cai);

						if (ding == 1) {
							isding = true;
						} else {
							isding = false;
						}

						if (cai == 1) {
							iscai = true;
						} else {
							iscai = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Reads only status, so a reply without it is printed as an error and otherwise
				// ignored.
				case 10:
					String str10 = (String) msg.obj;
					try {
                        JSONObject jsonObject9 = new JSONObject(str10);
						jsonObject9.getInt("status");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Reply to a paid hint for slot TimeData.tishiindex, which the hint popup's OK
				// button chose. With status 1 it stores the balance, raises the price step,
				// empties the target slot and every slot after it, and places the hint character
				// in the target slot. That slot is then disabled so deleteZi cannot remove it. The
				// hint is saved in MessageDB so it comes back when the question is reopened, and
				// the completed answer is checked. Tools.savedata runs whatever the status.
				case 11:

					String str58 = (String) msg.obj;
					try {
                        JSONObject jsonObject58 = new JSONObject(str58);
						int s = jsonObject58.getInt("status");
						String info = jsonObject58.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject58.getJSONObject("data");
							String tishi_zi = r.getString("tishi");
							long nowmoney = r.getLong("nowmoney");
							tishitimes++;
							// from the fifth hint on, every hint costs the last price
							tishitimes = Math.min(tishitimes, tishimoney.length - 1);
							TimeData.getInstance().user.nowmenoy = nowmoney;
							TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);

							if (TimeData.getInstance().islogin) {
								di_xianjin.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							} else {
								di_xianjin.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
							// 显示提示
							// 把该空之后的空清空
							if (!"".equalsIgnoreCase(anwsers[TimeData.getInstance().tishiindex]
									.getText().toString())) {
								int ziiindex = (Integer) anwsers[TimeData.getInstance().tishiindex]
										.getTag();
								anwsers[TimeData.getInstance().tishiindex].setText("");
								zis[ziiindex].setVisibility(View.VISIBLE);
								anwsersinput[TimeData.getInstance().tishiindex] = -1;
							}

							// Example: answer ABCD with slots A, B, X, empty gives tishiindex 2.
							// Reply C empties slot 2, so tile X shows again, sets answerindex to 3
							// and empties slot 3, and the loop below then writes C into slot 2.
							answerindex = TimeData.getInstance().tishiindex + 1;

							for (int i = answerindex; i < anwsers.length; i++) {
								if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
									int ziindex2 = (Integer) anwsers[i].getTag();
									anwsers[i].setText("");
									anwsers[i].setTextColor(Color.WHITE);
									zis[ziindex2].setVisibility(View.VISIBLE);
									anwsersinput[i] = -1;
								}
							}

							for (int i = 0; i < anwsers.length; i++) {
								anwsers[i].setTextColor(Color.WHITE);
							}

							// The matching tile is hidden, and its index goes into the slot's tag
							// and into anwsersinput, the same way addZi places a character.
							for (int i = 0; i < zis.length; i++) {
								if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
									zis[i].setVisibility(View.INVISIBLE);
									anwsers[TimeData.getInstance().tishiindex].setText(tishi_zi);
									anwsers[TimeData.getInstance().tishiindex].setTag(i);
									anwsersinput[TimeData.getInstance().tishiindex] = i;
									anwsers[TimeData.getInstance().tishiindex].setEnabled(false);
									break;
								}
							}

							// Saved by question id and slot index. nextTi and case 21 read these
							// back through getTishi, and openRight deletes them once the question
							// is solved.
							TiShiOne tishione = new TiShiOne();
							tishione.setXhid((int) nowti.getId());
							tishione.setWord(tishi_zi);
							tishione.setIndex(TimeData.getInstance().tishiindex);
							TimeData.getInstance().messageDB
									.saveTishi(TimeData.getInstance().userid, tishione);
							// 判断对错和记录
							String temanwser = "";
							// Only the first anwsernum slots form the answer.
							for (int i = 0; i < anwsernum; i++) {
								temanwser = temanwser + anwsers[i].getText().toString();
							}

							// The answer is complete once the hint fills the last missing slot.
							// The comparison ignores case.
							// Outside topic mode addRight (18) reports it the way that mode does.
							if (nowti.getIsjingja() != 3 && temanwser.equalsIgnoreCase(nowti.getAnswer())) {
								this.sendEmptyMessage(18);
							} else if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
								// 对了 记录数据和调后台
								TimeData.getInstance().androidclient.GetJRRight(
										TimeData.getInstance().sessionid, nowti.getAnswer(),
										nowti.getId(), wrongnum, timelong, con, this);
								this.sendEmptyMessage(16);

								// 以提醒调下一道题目
							}

						}

						Tools.savedata(con);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Local hint, posted by TiShiSelf after it has already charged the price. The
				// character is taken straight from the answer at tishiindex, so msg.obj is not
				// read. Slot handling matches case 11. A completed answer is reported with
				// MAP_RIGHT only when the player is logged in and MessageDB has no record of this
				// question, and openRight then shows the result directly instead of going through
				// addRight.
				case 12:
					// 12 直接显示下一个提示框 不走服务器
					tishitimes++;
					tishitimes = Math.min(tishitimes, tishimoney.length - 1);

					String tishi_zi = nowti.getAnswer().substring(TimeData.getInstance().tishiindex,
							TimeData.getInstance().tishiindex + 1);

					TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
					// The balance label is refreshed only in the logged-in or islx state.
					if (TimeData.getInstance().islogin || TimeData.getInstance().islx) {
						di_xianjin.setText(" "
								+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
					}
					if (!"".equalsIgnoreCase(anwsers[TimeData.getInstance().tishiindex].getText()
							.toString())) {
						int ziiindex = (Integer) anwsers[TimeData.getInstance().tishiindex]
								.getTag();
						anwsers[TimeData.getInstance().tishiindex].setText("");
						zis[ziiindex].setVisibility(View.VISIBLE);
						anwsersinput[TimeData.getInstance().tishiindex] = -1;
					}

					answerindex = TimeData.getInstance().tishiindex + 1;

					for (int i = answerindex; i < anwsers.length; i++) {
						if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
							int ziindex2 = (Integer) anwsers[i].getTag();
							anwsers[i].setText("");
							anwsers[i].setTextColor(Color.WHITE);
							zis[ziindex2].setVisibility(View.VISIBLE);
							anwsersinput[i] = -1;
						}
					}

					// 之前的变白模式
					for (int i = 0; i < anwsers.length; i++) {
						anwsers[i].setTextColor(Color.WHITE);

					}
					for (int i = 0; i < zis.length; i++) {
						if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
							zis[i].setVisibility(View.INVISIBLE);
							anwsers[TimeData.getInstance().tishiindex].setText(tishi_zi);
							anwsers[TimeData.getInstance().tishiindex].setTag(i);
							anwsersinput[TimeData.getInstance().tishiindex] = i;
							anwsers[TimeData.getInstance().tishiindex].setEnabled(false);
							break;
						}
					}

					TiShiOne tishione = new TiShiOne();
					tishione.setXhid((int) nowti.getId());
					tishione.setWord(tishi_zi);
					tishione.setIndex(TimeData.getInstance().tishiindex);
					TimeData.getInstance().messageDB
							.saveTishi(TimeData.getInstance().userid, tishione);
					String temanwser = "";
					for (int i = 0; i < anwsernum; i++) {
						temanwser = temanwser + anwsers[i].getText().toString();
					}

					// 只有对了如果没有答过 才记录数据
					if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
						// getTiJL keeps the same question from being reported twice. addRight
						// stores that record with saveTiJL after its own MAP_RIGHT call.
						if (TimeData.getInstance().islogin) {
							// 判断是否做过
							if (!TimeData.getInstance().messageDB.getTiJL(
									TimeData.getInstance().user.getId(), (int) nowti.getId())) {
								TimeData.getInstance().androidclient.MAP_RIGHT(
										TimeData.getInstance().sessionid, nowti.getAnswer(),
										nowti.getId(), wrongnum, timelong,
										TimeData.getInstance().lxindex, con, this);
							}
						}
						openRight();
					}
					break;
				// Requests the share reward for a circle share. In the islx state it uses id 1;
				// otherwise it uses sti, and only when logged in. The reply goes to basehandler.
				case 13:
					// 设置分享
					if (TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.GetShare(1, "wxcircle", con,
								basehandler);
					} else {
						if (TimeData.getInstance().islogin && sti != null) {
							TimeData.getInstance().androidclient.GetShare((int) sti.getId(),
									"wxcircle", con, basehandler);
						}
					}
					break;
				// Same as 13, except that the request outside the islx state names WEIXIN and
				// sends its reply to this handler.
				case 14:
					if (TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.GetShare(1, "wxcircle", con,
								basehandler);
					} else {
						if (TimeData.getInstance().islogin && sti != null) {
							TimeData.getInstance().androidclient.GetShare((int) sti.getId(),
									"WEIXIN", con, this);
						}
					}

					break;
				// Posted by getBimapYiBu2 when an image is not cached and no network is available;
				// the dialog asks whether to skip to the next question.
				case 15:
					showTiaoTi();

					break;
				// Posted when a mode 3 hint completes the answer. getTi requests the next
				// question, or sets needjiesuo, before openRight shows the result, so the next
				// question can load while the popup is open.
				case 16:
					try {
						Thread.sleep(500);
						getTi();
						openRight();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				case 17:
					System.out.println("17");
					break;
				// Single entry point for a right answer typed on the tiles or completed by a hint
				// outside mode 3.
				case 18:
					addRight();
					break;
				// Loads a mode 3 question. The reply's title becomes the answer, the content is
				// cleaned and its blank rebuilt, and the favorite, hint and share buttons are
				// rebound. imgurl chooses between the text and image layouts, the tiles are
				// shuffled and hidden, saved hints are put back, and the reveal animation starts.
				// The wrong-try count, the timer and the hint price step are reset after parsing,
				// even when parsing failed.
				case 21:// 加载闯关题目
					String str21 = (String) msg.obj;
					Ti netti = new Ti();
					try {
                        JSONObject jsonObject21 = new JSONObject(str21);
						JSONObject r = jsonObject21.getJSONObject("data");
						netti.setAnswer(r.getString("title"));
						netti.setContent(r.getString("content"));
						netti.setWords(r.getString("words"));
						netti.setId(r.getLong("id"));
						netti.setDing(r.getInt("ding"));
						netti.setCai(r.getInt("cai"));
						netti.setPicurl(r.getString("imgurl"));
						netti.setIsjingja(3);
						netti.setGuankaid(r.getInt("guankaid"));
						netti.setGuanka(r.getInt("guanka"));
						netti.setGuankaTip(r.getString("guankaTip"));
						netti.setNextpicid(r.getInt("nextpicid"));

						// 显示内容和答案
						String answer = netti.getAnswer();

						// Decodes the two HTML entities the content may carry and drops line
						// breaks before the blank is located.
						netti.setContent(netti.getContent().replaceAll("&quot;", "\""));
						netti.setContent(netti.getContent().replaceAll("&amp;", "&"));
						netti.setContent(netti.getContent().replaceAll("\n", ""));

						// The blank may be written with full-width underscores, so converting them
						// first lets one rule handle both kinds. Only the first underscore marks
						// where the blank goes, via a temporary @# marker, and all other
						// underscores are dropped, so a blank of any length becomes a single
						// marker.
						netti.setContent(netti.getContent().replaceAll("＿", "_"));
						netti.setContent(netti.getContent().replaceFirst("_", "@#"));

						netti.setContent(netti.getContent().replaceAll("_", ""));

						// Builds one "__" per answer character, separated by spaces. Example:
						// content "He ate __ today" with a three-character answer becomes "He ate
						// @# today" and then "He ate __ __ __ today".
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < answer.length(); j++) {
							if (j != 0) {
								sb.append(" __");
							} else {
								sb.append("__");
							}

						}
						netti.setContent(netti.getContent().replace("@#", sb.toString()));

						netti.setContent(Tools.ToDBC(netti.getContent()));

						// 添加收藏事件
						final ImageView heart = (ImageView) findViewById(R.id.sc_btn);
						// The favorite button saves the question in MessageDB, tells the server,
						// and then disables itself. Its state on load depends on whether MessageDB
						// already holds this id.
						if (heart != null) {
							heart.setVisibility(View.VISIBLE);
							final Handler handler = this;
							heart.setOnClickListener(new View.OnClickListener() {
								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									MobileAgent.onEvent(con, "答题页——点击收藏", "答题页——点击收藏");
									// 添加收藏 失败也显示成功 玩家不知道
									TimeData.getInstance().messageDB.saveMsg(
											TimeData.getInstance().userid, nowti);
									// 异步调动服务器
									TimeData.getInstance().androidclient.DingCaiFavor(
											(int) nowti.getId(), "favor", con, handler);
									// 提示收藏成功
									Toast toast = Toast.makeText(XiaoHuaActivity.this,
											"收藏过的笑话将放入到笑话云中，不要忘了常去看看它们呦！", Toast.LENGTH_SHORT);
									toast.show();
									if (heart != null) {
										heart.setEnabled(false);
										setViewAlpha(heart, 120);
									}
									if (nowti != null) {
										MobclickAgent.onEvent(con, "shoucang", (int) nowti.getId());
									}
								}
							});

							// 判断是否收藏过
							if (!"".equalsIgnoreCase(TimeData.getInstance().messageDB.isHasId(
									TimeData.getInstance().userid, (int) netti.getId()))) {
								// A non-empty result from isHasId is treated as already saved, and
								// the button is greyed out.
								netti.setIssc(true);
								if (heart != null) {
									heart.setEnabled(false);
									setViewAlpha(heart, 120);
								}
							} else {
								netti.setIssc(false);
								if (heart != null) {
									heart.setEnabled(true);
									setViewAlpha(heart, 255);
								}
							}

						}

						// 添加提示事件
						final ImageView tools2 = (ImageView) findViewById(R.id.tishi_btn);
						// The hint button picks one of three popups. A not-logged-in player on a
						// mode 2 question outside the islx state gets the login popup. Otherwise
						// the confirm popup appears when the balance covers
						// tishimoney[tishitimes], and the no-money popup when it does not.
						// tishitimes is read at click time, so the price reflects hints already
						// bought for this question.
						tools2.setEnabled(true);
						tools2.setVisibility(View.VISIBLE);
						tools2.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onClick(View v) {
								MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
								if (TimeData.getInstance().islogin) {
									if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
										getToolsView();
										exitview.showAtLocation(
												(View) findViewById(R.id.main_layout),
												Gravity.CENTER, 0, 0);
									} else {
										getNoMoenyView();
										nomoneyview.showAtLocation(
												(View) findViewById(R.id.main_layout),
												Gravity.CENTER, 0, 0);
									}
								} else {
									if (nowti.getIsjingja() == 2) {
										// 没有提示
										if (!TimeData.getInstance().islx) {
											getNoTishiView();
											notishiview
													.showAtLocation(
															(View) findViewById(R.id.main_layout),
															Gravity.CENTER, 0, 0);
										} else {
											if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
												getToolsView();
												exitview.showAtLocation(
														(View) findViewById(R.id.main_layout),
														Gravity.CENTER, 0, 0);
											} else {
												getNoMoenyView();
												nomoneyview.showAtLocation(
														(View) findViewById(R.id.main_layout),
														Gravity.CENTER, 0, 0);
											}
										}
									} else {
										if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
											getToolsView();
											exitview.showAtLocation(
													(View) findViewById(R.id.main_layout), Gravity.CENTER,
													0, 0);
										} else {
											getNoMoenyView();
											nomoneyview.showAtLocation(
													(View) findViewById(R.id.main_layout), Gravity.CENTER,
													0, 0);
										}
									}
								}

							}
						});

						// nowti is replaced only here, after the listeners above were attached.
						// Those listeners read nowti when clicked, so they see this question.
						nowti = netti;

						ImageView close = (ImageView) findViewById(R.id.share_btn);
						if (close != null) {
							close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MobileAgent.onEvent(con, "答题页——点击分享", "答题页——点击分享");
									openShare(nowti);
								}
							});
						}

						// 1.设置答案位置和数量
						anwsernum = nowti.getAnswer().length();

						for (int i = 0; i < 5; i++) {

							if (i < anwsernum) {
								anwsers[i] = (TextView) findViewById(anwserid[i]);
								anwsers[i].setText("");
								anwsers[i].setOnClickListener(new deleteZi(i));
							} else {
								anwsers[i] = (TextView) findViewById(anwserid[i]);
								anwsers[i].setText("");
								anwsers[i].setVisibility(View.GONE);
							}
							anwsersinput[i] = -1;
						}
						answerindex = 0;

						if (ti != null) {
							ti.setText(nowti.getContent());
						}

						// A non-empty imgurl switches from the scrolling text to the image layout.
						// The content becomes the caption, the image loads asynchronously, and a
						// tap enlarges it. Type 1 marks an image question and type 0 a text one.
						if (!"".equalsIgnoreCase(nowti.getPicurl())) {

							ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
							if (sv != null) {
								sv.setVisibility(View.GONE);
							}

							LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
							if (imglayout != null) {
								imglayout.setVisibility(View.VISIBLE);
							}

							TextView img_title = (TextView) findViewById(R.id.img_title);
							if (img_title != null) {
								img_title.setText(Tools.ToDBC(nowti.getContent()));
							}
							ImageView itimg = (ImageView) findViewById(R.id.ti_img);

							nowti.setType(1);
							if (itimg != null) {
								Tools.getBimapYiBu2(con, this, nowti.getPicurl(), itimg, 0, 0, 0,
										0);
								itimg.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MobileAgent.onEvent(con, "答题页——图片放大", "答题页——图片放大");
										Tools.showBigImage(con, TimeData.server
												+ nowti.getPicurl());
									}
								});

							}

						} else {

							ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
							if (sv != null) {
								sv.setVisibility(View.VISIBLE);
							}

							LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
							if (imglayout != null) {
								imglayout.setVisibility(View.GONE);
							}
							nowti.setType(0);
						}

						for (int i = 0; i < anwsersinput.length; i++) {
							anwsersinput[i] = -1;
						}

						// update titlle
						TextView xh_title = (TextView) findViewById(R.id.xh_title);
						// The title shows guankaTip between two fixed characters. getTi reads the
						// number before a slash in the same field.
						if (xh_title != null) {
							xh_title.setText("第" + nowti.getGuankaTip() + "关");
						}
						// 2.字库生成并重新排序
						for (int i = 0; i < 5; i++) {
							if (anwsers[i] != null) {
								if (i < anwsernum) {
									anwsers[i].setText("");
									anwsers[i].setOnClickListener(new deleteZi(i));
									anwsers[i].setVisibility(View.VISIBLE);
									anwsers[i].setEnabled(true);
								} else {
									anwsers[i].setOnClickListener(new deleteZi(i));
									anwsers[i].setText("");
									anwsers[i].setVisibility(View.GONE);
									anwsers[i].setEnabled(true);
								}
							}
						}

						// Same 15-character shuffle as case 1, but the tiles stay INVISIBLE with
						// an empty tag until the reveal animation reaches them.
						String temwords = nowti.getWords();
						temwords = temwords.substring(0, 15);
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out = out + s;
						}

						// 3.把字果入到字框
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							if (zis[i] != null) {
								zis[i].setText(temzi);
								zis[i].setOnClickListener(new addZi(i));
								zis[i].setVisibility(View.INVISIBLE);
								zis[i].setTag("");
							}
						}

						// 重新显示提示的
						for (TiShiOne tishione2 : TimeData.getInstance().messageDB.getTishi(
								TimeData.getInstance().userid, (int) nowti.getId())) {
							int nextindex = tishione2.getIndex() + 1;
							String tishi_zi2 = tishione2.getWord();

							// For each saved hint, the first tile with the same character is
							// hidden and tagged "ts". The slot at the saved index gets the
							// character, the tile index and a disabled state, matching what case
							// 11 did when the hint was bought.
							for (int i = 0; i < zis.length; i++) {
								if (tishi_zi2.equalsIgnoreCase(zis[i].getText().toString())) {
									zis[i].setVisibility(View.INVISIBLE);
									zis[i].setTag("ts");
									anwsers[tishione2.getIndex()].setText(tishi_zi2);
									anwsers[tishione2.getIndex()].setTag(i);
									anwsersinput[tishione2.getIndex()] = i;
									anwsers[tishione2.getIndex()].setEnabled(false);
									anwsers[tishione2.getIndex()].setTextColor(Color.WHITE);
									break;
								}
							}

						}
						// Clearing anmiid makes startAnmi treat this question as new, so the
						// reveal runs even when the id has not changed.
						anmiid = 0;
						if (!ispopview) {
							startAnmi((int) nowti.getId());
						}

					} catch (JSONException e) {
						e.printStackTrace();

					}
					loading = (LinearLayout) findViewById(R.id.loading);
					if (loading != null) {
						loading.setVisibility(View.GONE);
					}
					wrongnum = 0;
					timelong = 0;
					tishitimes = 0;
					isgameover = false;
					break;

				// Reply to a mode 3 answer submission. With status 1, isnew equal to 1 shows the
				// reward line in the result popup and adds progress and one experience point.
				// openguan equal to 3 marks the group finished, shows the completion bonus on a
				// first solve, and rebinds the popup's next button to return to JXGKActivity.
				// Every status 1 reply also adds 20 coins locally. jianglitextview and ok_btn come
				// from ShowWinDialog, so the result popup must already have been built.
				case 22:
					// 闯关 提交答案后的调用这个
					final String str22 = (String) msg.obj;
					try {
                        JSONObject jsonObject22 = new JSONObject(str22);
						int s = jsonObject22.getInt("status");
						String info = jsonObject22.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject22.getJSONObject("data");
							int isnow = r.getInt("isnew");
							int addcoin = r.getInt("addgold");
							int addexp = r.getInt("addexp");
							int tggold = r.getInt("tggold");
							int tgexp = r.getInt("tgexp");

							if (isnow == 1) {
								System.out.println("addcoin:" + addcoin);
								jianglitextview.setVisibility(View.VISIBLE);
								jianglitextview.setText("金币+" + addcoin + "万 经验+" + addexp);

								TimeData.getInstance().lastiindex++;
								TimeData.getInstance().mynum++;
								Tools.addExp(con, 1);
								showCoin(addcoin);
							}
							int openguan = r.getInt("openguan");
							int nowmoney = r.getInt("nowmoney");

							if (nowti.getIsjingja() == 3) {
								if (openguan == 3 && isnow == 1) {
									showtongguan2("恭喜你完成本关全部的题！你获得" + tggold + "万金币、" + tgexp
											+ "经验！");
									Tools.addCoin(con, tggold);
									Tools.addExp(con, tgexp);
								}

								// The new listener replaces the next handler that ShowWinDialog
								// attached.
								if (openguan == 3) {
									isgameover = true;
                                    ok_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            gotoJXGK();
                                            finish();
                                        }
                                    });
								}
							}

							// 答对获得20个金币
							Tools.addCoin(con, 20);

							TextView di_xianjin2 = (TextView) findViewById(R.id.di_xianjin);
							if (di_xianjin2 != null) {
								di_xianjin2.setText(" "
										+ Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}

						}

					} catch (Exception e) {
						e.printStackTrace();

					}
					Tools.savedata(con);
					break;
				// Reply after a right answer that may include a card. ding and cai go into the
				// fields of those names. A non-zero cardid shows the card popup and adds cardnum
				// to the matching prop in TimeData.djlist.
				case 23:
					// 闯关答对赠送卡片后的回调
					final String str23 = (String) msg.obj;
					try {
                        JSONObject jsonObject22 = new JSONObject(str23);
						int s = jsonObject22.getInt("status");
						String info = jsonObject22.getString("info");
						if (s == 1) {
							JSONObject r = jsonObject22.getJSONObject("data");
							int isnew = r.getInt("isnew");

							ding = r.getInt("ding");
							cai = r.getInt("cai");

							int cardid = r.getInt("cardid");
							int cardnum = r.getInt("cardnum");

							if (cardid != 0) {
								// 显示卡
								showGetCard(cardid, cardnum, "恭喜你获得：");
								for (DaoJu dj : TimeData.getInstance().djlist) {
									if (dj.getId() == cardid) {
										dj.setNum(dj.getNum() + cardnum);
										break;
									}
								}
							}

						}

					} catch (Exception e) {
						e.printStackTrace();

					}
					break;
				// Share-reward reply, ignored in the islx state. With status 1 the balance is
				// replaced by nowmoney, and the toast names the reward when getmoney is positive
				// or just gives thanks otherwise. Any other status shows the server's info text.
				case 24:
					if (!TimeData.getInstance().islx) {
						String str50 = (String) msg.obj;
						try {
							JSONObject jsonObject50 = new JSONObject(str50);
							int status1 = jsonObject50.getInt("status");
							String info1 = jsonObject50.getString("info");
							if (status1 == 1) {
								JSONObject j = jsonObject50.getJSONObject("data");
								int getmoney = j.getInt("getmoney");
								int nowmoney = j.getInt("nowmoney");
								TimeData.getInstance().user.setNowmenoy(nowmoney);

								if (getmoney > 0) {
									Toast.makeText(con,
											"恭喜你！分享成功，奖励金币" + getmoney + "万！再接再厉哟！",
											Toast.LENGTH_SHORT).show();

								}else{
                                    Toast.makeText(con,
                                            "分享成功！谢谢！",
                                            Toast.LENGTH_SHORT).show();
                                }

								TextView di_xianjin0 = (TextView) findViewById(R.id.di_xianjin);
								if (di_xianjin0 != null) {
									di_xianjin0.setText(" "
											+ Tools.getMoneyStr(TimeData.getInstance().user
													.getNowmenoy()));
								}
							} else {
								Toast.makeText(con, info1, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Vote-count reply. It stores ding and cai on nowti and leaves the flags isding
				// and iscai unchanged.
				case 25:
					String str25 = (String) msg.obj;
					try {
						JSONObject j = new JSONObject(str25);
						int status = j.getInt("status");
						String info0 = j.getString("info");
						if (status == 1) {
							JSONObject jd = j.getJSONObject("data");
							int ding = jd.getInt("ding");
							int cai = jd.getInt("cai");
							nowti.setDing(ding);
							nowti.setCai(cai);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Posted by openRight 50 ms after a mode 2 level is passed, carrying the new
				// lxindex.
				case 41:
					showAllJieSuo(msg.arg1);
					break;
				// Posted from onCreate's thread, so init runs here on the main thread.
				case 42:
					init();
					break;
				// Counts a finished share in TimeData.sharetimes and saves it. Only the first ten
				// counted shares pay 50 locally and, when logged in, sync coins and gems to the
				// server. For example, the tenth share pays and the eleventh only raises the
				// count. shareday is saved along with each paid share.
				case 70:
					SharedPreferences.Editor editor = mapinfo.edit();
					SharedPreferences.Editor editor2 = userinfo.edit();
					TimeData.getInstance().sharetimes++;
					editor.putInt("sharetimes", TimeData.getInstance().sharetimes);

					if (TimeData.getInstance().sharetimes <= 10) {
						Tools.addCoin(con, 50);
						editor.putString("shareday", TimeData.getInstance().shareday);
						Toast.makeText(con, "恭喜分享成功！获得50万奖励!", Toast.LENGTH_SHORT).show();
						showCoin(50);

						TextView di_xianjin0 = (TextView) findViewById(R.id.di_xianjin);
						di_xianjin0.setText("" + Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));

						if (TimeData.getInstance().islogin) {
							TimeData.getInstance().androidclient.UpDataCoinGem(
									(int) TimeData.getInstance().user.nowmenoy,
									TimeData.getInstance().user.gem, con, this);
						}
					}
					editor.commit();
					editor2.commit();
					break;
				// Skips the question after the no-image dialog by showing the result popup as if
				// it had been answered.
				case 71:
					tiaonextti();
					break;
				}

			};
		};
	}

	// 加载下一题，初始化答案框、候选字和工具按钮
	public void nextTi() {
		// Loads TimeData.tjti as the current question. It resets the slots and tiles, starts the
		// per-mode requests, formats the blank, shuffles the words onto hidden tiles, and picks
		// the text or image layout. It then wires the favorite and hint buttons by mode, restores
		// saved hints and starts the reveal. When tjti is null it returns early, leaving the
		// initial characters on the tiles.
		isaddcoin = false;
		// Clearing isregister makes the next onResume call initShare again for the new question.
		if (isregister) {
			isregister = false;
		}
		isshareinit = false;// 换题后重置分享初始化标记
		showTools();// 展示工具类

		// anwsernum still holds the previous question's length here; the slots are sized again
		// further down once the new answer is known.
		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setTypeface(TimeData.getInstance().tf);
				anwsers[i].setOnClickListener(new deleteZi(i));
				anwsers[i].setTextColor(Color.WHITE);
			} else {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
			anwsers[i].setEnabled(true);
			anwsersinput[i] = -1;
		}
		for (int i = 0; i < 15; i++) {
			zis[i] = (TextView) findViewById(ziid[i]);
			String temzi = beixuan.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setTypeface(TimeData.getInstance().tf);
			zis[i].setOnClickListener(new addZi(i));
		}
		nowti = TimeData.getInstance().tjti;

		if (nowti == null) {
			return;
		}
		TimeData.getInstance().androidclient.LXDingCai((int) nowti.getId(),
				con, handler);

		// In mode 2 the title shows lxindex as the level number.
		if (nowti.getIsjingja() == 2) {
			TextView xh_title = (TextView) findViewById(R.id.xh_title);

			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(String.valueOf(TimeData.getInstance().lxindex));
			sb.append("关");
			xh_title.setText(sb.toString());

			// For a player who is not logged in, the progress record goes to the server at once
			// when a network is available. Otherwise it is stored in MessageDB together with the
			// channel, SMS type and version.
			if (!TimeData.getInstance().islogin) {
				if (nowti != null) {
					LiXianTJ lxtj = new LiXianTJ((int) nowti.getId(),
							TimeData.getInstance().lxindex);
					if (Tools.isNetWork(con)) {
						List<LiXianTJ> lxlist = new ArrayList<LiXianTJ>();
						lxlist.add(lxtj);
						TimeData.getInstance().androidclient.LiXianTJ(lxlist,
								con, handler);
					} else {
						TimeData.getInstance().messageDB.saveLXData(
								lxtj.getId(), lxtj.getOrder(), lxtj.getTime(),
								TimeData.getInstance().qudao, String
										.valueOf(TimeData.getInstance().smstype),
								TimeData.getInstance().versionnum, "", "0");
					}
				}
			}
			// A one-time guide image appears when checkindex and littleindex are both 1. Tapping
			// it hides it and stores yd2, so it does not appear again.
			if (TimeData.getInstance().checkindex == 1
					&& TimeData.getInstance().littleindex == 1) {
				final SharedPreferences ydinfo = con.getSharedPreferences(
						"ydinfo", 0);
				Boolean yd2 = ydinfo.getBoolean("yd2", false);
				if (!yd2) {
					final ImageView ydimg2 = (ImageView) findViewById(R.id.yd_img2);
					ydimg2.setVisibility(View.VISIBLE);
					ydimg2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ydimg2.setVisibility(View.GONE);
							ydinfo.edit().putBoolean("yd2", true).commit();
						}
					});
				}
			}
		}

		// Mode 1 asks the server for this question's vote type.
		if (nowti.getIsjingja() == 1) {// 请求赞和踩的类型
			TimeData.getInstance().androidclient.GetDingType((int) nowti.getId(), con,
					handler);
		}

		// ①设置当前答案的长度
		if (nowti != null) {
			if ((nowti.getAnswer()) != null) {
				anwsernum = nowti.getAnswer().length();
			}
			// ② 重置当前输入位置
			answerindex = 0;

			// ③ 动态设置 题目
			nowti.setContent(nowti.getContent().replaceAll("\n", ""));// 去掉所有的回车
			nowti.setContent(nowti.getContent().replaceAll("＿", "_"));// 将特殊符号换成普通的符号
			nowti.setContent(nowti.getContent().replaceFirst("_", "@#"));// 将第一个替换
			nowti.setContent(nowti.getContent().replaceAll("_", ""));// 将其余的去掉
			// Same blank rebuild as case 21: one "__" per answer character. nowti is the same
			// object as TimeData.tjti, so the formatted text is written back onto that shared
			// question.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nowti.getAnswer().length(); i++) {
				if (i != 0) {
					sb.append(" __");
				} else {
					sb.append("__");
				}
			}
			nowti.setContent(nowti.getContent().replace("@#", sb.toString()));

			ti.setTypeface(TimeData.getInstance().tf);
			ti.setText(nowti.getContent());
		}

		// ④设置答案框的显示
		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
				anwsers[i].setVisibility(View.VISIBLE);
			} else {
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}

		// 打乱候选字
		String temwords = nowti.getWords();
		// words must hold at least 15 characters. The shuffle matches case 1, but the tiles stay
		// hidden until startAnmi reveals them.
		temwords = temwords.substring(0, 15);

		List<String> list = Arrays.asList(temwords.split(""));
		Collections.shuffle(list);

		String out = new String();
		for (String x : list)
			out += x;

		for (int i = 0; i < 15; i++) {
			String temzi = out.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
			zis[i].setVisibility(View.INVISIBLE);
		}

		// 设置是否有图片
		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		ImageView itimg = (ImageView) findViewById(R.id.ti_img);
		// The previous question's picture is cleared first, so it does not show under the new
		// question while the new one loads.
		itimg.setImageDrawable(null);
		// An image question in mode 2 first tries a bundled asset under pic/ with the picurl's
		// file name. If that fails it falls back to getBimapYiBu2, which uses the cache, the
		// network or the offline dialog. Other modes load through Tools.getBimapYiBu2.
		if (!"".equalsIgnoreCase(nowti.getPicurl())) {
			// 有图片
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.setVisibility(View.GONE);
			LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
			imglayout.setVisibility(View.VISIBLE);

			TextView img_title = (TextView) findViewById(R.id.img_title);
			img_title.setText(nowti.getContent());

			if (itimg != null) {
				itimg.setVisibility(View.VISIBLE);
			}
			nowti.setType(1);
			if (nowti.getIsjingja() == 2) {
				Bitmap bitmap = null;
				bitmap = getImage(this, "pic/"
						+ Tools.getImageName(nowti.getPicurl()));
				if (bitmap != null) {
					itimg.setImageBitmap(bitmap);
				} else {
					getBimapYiBu2(nowti.getPicurl(), itimg, 0, 0);
				}

			} else {
				Tools.getBimapYiBu2(con, handler, nowti.getPicurl(), itimg, 0,
						0, 0, 0);
			}
			itimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——图片放大", "答题页——图片放大");
					// Mode 3 opens the enlarged image with showBigImage and other modes with
					// showBigImage2; both get the server prefix plus picurl.
					if (nowti.getIsjingja() == 3) {
						Tools.showBigImage(con, new StringBuilder(
								String.valueOf(TimeData.server)).append(
								nowti.getPicurl()).toString());
					} else {
						Tools.showBigImage2(con, new StringBuilder(
								String.valueOf(TimeData.server)).append(
								nowti.getPicurl()).toString());
					}
				}
			});
		} else {
			// 无图片
			ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
			sv.setVisibility(View.VISIBLE);
			LinearLayout imglayout = (LinearLayout) findViewById(R.id.img_layout);
			imglayout.setVisibility(View.GONE);
			if (itimg != null) {
				itimg.setVisibility(View.GONE);
			}
			nowti.setType(0);
		}

		// ⑤设置按钮显示的内容
		// 暂时设置 删除为不可点击
		ImageView sanchu = (ImageView) findViewById(R.id.sanchu_btn);
		// The delete button stays disabled for every question loaded here.
		sanchu.setEnabled(false);
		setViewAlpha(sanchu, 120);

		ImageView tools1 = (ImageView) findViewById(R.id.sc_btn);
		ImageView tools2 = (ImageView) findViewById(R.id.tishi_btn);
		// Modes 1 and 2 get the favorite button, greyed out when MessageDB already holds the
		// question or when the question is flagged as the player's own. They also get the hint
		// button with the same three-popup choice as case 21.
		if (nowti.getIsjingja() == 1 || nowti.getIsjingja() == 2) {
			if (!"".equalsIgnoreCase(TimeData.getInstance().messageDB.isHasId(
					TimeData.getInstance().userid, (int) nowti.getId()))) {
				nowti.setIssc(true);
				if (tools1 != null) {
					tools1.setEnabled(false);
					setViewAlpha(tools1, 120);
				}

			} else {
				nowti.setIssc(false);
				if (tools1 != null) {
					tools1.setEnabled(true);
					setViewAlpha(tools1, 255);
				}
			}
			if (nowti.isIsmyself()) {
				if (tools1 != null) {
					tools1.setEnabled(false);
					setViewAlpha(tools1, 120);
				}
			}

			tools1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击收藏", "答题页——点击收藏");
					TimeData.getInstance().messageDB.saveMsg(
							TimeData.getInstance().userid, nowti);
					TimeData.getInstance().androidclient.DingCaiFavor(
							(int) nowti.getId(), "favor", con, handler);
					Toast toast = Toast.makeText(XiaoHuaActivity.this,
							"已成功收藏到笑话云，有空去看看吧！", Toast.LENGTH_SHORT);
					toast.show();
					if (tools1 != null) {
						tools1.setEnabled(false);
						setViewAlpha(tools1, 120);
					}
					if (nowti != null) {
						MobclickAgent.onEvent(con, "shoucang", (int) nowti
								.getId());
					}
				}
			});
			tools2.setEnabled(true);
			tools2.setVisibility(View.VISIBLE);
			tools2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
					if (TimeData.getInstance().islogin) {
						// 是否登陆
						if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview
									.showAtLocation(
											(View) findViewById(R.id.main_layout),
											Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else if (nowti.getIsjingja() == 2) {
						if (!TimeData.getInstance().islx) {
							getNoTishiView();
							notishiview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
						getToolsView();
						exitview.showAtLocation(
								(View) findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);
					} else {
						getNoMoenyView();
						nomoneyview.showAtLocation(
								(View) findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);
					}
				}
			});
		} else if (nowti.getIsjingja() == 3) {
			// In mode 3, a player who is not logged in is checked against TimeData.nowmoney
			// instead of the user balance.
			tools2.setEnabled(true);
			tools2.setVisibility(View.VISIBLE);
			tools2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con, "答题页——点击提示", "答题页——点击提示");
					if (TimeData.getInstance().islogin) {
						// 是否登陆
						if (TimeData.getInstance().user.getNowmenoy() >= tishimoney[tishitimes]) {
							getToolsView();
							exitview
									.showAtLocation(
											(View) findViewById(R.id.main_layout),
											Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					} else {
						if (TimeData.getInstance().nowmoney >= tishimoney[tishitimes]) {
							getToolsView();
							exitview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						} else {
							getNoMoenyView();
							nomoneyview.showAtLocation(
									(View) findViewById(R.id.main_layout),
									Gravity.CENTER, 0, 0);
						}
					}
				}
			});
		} else if (nowti.getIsjingja() == 0) {
			// Mode 0 has no hint button.
			tools2.setVisibility(View.GONE);
		}
		// Only mode 2 forces the favorite button visible.
		if (nowti.getIsjingja() == 2) {
			tools1.setVisibility(View.VISIBLE);
		}
		// 恢复已保存的提示字
		List<TiShiOne> tslist = TimeData.getInstance().messageDB.getTishi(
				TimeData.getInstance().userid, (int) nowti.getId());
		// Restores hints bought earlier for this question, as case 21 does, before the reveal
		// animation starts.
		for (TiShiOne tishione2 : tslist) {
			int ti_index2 = tishione2.getIndex() + 1;// 记录这个空白处的位置
			String tishi_zi2 = tishione2.getWord();
			for (int j = 0; j < zis.length; j++) {
				if (tishi_zi2
						.equalsIgnoreCase(zis[j].getText().toString())) {
					zis[j].setVisibility(View.INVISIBLE);
					zis[j].setTag("ts");
					// 让空白处显示对应的字
					anwsers[tishione2.getIndex()].setText(tishi_zi2);
					anwsers[tishione2.getIndex()].setTag(j);
					anwsersinput[tishione2.getIndex()] = j;

					// 让对应的位置只能显示这个字
					anwsers[tishione2.getIndex()].setEnabled(false);
					anwsers[tishione2.getIndex()].setTextColor(Color.WHITE);
					break;
				}
			}
		}
		// The hint price goes back to the first step for each question loaded here.
		tishitimes = 0;
		// 启动动画.....................放到最后
		startAnmi();

		initShare(nowti);
	}

	/**
	 * Back key. Mode 3 opens JXGKActivity and mode 2 opens LiXianActivity before closing; any
	 * other mode, or no question, just closes. The back key is reported as handled, while other
	 * keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (nowti != null) {
				if (nowti.getIsjingja() == 3) {
					gotoJXGK();
				} else if (nowti.getIsjingja() == 2) {
					gotoLiXian(false);
				}
			}
			this.finish();
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Resumes analytics, marks the app as in the foreground, and restarts the looping background
	 * music if it has stopped. initShare runs on the first resume after each question change,
	 * because nextTi clears isregister.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if(TimeData.getInstance().soundplayer!=null&&!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying())
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
		
		if(!isregister){
			initShare(nowti);
			isshareinit = false;
			isregister = true;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		
		TimeData.getInstance().isBehind = true;
	}

	
	
	/**
	 * Music stops only if isBehind is still true when this runs. If something has cleared it in
	 * the meantime, as this screen's own onResume does, the music keeps playing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(TimeData.getInstance().isBehind&&TimeData.getInstance().soundplayer!=null){
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}				
	}
	/**
	 * Marks the panels as shown at once and slides them in 20 px steps; noshowTools does the
	 * reverse with -20.
	 */
	private void showTools() {
		istoolsshow = true;
		new ScrollToolsTask().execute(20);
	}
	
	private void noshowTools() {
		istoolsshow = false;
		new ScrollToolsTask().execute(-20);
	}

	/**
	 * Reveals the tiles one by one. A background thread posts message 8 for tiles 0 to 14, 100 ms
	 * apart, so the last tile starts animating about 1.4 s after the first. Unlike startAnmi(int),
	 * it runs on every call.
	 */
	public void startAnmi() {
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < zis.length; i++) {
					final int a = i;
					Message msg = new Message();
					msg.arg1 = a;
					msg.what = 8;
					handler.sendMessage(msg);
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	
	/**
	 * Thread.sleep that prints and swallows an interruption; ScrollToolsTask calls it between
	 * slide steps.
	 */
	private void sleep(long i) {
		try {
			Thread.sleep(i);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
/**
 * 分享相关 
 */
	public void openShare(final Ti shareti){
		// sti keeps the shared question for the share-reward messages 13 and 14. A null question
		// opens nothing.
		sti = shareti;
		if (shareti!=null) {
			openShareView(shareti);
			MobclickAgent.onEvent(con, "share", (int)shareti.getId());		
		}
	}
	
	public void openShareView(final Ti shareti){
		getShareView(shareti);
		shareview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
	}
	
	
	public void initShare(final Ti shareti){
		
	}
	
	
	/**
	 * Any share popup already open is dismissed before a new one is built, so only one is showing
	 * at a time.
	 */
	private void getShareView(final Ti shareti) {
		if(shareview!=null){
			shareview.dismiss();
			initShareView(shareti);
		}else{
			initShareView(shareti);
		}
	}
	
	/**
	 * Builds the bottom share popup for a question and configures the Umeng controller for it.
	 * Mode 1 links to the question id with a t=u query and puts the order in the text. Other modes
	 * use per-platform fori queries, add QQ, Qzone, circle and SMS content objects, and attach the
	 * question image or the default icon. The content and shareurl fields keep the text and link
	 * for the WeChat button, which sends through WxUtils instead of the controller.
	 */
	public void initShareView(final Ti shareti){
		View datitanchuview = getLayoutInflater().inflate(R.layout.dialogshare,	null, false);
        shareview = new PopupWindow(datitanchuview,LayoutParams.FILL_PARENT,	//设置PopupWindow的宽度 
            	LayoutParams.WRAP_CONTENT, true);	//设置PopupWindow的高度  
            	shareview.setAnimationStyle(R.style.AnimationPreview);// 设置动画  
            	// 实例化一个透明的ColorDrawable  
            	ColorDrawable dw = new ColorDrawable(0x00000000);  
            	shareview.setBackgroundDrawable(dw);
            	shareview.update();

		if (shareti.getIsjingja()==1) {
		
			mController.getConfig().supportWXPlatform(this, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?t=u");
			mController.getConfig().supportWXCirclePlatform(this, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?t=u");
			mController.getConfig().supportQQPlatform(this, TimeData.getInstance().qqid, TimeData.getInstance().qqkey, TimeData.getInstance().shareurl+shareti.getId()+"?t=u");
			mController.setShareContent("[我编你猜TOP:"+shareti.getOrder()+"]"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+"?t=u 就可参与答题啦!");
			content = "[我编你猜TOP:"+shareti.getOrder()+"]"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+"?t=u 就可参与答题啦!";
			shareurl = TimeData.getInstance().shareurl+shareti.getId()+"?t=u";
		
		}else{
			mController.getConfig().supportWXPlatform(this, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=WEIXIN");
			mController.getConfig().supportWXCirclePlatform(this, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=wxcircle");
			mController.getConfig().supportQQPlatform(this, TimeData.getInstance().qqid, TimeData.getInstance().qqkey, TimeData.getInstance().shareurl+shareti.getId());
			mController.setShareContent("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			content = "【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!";
			shareurl = TimeData.getInstance().shareurl+shareti.getId();
			UMImage mUMImgBitmap  = new UMImage(XiaoHuaActivity.this,"http://static.example/icon.png?v=1");
			
			QQShareContent qqshare = new QQShareContent(mUMImgBitmap);
			qqshare.setTitle(titles[new Random().nextInt(3)]);
			qqshare.setShareContent("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			
			QZoneShareContent qzone = new QZoneShareContent(mUMImgBitmap);
			qzone.setShareContent("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			qzone.setAppWebSite(TimeData.getInstance().shareurl+shareti.getId());
			qzone.setTargetUrl(TimeData.getInstance().shareurl+shareti.getId());
			
			UMImage localImage = new UMImage(this, "http://static.example/icon.png?v=1");
			CircleShareContent circleMedia = new CircleShareContent(localImage);
			circleMedia.setTitle("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			
			circleMedia.setShareContent("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			// An image question shares the server prefix plus picurl; a text question shares the
			// default icon.
			if (!"".equalsIgnoreCase(shareti.getPicurl())) {
				StringBuffer stringb = new StringBuffer();
				stringb.append(TimeData.getInstance().server);
				stringb.append(shareti.getPicurl());
				String url = stringb.toString();
				qzone.setShareImage(new UMImage(con, url));
				circleMedia.setShareImage(new UMImage(con, url));
				mController.setShareMedia(new UMImage(con, url));
			}else{
				qzone.setShareImage(new UMImage(con, "http://static.example/icon.png?v=1"));
				circleMedia.setShareImage(new UMImage(con, "http://static.example/icon.png?v=1"));
				mController.setShareMedia(new UMImage(con, "http://static.example/icon.png?v=1"));
			}
			mController.setShareMedia(qzone);
			mController.setShareMedia(circleMedia);
			SmsShareContent smsc = new SmsShareContent();
			smsc.setShareContent("【疯狂猜笑话】"+shareti.getContent()+"  点击试玩"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			mController.setShareMedia(smsc);
		}
		
		// Applied for every mode after the mode-specific setup, so the controller's image follows
		// the question's picture or falls back to the icon.
		if (!"".equalsIgnoreCase(shareti.getPicurl())) {
			StringBuffer stringb = new StringBuffer();
			stringb.append(TimeData.getInstance().server);
			stringb.append(shareti.getPicurl());
			String url = stringb.toString();
			mController.setShareMedia(new UMImage(con, url));
			mController.setShareImage(new UMImage(con, url));
		}else{
			mController.setShareMedia(null);
			mController.setShareImage(new UMImage(con, "http://static.example/icon.png?v=1"));
			mController.setShareMedia(new UMImage(con, "http://static.example/icon.png?v=1"));
		}
		
		// SMS share. On success (eCode 200) it logs the event and, when logged in or in the islx
		// state, asks for the share reward: by question for modes 1 and 2, by user otherwise. Any
		// other code shows a failure toast.
		LinearLayout sms = (LinearLayout) datitanchuview.findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=sms");
				mController.directShare(con, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							UmengEvent("share", "SMS");
							if(TimeData.getInstance().islogin||TimeData.getInstance().islx){
								if (shareti.getIsjingja()==1||shareti.getIsjingja()==2) {
									TimeData.getInstance().androidclient.GetShare((int)shareti.getId(), "SMS", con, basehandler);
								}else{
									TimeData.getInstance().androidclient.GetShareUser((int)shareti.getId(), "SMS", con, basehandler);
								}
							}
						}else{
							Toast.makeText(con, "分享失败", 0).show();
						}
						
					}
				});
			}
		});
		// WeChat friends share, sent through sendWX with the stored link, content, the question
		// image or icon url, and type 0.
		LinearLayout weixin = (LinearLayout) datitanchuview.findViewById(R.id.weixin);
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String imgurl = "http://static.example/icon.png?v=1";
				if (!"".equalsIgnoreCase(shareti.getPicurl())) {
					StringBuffer stringb = new StringBuffer();
					stringb.append(TimeData.getInstance().server);
					stringb.append(shareti.getPicurl());
					String url = stringb.toString();
					imgurl = url;
				}
				sendWX(shareurl+"?fori=weixin", content, imgurl, 0);
			}
		});
		LinearLayout wxcircle = (LinearLayout) datitanchuview.findViewById(R.id.wxcircle);
		wxcircle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.directShare(con, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode != 200) {
							Toast.makeText(con, "分享失败", 0).show();
						}
						
					}
				});
			}
		});
		LinearLayout qq = (LinearLayout) datitanchuview.findViewById(R.id.qq);
		qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=qq");
				if (!"".equalsIgnoreCase(shareti.getPicurl())) {
					StringBuffer stringb = new StringBuffer();
					stringb.append(TimeData.getInstance().server);
					stringb.append(shareti.getPicurl());
					stringb.toString();
				}
				isqqshare = false;
			}
		});
		// isshare is cleared before each share and set after the first successful callback, so one
		// share click asks for at most one reward even if success is reported again.
		LinearLayout qqzone = (LinearLayout) datitanchuview.findViewById(R.id.qqzone);
		qqzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isshare = false;
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=qzone");
				mController.directShare(con, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							if (!isshare) {
								UmengEvent("share", "QZONE");
								if(TimeData.getInstance().islogin||TimeData.getInstance().islx){
									TimeData.getInstance().androidclient.GetShare((int)shareti.getId(), "qzone", con, basehandler);
								}
								isshare = true;
							}
						}else{
							Toast.makeText(con, "分享失败", 0).show();
						}
					}
				}
				);
			}
		});
		// Same once-per-click reward guard as the Qzone button.
		LinearLayout sina = (LinearLayout) datitanchuview.findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=SINA");
				isshare = false;
				mController.directShare(con, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							if (!isshare) {
								if(TimeData.getInstance().islogin||TimeData.getInstance().islx){
									TimeData.getInstance().androidclient.GetShare((int)shareti.getId(), "SINA", con, basehandler);
								}
								isshare = true;
								UmengEvent("share", "SINA");
							}
						}else{
							Toast.makeText(con, "分享失败", 0).show();
						}
						
					}
				});
			}
		});
		// Same once-per-click reward guard as the Qzone button.
		LinearLayout tx = (LinearLayout) datitanchuview.findViewById(R.id.txwb);
		tx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=TENCENT");
				isshare = false;
				mController.directShare(con, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							if (!isshare) {
								if(TimeData.getInstance().islogin||TimeData.getInstance().islx){
									TimeData.getInstance().androidclient.GetShare((int)shareti.getId(), "TENCENT", con, basehandler);
								}
								isshare = true;
								UmengEvent("share", "TENCENT");
							}
						}else{
							Toast.makeText(con, "分享失败", 0).show();
						}
						
					}
				});
			}
		});
		// Copies the text and link to the clipboard and logs the copy with TimeData.orderid.
		LinearLayout copy = (LinearLayout) datitanchuview.findViewById(R.id.copy);
		copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager clip=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        	    clip.setText(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
        	    MobclickAgent.onEvent(con, "copy", TimeData.getInstance().orderid);
            	Toast.makeText(con, "已复制到粘贴板!", 0).show();		
			}
		});
	}


    /**
     * Passes each result to the Umeng SSO handler registered for its request code, if there is
     * one, and always to the Tencent instance, creating that instance first when init has not run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        isqqshare = true;
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        } else {

            mTencent = Tencent.createInstance(TimeData.getInstance().qqid, this.getApplicationContext());
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * One-button message dialog. The cancel button is hidden, and both OK and the close icon
     * dismiss it.
     */
    public void	showBoaHeTiShi(String str ) {

	
	final Dialog dialog = new Dialog(XiaoHuaActivity.this, R.style.MyDialog);
	dialog.setContentView(R.layout.dialog);
	TextView title_dialog = (TextView) dialog
		.findViewById(R.id.title_text);
	TextView msg_dialog = (TextView) dialog
		.findViewById(R.id.msg_text);
	Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
	Button qx_btn = (Button) dialog
		.findViewById(R.id.dialog_button_cancel);

	title_dialog.setText("提示消息");
	msg_dialog.setText(str);
	qd_btn.setText("确定");

	qd_btn.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();

	    }
	});

	ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
	exit.setVisibility(View.VISIBLE);
	qx_btn.setText("取消");
	qx_btn.setVisibility(View.GONE);
	exit.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dialog.dismiss();

	    }
	});

	dialog.show();
    }

    /**
     * 通关后弹出
     */
    public void openRight() {
        // Records that nowti is solved and shows the result popup. In mode 2 it advances lxindex
        // and posts message 41. When the new lxindex passes curindex it raises curindex, syncs it
        // to the server, and pays 20 coins and 1 experience, which happens once per level. It then
        // drops saved hints, builds the solved text with the answer in red, decides isgameover
        // from lxindex, and calls ShowWinDialog.
        TimeData.getInstance().tishiindex = 0;
        UmengEvent("dati", nowti.getId() + "");
        if (nowti.getIsjingja() == 2) {
            int lxindex = TimeData.getInstance().lxindex;
            TimeData.getInstance().lxindex++;
            Message msg = new Message();
            msg.what = 41;
            msg.arg1 = TimeData.getInstance().lxindex;
            handler.sendMessageDelayed(msg,50);
            SharedPreferences.Editor editor = mapinfo.edit();
            // Example: lxindex 5 with curindex 5 becomes lxindex 6, which exceeds curindex, so
            // curindex becomes 6 and the reward is paid. Replaying level 3 with curindex 6 gives
            // lxindex 4 and no reward.
            if(TimeData.getInstance().lxindex > TimeData.getInstance().curindex) {
                TimeData.getInstance().curindex = TimeData.getInstance().lxindex;
                int type = TimeData.getInstance().ismaplx?1:0;
                TimeData.getInstance().androidclient.UpMapData(type, TimeData.getInstance().curindex, con, handler);
                editor.putInt("curindex", TimeData.getInstance().curindex).commit();
                Tools.addCoin(con,20);
                Tools.addExp(con,1);
                isaddcoin = true;
                TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
                if (TimeData.getInstance().islogin) {
                    di_xianjin.setText(" " + Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
                } else {
                    di_xianjin.setText(" " + Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
                }
                isshowmoney = true;
            } else {
                isshowmoney = false;
            }
            editor.putInt("nowmoney", (int) TimeData.getInstance().nowmoney);
            editor.putInt("curcamy", TimeData.getInstance().curcamy);
            editor.putInt("curmainguanid", TimeData.getInstance().curmainguanid);
            editor.commit();




        }
        // Hints for a solved question are removed, so they are not restored if the question is
        // shown again.
        TimeData.getInstance().messageDB.delTishi(TimeData.getInstance().userid, (int) nowti.getId());

        // Example: text "ab__ __c" with answer XY gives startindex 2. The first underscore is
        // replaced by XY and the other underscores dropped, giving "abXY c"; spaces are then
        // removed, giving "abXYc", and characters 2 and 3 are coloured red.
        int startindex = ti.getText().toString().indexOf("_");
        String allti = ti.getText().toString().replaceFirst("_", nowti.getAnswer()).replace("_", "");
        allti = allti.replaceAll(" ", "");
        allti = allti.replaceAll(" ", "");
        SpannableStringBuilder style = new SpannableStringBuilder(allti);

        // No blank (-1) gets no red span.
        if (startindex >= 0){
            style.setSpan(new ForegroundColorSpan(Color.RED), startindex, startindex + nowti.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }


        // isgameover becomes true only for lxindex values above 1336 whose distance from 1336 is a
        // multiple of 50. Values 1386 and 1436 give true; 1336, 1337 and 1385 give false.
        if (TimeData.getInstance().lxindex == 1336){
            isgameover = false;
        } else {

            if (TimeData.getInstance().lxindex >1336){
                if ((TimeData.getInstance().lxindex-1336)%50 == 0){
                    isgameover = true;
                } else {
                    isgameover = false;
                }
            } else {
                isgameover = false;
            }
        }
        ShowWinDialog(style,nowti);

    }


    /**
     * Local hint for the islx state. It deducts tishimoney[tishitimes] from the user balance,
     * saves the result as lxnowmoney, and posts message 12 with the answer character at
     * tishiindex. The price is taken before message 12 raises tishitimes, so the charge matches
     * the price the popup showed.
     */
    public void TiShiSelf() {
        TimeData.getInstance().user.nowmenoy = TimeData.getInstance().user.nowmenoy
                - tishimoney[tishitimes];
        SharedPreferences.Editor editor = userinfo.edit();
        editor.putInt("lxnowmoney", (int) TimeData.getInstance().user.nowmenoy);
        editor.commit();
        String tishi = nowti.getAnswer().substring(
                TimeData.getInstance().tishiindex,
                TimeData.getInstance().tishiindex + 1);

        Message msg = new Message();
        msg.what = 12;
        msg.obj = tishi;
        handler.sendMessage(msg);
    }



    /**
     * 初始化微信
     */
    public void initWx(){

        // Registers the WeChat API object and keeps it on TimeData.
        TimeData.getInstance().api = WxUtils.registWxApi(this);
    }
    /**
     * 分享到微信
     */
    public void sendWX(String url,String content,String tibitmap ,int type){
        // Resolves the share image by file name: a bundled pic/ asset first, then
        // Tools.ReadBitmap, and the launcher icon for names starting with icon.png. It sends a web
        // page with a random title, a 120 by 120 thumbnail size and the given type, and only
        // prints any failure.
        String imgname = Tools.getImageName(tibitmap);
        Bitmap tembitmap = getImage(this,"pic/"+imgname);
        if (tembitmap == null){
            tembitmap = Tools.ReadBitmap(imgname);
        }
        Bitmap bmp = null;
        if (imgname.startsWith("icon.png")){
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            bmp = tembitmap;
        }
        try {
            WxUtils.sendWebPageWx(url,titles[new Random().nextInt(3)],content,bmp,120,120,type);
        } catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * 分享到微信
     */
    public void sendWX2(String url,String content,String tibitmap ,int type){
        // Variant that uses the content as both title and text and reads the image only through
        // Tools.ReadBitmap. It takes the launcher icon only for a name equal to icon.png, ignoring
        // case.
        String imgname = Tools.getImageName(tibitmap);
        Bitmap tembitmap = Tools.ReadBitmap(imgname);
        Bitmap bmp = null;
        if ("icon.png".equalsIgnoreCase(imgname)){
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            bmp = tembitmap;
        }
        try {
            WxUtils.sendWebPageWx(url,content,content,bmp,120,120,type);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Decodes an asset into an RGB_565 bitmap, dropping a leading slash so the asset path
     * resolves. A missing asset makes openAssetStream return null, decodeStream then returns null,
     * and callers check for that.
     */
    public Bitmap getImage(Context con,String path){
        if (path.startsWith("/")){
            path = path.substring(1);
        }
        BitmapFactory.Options opt=new BitmapFactory.Options();//解析图片
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888.
        opt.inPreferredConfig=Bitmap.Config.RGB_565;
        opt.inPurgeable=true;
        opt.inInputShareable=true;
        InputStream is=openAssetStream(con,path);
        Bitmap img =BitmapFactory.decodeStream(is,null,opt);//通过流获取bitmap对象
        return img;
    }
    public InputStream openAssetStream(Context context,String filePath){
        InputStream stream=null;
        try {
            stream=context.getAssets().open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
    /**
     * 友盟数据统计 事件
     */	public void UmengEvent(String eventname,String type) {
        // Logs an Umeng event with one attribute, type.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        MobclickAgent.onEvent(con, eventname, map);
    }
    /**
     * Prepares the next mode 3 question. When ispaylx is false, the group id is 67 and the number
     * before the slash in guankaTip is at least 10, it sets needjiesuo and requests nothing.
     * Otherwise it requests question nextpicid and shows the loading overlay, unless nextpicid is
     * -1. Example: "10/30" in group 67 sets needjiesuo, while "9/30" requests the next question.
     */
    public void getTi() {
        String [] str = nowti.getGuankaTip().split("/");
        if (str.length>0 && !TimeData.getInstance().ispaylx&&(nowti.getGuankaid() == 67) && Integer.parseInt(nowti.getGuankaTip().split("/")[0]) >=10){
            needjiesuo = true;
        } else {
            needjiesuo = false;
            if (nowti.getNextpicid() != -1) {
                TimeData.getInstance().androidclient.GetJRXiaoHua(nowti.getNextpicid(), con, handler);
                loading = (LinearLayout) findViewById(R.id.loading);
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public void startAnmi(int id){
        // Runs only when id differs from the last animated id, so a repeated call for the same
        // question does not replay the reveal. Case 21 resets anmiid to 0 before its own call.
        if (anmiid != id){
            new Thread(){
                @Override
                public void run() {
                    for (int i = 0; i<zis.length;i++){
                        Message msg = new Message();
                        msg.arg1 = i;
                        msg.what = 8;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            anmiid =id;
        }
    }
	/*
	 * 异步加载网络图片
	 * 
	 */
    public void getBimapYiBu2(String picurl, ImageView imageView,int type,int userid) {
        // Shows an image for picurl. Empty or null does nothing, and "0" shows the default avatar.
        // A file cached under the url's name is shown at once; otherwise getBitmap downloads it
        // when a network is present, and message 15 is posted when none is. For type 1 without a
        // query, ?uid= and userid are appended before the cache lookup.
        TimeData.getInstance().imgtype = 0;
        // "".equalsIgnoreCase(null) is false, so a null picurl reaches the null test instead of
        // throwing.
        if ("".equalsIgnoreCase(picurl) || picurl == null) {
            return;
        }
        if ("0".equalsIgnoreCase(picurl)) {
            imageView.setImageResource(R.drawable.avatar);
            return;
        }
        int index = picurl.indexOf("?");
        if(type==1&&index==-1){
            picurl+="?uid="+userid;
        }
        String imgname = Tools.getImageName(picurl);
        Bitmap tembitmap = Tools.ReadBitmap(imgname);
        if (tembitmap != null) {
            imageView.setImageBitmap(tembitmap);
        }else {

            if (Tools.isNetWork(con)) {

                getBitmap(picurl, imageView,type);
            } else {
                handler.sendEmptyMessage(15);
            }
        }
    }
    /**
     * Returns the bitmap cached under picurl's file name, or null for an empty or null url.
     */
    public Bitmap getBitmapSDCard(String picurl) {
        Bitmap bitmap = null;
        if (!("".equalsIgnoreCase(picurl) || picurl == null)) {
            String imgname = Tools.getImageName(picurl);
            bitmap = Tools.ReadBitmap(imgname);
        }
        return bitmap;

    }

    /**
     * Turns a relative picurl into a full url: server for type 0 (which also sets imgtype to 1),
     * servertouxiang for type 1, serverqiye for type 2. Other types keep the relative url. The
     * final url goes into the view's tag before AsynImageLoader.loadBitmap is called with
     * defaulIcon.
     */
    public void getBitmap(String picurl, ImageView imageView,int type) {

        TimeData.getInstance().imgtype = 0;
        if (!picurl.startsWith("http")) {

            StringBuffer stringb = new StringBuffer();
            if (type == 0) {
                stringb.append(TimeData.getInstance().server);
                TimeData.getInstance().imgtype = 1;
            } else if (type ==1) {
                stringb.append(TimeData.getInstance().servertouxiang);
            } else if (type ==2) {
                stringb.append(TimeData.getInstance().serverqiye);
            }
            stringb.append(picurl);
            picurl = stringb.toString();

        }
        imageView.setTag(picurl);
        AsynImageLoader mImageAsynLoader = new AsynImageLoader(handler);
        mImageAsynLoader.loadBitmap(imageView,TimeData.getInstance().defaulIcon);
    }

    public void showTongGuan() {

    }
    /**
     * Same one-button dialog as showBoaHeTiShi; case 22 uses it for the group-complete message.
     */
    public void showtongguan2(String str ){
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView title_dialog = (TextView) dialog
                .findViewById(R.id.title_text);
        TextView msg_dialog = (TextView) dialog
                .findViewById(R.id.msg_text);
        Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
        Button qx_btn = (Button) dialog
                .findViewById(R.id.dialog_button_cancel);

        title_dialog.setText("提示消息");
        msg_dialog.setText(str);
        qd_btn.setText("确定");

        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
        exit.setVisibility(View.VISIBLE);
        qx_btn.setText("取消");
        qx_btn.setVisibility(View.GONE);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * 获取paipopview
     */
    private void getToolsView() {
        // Dismisses any hint popup that is showing and builds a new one, so the price text
        // reflects the current tishitimes.
        if (exitview != null) {
            exitview.dismiss();
            initToolsView();
        } else {
            initToolsView();
        }
    }

    /**
     * Builds the hint confirmation popup. Its OK button works out which slot the hint is for and
     * sends the request that fits the mode.
     */
    protected void initToolsView() {
        mytoolsview = getLayoutInflater().inflate(R.layout.dialogpop, null,
                false);
        exitview = new PopupWindow(mytoolsview,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        exitview.setAnimationStyle(R.style.AnimationPreview2);
        exitview.update();
        TextView msg_dialog = (TextView) mytoolsview
                .findViewById(R.id.msg_text);
        Button qd_btn = (Button) mytoolsview.findViewById(R.id.dialog_button_ok);
        Button qx_btn = (Button) mytoolsview
                .findViewById(R.id.dialog_button_cancel);
        msg_dialog.setText("亲，用" + tishimoney[tishitimes] + "万金币就可获得一个提示，So easy!");

        ImageView face = (ImageView) mytoolsview
                .findViewById(R.id.face);
        face.setImageResource(R.drawable.bq_2);
        qx_btn.setText("取消");
        qx_btn.setVisibility(View.GONE);
        ImageView exit = (ImageView) mytoolsview.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitview.dismiss();

            }
        });
        qd_btn.setText("确定");
        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tishiindex counts the leading slots that already hold the right character,
                // stopping at the first empty or wrong one, and the hint goes to that slot.
                // Example: answer ABCD with slots A, B, X, empty gives 2; slots A, empty, C, D
                // give 1.
                TimeData.getInstance().tishiindex = 0;
                for (int i = 0; i < anwsernum; i++) {
                    if ("".equalsIgnoreCase(anwsers[i].getText().toString())) {

                        break;
                    }
                    if (nowti.getAnswer().subSequence(i, i + 1)
                            .equals(anwsers[i].getText())) {
                        TimeData.getInstance().tishiindex++;

                    } else {

                        break;
                    }

                }
                // Mode 1 uses JJTiShiByid and modes 2 and 3 use TiShiByIndex, both sent with
                // tishitimes. In the islx state, mode 2 charges locally through TiShiSelf instead
                // of calling the server.
                if (nowti.getIsjingja() == 1) {
                    TimeData.getInstance().androidclient.JJTiShiByid(nowti.getId(), TimeData.getInstance().tishiindex, tishitimes,
                            con, handler);

                } else if (nowti.getIsjingja() == 2) {

                    if(!TimeData.getInstance().islx) {
                        TimeData.getInstance().androidclient.TiShiByIndex(nowti
                                        .getId(), TimeData.getInstance().tishiindex, tishitimes, con,
                                handler);
                    } else {
                        TiShiSelf();
                    }
                } else if (nowti.getIsjingja() == 3) {
                    TimeData.getInstance().androidclient.TiShiByIndex(nowti
                            .getId(), TimeData.getInstance().tishiindex, tishitimes, con,
                            handler);
                }
                exitview.dismiss();
            }
        });

    }

    /**
     * 获取paipopview no more
     */
    private void getNoMoenyView() {
        if (nomoneyview != null) {
            nomoneyview.dismiss();
            initNoMoneyView();
        } else {
            initNoMoneyView();
        }
    }

    /**
     * Popup shown when the balance is below the next hint price. The left button opens the share
     * popup for nowti and the right one the purchase popup; each also closes this popup.
     */
    protected void initNoMoneyView() {
        mytoolsview2 = getLayoutInflater().inflate(R.layout.dialogpop, null,
                false);
        nomoneyview = new PopupWindow(mytoolsview2,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        nomoneyview.setAnimationStyle(R.style.AnimationPreview2);
        nomoneyview.update();
        TextView msg_dialog = (TextView) mytoolsview2
                .findViewById(R.id.msg_text);
        Button qd_btn = (Button) mytoolsview2.findViewById(R.id.dialog_button_ok);
        Button qx_btn = (Button) mytoolsview2
                .findViewById(R.id.dialog_button_cancel);

        msg_dialog.setText("亲，本次提示需"+ tishimoney[tishitimes] +"万金币，亲的金币不够哟，去分享或充值来获取金币吧！");
        ImageView face =(ImageView) mytoolsview2.findViewById(R.id.face);
        ImageView exit = (ImageView) mytoolsview2.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nomoneyview.dismiss();

            }
        });

        face.setImageResource(R.drawable.bq_3);
        qx_btn.setText("去分享");
        qx_btn.setVisibility(View.VISIBLE);
        qx_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openShare(nowti);

                nomoneyview.dismiss();
            }
        });
        qd_btn.setText("去充值");
        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBuyView();
                buyview.showAtLocation((View) findViewById(R.id.main_layout),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                nomoneyview.dismiss();
            }
        });

    }

    /**
     * 获取题目找不到popview no more
     */
    private void getNoTishiView() {
        if (notishiview != null) {
            notishiview.dismiss();
            initNoTishiView();
        } else {
            initNoTishiView();
        }
    }

    /**
     * Popup asking a player who is not logged in to log in before using hints. Both login routes
     * set istishilogin and give TimeData this screen's handler. With is360 set it sends message 14
     * to LoginActivity; otherwise it starts MyLoginActivity with REORDER_TO_FRONT.
     */
    protected void initNoTishiView() {
        mytoolsview3 = getLayoutInflater().inflate(R.layout.dialogpop, null,
                false);
        notishiview = new PopupWindow(mytoolsview3, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        notishiview.setAnimationStyle(R.style.AnimationPreview2);

        // 刷新状态(必须刷新否则无效)
        notishiview.update();

        TextView msg_dialog = (TextView) mytoolsview3
                .findViewById(R.id.msg_text);

        Button qd_btn = (Button) mytoolsview3
                .findViewById(R.id.dialog_button_ok);
        Button qx_btn = (Button) mytoolsview3
                .findViewById(R.id.dialog_button_cancel);
        msg_dialog.setText("登录后才能使用提示哦！");
        ImageView face = (ImageView) mytoolsview3.findViewById(R.id.face);
        face.setImageResource(R.drawable.bq_1);

        qx_btn.setText("取消");
        qx_btn.setVisibility(View.GONE);
        ImageView exit = (ImageView) mytoolsview3.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notishiview.dismiss();
            }
        });
        qd_btn.setText("登录");
        qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeData.getInstance().is360) {
                    TimeData.getInstance().istishilogin = true;
                    LoginActivity.sendHandlerMessage(14);
                    TimeData.getInstance().handler = handler;
                } else {
                    TimeData.getInstance().istishilogin = true;
                    TimeData.getInstance().handler = handler;
                    Intent intent = new Intent();
                    intent.setClass(XiaoHuaActivity.this,
                            MyLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }

                notishiview.dismiss();
            }
        });
    }

    /**
     * Sets ti_shoucang for alpha 255 and ti_shoucang2 for any other value, on whatever ImageView
     * is passed; no transparency is applied.
     */
    @SuppressLint("NewApi")
	public void setViewAlpha(ImageView tmp, int alpha) {
        if (alpha == 255) {
            tmp.setImageResource(R.drawable.ti_shoucang);
        } else {
            tmp.setImageResource(R.drawable.ti_shoucang2);
        }
    }

    /**
     * Builds payzhuanti with the message and one OK button that dismisses it. The popup is not
     * shown here.
     */
    public void initPayView(String msg) {
        payzhuanti = new MyPopView(getLayoutInflater());
        payzhuanti.getpopview();
        payzhuanti.msg_dialog.setText(msg);
        payzhuanti.qx_btn.setVisibility(View.GONE);
        payzhuanti.qd_btn.setText("确定");
        payzhuanti.qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payzhuanti.popview.dismiss();
            }
        });
    }


    /**
     * clearAll drops view references and swaps the layout before the timer is cancelled and super
     * runs.
     */
    @Override
    protected void onDestroy() {
        clearAll();
        if (timer2 != null) {
            timer2.cancel();
        }
        super.onDestroy();
        System.gc();
        System.out.println("清理XiaoHuaActivity!!!");
    }

    /**
     * Offered when a picture cannot load without a network. The OK button keeps the question; the
     * other button posts message 71 after 50 ms to skip it through openRight.
     */
    public void showTiaoTi() {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView title_dialog = (TextView) dialog
                .findViewById(R.id.title_text);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);

        Button qd_btn = (Button) dialog
                .findViewById(R.id.dialog_button_ok);

        Button qx_btn = (Button) dialog
                .findViewById(R.id.dialog_button_cancel);

        title_dialog.setText("提示消息");
        msg_dialog.setText("亲，当前没有网络获取图片哦！选择下一题继续吧！");
        qd_btn.setText("留下");
        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        qx_btn.setText("下一题");
        qx_btn.setVisibility(View.VISIBLE);
        qx_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(71, 50L);

            }
        });

        dialog.show();
    }

    /**
     * Information dialog with a single OK button; the second button is hidden.
     */
    public void showOpenCai() {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView title_dialog = (TextView) dialog
                .findViewById(R.id.title_text);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);

        Button qd_btn = (Button) dialog
                .findViewById(R.id.dialog_button_ok);

        Button qx_btn = (Button) dialog
                .findViewById(R.id.dialog_button_cancel);

        title_dialog.setText("提示消息");
        msg_dialog.setText("亲，欢乐竞价场已开启，赶紧去体验吧！");
        qd_btn.setText("确定");
        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        qx_btn.setText("下一题");
        qx_btn.setVisibility(View.GONE);
        qx_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Skipping a question shows the same result popup as solving it.
     */
    public void tiaonextti() {
        openRight();
    }

    /**
     * Card popup. The image is daojuimg at cardid minus one, so cardid must be 1 to 6, and the
     * info text comes from the matching entry in TimeData.djlist.
     */
    public void showGetCard(final int cardid, int cardnum, String msg) {
    	final MyPopView2 gonggao = new MyPopView2(getLayoutInflater());
    	gonggao.getpopview();
    	gonggao.msg_dialog.setText(msg);
    	gonggao.qd_btn.setText("确定");
    	gonggao.face.setImageResource(daojuimg[cardid-1]);
    	gonggao.num.setText(" x "+cardnum);
    	
    
    	gonggao.qd_btn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			gonggao.popview.dismiss();
    		}
    	});
    	DaoJu dj = new DaoJu();
    	for(DaoJu d :TimeData.getInstance().djlist)
    	{
    		if(d.getId() == cardid )
    		{
    			dj=d;
        		break;
    		}
    	}
    	if(dj!=null){

    	gonggao.jiazhi.setText("价值:"+dj.getGem()+TimeData.getInstance().danwei);
        gonggao.jiazhi.setVisibility(View.GONE);
        gonggao.info.setText(dj.getInfo()+"可用于欢乐竞技场!");
        gonggao.info.setVisibility(View.VISIBLE);
    	}

        gonggao.qx_btn.setVisibility(View.GONE);
        gonggao.qx_btn.setText("金币购买");
        gonggao.qx_btn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			gonggao.popview.dismiss();
    		}
    	});
    	gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    	gonggao.exit.setVisibility(View.GONE);
    }
    


    /**
     * Stops the bubble animation, releases references to views, panels and popups, and sets the
     * zhifu layout as content so the question screen's view tree is detached before destruction.
     */
    public void clearAll() {
        if (animtv != null) {
            animtv.clearAnimation();
            animtv = null;
            anim = null;
        }

        LinearLayout mainl = (LinearLayout) findViewById(R.id.main_layout);
        if (mainl != null) {
            mainl.setBackgroundDrawable(null);
        }
        loading = null;
        ti = null;
        for (int i = 0; i < anwsers.length; i++)
            anwsers[i] = null;
        for (int i = 0; i < zis.length; i++)
            zis[i] = null;

        leftParams = null;
        rightParams = null;

        lefttoolsview = null;
        righttoolsview = null;

        djadapter = null;

        payzhuanti = null;

        jianglitextview = null;

        setContentView(R.layout.zhifu);
    }

    /**
     * Adds coin to the user balance and saves it as lxnowmoney in the user preferences. The
     * balance label is not refreshed here.
     */
    public void addCoin(int coin) {

        SharedPreferences userinfo = con.getSharedPreferences("user", 0);

        TimeData.getInstance().user.nowmenoy += coin;
        userinfo.edit().putInt("lxnowmoney", (int) TimeData.getInstance().user.nowmenoy).commit();
    }

    //获取当前所在主关ID
    public int getMainGK(int curid){

        // Levels 956 and 1336 return fixed main level ids, 21 and 28.
        if (curid == 956) {
            return 21;
        }
        if (curid == 1336) {
            return 28;
        }

        // The map of level lxindex (after a right answer, the next level), so that a next level
        // on a later map leaves for the world map.
        return Tools.getMainGuanId(TimeData.getInstance().lxindex);


    }


    /**
     * Dialog announcing extra gems from a recharge event, with the event title and the gem count
     * id in the text. OK and the close icon both dismiss it.
     */
    @Override
    public void showCZHuoDong(int id) {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);

        Button qd_btn = (Button) dialog
                .findViewById(R.id.dialog_button_ok);

        Button qx_btn = (Button) dialog
                .findViewById(R.id.dialog_button_cancel);

        title_dialog.setText("活动奖励");
        msg_dialog.setText(TimeData.getInstance().huodongtitle + "，单笔充值满足以下条件可额外获得宝石奖励。恭喜你获得额外赠送的" + id + "宝石!");
        qd_btn.setText("确定");
        qd_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
        exit.setVisibility(View.VISIBLE);
        qx_btn.setText("取消");
        qx_btn.setVisibility(View.GONE);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    
    public void showAllJieSuo(int index)
    {
		if(index != TimeData.getInstance().zhuantinum+1 )
		{
			int cainum = TimeData.getInstance().cainum;
		}
    }
    /**
     * Popup with a message and a single button that dismisses it.
     */
    public void showJieSuo(String msg,int id) {

        final JieSuoView gonggao = new JieSuoView(getLayoutInflater());
        gonggao.getpopview();
        gonggao.title_dialog.setText("");
        gonggao.msg_dialog.setText(msg);
        gonggao.qd_btn.setText("稍后体验");
        gonggao.qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gonggao.popview.dismiss();
            }
        });

        gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
        gonggao.exit.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the qipao frame animation as the view's background and hides the view once all frames
     * have run. The delay is the sum of the frame durations, so five frames of 80 ms hide it after
     * 400 ms. addZi uses this for the bubble that floats from a tapped tile.
     */
    public void mmswoon(final TextView tv) {

        tv.setBackgroundResource(R.anim.qipao);

        AnimationDrawable animationDrawable = (AnimationDrawable) tv
                .getBackground();
        animationDrawable.start();

        // Frames are summed once, so one run of the animation fits the delay.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.clearAnimation();
                tv.setVisibility(View.INVISIBLE);
            }
        }, duration);

    }


    /**
     * Opens LiXianActivity with isopen as the tishi extra. The callers finish this screen right
     * after.
     */
    public void gotoLiXian(boolean isopen) {
        Intent intent = new Intent();
        intent.putExtra("tishi", isopen);
        intent.setClass(XiaoHuaActivity.this, LiXianActivity.class);
        startActivity(intent);
    }

    /**
     * Opens JXGKActivity for the group stored in TimeData.gkid and gkname.
     */
    public void gotoJXGK() {
        Intent intent = new Intent();
        intent.putExtra("gkid", TimeData.getInstance().gkid);
        intent.putExtra("gkname", TimeData.getInstance().gkname);
        intent.setClass(XiaoHuaActivity.this, JXGKActivity.class);
        startActivity(intent);
    }

    /**
     * Handles a right answer by mode, then shows the result. Mode 3 reports it with GetJRRight and
     * asks getTi for the next question. Mode 2 reports it with MAP_RIGHT only when logged in and
     * records it with saveTiJL, so case 12 will not report it again. Other modes only show the
     * result.
     */
    public void addRight() {

        if (nowti != null) {
            if (nowti.getIsjingja() == 3) {
                TimeData.getInstance().androidclient.GetJRRight(
                        TimeData.getInstance().sessionid,
                        nowti.getAnswer(),
                        nowti.getId(),
                        wrongnum,
                        timelong,con,handler
                );
                MobclickAgent.onEvent(con, "jinxuan");

                getTi();
            } else if (nowti.getIsjingja() == 2) {
                if (TimeData.getInstance().islogin) {
                    // Two specific question ids also send UpdataXMB calls with a type string.
                    if (nowti.getId() == 6800L) {
                        TimeData.getInstance().androidclient.UpdataXMB("type1", con, handler);
                    }

                    if (nowti.getId() == 4247L) {
                        TimeData.getInstance().androidclient.UpdataXMB("type3", con, handler);
                    }

                    MobclickAgent.onEvent(con, "lixian");
                    TimeData.getInstance().androidclient.MAP_RIGHT(
                            TimeData.getInstance().sessionid,
                            nowti.getAnswer(),
                            nowti.getId(),
                            wrongnum,
                            timelong,TimeData.getInstance().lxindex
                            ,con,handler
                    );
                    TimeData.getInstance().messageDB.saveTiJL(
                            TimeData.getInstance().user.getId(), (int) nowti.getId());
                }
            }
        }

        openRight();

        handler.sendEmptyMessageDelayed(17, 100L);

    }

    /**
     * Wrong-answer effect: the wuya frame animation loops while the pingyi translate animation
     * runs, and the view is hidden when the translation ends.
     */
    public
    void startWuYa() {
        Animation user = AnimationUtils.loadAnimation(con, R.anim.pingyi);
        final ImageView turn = (ImageView) findViewById(R.id.wuya_img);
        turn.setVisibility(View.VISIBLE);
        turn.setBackgroundResource(R.anim.wuya);
        AnimationDrawable wanim = (AnimationDrawable) turn.getBackground();
        wanim.setOneShot(false);
        wanim.start();

        turn.startAnimation(user);
        user.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                turn.setVisibility(View.GONE);


            }
        });
    }

	// 显示答案弹窗
	private void ShowWinDialog(SpannableStringBuilder text, final Ti ti) {
		// Builds and shows the result popup for ti, the question just solved. It holds the solved
		// text, the picture, vote counters, favorite and share buttons, and a next button whose
		// action depends on the mode. In mode 2 it also moves nowti to the next level's question
		// in TimeData.mHashMap, or to null when that level's main level is past curmainguanid.
		final RightPopView rightview = new RightPopView(getLayoutInflater());
		rightview.getpopview();
		View rdialog = rightview.mytoolsview4;
		ImageView bt_shoucang = (ImageView) rdialog.findViewById(R.id.dialogsc);
		bt_shoucang.setVisibility(View.GONE);
		// 奖励
		jianglitextview = (TextView) rdialog.findViewById(R.id.jiangli);
		jianglitextview.setVisibility(View.GONE);
		if (ti.getIsjingja() == 2) {
			if (!TimeData.getInstance().islx) {
				if (!TimeData.getInstance().islogin) {
					jianglitextview.setText("登录后才能获得奖励！");
				} else
					jianglitextview.setVisibility(View.GONE);
			} else {
				// In the islx state, isaddcoin, set by openRight on a first clear, shows the
				// 20-coin reward line and coin animation once and is then cleared.
				if (isaddcoin) {
					jianglitextview.setVisibility(View.VISIBLE);
					jianglitextview.setText("恭喜获得奖金20万 ！经验+1");
					isaddcoin = false;
					showCoin(20);
					isaddcoin = false;
				} else
					jianglitextview.setVisibility(View.GONE);
			}
		}
		ImageView bt_ok = (ImageView) rdialog.findViewById(R.id.ding);
		ok_btn = bt_ok;
		// openRight has already advanced lxindex, so getTinumInMap(lxindex) names the next level's
		// question.
		if (ti.getIsjingja() == 2) {// 连续排位
			int tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
			nowti = TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));
			if (getMainGK(TimeData.getInstance().lxindex) > TimeData.getInstance().curmainguanid) {
				nowti = null;
			}
		}

		TextView et_text = (TextView) rdialog.findViewById(R.id.dimg);
		et_text.setText(text);

		ImageView tiimg = (ImageView) rdialog.findViewById(R.id.tiimg);
		if ("".equalsIgnoreCase(ti.getPicurl())) {
			tiimg.setVisibility(View.GONE);
		} else {
			tiimg.setVisibility(View.VISIBLE);
			if (ti.getIsjingja() == 2) {
				if (Tools.isNetWork(con)) {
					// 如果本地文件夹pic里有该图片
					if (getImage(this, "pic" + "/" + Tools.getImageName(ti.getPicurl())) != null) {
						tiimg.setImageBitmap(getImage(this, "pic" + "/" + Tools.getImageName(ti.getPicurl())));
					} else {
						Tools.getBimapYiBu2(con, handler, ti.getPicurl(), tiimg, 0, 0, 0, 0);
					}
				}
			} else
				Tools.getBimapYiBu2(con, handler, ti.getPicurl(), tiimg, 0, 0, 0, 0);
		}

		final TextView ding_text = (TextView) rdialog.findViewById(R.id.ding_text);
		ding_text.setTextColor(Color.BLACK);
		ding_text.setText(String.valueOf(ti.getDing()));
		final TextView cai_text = (TextView) rdialog.findViewById(R.id.cai_text);
		cai_text.setText(String.valueOf(ti.getCai()));
		cai_text.setTextColor(Color.BLACK);
		// Modes 1, 2 and 3 show both counters and colour the one flagged by isding or iscai red.
		if (ti.getIsjingja() == 1) {
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		} else if (ti.getIsjingja() == 2) {// 连续排位
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		} else if (ti.getIsjingja() == 3) {// 精选
			ding_text.setVisibility(View.VISIBLE);
			cai_text.setVisibility(View.VISIBLE);
			if (isding) {
				ding_text.setTextColor(Color.RED);
			}
			if (iscai) {
				cai_text.setTextColor(Color.RED);
			}
		}
		
		// 顶
		ding_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——顶", "答对页——顶");// 顶
				// isreturn allows one vote per question object. The counter shows the count plus
				// one without waiting for the server, and the matching entry in
				// TimeData.jingjialist is raised by one.
				if (!ti.isIsreturn()) {
					// Mode 3 sends the action name through DingCaiNew. Every other mode sends
					// ReturnTi(0, id) for ding and ReturnTi(1, id) for cai.
					if (ti.getIsjingja() == 3)
						TimeData.getInstance().androidclient.DingCaiNew("ding", (int) ti.getId(), con, handler);
					else
						TimeData.getInstance().androidclient.ReturnTi(0, ti.getId(), con, handler);
					ti.setIsreturn(true);
					ding_text.setTextColor(Color.RED);
					ding_text.setText(String.valueOf(ti.getDing() + 1));
					MobclickAgent.onEvent(con, "ding", (int) ti.getId());
					for (JingJia j : TimeData.getInstance().jingjialist) {
						if (ti.getId() == j.getId()) {
							j.setDing(j.getDing() + 1);
							break;
						}
					}
				}

			}
		});
		cai_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——踩", "答对页——踩");// 踩
				if (!ti.isIsreturn()) {
					if (ti.getIsjingja() == 3)
						TimeData.getInstance().androidclient.DingCaiNew("cai", (int) ti.getId(), con, handler);
					else
						TimeData.getInstance().androidclient.ReturnTi(1, ti.getId(), con, handler);
					ti.setIsreturn(true);
					cai_text.setTextColor(Color.RED);
					cai_text.setText(String.valueOf(ti.getCai() + 1));
					MobclickAgent.onEvent(con, "cai", (int) ti.getId());
					for (JingJia j : TimeData.getInstance().jingjialist) {
						if (ti.getId() == j.getId()) {
							j.setCai(j.getCai() + 1);
							break;
						}
					}
				}
			}
		});
		// isgameover, set by openRight or case 22, adds a notice dialog on top of the popup.
		if (isgameover) {
			showBoaHeTiShi("你已经答完本题库啦！亲我们每周都会有新题更新哦！");
		}
		// Next button. Mode 3 leaves for JingXuanActivity when needjiesuo is set and for
		// JXGKActivity when isgameover is set; otherwise it closes the popup and plays the reveal
		// for nowti. Mode 2 leaves for the map when the group is over or the next level's main
		// level is locked; otherwise it makes the next question current and loads it with nextTi.
		// Other modes simply close.
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击下一题", "答对页——点击下一题");// 点击下一题
				if (ti.getIsjingja() == 3) {// 精选
					if (needjiesuo) {// 需要解锁了
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						Intent i = new Intent();
						i.putExtra("type", 1);
						i.setClass(XiaoHuaActivity.this, JingXuanActivity.class);
						startActivity(i);
						finish();
					}
					if (!isgameover) {
						ispopview = false;
						startAnmi((int) nowti.getId());
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
					} else {
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						gotoJXGK();
						finish();
					}
				} else if (ti.getIsjingja() == 2) {// 连续排位
					if (!isgameover) {
						// At lxindex 2 the yd3 guide image appears once; yd3 is saved when the
						// image is tapped.
						int tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
						if (TimeData.getInstance().lxindex == 2) {// 显示引导图3
							final SharedPreferences ydinfo = con.getSharedPreferences("ydinfo", 0);
							final Boolean isyd3 = ydinfo.getBoolean("yd3", false);
							if (!isyd3) {
								final ImageView ydimg3 = (ImageView) findViewById(R.id.yd_img3);
								ydimg3.setVisibility(View.VISIBLE);
								ydimg3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ydimg3.setVisibility(View.GONE);
										ydinfo.edit().putBoolean("yd3", true).commit();// 成功保存到文件里
									}
								});
							}
						}
						nowti = TimeData.getInstance().mHashMap.get(String.valueOf(tiindex));
						if (getMainGK(TimeData.getInstance().lxindex) > TimeData.getInstance().curmainguanid) {
							if (rightview.popview != null) {
								jianglitextview = null;
								ok_btn = null;
							}
							System.out.println("跳关！！！");
							gotoLiXian(false);
							finish();
						} else {
							TextView xh_title = (TextView) findViewById(R.id.xh_title);
							if (xh_title != null)
								xh_title.setText("第" + TimeData.getInstance().lxindex + "关");
							// The map question is marked as mode 2 and becomes TimeData.tjti,
							// because nextTi reads the question from there.
							nowti.setIsjingja(2);
							TimeData.getInstance().tjti = nowti;
							nextTi();// 连续排位
							ispopview = false;
							if (rightview.popview != null) {
								jianglitextview = null;
								ok_btn = null;
								System.out.println("clear 下一题！！！");
								rightview.popview.dismiss();// 窗口消失
							}
						}
					} else {
						if (rightview.popview != null) {
							jianglitextview = null;
							ok_btn = null;
							rightview.popview.dismiss();// 窗口消失
						}
						gotoLiXian(false);
						finish();
					}
				} else {
					if (rightview.popview != null) {
						jianglitextview = null;
						ok_btn = null;
						rightview.popview.dismiss();// 窗口消失
					}
					finish();
				}
			}
		});
		// 分享
		ImageView share_btn = (ImageView) rdialog.findViewById(R.id.dt_fenxiang);
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击分享", "答对页——点击分享");// 点击分享
				openShare(ti);
			}
		});

		// From level 25 on, when neither ispaylx nor ismaplx is set, this replaces the next
		// handler above. The button then opens LiXianActivity with tishi true and closes this
		// screen.
		if (ti.getIsjingja() == 2 && TimeData.getInstance().lxindex >= 25 && !TimeData.getInstance().ispaylx
				&& !TimeData.getInstance().ismaplx) {
			bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightview.popview != null) {
						jianglitextview = null;
						ok_btn = null;
					}
					MobileAgent.onEvent(con, "答对页——点击下一题", "答对页——点击下一题");// 点击下一题
					gotoLiXian(true);
					finish();
				}
			});
		}

		// Favorite in the popup, shown for modes 2 and 3 and greyed out when ti is already saved.
		// A tap saves to MessageDB and, when nowti is not null and the player is logged in, calls
		// DoFavor.
		final ImageView bt_shoucang2 = (ImageView) rdialog.findViewById(R.id.dialogsc);
		if (ti.getIsjingja() == 3 || ti.getIsjingja() == 2) {
			bt_shoucang2.setVisibility(View.VISIBLE);
		}
		if (ti.isIssc()) {
			bt_shoucang2.setImageResource(R.drawable.sc_ti2);
			bt_shoucang2.setEnabled(false);
		} else {
			bt_shoucang2.setImageResource(R.drawable.sc_ti);
			bt_shoucang2.setEnabled(true);
		}
		bt_shoucang2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "答对页——点击收藏", "答对页——点击收藏");// 点击收藏
				bt_shoucang2.setImageResource(R.drawable.sc_ti2);
				bt_shoucang2.setEnabled(false);
				TimeData.getInstance().messageDB.saveMsg(TimeData.getInstance().userid, ti);
				Toast toast = Toast.makeText(XiaoHuaActivity.this, "已成功收藏到笑话云，有空去看看吧！", Toast.LENGTH_SHORT);
				toast.show();
				if (nowti != null) {
					MobclickAgent.onEvent(con, "shoucang", (int) ti.getId());
					if (TimeData.getInstance().islogin) {
						TimeData.getInstance().androidclient.DoFavor(ti.getId(), con, handler);
					}
				}
			}
		});

		rightview.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
	}

	
	/**
	 * Saves enough of nowti to rebuild it, plus lxindex and the balances. Nothing is saved when no
	 * question is loaded.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("save state!!!");
		super.onSaveInstanceState(outState);		
		if (nowti != null) {
			outState.putString("content", nowti.getContent());
			outState.putString("answer", nowti.getAnswer());
			outState.putString("words", nowti.getWords());			
			outState.putString("picurl", nowti.getPicurl());
			outState.putInt("type", nowti.getIsjingja());
			outState.putInt("id", (int)nowti.getId());
			outState.putInt("order", nowti.getOrder());
			outState.putInt("lxindex", TimeData.getInstance().lxindex);
			outState.putInt("nowmoney", (int)TimeData.getInstance().user.nowmenoy);// 当前金币
			outState.putInt("gem",TimeData.getInstance().user.gem);// 当前钻石
		}
	}

	/**
	 * Rebuilds the question from the saved fields and puts it in TimeData.tjti, so init, which
	 * runs later from message 42, loads it. It also re-creates TimeData state that the rest of the
	 * code reads: the user, the SMS type from the carrier name, default purchase lists, MessageDB,
	 * the font, the device uuid and the SDK level.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out
				.println("onRestore state!!!");
		super.onRestoreInstanceState(savedInstanceState);
		Ti nti = new Ti();
		nti.setId(savedInstanceState.getInt("id"));
		nti.setContent(savedInstanceState.getString("content"));
		nti.setAnswer(savedInstanceState.getString("answer"));
		nti.setWords(savedInstanceState.getString("words"));
		nti.setPicurl(savedInstanceState.getString("picurl"));
		nti.setIsjingja(savedInstanceState.getInt("type"));
		nti.setOrder(savedInstanceState.getInt("order"));

		TimeData.getInstance().tjti = nti;

		nowti = nti;

		if (TimeData.getInstance().user == null) {
			TimeData.getInstance().user = new User();
		}

		TimeData.getInstance().lxindex = savedInstanceState.getInt("lxindex");
		TimeData.getInstance().user.nowmenoy = savedInstanceState
				.getInt("nowmoney");

		TimeData.getInstance().user.gem = savedInstanceState.getInt("gem");

		// 重新载入界面后重新设置短信充值类型
		if (TimeData.getInstance().smsauto) {
			// With smsauto set, the carrier name picks smstype: N/A gives -1, the three named
			// carriers give 0, 1 and 2, and any other name gives 0.
			if ("N/A".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = -1;
			} else if ("中国移动".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 0;
			} else if (("中国联通".equalsIgnoreCase(Tools.getProvidersName(con)))) {
				TimeData.getInstance().smstype = 1;
			} else if ("中国电信".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 2;
			} else {
				TimeData.getInstance().smstype = 0;
			}
		}

		// Purchase lists get fixed entries only when empty, so existing lists are kept.
		if (TimeData.getInstance().buylist.size() == 0) {
			BuyCoin buycoin1 = new BuyCoin(1, "10", "500万金币");
			TimeData.getInstance().buylist.add(buycoin1);
			BuyCoin buycoin2 = new BuyCoin(2, "30", "1800万金币");
			TimeData.getInstance().buylist.add(buycoin2);
			BuyCoin buycoin3 = new BuyCoin(3, "100", "6000万金币");
			TimeData.getInstance().buylist.add(buycoin3);
			BuyCoin buycoin4 = new BuyCoin(4, "300", "2亿金币");
			TimeData.getInstance().buylist.add(buycoin4);
			BuyCoin buycoin5 = new BuyCoin(5, "500", "3亿6000万金币");
			TimeData.getInstance().buylist.add(buycoin5);
		}
		if (TimeData.getInstance().buylist2.size() == 0) {
			BuyCoin buycoin1;
			if (!TimeData.getInstance().ishuodong) {
				buycoin1 = new BuyCoin(1, "2元", "20"
						+ TimeData.getInstance().danwei);
				buycoin1.setXmcoin2("0");
			} else {
				buycoin1 = new BuyCoin(1, "2元", "20");
				buycoin1.setXmcoin2("0");
			}
			TimeData.getInstance().buylist2.add(buycoin1);
			BuyCoin buycoin2 = new BuyCoin(2, "6元", "60+");

			if (!TimeData.getInstance().ishuodong) {
				buycoin2.setXmcoin2("5" + TimeData.getInstance().danwei);
			} else {
				buycoin2.setXmcoin2("5" + TimeData.getInstance().danwei);
			}
			TimeData.getInstance().buylist2.add(buycoin2);
			BuyCoin buycoin3 = new BuyCoin(3, "10元", "100+");

			if (!TimeData.getInstance().ishuodong) {
				buycoin3.setXmcoin2("10" + TimeData.getInstance().danwei);
			} else {
				buycoin3.setXmcoin2("10" + TimeData.getInstance().danwei);
			}
			TimeData.getInstance().buylist2.add(buycoin3);
			// Two extra tiers are added only when both is360 and is360dd are set.
			if (TimeData.getInstance().is360 && TimeData.getInstance().is360dd) {
				BuyCoin buycoin4 = new BuyCoin(4, "50元", "500+");
				buycoin4.setXmcoin2("80" + TimeData.getInstance().danwei);
				TimeData.getInstance().buylist2.add(buycoin4);
				BuyCoin buycoin5 = new BuyCoin(5, "100元", "1000+");
				buycoin5.setXmcoin2("180" + TimeData.getInstance().danwei);
				TimeData.getInstance().buylist2.add(buycoin5);
			}
		}
		if (TimeData.getInstance().messageDB == null) {
			TimeData.getInstance().messageDB = new MessageDB(con);
		}

		AssetManager mgr = getAssets();
		// The font is loaded from font/jkt.TTF in the assets once and shared through TimeData.tf.
		if (TimeData.getInstance().tf == null) {
			TimeData.getInstance().tf = Typeface.createFromAsset(mgr,
					"font/jkt.TTF");
		}

		TimeData.getInstance().uuidutil = new DeviceUuidFactory(this);
		TimeData.getInstance().uuid = TimeData.getInstance().uuidutil
				.getDeviceUuid().toString();

		TimeData.getInstance().sdk = Build.VERSION.SDK_INT;
	}

	/**
	 * Slides both tool panels together. Starting from the current left margin, it adds speed each
	 * step, publishes the value, and waits 20 ms, stopping with a clamp once the value leaves the
	 * range from -getPx(70) to -getPx(20). Each value sets the left panel's left margin and the
	 * right panel's right margin, so the panels move as mirror images. Example: with limits -140
	 * and -40, speed 20 and a start at -140, it publishes -120, -100, -80, -60 and -40, and the
	 * next step clamps at -40.
	 */
	class ScrollToolsTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -Tools.getPx(70);
			toolsrightEdge = -Tools.getPx(20);
			int leftMargin = leftParams.leftMargin;
			while (true) {
				leftMargin += speed[0];
				if (leftMargin > toolsrightEdge) {
					leftMargin = toolsrightEdge;
					break;
				}
				if (leftMargin < toolsleftEdge) {
					leftMargin = toolsleftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20L);
			}

			// istoolsshow is set again from the direction of travel, matching what showTools or
			// noshowTools already set.
			if (speed[0] > 0) {
				istoolsshow = true;
			} else {
				istoolsshow = false;
			}
			return leftMargin;
		}

		/**
		 * Runs on the main thread, where layout params may be changed.
		 */
		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.leftMargin = leftMargin[0];
			rightParams.rightMargin = leftMargin[0];
			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			rightParams.rightMargin = leftMargin;

			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}
	}

	class ScrollRToolsTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -Tools.getPx(70);
			toolsrightEdge = -Tools.getPx(20);
			int rightMargin = rightParams.rightMargin;
			while (true) {
				rightMargin += speed[0];
				if (rightMargin > toolsrightEdge) {
					rightMargin = toolsrightEdge;
					break;
				}
				if (rightMargin < toolsleftEdge) {
					rightMargin = toolsleftEdge;
					break;
				}
				publishProgress(rightMargin);
				sleep(20L);
			}

			return rightMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.rightMargin = leftMargin[0];
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
		}
	}

	/**
	 * Click listener for tile index. It counts the filled slots and finds the first empty one. If
	 * fewer than anwsernum slots are filled, the tile is hidden, a bubble with its character
	 * floats from the tile's position, and the character goes into that slot, with its tile index
	 * in the tag and in anwsersinput. Filling the last slot checks the answer.
	 */
	class addZi implements View.OnClickListener {
		int index;

		public addZi(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Sound 1 plays on every tap, including taps ignored because the slots are full.
			if (TimeData.getInstance().mysoundpool != null) {
				TimeData.getInstance().mysoundpool
						.playSounds(con, 1, 0);
			}

			// Example: anwsersinput {2, -1, 7, -1, -1} with anwsernum 4 gives answerindex 2 and
			// curindex 1, so the tapped tile fills slot 1 and answerindex becomes 3.
			answerindex = 0;
			int curindex = 0;
			boolean isadd = true;
			for (int i = 0; i < anwsersinput.length; i++) {
				if (anwsersinput[i] == -1) {
					if (isadd) {
						curindex = i;
						isadd = false;
					}
				} else {
					answerindex++;
				}
			}

			// Taps made while all anwsernum slots are full change nothing; a slot must be cleared
			// first.
			if (answerindex < anwsernum) {
				zis[index].setVisibility(View.INVISIBLE);
				animtv = (TextView) findViewById(R.id.tem_qp);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				LinearLayout p = (LinearLayout) zis[index].getParent();
				LinearLayout p2 = (LinearLayout) zis[index].getParent()
						.getParent();

				// The bubble is placed from the tile's left and top plus those of its parent rows,
				// shifted 45 px left and 35 px up.
				lp.setMargins(
						zis[index].getLeft() + p.getLeft()
								- 45,
						zis[index].getTop() + p.getTop() + p2.getTop()
								- 35, 0, 0);

				animtv.setLayoutParams(lp);
				animtv.setVisibility(View.VISIBLE);
				animtv.setTypeface(TimeData.getInstance().tf);
				animtv.setText(zis[index].getText().toString());
				mmswoon(animtv);
				nowti.inputstr[curindex] = zis[index].getText().toString();
				anwsers[curindex].setText(zis[index].getText().toString());
				anwsers[curindex].setTag(index);
				anwsersinput[curindex] = index;
				answerindex++;

				if (answerindex == anwsernum) {

					String temanwser = "";
					for (int i = 0; i < anwsernum; i++) {
						temanwser += anwsers[i].getText().toString();
					}
					// A right answer, compared ignoring case, plays sound 2 and posts message 18
					// after 150 ms. A wrong one plays sound 3, turns all five slots red until
					// deleteZi whitens them, and runs startWuYa.
					if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
						if (TimeData.getInstance().mysoundpool != null) {
							TimeData.getInstance().mysoundpool
									.playSounds(con, 2, 0);
						}
						handler.sendEmptyMessageDelayed(
								18, 150L);
					} else {
						if (TimeData.getInstance().mysoundpool != null) {
							TimeData.getInstance().mysoundpool
									.playSounds(con, 3, 0);
						}
						for (int i = 0; i < 5; i++) {
							anwsers[i].setTextColor(Color.RED);
						}
						startWuYa();
					}
				}
			}
		}
	}
}
