package com.renvefen.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.DaoJu;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;
import com.renvefen.view.JieSuoView;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopView2;

public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener{




    TextView[] anwsers = new TextView[5];

    TextView[] zis = new TextView[15];

    TextView ti;
    LinearLayout loading;

    public Context con;

    public Ti nowti;
    public int wrongnum = 0;
    public int timelong = 0;

    LinearLayout lefttoolsview;
    LinearLayout righttoolsview;
    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;

    public PopupWindow notishiview;
    View mytoolsview3;

    public Handler handler;

    DaoJuAdapter djadapter;

    TextView animtv;
    public MyPopView payzhuanti;
    public TextView jianglitextview;
    
	/**
	 * Icons for cards, indexed by card id minus one; the resource order here is the id order, not
	 * the file-name order.
	 */
	public int[] daojuimg = new int[]{R.drawable.dj_i_1,
			R.drawable.dj_i_5,R.drawable.dj_i_4,R.drawable.dj_i_6,
			R.drawable.dj_i_3,R.drawable.dj_i_2
			};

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
                // The handler is stored in TimeData and istishilogin is set so the login flow can
                // report back to this screen.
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
                    // Brings an existing login activity forward instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }

                notishiview.dismiss();
            }
        });
    }

    /**
     * Only 255 selects ti_shoucang; every other value, including 0, selects ti_shoucang2. No real
     * alpha is applied.
     */
    @SuppressLint("NewApi")
	public void setViewAlpha(ImageView tmp, int alpha) {
        if (alpha == 255) {
            tmp.setImageResource(R.drawable.ti_shoucang);
        } else {
            tmp.setImageResource(R.drawable.ti_shoucang2);
        }
    }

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


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the window still exists, because clearAll calls
        // findViewById and setContentView.
        clearAll();
        super.onDestroy();
        // Requests collection once the views released above are unreferenced.
        System.gc();
        System.out.println("清理XiaoHuaActivity!!!");
    }

    /**
     * Offers staying on the question or skipping it when images cannot load.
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
                // Sent 50 ms later so the dialog is gone before message 71 switches questions.
                handler.sendEmptyMessageDelayed(71, 50L);

            }
        });

        dialog.show();
    }

    /**
     * Notice with a single confirm button; the cancel button is hidden.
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
     * Skipping goes through the same path as a correct answer's reveal, openRight.
     */
    public void tiaonextti() {
        openRight();
    }

    public void showGetCard(final int cardid, int cardnum, String msg) {
    	final MyPopView2 gonggao = new MyPopView2(getLayoutInflater());
    	gonggao.getpopview();
    	gonggao.msg_dialog.setText(msg);
    	gonggao.qd_btn.setText("确定");
    	// cardid is 1-based, so cardid 1 reads daojuimg[0]; any id outside 1 to 6 throws
    	// ArrayIndexOutOfBoundsException before the popup is shown.
    	gonggao.face.setImageResource(daojuimg[cardid-1]);
    	gonggao.num.setText(" x "+cardnum);
    	
    
    	gonggao.qd_btn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			gonggao.popview.dismiss();
    		}
    	});
    	// dj starts as an empty DaoJu rather than null, so when no id in djlist matches, the value
    	// and info texts are built from that default object.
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
    	// Needs main_layout to still be attached, so this must not run after clearAll.
    	gonggao.popview.showAtLocation(findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    	gonggao.exit.setVisibility(View.GONE);
    }
    


    /**
     * Drops view references and then swaps in a different layout so the old view tree can be
     * collected. Afterwards anwsers, zis and the tool views are null, so nothing that runs later
     * may touch them.
     */
    public void clearAll() {
        if (animtv != null) {
            animtv.clearAnimation();
            animtv = null;
            anim = null;
        }

        // main_layout must be a LinearLayout in this activity's layout, or this cast throws.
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
     * Adds coin to the in-memory total and persists it at once; commit writes synchronously on
     * this thread, and the total is narrowed to int for storage.
     */
    public void addCoin(int coin) {

        SharedPreferences userinfo = con.getSharedPreferences("user", 0);

        TimeData.getInstance().user.nowmenoy += coin;
        userinfo.edit().putInt("lxnowmoney", (int) TimeData.getInstance().user.nowmenoy).commit();
    }

    //获取当前所在主关ID
    public int getMainGK(int curid){

        // These two ids return fixed values without consulting lxindex.
        if (curid == 956) {
            return 21;
        }
        if (curid == 1336) {
            return 28;
        }

        // lxindex is passed minus one, so lxindex 1 asks for index 0.
        return Tools.getMainGuanId(TimeData.getInstance().lxindex
                - 1);


    }


    /**
     * id is shown as the number of bonus gems in the message.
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
     * The confirm button only dismisses; the exit icon is shown after the popup is placed.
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

        gonggao.popview.showAtLocation(findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
        gonggao.exit.setVisibility(View.VISIBLE);
    }

    AnimationDrawable anim;

    /**
     * Plays the qipao frame animation once on tv and hides tv after the sum of all frame
     * durations. For example, 4 frames of 120 ms hide it after 480 ms.
     */
    public void mmswoon(final TextView tv) {

        tv.setBackgroundResource(R.anim.qipao);

        AnimationDrawable animationDrawable = (AnimationDrawable) tv
                .getBackground();
        animationDrawable.start();

        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }

        // This local Handler hides the field of the same name; it posts to the calling thread's
        // Looper, so call this from the UI thread.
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
     * The tishi extra tells LiXianActivity whether to open with a hint.
     */
    public void gotoLiXian(boolean isopen) {
        Intent intent = new Intent();
        intent.putExtra("tishi", isopen);
        intent.setClass(XiaoHuaActivity.this, LiXianActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the current level id and name to the level screen.
     */
    public void gotoJXGK() {
        Intent intent = new Intent();
        intent.putExtra("gkid", TimeData.getInstance().gkid);
        intent.putExtra("gkname", TimeData.getInstance().gkname);
        intent.setClass(XiaoHuaActivity.this, JXGKActivity.class);
        startActivity(intent);
    }

    /**
     * Reports a correct answer. Type 3 always reports and then loads the next question; type 2
     * reports and saves the record only when logged in. Every path, including a null nowti, still
     * opens the right-answer view and posts message 17.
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
                    // These two question ids send an extra update before the normal report.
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

        // Delayed 100 ms so the right-answer view is opened before message 17 is handled.
        handler.sendEmptyMessageDelayed(17, 100L);

    }

    /**
     * Loops the wuya frames while the pingyi translate plays, then hides the image when the
     * translate ends.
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
        // Attaching the listener after startAnimation still catches the end, since the animation
        // only advances on later frames.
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


}
