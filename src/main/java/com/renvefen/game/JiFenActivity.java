/*
 * Shows a paged list of offers that each award gems, a gift-code popup and the user's gem count.
 * androidclient.GetJiFen asks for a page and replies through the handler with what=1. The handler
 * parses the JSON into TimeData's jflist, which JiFenAdapter reads by reference, and then advances
 * page. GetGiftByCode replies with what=41, which credits the user and posts 2 to redraw the gem
 * count. The handler is static so other code can post to the screen, and each onCreate replaces
 * it.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.JiFeng;
import com.renvefen.util.Tools;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopView3;
import com.renvefen.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenActivity extends MyBaseActivity implements
		XListView.IXListViewListener{

	public static Handler handler;

	private Context con;
	public boolean isForeground = false;

	private int page=1;

	SharedPreferences jfinfo;

	private XListView listview;
	private JiFenAdapter jfadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置全屏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.jifenqiang);

		handler = createHandler();
		con = this;
		isnew = true;
		
		if(TimeData.getInstance().androidclient!=null){
			TimeData.getInstance().androidclient.GetJiFen(con, handler, 1);
		}

		jfinfo = con.getSharedPreferences("jfinfo", 0);

		ImageView back = (ImageView) findViewById(R.id.gk_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView libao= (ImageView) findViewById(R.id.libao);
		if(TimeData.getInstance().opencode==1){
			libao.setVisibility(View.VISIBLE);
		}else{
			libao.setVisibility(View.GONE);
		}
		libao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initLiBao("请输入礼包激活码兑换");
			}
		});

		MobclickAgent.onEvent(this, "jifen");

		// A fresh list each time the screen opens. The adapter below keeps this same object, so
		// the handler's adds and clears show up after notifyDataSetChanged.
		TimeData.getInstance().jflist = new ArrayList<JiFeng>();

		listview = (XListView) findViewById(R.id.jifenlist);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setPullRefreshEnable(false);
		jfadapter = new JiFenAdapter(JiFenActivity.this, R.layout.show_jifen,
				TimeData.getInstance().jflist, handler);
		listview.setAdapter(jfadapter);

		TextView jf_tv= (TextView) findViewById(R.id.jf_gem_tv);
		jf_tv.setText(String.valueOf(TimeData.getInstance().user.getGem()));

	}

	MyPopView3 libaoview;
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null) {
			if (!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()) {
				TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3",
						true);
			}

		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);

		TimeData.getInstance().isBehind = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isBehind lives in the shared TimeData. If a screen that clears it in onResume, as this
		// one does, opens on top before this onStop runs, the flag is already false and the music
		// keeps playing.
		if (TimeData.getInstance().isBehind == true) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean state = false;

		// Only back is consumed. Other keys return false without reaching the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			state = true;
		}

		return state;
	}

	@Override
	protected void onDestroy() {
		// Swapping the content view first removes main_layout and jf_gem_tv. Messages that still
		// arrive through the static handler then skip their popup and text update.
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}


	/**
	 * True until the first successful page arrives: that reply clears jflist and leaves page at 1,
	 * and later replies append. onCreate sets it again for each new screen.
	 */
	private boolean isnew=true;
	/**
	 * 刷新数据接口
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 加载更多接口
	 */
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one appended. page only grows when that reply succeeds,
		// so a failed load-more is retried with the same number.
		if(TimeData.getInstance().androidclient!=null){
			TimeData.getInstance().androidclient.GetJiFen(con, handler, page+1);
		}
	}


	private Handler createHandler() {

		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1://获取积分墙数据
					String jfresult = (String) msg.obj;

					System.out.println("jifen:"+jfresult);
					// Stopped before parsing, so the load-more footer resets whether the reply
					// succeeds, fails or is not valid JSON.
					if(listview!=null){
						listview.stopLoadMore();
					}

					try {
						JSONObject json = new JSONObject(jfresult);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {//成功

							JSONArray data=json.getJSONArray("data");
							if(isnew){
								// Removing the list from itself empties it, so the first page
								// replaces any rows already there.
								TimeData.getInstance().jflist.removeAll(TimeData.getInstance().jflist);
							} 
							for(int i=0;i<data.length();i++){
								JSONObject jfobj = data.getJSONObject(i);

								JiFeng jf = new JiFeng();
								// Each getInt or getString throws on a missing key. The catch
								// below then keeps the rows already added but skips the notify and
								// the page update.
								jf.setId(jfobj.getInt("id"));
								jf.setJifen(jfobj.getInt("gem"));
								jf.setSize(jfobj.getString("size"));//大小
								jf.setName(jfobj.getString("title"));
								jf.setContext(jfobj.getString("info"));
								jf.setAvatar(jfobj.getString("imgurl"));
								jf.setDownurl(jfobj.getString("downurl"));
								jf.setQiyeid(jfobj.getInt("qiyeid"));
								jf.setPackname(jfobj.getString("packagename"));
								jf.setLeixing(jfobj.getString("type"));
								TimeData.getInstance().jflist.add(jf);

							}
							// Trace: the first reply sees isnew true and keeps page 1. The
							// load-more reply for page 2 sets page to 2, and the next request asks
							// for 3.
							if(!isnew){
								page=page+1;
							}
							isnew=false;
							if(jfadapter!=null){
								jfadapter.notifyDataSetChanged();
							}

						}
						else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 2://积分信息及时刷新
					// Looked up on each message, since onDestroy may have replaced the layout. It
					// reads the shared user's gem count, so anything that changes it can post 2 to
					// redraw.
					TextView jf_tv= (TextView) findViewById(R.id.jf_gem_tv);
					if(jf_tv!=null){
						jf_tv.setText(String.valueOf(TimeData.getInstance().user.getGem()));
					}
					break;

				// The returned gem and nowmoney are the amounts given: they are added to the shared
				// user, info is shown in a popup and the gem count is refreshed (2).
				case 41:
					String loginresult = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(loginresult);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONObject userData = json.getJSONObject("data");
							Tools.addGem(con, userData.getInt("gem"));
							Tools.addCoin(con, userData.getInt("nowmoney"));
							// Once onDestroy has swapped the content view, there is no anchor for the popup.
							if(findViewById(R.id.main_layout)!=null){
								initdengluView(info);
							}
							sendEmptyMessage(2);
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
							.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


					break;
				}

			}
		};
		return handler;
	}

	/**
	 * An empty code sends 42 to LoginActivity's handler (its empty-code toast) and keeps the popup open. Any other text, whitespace
	 * included, is sent with GetGiftByCode and the popup closes.
	 */
	public void initLiBao(String str) {

		final MyPopView3 gonggao = new MyPopView3(getLayoutInflater());
		// Kept in a field so the confirm listener reads the code from this popup's edit text.
		libaoview=gonggao;
		gonggao.getpopview();

		gonggao.msg_dialog.setText(str);
		gonggao.qd_btn.setText("确定");
		gonggao.qd_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				String libaoma=libaoview.edittext.getText().toString();

				if ("".equalsIgnoreCase(libaoma)) {
					LoginActivity.handler.sendEmptyMessage(42);
				} else {
						TimeData.getInstance().androidclient
								.GetGiftByCode(libaoma, con,JiFenActivity.handler);
						libaoview.popview.dismiss();
				}
			}
		});

		// 取消按钮
		gonggao.qx_btn.setVisibility(View.GONE);

		// Anchored to main_layout, so the screen must still hold its own layout when this runs.
		gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);

	}

	/**
	 * Shows str in a one-button popup centred on main_layout; the button only dismisses it.
	 */
	public void initdengluView(String str) {

		final MyPopView gonggao = new MyPopView(getLayoutInflater());
		gonggao.getpopview();

		gonggao.msg_dialog.setText(str);
		gonggao.qd_btn.setText("确定");
		gonggao.qd_btn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				gonggao.popview.dismiss();
			}
		});

		// 取消按钮
		gonggao.qx_btn.setVisibility(View.GONE);

		gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

}
