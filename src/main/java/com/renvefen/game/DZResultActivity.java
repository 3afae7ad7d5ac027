/*
 * Shows the end-of-match result screen. It reads both players' results from the shared TimeData
 * singleton, picks title and crown images by the result type, fills in names, right and wrong
 * counts and point totals, and loads both avatars asynchronously. It also sets up social sharing:
 * shaking the device takes a screenshot, which becomes the share image, and then opens the share
 * panel. The lifecycle methods keep the shared isBehind flag and the background music in step, and
 * hold the shake listener while the screen is resumed. The replay button returns to the item
 * screen, and the back key is swallowed.
 */
package com.renvefen.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.game.wx.WxUtils;
import com.renvefen.util.Tools;
import com.renvefen.view.MyImageButton;

public class DZResultActivity extends Activity{
	public boolean isForeground; //判断程序是否在后台
	Context con;
	SharedPreferences userinfo;
	public DZResultActivity()
	{
		isForeground = false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.dz_jieguo);
		// Created before the avatar loads further down, because those loads are handed this
		// handler.
		handler = createHandler() ;
		con = this;
		userinfo = con.getSharedPreferences("user", 0);
		myimagebtn = new MyImageButton(con);
		// Must run in onCreate because it assigns mShakeController, which onResume uses right
		// away. No screenshot exists yet, so the share media are first built from a null bitmap.
		initShare(null);
		ImageView again = (ImageView) findViewById(R.id.dz_again);
		again.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Starts the item screen before finishing, so this result screen does not stay in
				// the back stack.
				gotoDaoJu();
				finish();
			}
		});
	
		myimagebtn.setButtonFocusChanged(again);
		ImageView jgimg = (ImageView)findViewById(R.id.dz_jg_title);
		ImageView jghg1 = (ImageView)findViewById(R.id.dz_hg);
		ImageView jghg2 = (ImageView)findViewById(R.id.dz_hg2);
		ImageView dc = (ImageView)findViewById(R.id.dacuo_img);
 		// The result type picks the title image and which crowns show. Type 0 shows crown 1 only,
 		// type 2 shows crown 2 only, and type 1 shows both. Any other value leaves the layout
 		// defaults untouched.
 		if(TimeData.getInstance().dzr.type == 0){
			jgimg.setImageResource(R.drawable.dz_title1);
			jghg1.setVisibility(View.VISIBLE);
			jghg2.setVisibility(View.GONE);
		}else if(TimeData.getInstance().dzr.type == 2){
			jgimg.setImageResource(R.drawable.dz_title2);
			jghg1.setVisibility(View.GONE);
			jghg2.setVisibility(View.VISIBLE);
		}else if(TimeData.getInstance().dzr.type == 1){
			jgimg.setImageResource(R.drawable.dz_title4);
			jghg1.setVisibility(View.VISIBLE);
			jghg2.setVisibility(View.VISIBLE);
		}
		ImageView mytx = (ImageView)findViewById(R.id.dz_tx);
		ImageView dstx = (ImageView)findViewById(R.id.dz_tx2);
		// Both avatars load asynchronously into their ImageViews through the handler, using each
		// user's image URL and flag.
		Tools.getBimapYiBu(con, handler, TimeData.getInstance().user.getImgurl(), mytx, 1, TimeData.getInstance().userid, 12, TimeData.getInstance().user.getIspig());
		Tools.getBimapYiBu(con, handler, TimeData.getInstance().dzuser.getImgurl(), dstx, 1, TimeData.getInstance().userid, 12, TimeData.getInstance().dzuser.getIspig());
		//显示自己信息 
		TextView name_tv1 = (TextView)findViewById(R.id.name1); 
		TextView dadui_tv1 = (TextView)findViewById(R.id.dadui1); //答对
		TextView dacuo_tv1 = (TextView)findViewById(R.id.dacuo1); //答错
		// The wrong-answer count and its icon appear only when PiPeiType is 0. The opponent's
		// count below follows the same rule.
		if(TimeData.getInstance().PiPeiType == 0)
		{
			dacuo_tv1.setVisibility(View.VISIBLE);
			dc.setVisibility(View.VISIBLE);
		}
		else
		{
			dacuo_tv1.setVisibility(View.GONE);
			dc.setVisibility(View.GONE);
		}
		TextView addxd_tv1 = (TextView)findViewById(R.id.addxd1); //加笑点
		TextView zxd_tv1 = (TextView)findViewById(R.id.zxd1); //总笑点
		
		//显示对手信息
		TextView name_tv2 = (TextView)findViewById(R.id.name2); 
		TextView dadui_tv2 = (TextView)findViewById(R.id.dadui2); //答对
		TextView dacuo_tv2 = (TextView)findViewById(R.id.dacuo2); //答错
		if(TimeData.getInstance().PiPeiType == 0)
		{
			dacuo_tv2.setVisibility(View.VISIBLE);
		}
		else
		{
			dacuo_tv2.setVisibility(View.GONE);
		}
		TextView addxd_tv2 = (TextView)findViewById(R.id.addxd2); //加笑点
		TextView zxd_tv2 = (TextView)findViewById(R.id.zxd2); //总笑点
		TextView taopao = (TextView)findViewById(R.id.taopao2); //逃跑
		
		
		name_tv1.setText(TimeData.getInstance().user.getName());
		dadui_tv1.setText("答对"+TimeData.getInstance().dzr.getRnum()+"题");
		dacuo_tv1.setText("答错"+TimeData.getInstance().dzr.getWnum()+"题");
		
		
		name_tv2.setText(TimeData.getInstance().dzuser.getName());
		dadui_tv2.setText("答对"+TimeData.getInstance().dzdsr.getRnum()+"题");
		dacuo_tv2.setText("答错"+TimeData.getInstance().dzdsr.getWnum()+"题");
		zxd_tv1.setText("总笑点:"+TimeData.getInstance().dzr.getAllxd());
		zxd_tv2.setText("总笑点:"+TimeData.getInstance().dzdsr.getAllxd());
		
		// A non-empty taopao string is shown in parentheses beside the opponent. An empty one
		// means the match ended normally, and the else branch records that.
		if(!"".equalsIgnoreCase(TimeData.getInstance().dzdsr.taopao))
		{
			taopao.setText("("+TimeData.getInstance().dzdsr.taopao+")");
		}
		else 
		{
			taopao.setText("");
			// Marks the mode as played once. PiPeiType 0 sets islunda and any other value sets
			// isqiangda, both in the "user" preferences and in TimeData. The write is skipped when
			// the flag is already true.
			if(TimeData.getInstance().PiPeiType == 0)
			{
				if(!TimeData.getInstance().islunda)
				{
					userinfo.edit().putBoolean("islunda", true).commit();
					TimeData.getInstance().islunda = true;
				}
			}
			else
			{
				if(!TimeData.getInstance().isqiangda)
				{
					userinfo.edit().putBoolean("isqiangda", true).commit();
					TimeData.getInstance().isqiangda = true;
				}
			}
		}
		
		// Only the side or sides the type favours get a "+" prefix. For example, type 0 with addxd
		// 5 shows "笑点+5" for this player, while the opponent's value is printed as stored, with no
		// sign added.
		if(TimeData.getInstance().dzr.type == 0){
			addxd_tv1.setText("笑点+"+TimeData.getInstance().dzr.addxd);
			addxd_tv2.setText("笑点"+TimeData.getInstance().dzdsr.addxd);
		}else if(TimeData.getInstance().dzr.type == 2){
			addxd_tv1.setText("笑点"+TimeData.getInstance().dzr.addxd);
			addxd_tv2.setText("笑点+"+TimeData.getInstance().dzdsr.addxd);
		}else if(TimeData.getInstance().dzr.type == 1){
			addxd_tv1.setText("笑点+"+TimeData.getInstance().dzr.addxd);
			addxd_tv2.setText("笑点+"+TimeData.getInstance().dzdsr.addxd);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		// Paired with onPause setting isBehind to true, so the flag is true only between pausing
		// and the next resume of a screen that clears it.
		TimeData.getInstance().isBehind = false;
		if(TimeData.getInstance().soundplayer != null 
				&&!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying())
		{
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
		}
		// Registered on every resume and unregistered in onPause, so shaking takes a screenshot
		// only while this screen is in front.
		mShakeController.registerShakeToScrShot(this, new UMAppAdapter(this),
                mScrShotListener);
	}
	
	protected void onStop() {
		super.onStop();
		// Android resumes the next activity before stopping this one. A screen that clears
		// isBehind in its onResume, as this one does, therefore leaves the music playing. Going to
		// the background keeps the flag true, and the music stops.
		if(TimeData.getInstance().isBehind
				&&TimeData.getInstance().soundplayer != null )
		{
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	}

	
	
	
	public void onPause()
	{
		super.onPause();
		isForeground = false;
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind = true;
		mShakeController.unregisterShakeListener(this);
	}
	public Handler handler;
	MyImageButton myimagebtn;
	@Override
	protected void onDestroy() {
		// Clears the in-match flag in TimeData before tearing down the views.
		TimeData.getInstance().isdz = false;
		clearAll();
		super.onDestroy();
		
	}
	private Handler createHandler() {
		// 创建对象
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// The switch has no cases, so each message only reaches the base handler.
				switch (msg.what) {
				}
			}

		};
		return handler;
	}
	/**
     * 根据不同的requestCode 获取不同的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the sharing SDK's single sign-on handler for this request code,
        // so a platform login started from the share panel can complete. Request codes with no
        // handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    public  void clearAll(){ 
		RelativeLayout alljg_bg = (RelativeLayout)findViewById(R.id.alljg_bg);
		// Drops the background drawable and swaps in a different layout, so the result screen's
		// views and images are released before the activity is destroyed.
		alljg_bg.setBackgroundDrawable(null);
		myimagebtn = null;
		setContentView(R.layout.zhifu);
	}
    String weixinappid = "YOUR_WEIXIN_APP_ID";
    /**
     * Configures the share service. It sets the platform order and removes unwanted platforms,
     * registers the two WeChat targets and QQ, and sets the default share text. It then builds
     * QZone, QQ and moments content around bmp and gives the same three media to a new shake
     * service. It runs from onCreate with null and again from the screenshot listener with the
     * captured image.
     */
    public void initShare(Bitmap bmp){
    	    mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.TENCENT);
            mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL,SHARE_MEDIA.RENREN,
                    SHARE_MEDIA.SMS,SHARE_MEDIA.SINA,SHARE_MEDIA.DOUBAN,
                    SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.QQ,SHARE_MEDIA.YIXIN);
            mController.getConfig().supportWXPlatform(this,weixinappid,"http://share.example/id/3");
            mController.getConfig().supportWXCirclePlatform(this,weixinappid,"http://share.example/id/3");
            mController.getConfig().supportQQPlatform(this, TimeData.getInstance().qqid, TimeData.getInstance().qqkey, "http://share.example/id/3");
            mController.setShareContent("我正在疯狂猜笑话里参与紧张刺激的对战呢，赶紧加入我们比比看谁才是真正的笑话大王。点击http://download.example/game.apk即刻加入战斗！!");
            // Stores the WeChat API handle in TimeData, where it is shared with other code.
            TimeData.getInstance().api = WxUtils.registWxApi(this);

            // 设置QQ空间分享内容
    		QZoneShareContent qzone = new QZoneShareContent();
    		qzone.setTitle("疯狂猜笑话");
    		qzone.setShareImage(new UMImage(this, bmp));
    		qzone.setShareContent("我正在疯狂猜笑话里参与紧张刺激的对战呢，赶紧加入我们比比看谁才是真正的笑话大王。点击http://download.example/game.apk即刻加入战斗！!");
    		qzone.setTargetUrl("http://share.example/id/3");
    		mController.setShareMedia(qzone);
    	
    		// 设置QQ分享内容
    		QQShareContent qqshare = new QQShareContent();
    		qqshare.setShareImage(new UMImage(this, bmp));
    		qqshare.setShareContent("我正在疯狂猜笑话里参与紧张刺激的对战呢，赶紧加入我们比比看谁才是真正的笑话大王。点击http://download.example/game.apk即刻加入战斗！!");
    		qqshare.setTargetUrl("http://share.example/id/3");
    		mController.setShareMedia(qqshare);
    		
    		// 设置朋友圈分享的内容
    		CircleShareContent cshare =new CircleShareContent();
    		cshare.setShareImage(new UMImage(this, bmp));
    		cshare.setShareContent("我正在疯狂猜笑话里参与紧张刺激的对战呢，赶紧加入我们比比看谁才是真正的笑话大王。点击http://download.example/game.apk即刻加入战斗！!");
    		cshare.setTargetUrl("http://share.example/id/3");
    		mController.setShareMedia(cshare);

    		// Each call replaces mShakeController with a new shake service that carries the
    		// current share media.
    		mShakeController = UMShakeServiceFactory.getShakeService("疯狂猜笑话！摇一摇立刻分享！");
    		mShakeController.getSocialController().setShareMedia(qzone);
    		mShakeController.getSocialController().setShareMedia(qqshare);
    		mShakeController.getSocialController().setShareMedia(cshare);
    }
	UMShakeService mShakeController;
	// 截屏功能主入口,用于响应摇一摇或启动截屏
	private UMScrShotController.OnScreenshotListener mScrShotListener = new UMScrShotController.OnScreenshotListener() {
		@Override
		public void onComplete(Bitmap bmp) {
			// A null bitmap is ignored. Otherwise the screenshot is rebuilt into every share
			// medium before the panel opens, so the panel shares the captured screen.
			if (null != bmp) {
				initShare(bmp);
				mController.openShare(DZResultActivity.this, false);
			}
		}
	};
    final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"摇一摇立刻分享！", RequestType.SOCIAL);
	// 每次摇一摇触发后的回调注册
	private UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// Runs when a share finishes: it logs an analytics event and shows a short "分享完成"
			// toast.
			MobileAgent.onEvent(con, "对战结果——分享","对战结果——分享");
			Toast.makeText(DZResultActivity.this, "分享完成", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onActionComplete(SensorEvent event) {

		}
		@Override
		public void onButtonClick(UMSensor.WhitchButton button) {
			if(button == UMSensor.WhitchButton.BUTTON_CANCEL){
				
			}
		}

	};
	boolean exiting = false;
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the back key, so only the replay button leaves this screen. Other keys return
		// false and skip the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;
		}
		return false;
	}

	public void gotoDaoJu(){
		Intent intent = new Intent();
		intent.setClass(con, DaoJuActivity.class);
		// With CLEAR_TOP, if the item screen is already in the task, the activities above it are
		// removed instead of a new copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
	}

}
