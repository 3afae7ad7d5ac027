/*
 * Runs a purchase screen. onCreate maps the intent's "id" extra to a type tag and an amount, then
 * posts message 1 to a static handler, which starts payment with doSdkPay. getQihooPayInfo builds
 * the pay request from that amount and tag plus session values held in TimeData. A separate login
 * chain runs through callbacks: an authorization code is exchanged for a token, the token is used
 * to fetch the user's info, and the result is passed to the client's login call. Message 2 closes
 * the activity.
 */
package com.renvefen.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.pay.QihooPayInfo;
import com.renvefen.pay.QihooUserInfo;
import com.renvefen.pay.QihooUserInfoListener;
import com.renvefen.pay.QihooUserInfoTask;
import com.renvefen.pay.TokenInfo;
import com.renvefen.pay.TokenInfoListener;
import com.renvefen.pay.TokenInfoTask;

public class MyLogin360Activity extends SdkUserBaseActivity implements View.OnClickListener, TokenInfoListener, QihooUserInfoListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Set true in onResume and false in onPause, so it shows whether the screen is currently
     * visible.
     */
    public boolean isForeground = false;
    private TokenInfoTask mTokenTask;
    private QihooUserInfoTask mUserInfoTask;
    private TokenInfo mTokenInfo;// AccessToken获取到的信息
    private boolean mIsLandscape; //是否横屏
    /**
     * Defaults are replaced in onCreate; type goes into appExt1 of the pay request and money
     * becomes its amount.
     */
    String type = "type2";
    int money = 0;
    /**
     * Static, so it is replaced on each onCreate and other code can post to it through this field
     * or getHandler.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(R.layout.zhifu2);
        // A missing extra reads as 1. For example, id 3 gives "type10" and 1000, and any id
        // outside 1–5 falls back to the id 1 values. Each amount is 100 times the number in its
        // tag.
        int id = getIntent().getIntExtra("id", 1);
        if (id == 1) {
            type = "type2";
            money = 200;
        } else if (id == 2) {
            type = "type6";
            money = 600;
        } else if (id == 3) {
            type = "type10";
            money = 1000;
        } else if (id == 4) {
            type = "type50";
            money = 5000;
        } else if (id == 5) {
            type = "type100";
            money = 10000;
        } else {
            type = "type2";
            money = 200;
        }
        // The handler must exist before message 1 is sent; that message starts payment as soon as
        // the layout is set.
        handler = createHandler();
        handler.sendEmptyMessage(1);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * When no handler exists yet, the message is dropped and only a console line is printed.
     */
    public void sendHandlerMessage(int what) {
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            handler.sendMessage(message);
        } else {
            System.out.println("get kaifulist false!");
        }
    }

    private Handler createHandler() {
        // Created on the thread running onCreate, so messages run there. Other values of what are
        // ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        doSdkPay(false, true, true);
                        break;
                    case 2:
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
        this.isForeground = true;
        // Pairs with MobclickAgent.onPause so the analytics session covers only visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isForeground = false;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGotError(int error) {}

    @Override
    public void onGotAuthorizationCode(String code) {
        System.out.println("code:" + code);
        System.out.println("登录中。。。。。。");
        // 用auth code换取access token
        if (!TextUtils.isEmpty(code)) {
            mTokenTask = TokenInfoTask.newInstance();
            mTokenTask.doRequest(this, code, Matrix.getAppKey(this), this);
        }
    }

    @Override
    public void onGotTokenInfo(TokenInfo info) {
        // A missing token stops the chain after a toast, so the user-info request is never made.
        if (null == info || TextUtils.isEmpty(info.getAccessToken())) {
            Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG).show();
            return;
        }
        mTokenInfo = info;
        mUserInfoTask = QihooUserInfoTask.newInstance();
        mUserInfoTask.doRequest(this, info.getAccessToken(), Matrix.getAppKey(this), this);
    }

    @Override
    public void onGotUserInfo(QihooUserInfo info) {
        // An invalid user stops the chain before login.
        if (null == info || !info.isValid()) {
            Toast.makeText(this, R.string.get_user_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // Passes the user's id, sex, name and avatar along with two fixed channel strings,
        // LoginActivity's static handler and the shared uuid.
        TimeData.getInstance().androidclient.QQLogin(info.getId(), info.getSex(), info.getName(), info.getAvatar(), "360", "360pk", this, LoginActivity.handler, TimeData.getInstance().uuid);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    protected QihooPayInfo getQihooPayInfo(boolean isMonthly) {
        // isMonthly is ignored and the amount is sent as text, so 1000 becomes "1000".
        return getQihooPay(String.valueOf(money));
    }

    private QihooPayInfo getQihooPay(String money) {
        QihooPayInfo qihooPayInfo = new QihooPayInfo();

        // The token and user id come from the TimeData singleton, not from the mTokenInfo this
        // activity fetched.
        String accessToken = TimeData.getInstance().AccessToken;

        String qihooUserId = TimeData.getInstance().userid360;

        qihooPayInfo.setAccessToken(accessToken);
        qihooPayInfo.setQihooUserId(qihooUserId);
        qihooPayInfo.setMoneyAmount(money);
        // The exchange rate and product id are fixed. appExt1 carries the type tag, appExt2
        // carries "pk", and the order id is left empty.
        qihooPayInfo.setExchangeRate("1");
        qihooPayInfo.setProductName("购买" + TimeData.getInstance().danwei);
        qihooPayInfo.setProductId("100");
        qihooPayInfo.setNotifyUri("http://pay.example/index.php?m=pay360");
        qihooPayInfo.setAppName("疯狂猜笑话");
        qihooPayInfo.setAppUserName(TimeData.getInstance().user.getName());
        qihooPayInfo.setAppUserId(String.valueOf(TimeData.getInstance().user.getId()));
        qihooPayInfo.setAppExt1(type);
        qihooPayInfo.setAppExt2("pk");
        qihooPayInfo.setAppOrderId("");
        return qihooPayInfo;
    }

    /**
     * Reached through handler message 2.
     */
    public void killMe() {
        finish();
    }
}
