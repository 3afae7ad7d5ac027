package com.renvefen.game;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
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
import com.renvefen.model.Ti;
import java.util.Random;

/**
 * 分享相关 
 */
public class XiaoHuaActivity extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	public Context con;
	public Handler handler;
	public Ti nowti;
	
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
	
	public boolean isregister = false;
	
	String weixinappid = "YOUR_WEIXIN_APP_ID";

	public boolean isshare = false;

	String content = "";
	String shareurl = "";
	
	boolean isqqshare = false;
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if(TimeData.getInstance().soundplayer!=null&&!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying())
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
		
		// initShare runs only once per activity instance; isregister stays true afterwards, so
		// later resumes skip it and leave isshareinit as it was.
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

	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Android runs this screen's onPause, then the next screen's onResume, then this onStop.
		// Music stops only if isBehind is still true, so it keeps playing when the screen that
		// comes forward clears isBehind in its onResume, as this one does.
		if(TimeData.getInstance().isBehind&&TimeData.getInstance().soundplayer!=null){
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}				
	}
	
	
	public boolean istoolsshow = false;
	private void showTools() {
		istoolsshow = true;
		// showTools and noshowTools differ only in the sign of the value given to ScrollToolsTask.
		new ScrollToolsTask().execute(20);
	}
	
	private void noshowTools() {
		istoolsshow = false;
		new ScrollToolsTask().execute(-20);
	}
	
	
	TextView[] zis = new TextView[15];

	public void startAnmi() {
		new Thread() {
			@Override
			public void run() {
				// Posts one message with what = 8 and arg1 = view index for each of the 15 views,
				// 100 ms apart (about 1.5 s in all), so handler must be set before this runs.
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
	
	
	private void sleep(long i) {
		try {
			Thread.sleep(i);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
	
	private PopupWindow shareview;
	Ti sti;
	
	public void openShare(final Ti shareti){
		sti = shareti;
		openShareView(shareti);
		if (shareti!=null) {
			// The event is recorded only for a non-null item, with its id narrowed to int.
			MobclickAgent.onEvent(con, "share", (int)shareti.getId());		
		}
	}
	
	public void openShareView(final Ti shareti){
		getShareView(shareti);
		// The popup is anchored to the bottom of R.id.main_layout, which must be in the current
		// layout.
		shareview.showAtLocation(findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
	}
	
	public boolean isshareinit = false;
	
	
	public void initShare(final Ti shareti){
		
	}
	
	
	/**
	 * Any popup still showing is dismissed before a new one replaces the field, so at most one
	 * share window stays on screen.
	 */
	private void getShareView(final Ti shareti) {
		if(shareview!=null){
			shareview.dismiss();
			initShareView(shareti);
		}else{
			initShareView(shareti);
		}
	}
	
	public void initShareView(final Ti shareti){
		View datitanchuview = getLayoutInflater().inflate(R.layout.dialogshare,	null, false);
        // Focusable, full width, and as tall as its content.
        shareview = new PopupWindow(datitanchuview,LayoutParams.FILL_PARENT,	//设置PopupWindow的宽度 
            	LayoutParams.WRAP_CONTENT, true);	//设置PopupWindow的高度  
            	shareview.setAnimationStyle(R.style.AnimationPreview);// 设置动画  
            	// 实例化一个透明的ColorDrawable  
            	ColorDrawable dw = new ColorDrawable(0x00000000);  
            	// A background drawable, even a transparent one, is set so the focusable popup can
            	// be closed by touching outside it or pressing back.
            	shareview.setBackgroundDrawable(dw);
            	shareview.update();

		// Items with isjingja == 1 share shareurl + id + "?t=u" (id 42 gives "...42?t=u") with the
		// order in the text. All other items tag each platform with its own "fori" value and build
		// per-platform media.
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
			// nextInt(3) yields 0 to 2, so titles needs at least three entries.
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
			// Only an exactly empty picurl selects the default icon; any other value is appended
			// to server to form the image address.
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
		
		// Runs for both kinds of item, after the branch above has set its media.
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
		
		// Each click handler captures shareti, so the popup always shares the item it was built
		// for.
		LinearLayout sms = (LinearLayout) datitanchuview.findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Registers the WeChat target again with this button's fori tag before sharing.
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=sms");
				mController.directShare(con, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// 200 is the only code treated as success; any other code shows a failure
						// toast.
						if (eCode == 200) {
							UmengEvent("share", "SMS");
							// The server is told of the share only for a logged-in user (islogin
							// or islx). Items with isjingja 1 or 2 use GetShare, all others
							// GetShareUser.
							if(TimeData.getInstance().islogin||TimeData.getInstance().islx){
								if (shareti.getIsjingja()==1||shareti.getIsjingja()==2) {
									TimeData.getInstance().androidclient.GetShare((int)shareti.getId(), "SMS", con, basehandler);
								}else{
									TimeData.getInstance().androidclient.GetShareUser((int)shareti.getId(), "SMS", con, basehandler);
								}
							}
						}else{
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(con, "分享失败", 0).show();
						}
						
					}
				});
			}
		});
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
				// Uses the content and shareurl fields, which hold the values built when this
				// popup was last set up.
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
		LinearLayout qqzone = (LinearLayout) datitanchuview.findViewById(R.id.qqzone);
		qqzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isshare is cleared on each click, and the callback sets it after the first
				// success, so one click reports to analytics and the server at most once.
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
		LinearLayout sina = (LinearLayout) datitanchuview.findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=SINA");
				// Cleared before sharing so the success path below runs once per click.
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
		LinearLayout tx = (LinearLayout) datitanchuview.findViewById(R.id.txwb);
		tx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.getConfig().supportWXPlatform(con, TimeData.getInstance().weixinappid, TimeData.getInstance().shareurl+shareti.getId()+"?fori=TENCENT");
				// Cleared before sharing so the success path below runs once per click.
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
		LinearLayout copy = (LinearLayout) datitanchuview.findViewById(R.id.copy);
		copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClipboardManager clip=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        	    // The copied text has no prefix and links to shareurl + id with no query part.
        	    clip.setText(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
        	    // The event value is the current orderid, not the item id.
        	    MobclickAgent.onEvent(con, "copy", TimeData.getInstance().orderid);
            	Toast.makeText(con, "已复制到粘贴板!", 0).show();		
			}
		});
	}

	
	
}
