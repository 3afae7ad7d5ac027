/*
 * Shows game leaderboards on a two-page pager and fills them from server replies that arrive on a
 * single Handler. Requests go out through TimeData's androidclient with that Handler as the
 * callback. Replies come back as message 1 or 3, are parsed from JSON into Paihang entries, and
 * are stored in TimeData's shared lists, which PaiHangAdapter displays. The chosen board, its page
 * counter and my-rank mode all live in the TimeData singleton under paihangid. Every request and
 * reply reads that shared state, and paihangstate tells the reply handler whether to replace the
 * list or append to it.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.Paihang;
import com.renvefen.util.Tools;
import com.renvefen.view.CustomViewPager;
import com.renvefen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, it is the XListView listener, so pulling past the end of a bound list
 * calls onLoadMore here.
 */
public class PaiHangActivity extends MyBaseActivity implements XListView.IXListViewListener {

	public boolean isForeground = false;// 当前activity是否在前台被使用
	public Handler handler;
	public PaiHangAdapter phadapter;
	public Context con;

	private CustomViewPager paihangPager; // 页卡内容
	private List<View> phviews; // Tab页面列表
	private View phview1, phview2, phview3;// 各个页卡

	/**
	 * Title images indexed by phindex; onPageSelected uses index 0 for page 0 and index 2 for page
	 * 1.
	 */
	public int[] phtitle = { R.drawable.ph_ymb, R.drawable.ph_zcb,
			R.drawable.ph_xdb };
	/**
	 * The arrows step it over 0 and 1 and use it as the page to show, and onPageSelected then
	 * overwrites it. Example: on page 1 it is 2, so the right arrow makes 3, which wraps to 0.
	 */
	public int phindex = 0; // 当前页卡编号
	XListView listView;
	/**
	 * 0 means the next board reply replaces paihanglist and refreshes my rank; 1 means the reply
	 * is appended. onLoadMore sets 1 and initPaiHangdata resets it to 0.
	 */
	public int paihangstate = 0;
	/**
	 * Filled from the first three rows of a fresh board reply; later rows go only into the shared
	 * list.
	 */
	Paihang[] phtop3 = new Paihang[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.paihangview);
		con = this;
		TimeData.getInstance().r = this.getResources();
		handler = createHandler();

