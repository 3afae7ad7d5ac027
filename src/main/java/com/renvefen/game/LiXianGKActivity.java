/*
 * Builds the offline level-picker screen: a grid of five levels for the current page, worked out
 * from page and progress counters in the shared TimeData singleton. onCreate first sets up the
 * group gallery, then switches to the level grid. Taps on groups and levels, and server replies,
 * all arrive as messages on one Handler. That handler is also stored in TimeData so that screens
 * started from here can post back to it. Tapping a level either opens the question screen or, for
 * locked levels, an unlock popup whose confirm button starts the pay screen.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.GKGroup;
import com.renvefen.model.GuanKa;
import com.renvefen.model.Ti;
import com.renvefen.util.Tools;
import com.renvefen.view.MyPopViewJSNEW;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiXianGKActivity extends MyBaseActivity {

	public Context con;

	public Handler handler;

	private GridView guankaview2;
	private LinearLayout guanka_bg;
	/**
	 * Levels shown in the grid; initAllGuanKa hands this same list to the grid adapter.
	 */
	private List<GuanKa> guankas;
	public Gallery guanka_bg2;
	MainGuanKaAdapter pageAdapter;

	private LXGuanKaAdapter guankaadapter;

	public boolean isForeground = false;

	public boolean ismiangk = true;

	/**
	 * Every branch sets 5, so the grid always gets five levels whatever curmainguanid is.
	 */
	public int paihangstate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.guankalx);
		con = this;
		TimeData.getInstance().r = this.getResources();
		// The handler must exist before initGuanKa, because MainGuanKaAdapter keeps the handler it
		// is given at construction.
		handler = createHandler();
		initGuanKa();
		// guankas is filled here, after initGuanKa, and must be filled before initAllGuanKa, which
		// passes it to the grid adapter.
		guankas = new ArrayList<GuanKa>();
		int guankanum = 5;
		if (TimeData.getInstance().curmainguanid == 1) {
			guankanum = 5;
		} else if (TimeData.getInstance().curmainguanid > 1
				&& TimeData.getInstance().curmainguanid < 10) {
			guankanum = 5;
		} else {
			guankanum = 5;
		}
		for (int i = 0; i < guankanum; i++) {
			GuanKa gk = new GuanKa();
			gk.setId(i + 1);
			// Level numbers run on across pages, five per page: on page 2 (checkindex 2) the
			// levels are 6 to 10.
			gk.setXingnum((TimeData.getInstance().checkindex - 1) * 5 + i + 1);
			int guanshu = TimeData.getInstance().lixianbei + 1;
			// Only the page one past lixianbei is partly open. With lixiancha 3, levels 1 and 2
			// get type 0, level 3 gets type 2 and levels 4 and 5 get type 1. Every other page is
			// all type 0.
			if (TimeData.getInstance().checkindex == guanshu) {
				if (i < TimeData.getInstance().lixiancha) {
					gk.setType(0);
					if (i + 1 == TimeData.getInstance().lixiancha)
						gk.setType(2);
				} else {
					gk.setType(1);
				}
			} else {
				gk.setType(0);
			}
			guankas.add(gk);
		}
		// Hides the gallery and shows the grid, so the screen opens on the level grid.
		initAllGuanKa();
		ImageView back = (ImageView) findViewById(R.id.gk_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoLiXian(false);
				finish();
			}
		});
		// 显示金币
		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		addcoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		// onStop reads isBehind and stops the music only when onPause has run without a later
		// onResume.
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
		if (TimeData.getInstance().isBehind) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Sends only the message code; does nothing while no handler exists.
	 */
	public void sendHandlerMessage(int arg) {
		if (handler != null) {
			Message m = new Message();
			m.what = arg;
			handler.sendMessage(m);
		}
	}

	// hanlder函数
	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 关卡组列表
				case 1:
					String text = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(text);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONArray groups = json.getJSONArray("data");
							// The list is cleared in place, not replaced, because pageAdapter
							// holds this same list object; notifyDataSetChanged then shows the new
							// groups.
							TimeData.getInstance().jrgrouplist
									.removeAll(TimeData.getInstance().jrgrouplist);
							for (int i = 0; i < groups.length(); i++) {
								GKGroup gkgroup = new GKGroup();
								gkgroup.setGroupid(groups.getJSONObject(i)
										.getInt("id"));
								gkgroup.setGuanka(groups.getJSONObject(i)
										.getInt("guanka"));
								gkgroup.setTotalnum(groups.getJSONObject(i)
										.getInt("totalnum"));
								gkgroup.setRightnum(groups.getJSONObject(i)
										.getInt("rightnum"));
								gkgroup.setTitle(groups.getJSONObject(i)
										.getString("title"));
								// Every group starts at lock 0, which MainGuanKaAdapter shows with
								// the lock icon.
								gkgroup.setLock(0);
								TimeData.getInstance().jrgrouplist.add(gkgroup);
							}
							if (pageAdapter != null)
								pageAdapter.notifyDataSetChanged();
							guanka_bg2 = (Gallery) findViewById(R.id.guanka_gallery);

							if (guanka_bg2 != null) {
								// temgkgroupid counts from 1, so subtracting 1 gives a list index;
								// 0 or unset clamps to the first group.
								int guankaindex = TimeData.getInstance().temgkgroupid - 1;
								if (guankaindex < 0)
									guankaindex = 0;
								guanka_bg2.setSelection(guankaindex);
							}
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 点击关卡组
				case 2:
					guanka_bg2 = (Gallery) findViewById(R.id.guanka_gallery);
					LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
					guanka2.setVisibility(View.VISIBLE);
					guanka_bg2.setVisibility(View.GONE);
					int temid = TimeData.getInstance().temgkgroupid - 1;
					if (temid < 0)
						temid = 0;
					if (TimeData.getInstance().jrgrouplist.size() > 0) {
						// The group is looked up by the index set on gallery click, and this
						// handler is passed along for the request.
						TimeData.getInstance().androidclient.GetJRGKList(
								TimeData.getInstance().jrgrouplist.get(temid)
										.getGroupid(), con, this);
					}
					break;
				case 3:// 主题里面的关卡
					text = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(text);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONObject data = json.getJSONObject("data");
							int mynum = data.getInt("mynum");
							// The count from the server becomes the selected group's right-answer
							// count, which drives its stars in MainGuanKaAdapter.
							TimeData.getInstance().mynum = mynum;
							int temi = TimeData.getInstance().temgkgroupid - 1;
							if (temi < 0)
								temi = 0;
							if (TimeData.getInstance().jrgrouplist.size() > 0)
								TimeData.getInstance().jrgrouplist.get(temi)
										.setRightnum(
												TimeData.getInstance().mynum);
							// Each entry of guanli becomes one level with that value as its star
							// number and with ids from 1 upward.
							JSONArray guanli = data.getJSONArray("guanli");
							List<GuanKa> gklist = new ArrayList<GuanKa>();
							for (int i = 0; i < guanli.length(); i++) {
								GuanKa gk = new GuanKa();
								gk.setId(i + 1);
								gk.setXingnum(guanli.getInt(i));
								gklist.add(gk);
							}
							if (TimeData.getInstance().jrgrouplist.size() > 0)
								TimeData.getInstance().jrgrouplist.get(temi).gklist = gklist;

							initAllGuanKa();
							guankaadapter.notifyDataSetChanged();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 跳转到答题界面
				case 4:
					MobileAgent.onEvent(con, "离线管卡——选题", "离线管卡——选题");
					int id = msg.arg1;
					// Turns the tapped level into a global index: on page 3 (checkindex 3) level 2
					// gives 10 + 2 = 12.
					int lxnum = (TimeData.getInstance().checkindex - 1) * 5;

					TimeData.getInstance().lxindex = lxnum + id;
					// From index 25 on, a level not yet reached (at or past curindex) needs
					// ispaylx or ismaplx. Otherwise the unlock popup opens and the screen stays
					// here.
					if (TimeData.getInstance().lxindex >= 25
							&& !TimeData.getInstance().ispaylx
							&& !TimeData.getInstance().ismaplx
							&& (TimeData.getInstance().lxindex >= TimeData
									.getInstance().curindex)) {
						initOpenJieSuo();
						break;
					}
					TimeData.getInstance().littleindex = id;
					int tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
					Ti nowti = TimeData.getInstance().mHashMap
							.get(String.valueOf(tiindex));
					TimeData.getInstance().tjti = nowti;
					// The chosen question is stored in TimeData for the next screen, and this
					// handler is published there, before this activity finishes.
					TimeData.getInstance().tjti.setIsjingja(2);
					Intent intent = new Intent();
					intent.setClass(LiXianGKActivity.this,
							XiaoHuaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					TimeData.getInstance().handler = this;
					startActivity(intent);
					killme();
					break;

				case 6:
					String text2 = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(text2);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONObject data = json.getJSONObject("data");
							for (GuanKa gk : guankas) {
								// The reply data is keyed by question id, so each level's getTiid
								// must already be set, as updataCoin does. A missing key throws
								// JSONException and ends the loop.
								gk.setIsmoney(data.getInt(String.valueOf(gk
										.getTiid())));
							}
							guankaadapter.notifyDataSetChanged();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// the pay screen's success (initOpenJieSuo publishes this handler)
				case 52:
					showJieSuoHuoDong();
					break;
				default:
					break;
				}
			}
		};
		return handler;
	}

	public void initGuanKa() {// 初始化主题关卡
		ismiangk = true;
		// Shows the group gallery and hides the level panel. Gallery taps record the chosen group
		// as index + 1 and post message 2.
		guanka_bg2 = (Gallery) findViewById(R.id.guanka_gallery);
		guanka_bg2.setVisibility(View.VISIBLE);
		pageAdapter = new MainGuanKaAdapter(this,
				TimeData.getInstance().jrgrouplist, handler);
		guanka_bg2.setAdapter(pageAdapter);
		guanka_bg2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				GKGroup group = TimeData.getInstance().jrgrouplist.get(index);
				TimeData.getInstance().temgkgroupid = index + 1;
				sendHandlerMessage(2);
			}
		});
		LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
		if (guanka2 != null)
			guanka2.setVisibility(View.GONE);
		ImageView back = (ImageView) findViewById(R.id.gk_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoLiXian(false);
				finish();
			}
		});
	}

	public void initAllGuanKa() {
		ismiangk = false;
		// A new adapter is built over guankas on each call, so a refresh after guankas changes
		// also goes through here.
		guankaview2 = (GridView) findViewById(R.id.gkgridview);
		guankaview2.setVisibility(View.VISIBLE);
		guankaadapter = new LXGuanKaAdapter(this, handler);
		guankaadapter.setList(guankas);
		guanka_bg2 = (Gallery) findViewById(R.id.guanka_gallery);
		LinearLayout guanka2 = (LinearLayout) findViewById(R.id.guanka2);
		guanka2.setVisibility(View.VISIBLE);
		guanka_bg2.setVisibility(View.GONE);
		if (guankaview2 != null)
			guankaview2.setAdapter(guankaadapter);
		guankaadapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back returns to LiXianActivity and finishes this screen; other keys report unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoLiXian(false);
			finish();
			flag = true;
		}
		return flag;
	}

	public void killme() {
		finish();
	}

	public void updataCoin() {
		String temstr = "";
		int count = 0;
		// count marks the position that gets no trailing comma: 5 when curmainguanid is 1,
		// otherwise 10.
		if (TimeData.getInstance().curmainguanid == 1) {
			count = 5;
		} else {
			count = 10;
		}
		for (int i = 1; i < guankas.size() + 1; i++) {
			int tiindex = 0;
			int lxnum = 0;
			// Earlier pages count 5 levels each for the first ten and 10 after that: checkindex 13
			// gives 10*5 + 2*10 = 70.
			for (int j = 0; j < TimeData.getInstance().checkindex - 1; j++) {
				if (j < 10) {
					lxnum = lxnum + 5;
				} else {
					lxnum = lxnum + 10;
				}
			}
			// Each pass overwrites lxindex and littleindex in TimeData, so after the loop they
			// hold the last level's values.
			TimeData.getInstance().lxindex = lxnum + i;
			TimeData.getInstance().littleindex = i;
			tiindex = Tools.getTinumInMap(TimeData.getInstance().lxindex);
			Ti nowti = TimeData.getInstance().mHashMap
					.get(String.valueOf(tiindex));
			// Each level gets the id of its question from mHashMap, and that id is appended to the
			// list sent to the server.
			guankas.get(i - 1).setTiid((int) nowti.getId());
			if (i != count) {
				temstr += nowti.getId() + ",";
			} else {
				temstr += nowti.getId();
			}
		}
		// The request is sent only when logged in, with this screen's handler for the reply.
		if (TimeData.getInstance().islogin)
			TimeData.getInstance().androidclient.UpdataCoin(temstr, con, handler);
	}

	@Override
	protected void onDestroy() {
		clearAll();
		super.onDestroy();
		System.gc();
	}

	public void clearAll() {
		pageAdapter = null;
		// Empties the group list shared through TimeData, so any other holder of that list sees it
		// empty as well.
		TimeData.getInstance().jrgrouplist
				.removeAll(TimeData.getInstance().jrgrouplist);
		guankas.removeAll(guankas);
		guankaadapter = null;
		guankaview2 = null;
		RelativeLayout mainl = (RelativeLayout) findViewById(R.id.main_layout);
		if (mainl != null)
			mainl.setBackgroundDrawable(null);
		// Replacing the content view with another layout drops this screen's view tree before
		// destruction.
		setContentView(R.layout.zhifu);
	}

	public void initOpenJieSuo() {
		final MyPopViewJSNEW overmap = new MyPopViewJSNEW(getLayoutInflater());
		overmap.getpopview();
		overmap.qd_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", 0);
				intent.setClass(LiXianGKActivity.this, WeiPayActivity.class);
				// Published before the pay screen starts so that it can post back to this screen's
				// handler.
				TimeData.getInstance().handler = handler;
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				overmap.popview.dismiss();
			}
		});
		overmap.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	public void gotoLiXian(boolean isopen) {
		Intent intent = new Intent();
		intent.putExtra("tishi", isopen);
		intent.setClass(LiXianGKActivity.this, LiXianActivity.class);
		// CLEAR_TOP brings back an existing LiXianActivity, clearing activities above it, instead
		// of stacking a new one; "tishi" carries the flag passed in.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
