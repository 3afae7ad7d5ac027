/*
 * Shows the current user's saved jokes in a list backed by TimeData's shared sclist and the local
 * MessageDB. onCreate prepares the database and handler, then initShouCang loads the first batch
 * and wires the sync and back buttons; onLoadMore appends further batches by offset. Row actions
 * in MessageAdapter post messages to the Handler from createHandler, which opens the delete dialog
 * (5), opens the share panel (10), warns about login (3) or merges a sync reply (2). The ids
 * string tracks the joke ids already held so the sync call can send them, and deletions update
 * sclist, the server client and MessageDB together.
 */
package com.renvefen.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.model.Ti;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.XListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCActivity extends MyBaseActivity  implements XListView.IXListViewListener {
	
	
	/**
	 * Wraps the very list object held in TimeData.sclist, so onLoadMore, sync and deletions that
	 * change sclist in place show up after notifyDataSetChanged; replacing sclist with a new list
	 * would leave this adapter on the old one.
	 */
	public MessageAdapter scadapter;
	public Handler handler;
	public XListView listView;
	public boolean isForeground=false;
	
	/**
	 * True while delete mode is on; the toggle in onCreate flips it together with every item's
	 * islaji flag, which getView reads to show or hide each row's delete text.
	 */
	public boolean issc=false;
	 /**
	  * Set by getImage and read by openAssetStream, so openAssetStream needs a getImage call (or
	  * another assignment) before it can open anything.
	  */
	 public static Context ccon  ;
	/**
	 * One social share controller for the whole screen: onCreate gives it default text and image,
	 * and openShare overwrites its content and platform setup for each joke shared.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share",
					RequestType.SOCIAL);
	public Context con;
	
	/**
	 * Titles for the QQ share; openShare picks one with nextInt(3), which yields 0 to 2 and so
	 * stays inside these three entries.
	 */
	public String[] titles={"一大波笑话来袭，准备好晒晒你的大门牙了吗？","进能俯身压萝莉，退可提臀迎众基。是压是提你来决定...","哎呀亲，你笑点这么低，你家里人知道吗？"}; 
	 
	/**
	 * Comma-terminated list of the joke ids held locally, sent by the sync button; starts as ""
	 * when nothing is saved.
	 */
	String ids="";
	String content="";
	String shareurl="";
	/**
	 * The post listener registered by the latest openShare, kept so the next call can unregister
	 * it and leave only one listener active.
	 */
	private SocializeListeners.SnsPostListener lastSnsListener;
	/**
	 * The order matters: messageDB must exist before initShouCang reads from it, and con and
	 * handler must be set first because the adapter and the click listeners built there use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setBackgroundDrawable(null);
		  
		setContentView(R.layout.sclist);
		
		if (TimeData.getInstance().messageDB == null) {
			TimeData.getInstance().messageDB = new MessageDB(this);
		}
		 con = this;
		handler = createHandler();
	
		
		// Default share text and image in place before any joke is shared; openShare replaces
		// both.
		mController.setShareContent("好玩的疯狂猜笑话，www.jokes.example");
		mController.setShareMedia(new UMImage(SCActivity.this,
		 "http://app.jokes.example/icon.png?v=1"));
		
	
		initShouCang();
		// Delete-mode toggle: it does nothing on an empty list, and each press sets every item's
		// islaji to the new mode and swaps the icon between xhy_del1 (on) and xhy_del (off).
		final ImageView laji=(ImageView) findViewById(R.id.sc_sc);
		laji.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if(TimeData.getInstance().sclist!=null&&TimeData.getInstance().sclist.size()>0){
					if(!issc)
					{
						issc=true;
					for(Ti ti:TimeData.getInstance().sclist)
					{
						ti.setIslaji(true);
						
						scadapter.notifyDataSetChanged();
					}
				
					laji.setImageResource(R.drawable.xhy_del1);
					}
					else{
						for(Ti ti:TimeData.getInstance().sclist)
						{
							ti.setIslaji(false);
							
							scadapter.notifyDataSetChanged();
						}
						
						issc=false;
						laji.setImageResource(R.drawable.xhy_del);
					}
					
				}
			}
				
		});
		
		// Coin and gem counts are read from the user once at creation and are not refreshed while
		// this screen stays open.
		final TextView coin = (TextView) this.findViewById(R.id.di_xianjin);
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		final TextView gem = (TextView) this.findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		
		ImageView addcoin = (ImageView) this.findViewById(R.id.add_coin);
		// getBuyView runs before buyview is shown at the top centre of main_layout; the second add
		// button below does the same.
		addcoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SCActivity.this.getBuyView();

				buyview.showAtLocation((View) SCActivity.this.findViewById(R.id.main_layout),Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,0);
			}
		});

		ImageView addcoin2 = (ImageView) this.findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				SCActivity.this.getBuyView();
				buyview.showAtLocation((View) SCActivity.this.findViewById(R.id.main_layout),Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,0);
			}
		});

		
		
		MobclickAgent.onEvent(this, "shouchang");
	}

	 /**
	  * Clears isBehind so a later onStop keeps the music playing, and restarts the looping
	  * background track if the player exists and is not already playing.
	  */
	 public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);       //统计时长
	        MobileAgent.onResume(this);
	        TimeData.getInstance().isBehind = false;

	       
	        if (TimeData.getInstance().soundplayer != null)
	         if (!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()) {
	             // 播放音乐
	        	 TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3", true);
	         }
	       

	    }
	 
	 
		/**
		 * Marks the app as possibly in the background; onStop stops the music only if no onResume
		 * has cleared this flag in between, as happens when another screen that resets isBehind
		 * comes to the front first.
		 */
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
			MobileAgent.onPause(this);
			TimeData.getInstance().isBehind = true;
		
		}
		
		protected void onStop() {
			super.onStop();
			if (TimeData.getInstance().isBehind) {
				if (TimeData.getInstance().soundplayer != null) {
					TimeData.getInstance().soundplayer.stopBackgroundMusic();
				}
			}
		}
	 
	/**
	 * The handler is built in onCreate, so it is bound to the main thread's looper and its cases
	 * can touch views directly. What it does is chosen by msg.what: 5 delete dialog, 3 login
	 * toast, 10 share, 2 sync reply; other codes are ignored.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {

		

			// handleMessage为处理消息的方法
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 5:
					// Only arg1, the joke id from a row's delete text, is read here; showDel asks
					// for confirmation before deleting anything.
					int id=msg.arg1;
					showDel(id);
					break;
			
				case 3:
					
					Toast.makeText(con,"您还没有登录，登录才可以从笑话云同步！", Toast.LENGTH_SHORT).show();
					break;
				case 10:
					Ti ti=(Ti) msg.obj;
					openShare(ti);
					
					break;
				// obj is the sync reply as a JSON string. With status 1 each entry of data becomes
				// a Ti (xhid to id, title to answer, plus words, content, imgurl, ding, cai) whose
				// type is 0 for an empty imgurl and 1 otherwise. Each Ti is added to sclist,
				// appended to ids and saved under the current user. A missing field throws
				// JSONException mid-loop; the entries already added stay, but the refresh and
				// toast below are skipped.
				case 2: 
					String ret=(String) msg.obj;
					try {
						JSONObject json=new JSONObject(ret);
						int status=json.getInt("status");
						String info=json.getString("info");
						if(status==1)
						{
							JSONArray ta=json.getJSONArray("data");
							for(int i=0;i<ta.length();i++)
							{
								JSONObject jo=ta.getJSONObject(i);
								Ti newti=new Ti();
								newti.setId(jo.getInt("xhid"));
								newti.setAnswer(jo.getString("title"));
								newti.setWords(jo.getString("words"));
								newti.setContent(jo.getString("content"));
								newti.setPicurl(jo.getString("imgurl"));
								
								newti.setDing(jo.getInt("ding"));
								newti.setCai(jo.getInt("cai"));
								if ("".equalsIgnoreCase(newti.getPicurl())) {
									newti.setType(0);
								} else {
									newti.setType(1);
								}
								TimeData.getInstance().sclist.add(newti);
								// Keeps ids in step with the list, e.g. "3,7," plus new ids 12 and
								// 15 gives "3,7,12,15,", so the next sync also sends them.
								ids=ids+newti.getId()+",";
								TimeData.getInstance().messageDB.saveMsg(
										TimeData.getInstance().user.getId(), newti);

							}
							scadapter.notifyDataSetChanged();
							ImageView pai_tv = (ImageView)SCActivity.this.findViewById(R.id.pai_tv);

							ImageView laji=(ImageView) findViewById(R.id.sc_sc);
							if (TimeData.getInstance().sclist.size() > 0) {
								pai_tv.setVisibility(View.GONE);
								laji.setVisibility(View.VISIBLE);
							}
							else{
								pai_tv.setVisibility(View.VISIBLE);
								laji.setVisibility(View.GONE);
							}
							Toast.makeText(con,"笑话同步成功！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Any status other than 1 shows the "no favourites" toast only when
							// nothing is held locally, and otherwise stays silent.
							if(TimeData.getInstance().sclist.size()==0)
							{
								Toast.makeText(con,"您还没有收藏笑话！", Toast.LENGTH_SHORT).show();
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
					
				default:
			
				}

			}
		};
	
		return handler;
	}
	/**
	 * Replaces sclist with the rows MessageDB returns for userid, then builds the adapter on that
	 * new list, so the adapter must be created after this assignment.
	 */
	public void initShouCang() {
		
		TimeData.getInstance().sclist=
				TimeData.getInstance().messageDB.getMsg(TimeData.getInstance().userid);
		ImageView pai_tv = (ImageView) findViewById(R.id.pai_tv);
		StringBuilder sb=new StringBuilder();
		if(TimeData.getInstance().sclist.size()>0)
		
			{
			for(Ti t:TimeData.getInstance().sclist)
			{
				sb.append(t.getId());
				sb.append(",");
			}
			// Builds the id list with a trailing comma, e.g. ids 3 and 7 give "3,7,". An empty
			// list leaves ids as "". Items a sync adds are appended to it as they come.
			ids=sb.toString();
			pai_tv.setVisibility(View.GONE);
		
		}
		else
		{
			pai_tv.setVisibility(View.VISIBLE);
		
		}
		ImageView tongbu_btn=(ImageView) findViewById(R.id.tongbu_tv);
		tongbu_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "收藏页——同步收藏" , "收藏页——同步收藏");

				// A logged-in user's sync sends ids along with handler; without a login, message 3
				// shows a toast instead.
				if(TimeData.getInstance().islogin)
				{
					TimeData.getInstance().androidclient.SCTongBu(ids, con, handler);
					
				}
				else
				{
					handler.sendEmptyMessage(3);
				}
				
			}
			
		});
				scadapter = new MessageAdapter(con,
						R.layout.show_shoucang, TimeData.getInstance().sclist);
	
		 listView = (XListView) findViewById(android.R.id.list);
		 TextView tishiview=(TextView) findViewById(R.id.sctishi_tv);
		 tishiview.setText("你还没收藏笑话哦!");
		 listView.setEmptyView(tishiview);
		 // Pulling to load more is enabled only when the first load gave fewer than 15 items, e.g.
		 // 12 items leaves it on and 20 turns it off.
		 if(TimeData.getInstance().sclist.size()<15)
				{
		     listView.setPullLoadEnable(true);
				}
				else
				{
					listView.setPullLoadEnable(false);
				}
		     listView.setXListViewListener(this);
		     // Pull-to-refresh is off, which matches the empty onRefresh.
		     listView.setPullRefreshEnable(false);
		     listView.setAdapter(scadapter);
		     // With nothing saved, the delete-mode toggle is hidden and the empty view shows the
		     // hint text.
		     if(TimeData.getInstance().sclist.size()==0)
		     {
		    	 ImageView laji=(ImageView) findViewById(R.id.sc_sc);
		    	 laji.setVisibility(View.GONE);
		     }
		     
		     
		    ImageView backimg=(ImageView) this.findViewById(R.id.top_back);
		     backimg.setOnClickListener(new View.OnClickListener(){

			
				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
		     
			
	
	}

	 @Override
	 public void onRefresh() {
		
	 }
	 /**
	  * Stops the loading indicator, then asks MessageDB for rows using the current size as the
	  * offset, e.g. 12 held gives updataMsg(userid, 12). A batch smaller than 10 turns further
	  * loading off, and the rows are added to sclist, which the adapter shares.
	  */
	 @Override
	 public void onLoadMore() {
		 listView.stopLoadMore();
		 List<Ti> temtis=TimeData.getInstance().messageDB.updataMsg(TimeData.getInstance().userid,
				 TimeData.getInstance().sclist.size());

		
		if(temtis.size()<10)
		{
			listView.setPullLoadEnable(false);
		}
		 for(Ti t:temtis)
	        {
			 TimeData.getInstance().sclist.add(t);
	        }
		scadapter.notifyDataSetChanged();
	 }
	 /**
	  * Plays item_anmi on the row and deletes only when the animation ends: the item at positon
	  * leaves sclist, then the server client and MessageDB are told, so the row stays visible
	  * until the animation finishes.
	  */
	 protected void removeListItem(View rowView,final int positon) {
		    Animation.AnimationListener al = new Animation.AnimationListener() {
		          @Override public void onAnimationEnd(Animation arg0) {
		        	  Ti t=TimeData.getInstance().sclist.remove(positon);
		 
		        	  TimeData.getInstance().androidclient.DelFavor((int)t.getId(), con, handler);
						
						TimeData.getInstance().messageDB.deleteMsg(TimeData.getInstance().userid,
								(int)t.getId());

			
						 scadapter.notifyDataSetChanged();
		               arg0.cancel();
		            }

		          @Override public void onAnimationRepeat(Animation animation) {
		          }

		          @Override public void onAnimationStart(Animation animation) {  }
		        };

		    Animation ani =
		        AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_anmi);
		    ani.setAnimationListener(al);
		    rowView.startAnimation(ani);
		  }
		  
	 /**
	  * Back closes the screen and is consumed; any other key returns false without calling super,
	  * so this activity does not consume it.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean hasHandler = false;
			
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				finish();
				hasHandler = true;
			}
			
			return hasHandler;
		}
	
	@Override
	protected void onDestroy() {
	
		setContentView(R.layout.zhifu);
	
		super.onDestroy();
	}
	
	
	/**
	 * Reads its own items reference in getCount and getItem rather than ArrayAdapter's stored
	 * list; setItems swaps what is shown, and getItemId is just the position.
	 */
	public class MessageAdapter extends ArrayAdapter<Ti> {

		private List<Ti> items;

		public MessageAdapter(Context context, int textViewResourceId,
				List<Ti> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
			
		}

		private final Context context;

		public int getCount() {
			return items.size();
		}

		public List<Ti> getItems() {
			return items;
		}

		public void setItems(List<Ti> items) {
			this.items = items;
		}

		public Ti getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through convertView, so every listener and every visibility below is
		 * set again on each call to keep a reused row from showing the previous item's state.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View showAlbumsLineView = convertView;
			if (showAlbumsLineView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				showAlbumsLineView = vi.inflate(R.layout.show_shoucang, null);
			}

			final Ti task = items.get(position);

			
			TextView titext = (TextView) showAlbumsLineView
					.findViewById(R.id.ti);
			titext.setText(task.getContent());
		final TextView  sctv = (TextView)showAlbumsLineView.findViewById(
					R.id.shanchu_btn);
			
			final Button ding = (Button)showAlbumsLineView.findViewById(
					R.id.ding_btn);
			final Button cai = (Button)showAlbumsLineView.findViewById(
					R.id.cai_btn);
			ding.setText(String.valueOf(task.getDing()));
			cai.setText(String.valueOf(task.getCai()));
			  ImageView share = (ImageView)showAlbumsLineView.findViewById(
						R.id.sc_share);
			  share.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						MobileAgent.onEvent(con,"收藏页——分享" , "收藏页——分享");

					
						 Message msg=new Message();
		                 msg.what=10;
		                 msg.obj=task;
		                 handler.sendMessage(msg);
					}
				
				});
			ImageView scimg = (ImageView)showAlbumsLineView.findViewById(
					R.id.sc_img);
	
			// Type 0 (no picture) hides the image; type 1 first tries the bundled asset "pic/"
			// plus the file name from picurl, and only if that gives no bitmap hands the url and
			// view to Tools.getBimapYiBu.
			if (task.getType() == 0) {
				scimg.setVisibility(View.GONE);
			} else if (task.getType() == 1) {
				scimg.setVisibility(View.VISIBLE);
			

				if (scimg != null) {
					Bitmap bitmap = SCActivity.getImage(con,
							"pic/"
									+ Tools.getImageName(task.getPicurl()));
					if (bitmap != null) {
						scimg.setImageBitmap(bitmap);
					} else {

						Tools.getBimapYiBu(con, handler,
								task.getPicurl(), scimg, 0, 0,0,0);

					}
				}
				// Tapping the image opens XiaoHuaActivity on this joke through TimeData.tjti with
				// isjingja reset to 0; REORDER_TO_FRONT brings an existing instance forward
				// instead of stacking another.
				scimg.setOnClickListener(new View.OnClickListener(){
					 @Override
					 public void onClick(View v) {
						 MobileAgent.onEvent(con,"收藏页——删除" , "收藏页——删除");

						 TimeData.getInstance().tjti  = task;
							TimeData.getInstance().tjti.setIsjingja(0);
							Intent intent = new Intent();
							intent.setClass(SCActivity.this,
									XiaoHuaActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						
					 }
				});
				// A long press shows the delete text and points its click at removeListItem with
				// the row's parent view, so the animated removal path is used; returning true
				// consumes the press. The next getView call for this row puts the message-5 click
				// below back in its place.
				scimg.setOnLongClickListener(new View.OnLongClickListener() {
	                @Override
	                public boolean onLongClick(View view) {
	                    final View v = (View)view.getParent();
	                    
	                    MobileAgent.onEvent(con,"收藏页——删除" , "收藏页——删除");

	                    sctv.setVisibility(View.VISIBLE);
	             
	                    sctv.setOnClickListener(new View.OnClickListener(){

	        				@Override
	        				public void onClick(View vv) {
	        				
	        					sctv.setVisibility(View.GONE);
	        					removeListItem(v,position);
	        					
	        				}
	        				
	        			});
	                    return true;
	                }
	            });
			}
			showAlbumsLineView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con,"收藏页——查看" , "收藏页——查看");

					TimeData.getInstance().tjti  = task;
					TimeData.getInstance().tjti.setIsjingja(0);
					Intent intent = new Intent();
					intent.setClass(SCActivity.this,
							XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});
			titext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con,"收藏页——查看" , "收藏页——查看");

					TimeData.getInstance().tjti  = task;
					TimeData.getInstance().tjti.setIsjingja(0);
					Intent intent = new Intent();
					intent.setClass(SCActivity.this,
							XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			
					startActivity(intent);
				}
			});
			
			// The delete text follows the item's islaji flag, so toggling delete mode shows or
			// hides it on every row once the list is refreshed.
			if (task.isIslaji()) {
				sctv.setVisibility(View.VISIBLE);
			} else {
				sctv.setVisibility(View.GONE);
			}

			sctv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View vv) {
				
					// Its id goes in arg1 of message 5 so that showDel, once confirmed, can
					// take it out of sclist and delete it on the server and in the database.
					Ti t=TimeData.getInstance().sclist.get(position);
					
					Message msg=new Message();
					msg.arg1=(int)t.getId();
					msg.arg2=TimeData.getInstance().userid;
					msg.what=5;
					handler.sendMessage(msg);
					}

			

			});
			titext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobileAgent.onEvent(con,"收藏页——查看" , "收藏页——查看");

					TimeData.getInstance().tjti  = task;
					TimeData.getInstance().tjti.setIsjingja(0);
					Intent intent = new Intent();
					intent.setClass(SCActivity.this,
							XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					
				}
			});
			return showAlbumsLineView;
		}

	}

	
	 /**
	  * Confirmation dialog for message 5: the cancel button is hidden and the exit icon dismisses
	  * without deleting.
	  */
	 public void showDel(final int id)
	    {
	    	final Dialog dialog = new Dialog(this,R.style.MyDialog);
	        dialog.setContentView(R.layout.dialog);
			TextView title_dialog = (TextView)dialog.findViewById(R.id.title_text);
			TextView msg_dialog = (TextView)dialog.findViewById(R.id.msg_text);
			Button qd=(Button)dialog.findViewById(R.id.dialog_button_ok);
			Button qx=(Button)dialog.findViewById(R.id.dialog_button_cancel);
			title_dialog.setText("提示消息");
			msg_dialog.setText("确认删除这条笑话？");
			qd.setText("确定");
			qd.setOnClickListener(new android.view.View.OnClickListener() {
		            public void onClick(View v) {
		            	
		            	// Deletes from the list, on the server and in the local database for the current user.
		            	for (Ti t : TimeData.getInstance().sclist) {
		            		// Removes only the first item with this id; the break stops the
		            		// for-each right after removing, since continuing over a list changed
		            		// in the loop would throw ConcurrentModificationException.
		            		if (t.getId() == id) {
		            			TimeData.getInstance().sclist.remove(t);
		            			break;
		            		}
		            	}
		            	TimeData.getInstance().androidclient.DelFavor(id, con, handler);
						TimeData.getInstance().messageDB.deleteMsg(TimeData.getInstance().userid,
								id);

					
		            	 scadapter.notifyDataSetChanged();
		            	 dialog.dismiss();
		            }
		        });
			 ImageView exit=(ImageView)dialog.findViewById(R.id.exit);
			 exit.setVisibility(View.VISIBLE);
			qx.setText("取消");
			qx.setVisibility(View.GONE);
			exit.setOnClickListener(new android.view.View.OnClickListener() {
		            public void onClick(View v) {
		            	dialog.dismiss();
		            }
		        });
			
			dialog.show();
	    		
	       
	    }
	 
	 /**
	  * Sets platform order, removes email and Renren, and registers the WeChat, WeChat-circle and
	  * QQ targets with the link shareurl plus the joke id, e.g. id 42 gives shareurl followed by
	  * "42". The same text, content plus link plus a fixed ending, goes into the general, circle,
	  * QQ, QZone and SMS contents before the panel opens.
	  */
	 public void openShare(final Ti shareti) {

			mController
					.getConfig()
					.setPlatformOrder(SHARE_MEDIA.SMS,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE,
							SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN);
	
			mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL,SHARE_MEDIA.RENREN);
			
			mController.getConfig().supportWXPlatform(this,TimeData.getInstance().weixinappid,
	 TimeData.getInstance().shareurl+shareti.getId());
			
			mController.getConfig().supportWXCirclePlatform(this,TimeData.getInstance().weixinappid,
	TimeData.getInstance().shareurl+shareti.getId());
		
			mController.getConfig().supportQQPlatform(this,TimeData.getInstance().qqid,TimeData.getInstance().qqkey,
					TimeData.getInstance().shareurl+shareti.getId());
			
			mController.setShareContent(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦！");
			CircleShareContent circleMedia = new CircleShareContent(new UMImage(SCActivity.this,
			 "http://app.jokes.example/icon.png"));
			
			circleMedia.setTitle(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			circleMedia.setShareContent(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			mController.setShareMedia(circleMedia);

			content=shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!";
			shareurl =TimeData.getInstance().shareurl+shareti.getId();
			UMImage mUMImgBitmap = new UMImage(SCActivity.this,
			 "http://app.jokes.example/icon.png");
			
			
			QQShareContent qqshare = new QQShareContent(mUMImgBitmap);
			qqshare.setTitle(titles[new Random().nextInt(3)]);
			qqshare.setShareContent(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");

		     QZoneShareContent qzone = new QZoneShareContent(mUMImgBitmap);
		     qzone.setShareContent(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
	
			// A joke with a picture shares the image at TimeData.server plus picurl; one without
			// uses the app icon.
			if (!"".equalsIgnoreCase(shareti.getPicurl())) {

				StringBuffer urlBuilder = new StringBuffer();
				urlBuilder.append(TimeData.server);
				urlBuilder.append(shareti.getPicurl());
				
				String url = urlBuilder.toString();
				mController.setShareMedia(new UMImage(con, url));
				mController.setShareImage(new UMImage(con,
						url));
			} else {
				
				mController.setShareImage(new UMImage(con,
						"http://app.jokes.example/icon.png"));
				mController.setShareMedia(new UMImage(con,
						"http://app.jokes.example/icon.png"));
			}
			mController.setShareMedia(qzone);
			mController.setShareMedia(qqshare);
			SmsShareContent smsc=new SmsShareContent();

			smsc.setShareContent(shareti.getContent()+"  点击"+TimeData.getInstance().shareurl+shareti.getId()+" 就可参与答题啦!");
			mController.setShareMedia(smsc);
			if (shareti != null)
				mController.openShare(this, false);

			// A new listener is built on every openShare call and replaces the previous one.
			SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {

					if (platform != null) {
						if (eCode == 200) {
							
							MobclickAgent.onEvent(con, "share");

							if (Tools.isNetWork(con)) {
								if (platform != null) {
									TimeData.getInstance().androidclient.GetShare((int)shareti
											.getId() , platform.name(),con,basehandler);

								}
							}
						} 
					}
				}
			};

		
			if (lastSnsListener != null)
				mController.unregisterListener(lastSnsListener);
			lastSnsListener = mSnsListener;
			mController.registerListener(mSnsListener);

			if (shareti != null)
				MobclickAgent.onEvent(con, "share", (int)shareti.getId());

		}

		/** 
		 * 使用SSO授权必须添加如下代码 
		 */
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		   
			super.onActivityResult(requestCode, resultCode, data);
			UMSsoHandler ssoHandler = mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	 /**
	  * Strips one leading slash because asset paths are relative, e.g. "/pic/a.png" becomes
	  * "pic/a.png". RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and getView treats a
	  * null result as a cue to fetch the picture from its url instead.
	  */
	 public static Bitmap getImage(Context con,String path) {
			ccon=con;
			 if (path.startsWith("/"))
				 path = path.substring(1);
		 
			 Bitmap img = null;
		 
			 BitmapFactory.Options opt = null;
			 opt = new BitmapFactory.Options();
			 opt.inPreferredConfig = Bitmap.Config.RGB_565;
			 opt.inPurgeable = true;
			 opt.inInputShareable = true;
			 // Read bitmap from asset manager
		
			 img = BitmapFactory.decodeStream(openAssetStream(path), null, opt);
		
			 return img;

	 }

	 // Opens an asset file through the context last passed to getImage; null if it cannot be read
	 public static InputStream openAssetStream(String path) {
			 InputStream stream;
			 try {
				 stream = ccon.getAssets().open(path);
			 } catch (IOException e) {
				 e.printStackTrace();
				 stream = null;
			 }
			 return stream;
	 }
	 

}