		// Starts on board 0 (server code 1) at page 1. paihangstate is still 0, so the reply fills
		// the list from scratch.
		TimeData.getInstance().paihangid = 0;
		TimeData.getInstance().androidclient.GetTop(1, 1, con, handler);
		TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] = 1;

		ImageView ph_left = (ImageView) findViewById(R.id.ph_left);
		ImageView ph_right = (ImageView) findViewById(R.id.ph_right);
		ph_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "排行——左翻", "排行——左翻");
				// Wraps below 0 to 1, so the arrows only ask for the two pages the pager holds.
				phindex--;
				if (phindex < 0) {
					phindex = 1;
				}
				ImageView view = (ImageView) findViewById(R.id.ph_title);

				paihangPager.setCurrentItem(phindex);
			}
		});
		ph_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobileAgent.onEvent(con, "排行——右翻", "排行——右翻");
				phindex++;
				if (phindex > 1) {
					phindex = 0;
				}
				ImageView view = (ImageView) findViewById(R.id.ph_title);

				paihangPager.setCurrentItem(phindex);
			}
		});

		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		// Coin and gem counts are read once here and not refreshed while the screen stays open.
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(TimeData.getInstance().user.gem + "");
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		addcoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// getBuyView comes from the base class and must run before buyview is shown; both
				// add buttons do the same thing.
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		// Queued rather than called inline, so the pager is built after onCreate returns.
		handler.sendEmptyMessage(2);

		MobclickAgent.onEvent(this, "paihang"); 
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		// isBehind is shared through TimeData; clearing it here keeps a pending onStop from
		// stopping the music.
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null) {
			if (!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()) {
				TimeData.getInstance().soundplayer.playBackgroundMusic(
						"bg.mp3", true);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		clearAll();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		// Set on every pause; onStop acts on it only if no onResume has cleared it since.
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

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Posts a bare code to the handler, for example 5 to open FriendZLActivity. It does nothing
	 * while handler is null.
	 */
	public void sendHandlerMessage(int id) {
		if (handler != null) {
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}
	}

	/**
	 * Message codes: 1 is a board page response, 2 builds the pager, 3 is a my-rank response and 5
	 * opens FriendZLActivity. Code 1 runs with a null listView if it arrives before code 2 has
	 * bound one, so it builds the pager if need be and binds the first list itself.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1:
					String body = (String) msg.obj;
					// a reply that comes after clearAll has no ranking layout to fill
					if (findViewById(R.id.paihang_vPager) == null) {
						break;
					}
					if (listView == null) {
						// a quick reply comes before code 2: the pager and its first list are built here
						if (phview1 == null) {
							initPaiHang();
						}
						listView = (XListView) phview1.findViewById(R.id.paihang_list1);
						listView.setXListViewListener(PaiHangActivity.this);
						listView.setPullLoadEnable(true);
						listView.setPullRefreshEnable(false);
						listView.setAdapter(phadapter);
					}
					if (listView != null) {
						listView.stopLoadMore();
					}
					try {
						JSONObject json = new JSONObject(body);
						// Only status 1 is parsed; any other status shows the server's info text
						// as a toast.
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							// Board replies nest the rows under data.data with mytop beside them,
							// unlike my-rank replies, whose rows sit directly under data.
							JSONObject data = json.getJSONObject("data");
							JSONArray rows = data.getJSONArray("data");
							int mytop = data.getInt("mytop");
							if (paihangstate == 0) {
								// The old rows are cleared only when a fresh reply arrives, so
								// they stay on screen until then.
								TimeData.getInstance().paihanglist
										.removeAll(TimeData.getInstance().paihanglist);
								TimeData.getInstance().mytitop[TimeData
										.getInstance().paihangid] = mytop;
							}
							// A missing key throws JSONException and ends the loop. Rows already
							// added stay in the list, but the notify below is skipped.
							for (int i = 0; i < rows.length(); i++) {
								Paihang entry = new Paihang();

								entry.setId(rows.getJSONObject(i).getInt("id"));
								entry.setName(rows.getJSONObject(i).getString(
										"username"));
								entry.setTinum(rows.getJSONObject(i).getInt(
										"val"));
								entry.setIspig(rows.getJSONObject(i).getInt(
										"ispig"));
								entry.setPicurl(rows.getJSONObject(i).getString(
										"avatar"));
								// Every row is appended either way. On a fresh load, rows 0 to 2
								// are also kept in phtop3; for example, 10 rows fill phtop3[0..2]
								// and put all 10 in the list.
								if (paihangstate == 0) {
									if (i <= 2) {
										phtop3[i] = entry;
										TimeData.getInstance().paihanglist
												.add(entry);
									} else {
										TimeData.getInstance().paihanglist
												.add(entry);
									}
								} else {
									TimeData.getInstance().paihanglist
											.add(entry);
								}
							}
							if (phadapter != null) {
								phadapter.notifyDataSetChanged();
							}
							// The click listener is set again on each fresh load. It reads
							// paihangid when clicked, so after a board switch it asks about the
							// current board.
							if (paihangstate == 0) {
								final ImageView mytopbtn = (ImageView) findViewById(R.id.mytop_btn);
								// the listener below needs this handler, not itself
								final Handler msgHandler = this;
								mytopbtn.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										MobileAgent.onEvent(con, "排行——我的排名", "排行——我的排名");
										if (!TimeData.getInstance().ismytop) {
											// A rank of 0 or less means no rank is stored, so only
											// a toast is shown and the mode does not change.
											if (TimeData.getInstance().mytitop[TimeData
													.getInstance().paihangid] > 0) {
												TimeData.getInstance().ismytop = true;
												mytopbtn.setImageResource(R.drawable.all_ph);
												// Board id maps to server code as 0→1, 1→3, 2→4, the
												// same mapping used for GetTop. For example, board 2
												// asks GetMyTop(rank, 4).
												if (TimeData.getInstance().paihangid == 0) {
													TimeData.getInstance().androidclient
															.GetMyTop(
																	TimeData.getInstance().mytitop[TimeData
																			.getInstance().paihangid],
																	1,
																	con,
																	msgHandler);
													// The new adapter is not bound here; message 3 binds
													// it when the reply arrives.
													phadapter = new PaiHangAdapter(
															con,
															R.layout.show_paihang,
															TimeData.getInstance().mypaihanglist,
															msgHandler);
												} else if (TimeData
														.getInstance().paihangid == 1) {
													TimeData.getInstance().androidclient
															.GetMyTop(
																	TimeData.getInstance().mytitop[TimeData
																			.getInstance().paihangid],
																	3,
																	con,
																	msgHandler);
													phadapter = new PaiHangAdapter(
															con,
															R.layout.show_paihang,
															TimeData.getInstance().mypaihanglist,
															msgHandler);
												} else if (TimeData
														.getInstance().paihangid == 2) {
													TimeData.getInstance().androidclient
															.GetMyTop(
																	TimeData.getInstance().mytitop[TimeData
																			.getInstance().paihangid],
																	4,
																	con,
																	msgHandler);
													phadapter = new PaiHangAdapter(
															con,
															R.layout.show_paihang,
															TimeData.getInstance().mypaihanglist,
															msgHandler);
												}
											} else {
												Toast.makeText(con, "你还在十万名之后呢！",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											mytopbtn.setImageResource(R.drawable.ph_mytop);
											TimeData.getInstance().ismytop = false;
											// Returns to whatever paihanglist last held, without
											// sending a new request.
											phadapter = new PaiHangAdapter(
													con, R.layout.show_paihang,
													TimeData.getInstance().paihanglist,
													msgHandler);
											listView.setPullLoadEnable(true);
											listView.setAdapter(phadapter);
											phadapter.notifyDataSetChanged();
										}
									}
								});
							}
							TextView mytoptv = (TextView) findViewById(R.id.di_mytop);
							if (mytoptv != null && paihangstate == 0) {
								// The rank line changes only on a fresh load, so load-more replies
								// leave it as it is.
								if (TimeData.getInstance().mytitop[TimeData
										.getInstance().paihangid] > 0) {
									mytoptv.setText("我在本榜的排行："
											+ TimeData.getInstance().mytitop[TimeData
													.getInstance().paihangid]);
								} else {
									mytoptv.setText("你还在十万名之后呢！");
								}
							}
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					initPaiHang();
					break;

				// The my-rank view is one fixed page, so pull-to-load is turned off here (the way
				// back to the whole board turns it on again) and the list is rebuilt each time.
				case 3:
					body = (String) msg.obj;
					if (listView != null) {
						listView.setPullLoadEnable(false);
						listView.setPullRefreshEnable(false);
						listView.setAdapter(phadapter);
					}
					if (listView != null) {
						listView.stopLoadMore();
					}
					try {
						JSONObject json = new JSONObject(body);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONArray rows = json.getJSONArray("data");
							// The my-rank list is rebuilt from scratch on each reply and is never
							// appended to.
							TimeData.getInstance().mypaihanglist
									.removeAll(TimeData.getInstance().mypaihanglist);
							for (int i = 0; i < rows.length(); i++) {
								Paihang entry = new Paihang();

								entry.setId(rows.getJSONObject(i).getInt("id"));
								entry.setName(rows.getJSONObject(i).getString(
										"username"));
								entry.setTinum(rows.getJSONObject(i).getInt(
										"val"));
								entry.setPicurl(rows.getJSONObject(i).getString(
										"avatar"));
								TimeData.getInstance().mypaihanglist.add(entry);
							}
							if (phadapter != null) {
								listView.setSelection(8);
								phadapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// REORDER_TO_FRONT brings an existing FriendZLActivity forward instead of stacking
				// a new one.
				case 5:
					Intent intent = new Intent();
					intent.setClass(PaiHangActivity.this, FriendZLActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		return handler;
	}

	/**
	 * Opens ImageShower with the image string under the "img" extra.
	 */
	public void showBigImage(String img) {
		Intent i = new Intent(this, ImageShower.class);
		i.putExtra("img", img);
		con.startActivity(i);
	}

	/**
	 * Builds the pager with two pages, phview1 then phview3, binds the first list, and wires the
	 * back button. It runs from message 2, or from message 1 if the reply comes first.
	 */
	public void initPaiHang() {
		paihangPager = (CustomViewPager) findViewById(R.id.paihang_vPager);

		phviews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		phview1 = inflater.inflate(R.layout.paihang_lay1, null);
		phview3 = inflater.inflate(R.layout.paihang_lay3, null);
		phviews.add(phview1);
		phviews.add(phview3);
		// Each page view is both the item and its key, which isViewFromObject compares by
		// identity.
		paihangPager.setAdapter(new MyViewPagerAdapter(phviews));
		paihangPager.setCurrentItem(0);
		paihangPager
				.setOnPageChangeListener(new paihangChangeListener());

		// The adapter wraps the shared list itself, so replies update the display by changing that
		// list and calling notifyDataSetChanged.
		phadapter = new PaiHangAdapter(con, R.layout.show_paihang,
				TimeData.getInstance().paihanglist, handler);

		// the first page is looked up in its own view: the pager attaches it only at its next layout
		listView = (XListView) phview1.findViewById(R.id.paihang_list1);
		if (listView != null) {
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(phadapter);
		}

		ImageView backimg = (ImageView) findViewById(R.id.top_back);
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same exit as the back key: bring LoginActivity forward, then close this screen.
				gotoLogin();
				finish();
			}
		});
	}

	/**
	 * Switches to board type 0, 1 or 2. It resets to fresh-load mode and leaves my-rank mode, asks
	 * for page 1, and binds that board's list. Type t uses server code 1, 3 or 4 and list
	 * paihang_list1, 2 or 3 respectively; any other type only rebuilds the adapter.
	 */
	public void initPaiHangdata(int type) {
		paihangstate = 0;
		TimeData.getInstance().ismytop = false;
		ImageView mytopbtn = (ImageView) findViewById(R.id.mytop_btn);
		if (mytopbtn != null) {
			mytopbtn.setImageResource(R.drawable.ph_mytop);
		}
		// The adapter is replaced before the branch. The list it wraps keeps its old rows until
		// the fresh reply clears them.
		phadapter = new PaiHangAdapter(con, R.layout.show_paihang,
				TimeData.getInstance().paihanglist, handler);
		if (type == 1) {
			TimeData.getInstance().paihangid = 1;
			TextView phtitle = (TextView) findViewById(R.id.paihang_title);
			phtitle.setText("资产");

			TimeData.getInstance().androidclient.GetTop(3, 1, con, handler);
			TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] = 1;
			// Looked up through the activity, so the list is found only while its page is attached
			// to the pager.
			listView = (XListView) findViewById(R.id.paihang_list2);
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(phadapter);
		} else if (type == 0) {
			TimeData.getInstance().paihangid = 0;
			TextView phtitle = (TextView) findViewById(R.id.paihang_title);
			phtitle.setText("答对的题目");
			TimeData.getInstance().androidclient.GetTop(1, 1, con, handler);
			TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] = 1;
			listView = (XListView) findViewById(R.id.paihang_list1);
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(phadapter);
		} else if (type == 2) {
			TimeData.getInstance().paihangid = 2;
			TextView phtitle = (TextView) findViewById(R.id.paihang_title);
			phtitle.setText("笑点");
			TimeData.getInstance().androidclient.GetTop(4, 1, con, handler);
			TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] = 1;
			listView = (XListView) findViewById(R.id.paihang_list3);
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(phadapter);
		}
		phadapter.notifyDataSetChanged();
	}

	public class paihangChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Page 0 loads board 0 and page 1 loads board 2; phindex also picks the title image set at
		 * the end.
		 */
		public void onPageSelected(int arg0) {
			ImageView ph_title = (ImageView) findViewById(R.id.ph_title);
			if (paihangPager.getCurrentItem() == 0) {
				phindex = 0;
				initPaiHangdata(0);
			} else if (paihangPager.getCurrentItem() == 1) {
				phindex = 2;
				initPaiHangdata(2);
			} else if (paihangPager.getCurrentItem() == 2) {
				phindex = 2;
				initPaiHangdata(2);
			}
			ph_title.setImageResource(phtitle[phindex]);
		}

	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Detaches the page view only; the view stays in mListViews and is added again when the
		 * pager needs it.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		public int getCount() {
			return mListViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Pull-to-refresh is turned off on every list, so this is never asked to do anything.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Marks later replies for appending, then asks for the next page, up to page 3. Example:
	 * pagenum goes 1→2→3 on two pulls; a third pull sends nothing and only stops the spinner.
	 */
	@Override
	public void onLoadMore() {
		paihangstate = 1;
		if (TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] < 3) {
			TimeData.getInstance().pagenum[TimeData.getInstance().paihangid] = TimeData
					.getInstance().pagenum[TimeData.getInstance().paihangid] + 1;
			if (TimeData.getInstance().paihangid == 0) {
				TimeData.getInstance().androidclient
						.GetTop(1,
								TimeData.getInstance().pagenum[TimeData
										.getInstance().paihangid], con, handler);
			} else if (TimeData.getInstance().paihangid == 1) {
				TimeData.getInstance().androidclient
						.GetTop(3,
								TimeData.getInstance().pagenum[TimeData
										.getInstance().paihangid], con, handler);
			} else if (TimeData.getInstance().paihangid == 2) {
				TimeData.getInstance().androidclient
						.GetTop(4,
								TimeData.getInstance().pagenum[TimeData
										.getInstance().paihangid], con, handler);
			}
		} else if (listView != null) {
			listView.stopLoadMore();
		}
	}

	/**
	 * The back key is consumed and leads to LoginActivity; any other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isexit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			gotoLogin();
			finish();
			isexit = true;
		}
		return isexit;
	}

	/**
	 * Drops the view references and the adapter on destroy. The content is then swapped for
	 * another layout, so late board replies find no pager and stop early.
	 */
	public void clearAll() {
		RelativeLayout phbg=null;
		
			phbg = (RelativeLayout) findViewById(R.id.main_layout);
			if (phbg != null) {
				phbg.setBackgroundDrawable(null);
			}
		
		listView = null;
		phview1 = null;
		phview2 = null;
		phview3 = null;
		paihangPager.removeAllViews();
		phadapter = null;
		setContentView(R.layout.zhifu);
	}

	/**
	 * REORDER_TO_FRONT reuses an existing LoginActivity instead of starting a new one.
	 */
	public void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

}
