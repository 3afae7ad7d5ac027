/*
 * Screen for one chosen set of levels. It reads gkid and gkname from the launching Intent into
 * TimeData, shows the user's money and gems, and on each resume asks TimeData.androidclient for
 * the level list. The reply comes back to the handler as message 3 and fills the grid. Message 4
 * records the chosen level in the "game" preferences, then either opens XiaoHuaActivity or shows
 * the unlock popup that leads to WeiPayActivity. Messages 5 and 7 run a gem payment popup and its
 * server reply. The back button and the back key both return to JingXuanActivity.
 */
package com.renvefen.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.GuanKa;
import com.renvefen.model.Paihang;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;
import com.renvefen.view.MyImageButton;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopViewJSNEW;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXGKActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener{



    public static boolean isForeground = false;
    public Context con;
    private GridView guankaview2;
    private GuanKaAdapter guankaadapter;
    public static boolean ismytop =false;
    /**
     * Set false by initAllGuanKa.
     */
    public boolean ismiangk = true;
    public int temgroupid;
    String temtitle = "";
    private List<GuanKa> guankas;
    private LinearLayout guanka_bg;
    public Handler handler ;
    MyImageButton myimagebtn ;
    public MyPopView payzhuanti;
    /**
     * Starts empty, so initAllGuanKa can bind the grid before any reply; message 3 replaces it
     * with the parsed list.
     */
    private List<GuanKa> allgklist = new  ArrayList<GuanKa>();
    /**
     * Taken from the reply's data.mynum in message 3 and copied to TimeData.mynum.
     */
    private int rightnum = 0;
    public int paihangstate = 0;


    Paihang[] phtop3 = new  Paihang[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Removes the window background, so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.jxguanka);
        con = this;

            // Resources and the handler are set before any listener or client call, because
            // initAllGuanKa and UpDataCoinGem below both hand the handler on.
            myimagebtn = new MyImageButton(con);
            TimeData.getInstance().r = this.getResources();
            handler = this.createHandler();
            TextView coin = (TextView) findViewById(R.id.di_xianjin);
            // Money goes through Tools.getMoneyStr, while gems are shown as a plain number.
            coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
            TextView gem = (TextView) findViewById(R.id.dz_gem);
            gem.setText(String.valueOf( TimeData.getInstance().user.gem ));

            ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
            addcoin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // getBuyView is expected to fill buyview; because of the null check, a tap
                    // does nothing when buyview is still unset.
                    getBuyView();
                    if(buyview != null)
                        buyview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            });

            ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
            addcoin2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getBuyView();
                    if(buyview != null)
                        buyview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            });

            ImageView back = (ImageView) findViewById(R.id.gk_back);
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(JXGKActivity.this, JingXuanActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

            // gkid falls back to 0 when the extra is missing. Both values are kept in TimeData,
            // where message 4 and the unlock rule read them later.
            Intent intent = getIntent();
            TimeData.getInstance().gkid =   intent.getIntExtra("gkid", 0);
            TimeData.getInstance().gkname =intent.getStringExtra("gkname");
            initAllGuanKa(TimeData.getInstance().gkid,  TimeData.getInstance().gkname);

        // Reports the current money, truncated to int, and gems to the client, passing the handler
        // for its reply.
        if( TimeData.getInstance().androidclient!=null){
            TimeData
                    .getInstance().androidclient.UpDataCoinGem((int)TimeData.getInstance().user.nowmenoy,  TimeData.getInstance().user.gem,   con , handler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobileAgent.onPause(this);
        // This flag lives in TimeData; onStop reads it, and onResume clears it.
        TimeData.getInstance().isBehind = true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Music stops only if the flag is still set at stop time. Any onResume that clears it
        // between this screen's pause and stop, as this class's own onResume does, keeps the music
        // playing.
        if( TimeData.getInstance().isBehind &&   TimeData.getInstance().soundplayer!=null)
        {
             TimeData.getInstance().soundplayer.stopBackgroundMusic();

        }
    }
    public Handler getHandler() {
        return handler;
    }
    /**
     * Sends a message carrying only its what code; it does nothing before the handler exists.
     */
    public void sendHandlerMessage(int id)
    {
        if (handler != null) {
            Message m = new Message();
            m.what = id;
            handler.sendMessage(m);
        }
    }

    private Handler createHandler() {
        // Built with the default constructor inside onCreate, so it runs on the main thread and
        // its cases may touch views directly.
        Handler handler = new Handler() {
            // Holds the latest raw reply string; cases 3 and 7 both overwrite it.
            String str55 = "";
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3:
                        str55 = (String) msg.obj;
                        System.out.println("str55:" + str55);
                        JSONObject jsonObject55;
                        try {
                            jsonObject55 = new JSONObject(str55);
                            // Replies are JSON with status, info and data. Status 1 means success,
                            // and any other value shows info as a toast. A missing key throws
                            // JSONException, which is only printed, so the screen stays as it was.
                            int r = jsonObject55.getInt("status");
                            String info = jsonObject55.getString("info");
                            if (r == 1)
                            {//成功
                                JSONObject j = jsonObject55.getJSONObject("data");
                                    rightnum = j.getInt("mynum");
                                TimeData.getInstance().mynum = rightnum;
                                    JSONArray jj = j.getJSONArray("guanli");

                                List<GuanKa> gklist =new ArrayList();
                                    // Each element of data.guanli is one level's star count, and
                                    // ids are one-based by index; for example, guanli [3,0,2]
                                    // gives levels 1, 2 and 3 with 3, 0 and 2 stars.
                                    for (int i = 0; i < jj.length(); i++)
                                    {
                                        GuanKa gk = new GuanKa();
                                        gk.setId(i+1);
                                        gk.setXingnum(jj.getInt(i));
                                        gklist.add(gk);
                                    }
                                    allgklist = gklist;
                                System.out.println("all gk size:"+allgklist.size());
                                guankaview2 = (GridView) findViewById(R.id.allgkgridview);
                                // A new adapter is built around this handler and replaces the one
                                // set by initAllGuanKa, so later level taps come back here.
                                guankaadapter = new GuanKaAdapter(
                                        con, this);


                                guankaadapter.setList(allgklist);

                                guankaview2.setAdapter(guankaadapter);
                            } else {
                                Toast.makeText(con, info, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://点击题目
                        final int id = msg.arg1;
                        final int nowindex = msg.arg2;
                        // Each key is written with its own edit and commit: the current set id,
                        // the tapped item id, page type 2, the index and the set name, all under
                        // the "game" preferences.
                        con.getSharedPreferences("game", 0).edit().putInt("lastgk",  TimeData.getInstance().gkid).commit() ;
                        con.getSharedPreferences("game", 0).edit().putInt("lastti",  id).commit() ;
                        con.getSharedPreferences("game", 0).edit().putInt("pagetype",  2).commit() ;
                        con.getSharedPreferences("game", 0).edit().putInt("nowindex", nowindex).commit() ;
                        con.getSharedPreferences("game", 0).edit().putString("gkname", TimeData.getInstance().gkname).commit() ;

                        // Unless ispaylx is true, the unlock popup shows for every set other than
                        // 67, and in set 67 for any index of 10 or more. For example, set 67 with
                        // index 3 opens the item, while set 12 with index 0 shows the popup.
                        if(!TimeData.getInstance().ispaylx &&(nowindex >= 10 || TimeData.getInstance().gkid !=67)){
                            initOpenJieSuo();

                            }
                        else{

                            // The item to open reaches the next screen only through TimeData.tjti,
                            // with just its id and setIsjingja(3). This handler is also stored in
                            // TimeData.handler for that screen.
                            TimeData.getInstance().tjti = new Ti();
                            TimeData.getInstance().tjti.setId(id);
                            TimeData.getInstance().tjti.setIsjingja(3);
                            Intent intent = new Intent();
                            intent.setClass(con, XiaoHuaActivity.class);

                            // REORDER_TO_FRONT brings an existing XiaoHuaActivity to the front
                            // instead of stacking a new one.
                            intent.addFlags((Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            TimeData.getInstance().handler = this;
                            con.startActivity(intent);

                        }
                        break;
                    case 5:
                        final int id5 = msg.arg1;
                        int buygem = msg.arg2;


                        // initPayView must run first, because it creates the payzhuanti popup
                        // shown on the next line.
                        initPayView( id5,  buygem);
                        payzhuanti.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
                        break;
                    case 7://付款
                        str55 = (String) msg.obj;
                        JSONObject jsonObject12;
                        try {
                            jsonObject12 = new JSONObject(str55);
                            int r = jsonObject12.getInt("status");
                            String info = jsonObject12.getString("info");
                            // On success the returned gem total replaces the user's gems, and
                            // ispaylx is set so case 4 stops showing the popup. The data is then
                            // saved through Tools.savedata, and the list is requested again
                            // through GetJRMainGK with this handler.
                            if(r ==1){
                                JSONObject j = jsonObject12.getJSONObject("data");
                                int gem = j.getInt("gem");
                                TimeData
                                        .getInstance().androidclient.GetJRMainGK(con ,   this);
                                TimeData
                                        .getInstance().user.setGem(gem);
                                TimeData.getInstance().ispaylx = true;
                                Tools.savedata(con);
                                // The success dialog is shown only after the state is saved.
                                showJieSuo();
                            }else{
                                Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Lets any holder of this handler open the unlock popup by sending message 8.
                    case 8:
                        initOpenJieSuo();
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * Binds the grid to allgklist with the handler as the adapter's target, and shows gkname as
     * the title. When called from onCreate the list is still empty, so the grid stays blank until
     * message 3 arrives.
     */
    public void initAllGuanKa(int gkid, String gkname) {
        ismiangk = false;
        guankaview2 = (GridView) findViewById(R.id.allgkgridview);
        guankaadapter = new GuanKaAdapter(
                con, handler);
        int temi =   TimeData.getInstance().temgkgroupid;
        TextView gk_title3 = (TextView) findViewById(R.id.gk_title3);
        gk_title3.setVisibility(View.VISIBLE);

        guankaadapter.setList(allgklist);
        gk_title3.setText(gkname);

        // The null check skips binding when the layout has no allgkgridview, but
        // notifyDataSetChanged still runs on the adapter.
        if(guankaview2 != null){
            guankaview2.setAdapter(guankaadapter);

        }
        guankaadapter.notifyDataSetChanged();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z  = false;
            // Key code 4 is KEYCODE_BACK, which opens JingXuanActivity and finishes this screen.
            // Every other key returns false, so it is not consumed here.
            if (keyCode == 4) {
                Intent intent = new Intent();
                intent.setClass(this, JingXuanActivity.class);
                startActivity(intent);
                finish();
                z =true;
            }

        return z;
    }

    /**
     * Builds a new popup on each call, with buygem and TimeData.danwei in the message. Confirming
     * calls PayZT only when the user has at least buygem gems, and its reply comes back as message
     * 7. Otherwise it opens the buy view; with 50 gems against a price of 60, the buy view opens.
     * The cancel button is hidden, so confirming is the only action.
     */
    public void initPayView(final int id, final int buygem){
        payzhuanti = new MyPopView(
                getLayoutInflater());
        payzhuanti.getpopview();
        payzhuanti.msg_dialog.setText("该专题含有极具挑战性的内容，准备好燃烧你的小宇宙了吗？花费"+buygem +TimeData
                .getInstance().danwei+"即可解锁该专题哦 >_<！");
        payzhuanti.qd_btn.setText("立即支付");

        payzhuanti.qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TimeData.getInstance().user.getGem()  >=  buygem){

                    TimeData.getInstance().androidclient.PayZT(id,   con , handler);
                    // The popup closes right after the request; the result is reported later
                    // through message 7.
                    payzhuanti.popview.dismiss();

                }else{
                    getBuyView();
                    buyview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                    payzhuanti.popview.dismiss();
                }


            }
        });
        payzhuanti.qx_btn.setVisibility(View.GONE);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearAll runs after super.onDestroy and tears down the view tree.
        clearAll();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobileAgent.onResume(this);
        TimeData.getInstance().isBehind = false;
        // Restarts looping bg.mp3 only when it is not already playing, pairing with the stop in
        // onStop.
        if( TimeData.getInstance().soundplayer!=null){
            if(!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying( )){
                TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
            }
        }
        // Money and gems are redrawn on every resume, so changes made while another screen was in
        // front show up here.
        TextView coin = (TextView) findViewById(R.id.di_xianjin);
        coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
        TextView gem = (TextView) findViewById(R.id.dz_gem);
        gem.setText(TimeData.getInstance().user.gem + "");
        // The list is requested on every resume, including the first one after onCreate; each
        // reply arrives as message 3 and rebuilds the grid.
        TimeData.getInstance().androidclient.GetJRGKList( TimeData.getInstance().gkid,    con , handler);

        }


    /**
     * Shown after a successful payment. The OK button and the exit icon both only dismiss the
     * dialog, and the cancel button is hidden.
     */
    public void showJieSuo() {

        final Dialog dialog = new Dialog(JXGKActivity.this,
                R.style.MyDialog);

        dialog.setContentView(R.layout.dialog);
        TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);

        TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
        Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
        Button qx_btn = (Button) dialog
                .findViewById(R.id.dialog_button_cancel);
        title_dialog.setText("提示消息");

        msg_dialog.setText("恭喜你成功解锁该关卡！");
        qd_btn.setText("确定");
        qd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });
        ImageView exit =(ImageView) dialog.findViewById(R.id.exit);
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
     * Clears the main layout's background and nulls the grid, the adapters and the button. It
     * empties guankas when set, then calls setContentView with zhifu, which replaces the whole
     * view tree.
     */
    public void clearAll(){

        LinearLayout mainl = (LinearLayout) findViewById(R.id.main_layout);
        mainl.setBackgroundDrawable(null);
        guankaview2 = null;
        guanka_bg = null;
        if(guankas != null){
            guankas.removeAll(guankas);
        }

        guankaadapter = null;
        myimagebtn = null;
        djadapter = null;
        setContentView(R.layout.zhifu);


    }

    /**
     * Popup whose confirm button opens WeiPayActivity with id 0. It passes the base handler (which
     * has WeiPayActivity's cases 27, 31 and 52) through TimeData.handler so that screen can reach it.
     */
    public void initOpenJieSuo(){

        final MyPopViewJSNEW overmap = new MyPopViewJSNEW(
                getLayoutInflater());
        overmap.getpopview();

        overmap.qd_btn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("id",0);
                        intent.setClass(JXGKActivity.this, WeiPayActivity.class);
                        TimeData.getInstance().handler = basehandler;
                        intent.addFlags((Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                        JXGKActivity.this.startActivity(intent);

                        overmap.popview.dismiss();

                    }
                });


        // Each call creates and shows a new popup centered over main_layout.
        overmap.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    }


}
