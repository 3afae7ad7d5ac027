/*
 * Shows the profile of the friend held in TimeData's temfriend. onCreate asks
 * androidclient.ShowFriend for that profile, hides controls this page does not use, and wires the
 * gift and friend-toggle buttons. Each request is given this activity's handler, and the reply's
 * what code picks the branch. Branch 1 updates the gift button, branch 2 drops the friend from
 * friendslist, and branch 3 replaces temfriend with the parsed profile and fills the page.
 * showDialog2 confirms the friend toggle and flips isfri locally. The lifecycle methods report to
 * the two analytics agents and use TimeData.isBehind to decide when background music stops.
 */
package com.renvefen.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.Friend;
import com.renvefen.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendZLActivity extends Activity {
	
	public LinearLayout loading;
	public String uname;
	public String upwd;
	public Handler handler;
	public Context con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		setContentView(R.layout.friendzl);
		
		// The handler must exist before ShowFriend below is called, because that call is handed it
		// to deliver its reply.
		handler=createHandler();
		con=FriendZLActivity.this;
		TimeData.getInstance().showfriendtype=0;
		ImageView titleimg=(ImageView)findViewById(R.id.titleimg);
		titleimg.setBackgroundResource(R.drawable.title8);
		
		// The request uses temfriend's friends_id, so whoever opens this screen must already have
		// set it. Most of the page stays unfilled until a case 3 message runs.
		TimeData.getInstance().androidclient.ShowFriend(TimeData.getInstance().temfriend.getFriends_id(),FriendZLActivity.this,handler);
		
		ImageView back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This first shows the logged-in user's signature; case 3 later overwrites it with the
		// friend's signature.
		TextView tv=(TextView)findViewById(R.id.zl_qianming);
		tv.setText(TimeData.getInstance().user.getSigntrue());
		
		// Controls in this layout that this page does not use are hidden. GONE also frees their
		// space, while INVISIBLE keeps it.
		TextView zlxiugai=(TextView)findViewById(R.id.zl_xiugai);
		zlxiugai.setVisibility(View.INVISIBLE);
		
		ImageView zhuxiao=(ImageView)findViewById(R.id.zhuxiao_btn);
		zhuxiao.setVisibility(View.GONE);
		
		LinearLayout yinxiao=(LinearLayout)findViewById(R.id.yinxiao);
		yinxiao.setVisibility(View.GONE);
		
		TextView xiugaitv=(TextView)findViewById(R.id.zl_txxiugai);
		xiugaitv.setVisibility(View.GONE);
		
		// Gift stamina (reply as what 1) and unfriend / add friend through showDialog2 (what 2).
		findViewById(R.id.zhensong_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().androidclient.SendTiLi(TimeData.getInstance().temfriend.getFriends_id(),FriendZLActivity.this,handler);
			}
		});
		findViewById(R.id.jiechu_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt wording follows isfri: 1 asks to unfriend, and any other value asks
				// to add.
				showDialog2("提示", TimeData.getInstance().temfriend.getIsfri()==1?"确定解除好友吗？":"确定加为好友吗？");
			}
		});
	}
	public Handler getHandler(){
		return handler;
	}
	/**
	 * Posts an empty message that carries only msgid. Before onCreate has set the handler, it only
	 * logs and drops the message.
	 */
	public void sendHandlerMessage(int msgid) {
		if(handler != null){
			Message m = new Message();
			m.what = msgid;
			handler.sendMessage(m);
		}else{
			System.out.println("get kaifulist false!");
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread running onCreate, which is the
	 * main thread, so handleMessage may touch views directly. msg.obj is read as a JSON string
	 * with status and info fields.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			    switch (msg.what) {
				case 1://赠送体力
					String str=(String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str);
						int r = jsonObject.getInt("status");
						String info = jsonObject.getString("info");					
						TextView zhensong=(TextView)findViewById(R.id.zhensong_btn);
						// Status 1 marks the gift as sent; any other status labels the button as
						// having reached the limit. In both cases the server's info text is shown
						// in a toast.
						if (r ==1) {
							if(zhensong!=null){
								zhensong.setText("已赠送");
								zhensong.setEnabled(false);
							}
							
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						} else {
							if(zhensong!=null){
								zhensong.setText("已到上限");
								zhensong.setEnabled(false);
							}
							
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after the try block, so the gift button is disabled even when the
					// reply could not be parsed.
					TextView zhensong=(TextView)findViewById(R.id.zhensong_btn);
					zhensong.setEnabled(false);
					break;
				case 2://解除好友
					String str2=(String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(str2);
						int r = jsonObject.getInt("status");
						String info = jsonObject.getString("info");					
						if (r == 1) {
							// Removes the first entry whose id matches temfriend. The break ends
							// the loop right after the removal, so iteration does not continue
							// over the changed list.
							for(Friend ff:TimeData.getInstance().friendslist){
								if(ff.getId()==TimeData.getInstance().temfriend.getId()){
									TimeData.getInstance().friendslist.remove(ff);
									break;
								}
							}
		
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The button is disabled after any reply, so the friend state can be toggled
					// only once per visit.
					TextView jiechu=(TextView)findViewById(R.id.jiechu_btn);
					jiechu.setEnabled(false);
					break;
				case 3:
					String str3=(String)msg.obj;
					// Defaults to 1 so the title and experience lines below still render when
					// parsing fails or status is not 1.
					int expnow=1;
					try {
						JSONObject jsonObject3 = new JSONObject(str3);
						System.out.println("str3:"+str3);
						int r = jsonObject3.getInt("status");
						String info = jsonObject3.getString("info");
						if(r==1){
							// Every field goes into a fresh Friend, and temfriend is replaced only
							// after all reads succeed. A missing key, including lv whose value is
							// otherwise unused, throws JSONException and leaves the old temfriend
							// in place. id, user_id and friends_id carry over from the old
							// temfriend.
							JSONObject j=jsonObject3.getJSONObject("data");
							Friend f=new Friend();
							f.setId(TimeData.getInstance().temfriend.getId());
							f.setUser_id(TimeData.getInstance().temfriend.getUser_id());
							f.setFriends_id(TimeData.getInstance().temfriend.getFriends_id());
							f.setUsername(j.getString("username"));
							f.setAvatar(j.getString("avatar"));
							f.setSignature(j.getString("signature"));
							f.setTotalmonel(j.getInt("totalmoney"));
							f.setNowmoney(j.getInt("nowmoney"));
							f.setLoveval(j.getInt("loveval"));
							f.setQiyenum(j.getInt("qiyenum"));
							f.setIssendtl(j.getInt("issendtl"));
							f.setIsfri(j.getInt("isfri"));
							f.setAlltm(j.getString("alltm"));
							f.setIsonline(j.getInt("isonline"));
							f.setIspig(j.getInt("ispig"));
							f.setFlower(j.getInt("flowers"));
							f.setEgg(j.getInt("eggs"));
							f.setXiaodian(j.getInt("xiaodian"));
							expnow=j.getInt("expnow");
							j.getInt("lv");
							TimeData.getInstance().temfriend=f;

						}else{
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Without the avatar view, everything below is skipped, so none of the profile
					// text is filled.
					ImageView myhand=(ImageView)findViewById(R.id.myhand);
					if(myhand==null){
						break;
					}
					Tools.getBimapYiBu(con, this, TimeData.getInstance().temfriend.getAvatar(), myhand, 1,TimeData.getInstance().temfriend.getFriends_id(),12,TimeData.getInstance().temfriend.getIspig());
					
					if(myhand!=null){
						myhand.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// A full http URL is used as it is. Otherwise the server prefix is
								// added and every m_ becomes s_, so m_5.png turns into s_5.png.
								if(TimeData.getInstance().temfriend.getAvatar().startsWith("http")){
									Tools.showBigImage(con, TimeData.getInstance().temfriend.getAvatar());
								}else{
									Tools.showBigImage(con, TimeData.servertouxiang+TimeData.getInstance().temfriend.getAvatar().replace("m_", "s_"));
								}
								
								
							}
						});
					}
					

					
					TextView flower=(TextView)findViewById(R.id.zl_xianhua);
					flower.setText("鲜花："+TimeData.getInstance().temfriend.getFlower());
					TextView egg=(TextView)findViewById(R.id.zl_jidan);
					egg.setText("鸡蛋："+TimeData.getInstance().temfriend.getEgg());
					TextView xiaodian=(TextView)findViewById(R.id.zl_xiaodian);
					xiaodian.setText("笑点："+TimeData.getInstance().temfriend.getXiaodian());
					TextView name=(TextView)findViewById(R.id.zl_name);
					name.setText(TimeData.getInstance().temfriend.getUsername());
					TextView qm=(TextView)findViewById(R.id.zl_qianming);
					// An empty signature shows a placeholder line instead.
					if("".equalsIgnoreCase(TimeData.getInstance().temfriend.getSignature())){
						qm.setText("这家伙很懒，什么也没留！");
					}else{
						qm.setText(TimeData.getInstance().temfriend.getSignature());
					}
					
					TextView zican=(TextView)findViewById(R.id.zl_zican);
					zican.setText("总资产："+TimeData.getInstance().temfriend.getTotalmonel());
					TextView xianjin=(TextView)findViewById(R.id.zl_xianjin);
					// Cash is formatted through Tools.getMoneyStr, while total assets above print
					// as a raw number.
					xianjin.setText("现金："+Tools.getMoneyStr(TimeData.getInstance().temfriend.getNowmoney()));
					TextView qiyeshu=(TextView)findViewById(R.id.zl_qiyeshu);
					qiyeshu.setText("企业数："+TimeData.getInstance().temfriend.getQiyenum());
					TextView aixin=(TextView)findViewById(R.id.zl_aixin);
					aixin.setText("爱心："+TimeData.getInstance().temfriend.getLoveval());
					TextView dadui=(TextView)findViewById(R.id.zl_dadui);
					dadui.setText("答对题数："+TimeData.getInstance().temfriend.getAlltm());
					// The title and the experience cap both derive from expnow, which is either
					// the value parsed from this reply or the default 1.
					String chenghao=Tools.getChengHao(expnow);
					TextView chegnhao=(TextView)findViewById(R.id.zl_chenghao);			
					chegnhao.setText("称号:"+chenghao);
					TextView exp=(TextView)findViewById(R.id.zl_exp);		
					exp.setText("经验:"+expnow+"/"+Tools.getMaxExp(expnow));
					TextView baoshi=(TextView)findViewById(R.id.zl_baoshi);
					baoshi.setVisibility(View.GONE);
					((TextView)findViewById(R.id.jiechu_btn)).setText(TimeData.getInstance().temfriend.getIsfri()==1?"解除好友":"加为好友");
					if(TimeData.getInstance().temfriend.getIssendtl()==1){
						((TextView)findViewById(R.id.zhensong_btn)).setText("已赠送");
						findViewById(R.id.zhensong_btn).setEnabled(false);
					}
					break;
				}
			}
		};
		return handler;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as handled. Every other key returns false
		// without calling the superclass.
		boolean ho=false;
        if (keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        	ho=true;
        }
        
		return ho;
	}
	
	/**
	 * Confirm decides from isfri at click time. A value of 1 sends DelFriend by friends_id, and 0
	 * sends AddFriendReq by user_id. Both paths flip isfri and the button label at once instead of
	 * waiting for the reply. Any other isfri value only closes the dialog, and cancel only
	 * dismisses it.
	 */
	public void showDialog2(String title, String str) {
		final Dialog dialog = new Dialog(FriendZLActivity.this,
				R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView)  dialog.findViewById(R.id.title_text);
		TextView msg_dialog =  (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button)  dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button)  dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText(title);
		msg_dialog.setText(str);
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TimeData.getInstance().temfriend.getIsfri()==1){
					TimeData.getInstance().androidclient.DelFriend(TimeData.getInstance().temfriend.getFriends_id(),FriendZLActivity.this, handler);
					
					TextView jiechu=(TextView)findViewById(R.id.jiechu_btn);
					jiechu.setText("加为好友");
					TimeData.getInstance().temfriend.setIsfri(0);
				}else if(TimeData.getInstance().temfriend.getIsfri()==0){
					TimeData.getInstance().androidclient.AddFriendReq(TimeData.getInstance().temfriend.getUser_id(), FriendZLActivity.this, handler);
					
					TextView jiechu=(TextView)findViewById(R.id.jiechu_btn);
					jiechu.setText("解除好友");
					TimeData.getInstance().temfriend.setIsfri(1);
				}
				dialog.dismiss();
			}
		});
		qx_btn.setText("取消");
		qx_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * isBehind is cleared here and set in onPause, so onStop stops the music only while it is
	 * still set. Resuming restarts bg.mp3 on loop if it is not already playing.
	 */
	public void onResume() {
		RelativeLayout mybg =(RelativeLayout)findViewById(R.id.myziliao_bg);
		mybg.setBackgroundResource(R.drawable.dt_bg);
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind=false;
		if ((TimeData.getInstance().soundplayer != null)
				&& (!TimeData.getInstance().soundplayer
						.isBackgroundMusicPlaying())) {
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3",
					true);
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the background drawable set in onResume before the activity goes away.
		RelativeLayout mybg =(RelativeLayout)findViewById(R.id.myziliao_bg);
		mybg.setBackgroundDrawable(null);
		setContentView(R.layout.zhifu);
		super.onDestroy();
		
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind=true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(TimeData.getInstance().isBehind){
			if(TimeData.getInstance().soundplayer!=null){
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}
}
