package com.renvefen.game;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.game.wx.WxUtils;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener {

    public Context con;
    public int anwsernum = 4;
    /**
     * Five answer slots, of which only the first anwsernum are read when counting correct letters,
     * so anwsernum must not exceed 5.
     */
    TextView[] anwsers = new TextView[5];
    public PopupWindow exitview;
    public PopupWindow nomoneyview;
    LinearLayout loading;
    public Ti nowti;
    public Handler handler;
    TextView[] zis = new TextView[15];


    public PopupWindow notishiview;
    SharedPreferences userinfo;
    SharedPreferences mapinfo;
    TextView ti;
    View mytoolsview;
    View mytoolsview2;

    public Tencent mTencent;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler gets the result first. The Tencent instance is created here if missing,
        // so the result is forwarded even when this activity never set it up.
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

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    public int tishitimes = 0;
    /**
     * Price of a hint, indexed by tishitimes, so tishitimes must stay within 0..4. The same value
     * is deducted in TiShiSelf and shown in both hint popups.
     */
    public int tishimoney[] = new int[]{400,600,800,1000,1600};
    boolean isqqshare = false;
    boolean isshowmoney = false;
    boolean isgameover = false;
    boolean isaddcoin = false;
    public boolean needjiesuo = false;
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
	// The cancel button is hidden, so only OK or the exit icon closes this dialog.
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
        TimeData.getInstance().tishiindex = 0;
        UmengEvent("dati", nowti.getId() + "");
        // Only when getIsjingja() is 2 does the index advance and progress get saved. curindex is
        // raised only when the new lxindex passes it, so coins and experience are granted once per
        // new index, not on replays.
        if (nowti.getIsjingja() == 2) {
            int lxindex = TimeData.getInstance().lxindex;
            TimeData.getInstance().lxindex++;
            Message msg = new Message();
            msg.what = 41;
            msg.arg1 = TimeData.getInstance().lxindex;
            // The message carries the already incremented index and is delayed 50 ms.
            handler.sendMessageDelayed(msg,50);
            SharedPreferences.Editor editor = mapinfo.edit();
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
        // Runs for every type, removing the stored hint record for this user and item.
        TimeData.getInstance().messageDB.delTishi(TimeData.getInstance().userid, (int) nowti.getId());

        // The first "_" is replaced by the whole answer and any other "_" is dropped. For "猜__"
        // with answer "AB" the result is "猜AB", and the red span covers 1..3.
        int startindex = ti.getText().toString().indexOf("_");
        String allti = ti.getText().toString().replaceFirst("_", nowti.getAnswer()).replace("_", "");
        allti.replaceAll(" ", "");
        allti.replaceAll(" ", "");
        SpannableStringBuilder style = new SpannableStringBuilder(allti);

        // A blank at position 0, or no blank (-1), gets no red span.
        if (startindex >0){
            style.setSpan(new ForegroundColorSpan(Color.RED), startindex, startindex + nowti.getAnswer().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }


        // isgameover is true only past 1336, on every 50th index after it. Examples: 1336 gives
        // false, 1386 gives (1386-1336)%50 = 0, so true, and 1400 leaves 14, so false.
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
     * Local hint: deducts the current price, stores the balance under "lxnowmoney", and posts one
     * character of the answer as message 12. For answer "ABCD" with tishiindex 2, the hint is "C".
     * tishiindex must be below the answer length.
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

        TimeData.getInstance().api = WxUtils.registWxApi(this);
    }
    /**
     * 分享到微信
     */
    public void sendWX(String url,String content,String tibitmap ,int type){
        String imgname = Tools.getImageName(tibitmap);
        Bitmap tembitmap = getImage(this,"pic/"+imgname);
        // Assets are tried first and the local copy is the fallback. Names starting with
        // "icon.png" always use the launcher icon instead.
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
            // titles needs at least three entries. Any exception from the share call is printed
            // and otherwise ignored.
            WxUtils.sendWebPageWx(url,titles[new Random().nextInt(3)],content,bmp,120,120,type);
        } catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * 分享到微信
     */
    public void sendWX2(String url,String content,String tibitmap ,int type){
        String imgname = Tools.getImageName(tibitmap);
        Bitmap tembitmap = Tools.ReadBitmap(imgname);
        Bitmap bmp = null;
        // Unlike sendWX, this skips assets, matches "icon.png" exactly, ignoring case, and uses
        // content as both title and description.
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
    public Bitmap getImage(Context con,String path){
        // Asset paths are relative, so a leading "/" is stripped.
        if (path.startsWith("/")){
            path = path.substring(1);
        }
        BitmapFactory.Options opt=new BitmapFactory.Options();//解析图片
        // RGB_565 uses 2 bytes per pixel instead of 4, at the cost of alpha.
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
            // On IOException this returns null, which is then passed on to decodeStream.
            stream=context.getAssets().open(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
    /**
     * 友盟数据统计 事件
     */	public void UmengEvent(String eventname,String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        MobclickAgent.onEvent(con, eventname, map);
    }
    public void getTi() {
        String [] str = nowti.getGuankaTip().split("/");
        // The unlock gate applies only to guankaid 67 when ispaylx is false and the number before
        // the first "/" is at least 10, as in "12/30". A non-numeric first part throws
        // NumberFormatException.
        if (str.length>0 && !TimeData.getInstance().ispaylx&&(nowti.getGuankaid() == 67) && Integer.parseInt(nowti.getGuankaTip().split("/")[0]) >=10){
            needjiesuo = true;
        } else {
            needjiesuo = false;
            // -1 means there is no next item, so nothing is requested and the loading view stays
            // as it is.
            if (nowti.getNextpicid() != -1) {
                TimeData.getInstance().androidclient.GetJRXiaoHua(nowti.getNextpicid(), con, handler);
                loading = (LinearLayout) findViewById(R.id.loading);
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 动画
     */
    int anmiid = 0;
    public void startAnmi(int id){
        // Runs once per id. anmiid is set right after the thread starts, so a repeat call with the
        // same id does nothing. Each of the 15 zis indices posts message 8, 100 ms apart, for
        // about 1.5 s in total.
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
        TimeData.getInstance().imgtype = 0;
        // An empty URL does nothing. "0" shows the default avatar.
        if ("".equalsIgnoreCase(picurl) || picurl == null) {
            return;
        }
        if ("0".equalsIgnoreCase(picurl)) {
            imageView.setImageResource(R.drawable.avatar);
            return;
        }
        int index = picurl.indexOf("?");
        // Type 1 URLs without a query get the user id appended. "a.png" with userid 7 becomes
        // "a.png?uid=7".
        if(type==1&&index==-1){
            picurl+="?uid="+userid;
        }
        String imgname = Tools.getImageName(picurl);
        // The local copy is used first. Without one, the image is fetched only when a network is
        // available, and otherwise message 15 is posted.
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
    public Bitmap getBitmapSDCard(String picurl) {
        Bitmap bitmap = null;
        if (!("".equalsIgnoreCase(picurl) || picurl == null)) {
            String imgname = Tools.getImageName(picurl);
            bitmap = Tools.ReadBitmap(imgname);
        }
        return bitmap;

    }

    public void getBitmap(String picurl, ImageView imageView,int type) {

        TimeData.getInstance().imgtype = 0;
        // Relative paths get a server prefix chosen by type. Only type 0 sets imgtype to 1. Any
        // other type leaves the path unprefixed.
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
        // The final URL is stored as the view's tag before loading starts.
        imageView.setTag(picurl);
        AsynImageLoader mImageAsynLoader = new AsynImageLoader(handler);
        mImageAsynLoader.loadBitmap(imageView,TimeData.getInstance().defaulIcon);
    }

    public void showTongGuan() {

    }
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
        // The cancel button is hidden, so only OK or the exit icon closes this dialog.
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
        // Any open popup is dismissed before a new one is built, so two never show at once.
        // Rebuilding also picks up the price for the current tishitimes.
        if (exitview != null) {
            exitview.dismiss();
            initToolsView();
        } else {
            initToolsView();
        }
    }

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
                TimeData.getInstance().tishiindex = 0;
                // Counts the leading answer slots that match the answer letter for letter,
                // stopping at the first empty or wrong slot. Slots "A","B","" against "ABCD" give
                // tishiindex 2. The answer must be at least anwsernum characters long.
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
                // Type 1 and type 3 always ask the server. Type 2 asks the server unless islx is
                // set, in which case the hint is produced locally. Any other type requests
                // nothing, but the popup still closes.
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
        // The previous popup is dismissed before rebuilding, as in getToolsView.
        if (nomoneyview != null) {
            nomoneyview.dismiss();
            initNoMoneyView();
        } else {
            initNoMoneyView();
        }
    }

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
        // Both buttons open their target first and then close this popup.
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
                buyview.showAtLocation(findViewById(R.id.main_layout),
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


}
