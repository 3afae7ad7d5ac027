package com.renvefen.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sensor.UMSensor;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.LeftItem;
import com.renvefen.model.Ti;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.MyPopView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {

    public Ti nowti;

    public Context con;

    public int anwsernum=4;
    public int answerindex=0;
    public Handler handler;
    SharedPreferences mapinfo;
    SharedPreferences userinfo;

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
    Ti sti;

    TextView ti;
    /**
     * The sizes match anwserid (5) and ziid (15). The loops in init index by these counts.
     */
    TextView[] anwsers = new TextView[5];
    TextView[] zis = new TextView[15];

    public boolean isshareinit = false;
    int[] anwserid = {R.id.answer1,R.id.answer2,R.id.answer3,R.id.answer4,R.id.answer5};
    int[] ziid = {R.id.zi11,R.id.zi12,R.id.zi13,R.id.zi14,R.id.zi15,R.id.zi21,R.id.zi22,R.id.zi23,R.id.zi24,
            R.id.zi25,R.id.zi31,R.id.zi32,R.id.zi33,R.id.zi34,R.id.zi35};
    String beixuan = "\u82ad\u6bd4\u5145\u82cd\u8747\u592a\u6c14\u9633\u80fd\u5a03\u98de\u673a\u7535\u98ce\u6247\u5fae\u5a03\u6ce2\u7089\u62bd\u6cb9";

    public int[] daojuimg = {R.drawable.dj_i_1,R.drawable.dj_i_5,R.drawable.dj_i_4,R.drawable.dj_i_6,R.drawable.dj_i_3,R.drawable.dj_i_2};

    int[] anwsersinput = {-1,-1,-1,-1,-1};
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    LinearLayout loading;

    public PopupWindow exitview;

    List<LeftItem> menus = new ArrayList<LeftItem>();

    public int wrongnum=0;

    public String[] titles = {"\u4e00\u5927\u6ce2\u7b11\u8bdd\u6765\u88ad\uff0c\u51c6\u5907\u597d\u6652\u6652\u4f60\u7684\u5927\u95e8\u7259\u4e86\u5417\uff1f",
            "\u8fdb\u80fd\u4fef\u8eab\u538b\u841d\u8389\uff0c\u9000\u53ef\u63d0\u81c0\u8fce\u4f17\u57fa\u3002\u662f\u538b\u662f\u63d0\u4f60\u6765\u51b3\u5b9a...",
            "\u54ce\u5440\u4eb2\uff0c\u4f60\u7b11\u70b9\u8fd9\u4e48\u4f4e\uff0c\u4f60\u5bb6\u91cc\u4eba\u77e5\u9053\u5417\uff1f"};

    public int timelong=0;

    public int tishitimes=0;
    public int zhadantimes=0;
    public int[] tishimoney = {400,600,800,1000,1600};
    public boolean ispopview = false;
    public boolean isregister = false;
    public boolean isexit = false;
    Timer tExit = new Timer();
    private Boolean hasTask = false;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the tExit timer thread. It clears isexit once the delay passes and marks
            // that the task has fired.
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
    boolean isgameover = false;
    boolean isaddcoin = false;
    public boolean needjiesuo = false;
    int anmiid = 0;

    TimerTask titask = new TimerTask() {
        @Override
        public void run() {
            timelong=timelong+1;
        }

    };

    private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // The share is reported to the server with the question id narrowed to int and the
            // platform name. nowti must be set by then.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.out.println("on create!!!");
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.xiaohua);
        con = this;
        // The HTTP client lives on the shared TimeData instance and is created only the first
        // time, so other screens reuse it.
        if(TimeData.getInstance().androidclient==null){
            TimeData.getInstance().androidclient = new HttpClient();
        }
        TimeData.getInstance().r = getResources();
        // Both flags are reset on every create, before the handler can act on them.
        isding = false;
        iscai = false;
        handler = createHandler2();
        initWx();
        // initialisation continues on the handler (message 42)
        new Thread() {
            @Override
            public void run() {
                // Posting from a background thread defers init until the main looper handles
                // message 42, which is after onCreate has returned.
                handler.sendEmptyMessage(42);
            }
        }.start();
    }

    public void init(){
        mapinfo = con.getSharedPreferences("mapinfo", 0);
        userinfo = con.getSharedPreferences("user", 0);

        mTencent = Tencent.createInstance(TimeData.getInstance().qqid,  getApplicationContext());

        // A daemon timer, so it does not keep the process alive on its own.
        Timer timer2 = new Timer(true);
        // titask is a single TimerTask field, and Java rejects scheduling one task twice with
        // IllegalStateException, so init must run only once per activity instance. It ticks
        // timelong once a second on the timer thread, not the UI thread.
        timer2.schedule(titask, 1000, 1000);

        djadapter = new DaoJuAdapter(this, handler);
        djadapter.setList(TimeData.getInstance().djlist);

        initView();
        ti = (TextView) findViewById(R.id.ti);
        ti.setText(" ");

        loading = (LinearLayout) findViewById(R.id.loading);

        for(int i=0;i<5;i++){
            // Only the first anwsernum slots (4 of 5) take taps; the rest are hidden.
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

        for(int i=0;i<15;i++){
            zis[i] = (TextView) findViewById(ziid[i]);

            // Each of the 15 cells takes one character of beixuan by position, so beixuan must
            // hold at least 15 characters or substring throws.
            String temzi = beixuan.substring(i,i+1);
            zis[i].setText(temzi);
            zis[i].setOnClickListener(new addZi(i));
            //初始化准备答案
            zis[i].setVisibility(View.INVISIBLE);
        }

        if(TimeData.getInstance().messageDB==null){
            TimeData.getInstance().messageDB = new MessageDB(this);
        }

        // With no tjti, neither branch runs and no question is loaded. Type 3 fetches its question
        // from the server; any other type loads the next one locally.
        if(TimeData.getInstance().tjti!=null){
            if(TimeData.getInstance().tjti.getIsjingja()!=3){
                this.nextTi();
                // commit writes synchronously, so pagetype is stored before init goes on.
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


        ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
        addcoin.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                getBuyView();
                // Both add buttons rebuild the buy view first, then show it at the top centre of
                // main_layout.
                buyview.showAtLocation(findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
        addcoin2.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                getBuyView();
                buyview.showAtLocation(findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        showTools();

    }



    public void initView() {


        ImageView qi_btn =(ImageView)findViewById(R.id.qi_btn);
        qi_btn.setVisibility(View.GONE) ;


        lefttoolsview = (LinearLayout) findViewById(R.id.lefttools);
        righttoolsview = (LinearLayout) findViewById(R.id.righttools);

        // These casts need both tool bars to sit directly in a RelativeLayout, or they throw
        // ClassCastException.
        leftParams= (RelativeLayout.LayoutParams)  lefttoolsview.getLayoutParams();
        rightParams = (RelativeLayout.LayoutParams) righttoolsview.getLayoutParams();


        //点击屏幕显示与关闭道具
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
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




        ImageView backimg  =  (ImageView) findViewById(R.id.back);
        backimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 3 returns through gotoJXGK and type 2 through gotoLiXian. Other types just
                // finish, while a missing question also goes through gotoLiXian.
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

        ImageView heart  = (ImageView) findViewById(R.id.sc_btn);
        heart.setEnabled(false);


        ImageView tools1  =  (ImageView) findViewById(R.id.sanchu_btn);

        ImageView tools2  =  (ImageView) findViewById(R.id.tishi_btn);

        // Both tool buttons are disabled and removed from layout on this screen.
        tools1.setEnabled(false);
        tools1.setVisibility(View.GONE);

        tools2.setEnabled(false);
        tools2.setVisibility(View.GONE);




    }




    public Handler  getHandler(){
        return handler;
    }

    public void sendHandlerMessage(int id){
        // Messages sent before onCreate creates the handler are dropped silently.
        if(handler!=null){
            Message m = new Message();
            m.what = id;
            handler.sendMessage(m);
        }
    }




    class deleteZi implements View.OnClickListener {
        int index;
        public deleteZi(int index){
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if(anwsersinput[index]!=-1){
                // The slot's tag holds the index of the candidate cell its character came from. It
                // must be an Integer set when the slot was filled, so that cell can be shown
                // again.
                int ziindex = (Integer) anwsers[index].getTag();

                // Clearing any slot resets every slot's text to white, not just this one.
                for(int i=0;i<5;i++){
                    anwsers[i].setTextColor(Color.WHITE);
                }
                nowti.inputstr[index] = "";
                anwsers[index].setText("");
                zis[ziindex].setVisibility(View.VISIBLE);
                // answerindex counts filled slots and drops by one only when a filled slot is
                // cleared.
                answerindex = answerindex-1;
                anwsersinput[index]=-1;
            }
        }
    }


    LinearLayout lefttoolsview;

    LinearLayout righttoolsview;

    public int toolsleftEdge=-70;
    public int toolsrightEdge=-20;
    public boolean istoolsshow = false;


    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;


    int cai;
    boolean iscai = false;


    DaoJuAdapter djadapter;


    boolean isshowmoney = false;


    private Button leftButton;


    int ding;
    boolean isding = false;

}
