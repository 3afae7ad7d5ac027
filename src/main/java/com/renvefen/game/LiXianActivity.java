/*
 * Drives the offline level-map screen: it sets up a full-screen layout with coin and gem labels,
 * and one Handler through which the map canvas, the scroll view, the download thread and the
 * pop-up buttons request UI changes by message code. Startup posts code 1 from a short-lived
 * thread, and handling it builds the canvas, binds the scroll view and dismisses the loading
 * dialog. Map updates run as a message loop: code 31 offers the update, showDownloadDialog starts
 * a download thread, and each finished download posts 33, which fetches the data file or moves on
 * to the next map. Unlocking goes through codes 11, 50 and 12, by a network pay call or by
 * deducting gems locally, and much of the shared state sits in the TimeData singleton.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.map.MyCanvasView4;
import com.renvefen.map.MyScrollView;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.CustomProgressDialog;
import com.renvefen.view.MyImageButton;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopViewJSNEW;
import com.renvefen.view.MyPopViewMap;
import com.renvefen.view.MyPopViewUpData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LiXianActivity extends MyBaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	public Context con;
	public PopupWindow notishiview;
	public Handler handler;
	public boolean isForeground = false;
	public MyPopView payzhuanti;
	private MyCanvasView4 cv;
	public MyPopViewUpData updatamap;
	/**
	 * Set from the "tishi" intent extra; when true, onCreate posts code 50 so the unlock offer
	 * appears on entry.
	 */
	boolean isopen = false;
	boolean isfirst = true;
	SharedPreferences mapinfo;
	CustomProgressDialog m_Dialog;
	/**
	 * Also selects which URL downloadApkThread fetches and under which kind it saves the result;
	 * case 33 moves it from 0 to 1, and showDownloadDialog resets it to 0 for each new map.
	 */
	public int updatastate = 0;// 0是地图，1是数据
	MyImageButton myimagebtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏Activity顶部的电量、运行条
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.lxguankaview);
		con = this;
		mapinfo = con.getSharedPreferences("mapinfo", 0);
		// Falls back to 9 when the "mapinfo" preferences have never stored maxguanka.
		TimeData.getInstance().maxguanka = mapinfo.getInt("maxguanka", 9);
		// Screen size is measured only while the singleton still holds width 0, so it is read once
		// and reused by later screens.
		if (TimeData.getInstance().width == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			TimeData.getInstance().width = dm.widthPixels;
			TimeData.getInstance().height = dm.heightPixels;
		}
		myimagebtn = new MyImageButton(con);
		// The database lives in the singleton and is created by whichever screen needs it first.
		if (TimeData.getInstance().messageDB == null) {
			TimeData.getInstance().messageDB = new MessageDB(LiXianActivity.this);
		}

		handler = createHandler();
		isopen = getIntent().getBooleanExtra("tishi", false);
		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		// Starts from the user's amount; case 5 later picks between the user's amount and
		// TimeData.nowmoney depending on islogin.
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		addcoin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getBuyView();
				buyview.showAtLocation((View) findViewById(R.id.main_layout),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		ImageView lxback = (ImageView) findViewById(R.id.lx_back);
		myimagebtn.setButtonFocusChanged(lxback);
		lxback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Matches the hardware back key in onKeyDown: open the login screen with
				// CLEAR_TOP, then finish this one.
				gotoLogin();
				finish();
			}
		});
		// The dialog stays up until case 1 dismisses it and sets the field to null.
		m_Dialog = CustomProgressDialog.createDialog(con);
		m_Dialog.setMessage("地图加载中...");
		m_Dialog.show();

		// The Handler belongs to the main looper, so code 1 is handled on the UI thread only after
		// onCreate returns and the loading dialog has been shown.
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}.start();
		if (isopen) {
			handler.sendEmptyMessage(50);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && isfirst) {
			isfirst = false;
		}
	}

	/**
	 * Builds a canvas and wires the scroll view to the handler on the first call, and
	 * re-initialises the existing canvas on later calls; it does not add the canvas to the layout,
	 * which case 1 does.
	 */
	public void initCV() {
		if (cv == null) {
			cv = new MyCanvasView4(LiXianActivity.this, handler);
			myscrollview = (MyScrollView) findViewById(R.id.alllxscrollview);
			myscrollview.handler = handler;
			if (cv != null) {
				cv.handler2 = handler;
			}
		} else {
			cv.init();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobileAgent.onResume(this);
		// isBehind stays true from onPause until some screen resumes; onStop reads it to decide
		// whether music should stop.
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null
				&& !TimeData.getInstance().soundplayer
						.isBackgroundMusicPlaying())
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3",
					true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If another screen of the app resumed before this onStop, isBehind is already false
		// again, so the background music keeps playing across the switch.
		if (TimeData.getInstance().isBehind && TimeData.getInstance().soundplayer != null) {
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	}

	@Override
	protected void onDestroy() {
		// References are dropped and the content view replaced before the framework tears the
		// activity down.
		clearAll();
		super.onDestroy();
		System.gc();
		System.out.println("清理LiXianActivity！");
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Does nothing when no handler exists; the message carries only the code, with no arg1 or obj.
	 */
	public void sendHandlerMessage(int messageid) {
		if (handler != null) {
			Message m = new Message();
			m.what = messageid;
			handler.sendMessage(m);
		}
	}

	/**
	 * The Handler is built on the thread that calls this method (the main thread, from onCreate),
	 * so every case runs on the UI thread, including those posted by the download thread.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The guide image shows until tapped; the tap stores yd1 so it stays hidden on
				// later visits, and isyd1 also gates the update offer in case 31.
				case 1:
					final SharedPreferences ydinfo = con.getSharedPreferences(
							"ydinfo", 0);
					isyd1 = ydinfo.getBoolean("yd1", false);
					if (!isyd1) {
						final ImageView ydimg1 = (ImageView) findViewById(R.id.yd_img1);
						ydimg1.setVisibility(View.VISIBLE);
						ydimg1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ydimg1.setVisibility(View.GONE);
								ydinfo.edit().putBoolean("yd1", true)
										.commit();
							}
						});
					}
					// Each code 1 creates a fresh canvas; the container is emptied first so only
					// one canvas is attached.
					cv = new MyCanvasView4(con, this);
					LinearLayout sv = (LinearLayout) findViewById(R.id.mylxscrollview);
					sv.removeAllViews();
					sv.addView(cv);
					cv.reflashScroll();
					myscrollview = (MyScrollView) findViewById(R.id.alllxscrollview);
					myscrollview.handler = this;
					// init2 runs after the scroll view is bound to this handler, so scroll
					// messages the canvas sends can be delivered.
					cv.init2();
					if (m_Dialog != null) {
						m_Dialog.dismiss();
						m_Dialog = null;
					}
					break;
				case 3:
					if (cv != null) {
						cv.nextGuanKa();
					}
					break;
				case 73: // MyCanvasView4: scroll to the current node
				case 4:
					// arg1 is the vertical pixel offset to scroll to; the horizontal position
					// stays 0.
					int y = msg.arg1;
					if (myscrollview != null) {
						myscrollview.smoothScrollTo(0, y);
					}
					break;
				// Redraws the canvas for the current main level, then refreshes the coin label
				// from the logged-in user or from the offline amount.
				case 5:
					if (cv != null) {
						cv.changeView(TimeData.getInstance().curmainguanid);
					}
					TextView di_xianjinlx = (TextView) findViewById(R.id.di_xianjin);
					if (di_xianjinlx != null) {
						if (TimeData.getInstance().islogin)
							di_xianjinlx.setText(""
									+ Tools.getMoneyStr(TimeData
											.getInstance().user.nowmenoy));
						else
							di_xianjinlx.setText(""
									+ Tools.getMoneyStr(TimeData
											.getInstance().nowmoney));
					}
					break;
				case 6:
					// arg1 0 shows the up arrow; arg1 1 shows the down arrow except when the
					// current main level is 1. Case 7 hides one arrow by the same codes, and case
					// 8 hides both.
					int type_show = msg.arg1;
					if (type_show == 0) {
						ImageView imgup = (ImageView) findViewById(R.id.imgup);
						if (imgup != null) {
							imgup.setVisibility(View.VISIBLE);
						}
					} else if (type_show == 1
							&& TimeData.getInstance().curmainguanid != 1) {
						ImageView imgdown = (ImageView) findViewById(R.id.imgdown);
						if (imgdown != null) {
							imgdown.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 7:
					int type = msg.arg1;
					if (type == 0) {
						ImageView imgup = (ImageView) findViewById(R.id.imgup);
						if (imgup != null) {
							imgup.setVisibility(View.GONE);
						}
					} else if (type == 1) {
						ImageView imgdown = (ImageView) findViewById(R.id.imgdown);
						if (imgdown != null) {
							imgdown.setVisibility(View.GONE);
						}
					}
					break;
				case 8:
					ImageView imgup = (ImageView) findViewById(R.id.imgup);
					if (imgup != null) {
						imgup.setVisibility(View.GONE);
					}
					ImageView imgdown = (ImageView) findViewById(R.id.imgdown);
					if (imgdown != null) {
						imgdown.setVisibility(View.GONE);
					}
					break;
				case 10:
					getNoTishiView();
					notishiview.showAtLocation(
							(View) findViewById(R.id.main_layout),
							Gravity.CENTER, 0, 0);
					break;
				case 11:
					initPayView(
							"恭喜你，已经成为一名笑话达人了，后面的题将会更加高效更加精彩哦！使用50宝石即可解锁后面全部的笑话呦！",
							50);
					payzhuanti.popview.showAtLocation(
							(View) findViewById(R.id.main_layout),
							Gravity.CENTER, 0, 0);
					break;
				case 12:
					// Online path: msg.obj is a JSON string; status 1 sets the gem count to
					// data.gem (a replacement, not an addition) and saves ispaylx in the "user"
					// preferences. The info text is shown either way, and parse errors are only
					// printed.
					if (!TimeData.getInstance().islx) {
						String jsonstr = (String) msg.obj;
						try {
							JSONObject json = new JSONObject(jsonstr);
							int status = json.getInt("status");
							String info = json.getString("info");
							if (status == 1) {
								JSONObject data = json
										.getJSONObject("data");
								int rewardGem = data.getInt("gem");
								TimeData.getInstance().user
										.setGem(rewardGem);
								TimeData.getInstance().ispaylx = true;
								con.getSharedPreferences("user", 0).edit()
										.putBoolean("ispaylx", true)
										.commit();
								Toast.makeText(con, info,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(con, info,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Offline path: 50 gems are deducted locally when available and the unlock
						// flag is saved; otherwise only a message is shown.
						if (TimeData.getInstance().user.gem >= 50) {
							Tools.addGem(con, -50);
							con.getSharedPreferences("user", 0).edit()
									.putBoolean("ispaylx", true).commit();
							TimeData.getInstance().ispaylx = true;
							Toast.makeText(con, "恭喜解锁成功！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(con, "宝石不足！",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 13:
					LinearLayout mainbg = (LinearLayout) findViewById(R.id.main_layout);
					int index = msg.arg1;
					// arg1 picks the background: up to 2 dt_bg_dt, 3 to 10 summer, 11 to 19
					// backyellow, exactly 20 dt_bg2, above 20 dt_bg3; for example arg1 15 gives
					// backyellow.
					if (index <= 2) {
						mainbg.setBackgroundResource(R.drawable.dt_bg_dt);
					} else if (index >= 3 && index <= 10) {
						mainbg.setBackgroundResource(R.drawable.summer);
					} else if (index >= 11 && index <= 19) {
						mainbg.setBackgroundResource(R.drawable.backyellow);
					} else if (index > 20) {
						mainbg.setBackgroundResource(R.drawable.dt_bg3);
					} else if (index == 20) {
						mainbg.setBackgroundResource(R.drawable.dt_bg2);
					}
					break;
				case 14:
					finish();
					break;
				case 31:
					// Only offered once the guide image has been dismissed. arg1 is the number of
					// new maps, and the size shown is a random 22 to 27 k per map, so 3 maps
					// report between 66 and 81 k.
					if (isyd1) {
						Random ran = new Random();
						int mapnums = msg.arg1;
						needupnums = mapnums;
						hasupnums = 0;
						// the maps to fetch follow the last local one
						TimeData.getInstance().updatamapid = TimeData.getInstance().maxguannum;
						int ss = 0;
						for (int i = 0; i < mapnums; i++) {
							int size = ran.nextInt(6) + 22;
							ss += size;
						}
						initUpdataMap("新添加了" + mapnums + "张地图，总共"
								+ ss + "k，是否立即更新?", mapnums);
					}
					break;
				case 32:
					// progress is written by the download thread; this case copies it into the bar
					// on the UI thread.
					if (mProgress != null) {
						mProgress.setProgress(progress);
					}
					break;
				case 33:
					// Map stage done: switch to the data stage and download the data file for the
					// same map id.
					if (updatastate == 0) {
						updatastate++;
						downloadApk();
					} else if (updatastate == 1) {
						hasupnums++;
						if (updatamap != null) {
							updatamap.msg_dialog.setText("更新笑话数据包...");
						}
						if (TimeData.getInstance().updatamapid > TimeData
								.getInstance().maxguannum) {
							TimeData.getInstance().maxguannum = TimeData
									.getInstance().updatamapid;
							mapinfo.edit()
									.putInt("maxguannum",
											TimeData.getInstance().maxguannum)
									.commit();
							TimeData.getInstance().maxguannum = TimeData
									.getInstance().maxguannum;
						}
						TimeData.getInstance().androidclient
								.UpDataMapTj(
										TimeData.getInstance().maxguannum,
										con, this);
						if (TimeData.getInstance().maxguannum < TimeData
								.getInstance().maxguannum_net) {
							// 更新下一张地图
							updatastate = 0;
							showDownloadDialog(TimeData.getInstance().updatamapid + 1);
						} else {
							if (updatamap != null) {
								updatamap.popview.dismiss();
							}
							initOverMap("新地图更新完成！赶紧去瞧瞧吧！");
						}
					}
					break;
				case 41:
					showMapDialog();
					break;
				case 50:
					// With issms set, the unlock goes through the pay screen via code 52 after 10
					// ms; otherwise the gem unlock popup shows, the same one code 11 shows
					// directly.
					if (TimeData.getInstance().issms) {
						sendEmptyMessageDelayed(52, 10);
					} else {
						initPayView(
								"恭喜你，已经成为一名笑话达人了，后面的题将会更加高效更加精彩哦！使用50宝石即可解锁后面全部的笑话呦！",
								50);
						payzhuanti.popview.showAtLocation(
								(View) findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);
					}
					break;
				case 52:
					initOpenJieSuo();
					break;
				default:
					break;
				}
			}
		};
		return handler;
	}

	/**
	 * Builds a new popup on every call and replaces payzhuanti; num is the gem price checked on
	 * confirm. With enough gems, online mode calls PayLx with this handler and offline mode posts
	 * code 12 directly; with too few gems the shop view opens instead.
	 */
	public void initPayView(String str, final int num) {
		payzhuanti = new MyPopView(getLayoutInflater());
		payzhuanti.getpopview();
		payzhuanti.msg_dialog.setText(str);
		payzhuanti.qd_btn.setText("立即解锁");
		payzhuanti.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().user.getGem() >= num) {
					if (!TimeData.getInstance().islx) {
						TimeData.getInstance().androidclient.PayLx(con, handler);
					} else {
						LiXianActivity.this.handler.sendEmptyMessage(12);
					}
					payzhuanti.popview.dismiss();
				} else {
					getBuyView();
					buyview.showAtLocation((View) findViewById(R.id.main_layout),
							Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					payzhuanti.popview.dismiss();
				}
			}
		});
		payzhuanti.qx_btn.setVisibility(View.VISIBLE);
		payzhuanti.qx_btn.setText("稍后解锁");
		payzhuanti.qx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				payzhuanti.popview.dismiss();
			}
		});
	}

	/**
	 * Any previous prompt is dismissed, and a new one is always built, so notishiview refers to a
	 * freshly inflated view.
	 */
	private void getNoTishiView() {
		if (notishiview != null) {
			notishiview.dismiss();
			initNoTishiView();
		} else {
			initNoTishiView();
		}
	}

	View mytoolsview3;

	protected void initNoTishiView() {
		mytoolsview3 = getLayoutInflater().inflate(R.layout.dialogpop, null,
				false);
		notishiview = new PopupWindow(mytoolsview3,
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		notishiview.setAnimationStyle(R.style.AnimationPreview2);
		notishiview.update();
		TextView msg_dialog = (TextView) mytoolsview3
				.findViewById(R.id.msg_text);
		Button qd_btn = (Button) mytoolsview3.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) mytoolsview3.findViewById(R.id.dialog_button_cancel);
		ImageView meintu = (ImageView) mytoolsview3.findViewById(R.id.face);
		meintu.setImageResource(R.drawable.bq_1);
		msg_dialog.setText("亲，登录就可以接着玩，还有丰厚奖励哦！");
		ImageView exit = (ImageView) mytoolsview3.findViewById(R.id.exit);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notishiview.dismiss();
			}
		});
		qd_btn.setText("登录");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When is360 is set, the button only closes the prompt; otherwise REORDER_TO_FRONT
				// brings an existing login screen in the task forward instead of stacking a new
				// one.
				if (!TimeData.getInstance().is360) {
					Intent intent = new Intent();
					intent.setClass(LiXianActivity.this,
							MyLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					LiXianActivity.this.startActivity(intent);
				}
				notishiview.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截退出键
			gotoLogin();
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The local updatamap shadows the field, so this confirmation popup is never stored; the field
	 * refers only to the progress popup that showDownloadDialog creates.
	 */
	public void initUpdataMap(String str, final int mapnums) {
		final MyPopView updatamap = new MyPopView(getLayoutInflater());
		updatamap.getpopview();
		updatamap.msg_dialog.setText(str);
		updatamap.qd_btn.setText("立即更新");
		updatamap.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDownloadDialog(TimeData.getInstance().updatamapid+1);
				updatamap.popview.dismiss();
			}
		});
		updatamap.qx_btn.setVisibility(View.GONE);
		updatamap.popview.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER,
				0, 0);
	}

	/**
	 * The go-look button sets curmainguanid to one below maxguannum before calling cv.nextGuanKa,
	 * and it also dismisses the progress popup if one is still open.
	 */
	public void initOverMap(String str) {
		final MyPopView overmap = new MyPopView(getLayoutInflater());
		overmap.getpopview();
		overmap.msg_dialog.setText(str);
		overmap.qd_btn.setText("去瞧瞧");
		overmap.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updatamap != null) {
					updatamap.popview.dismiss();
				}
				TimeData.getInstance().curmainguanid = TimeData.getInstance().maxguannum - 1;
				cv.nextGuanKa();
				overmap.popview.dismiss();
			}
		});
		overmap.qx_btn.setVisibility(View.VISIBLE);
		overmap.qx_btn.setText("留下来");
		overmap.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Drops view and adapter references, clears the background drawable, lets the canvas release
	 * its own state, then swaps in the zhifu layout so the map view tree is detached.
	 */
	public void clearAll() {
		buyview = null;
		buyadaper = null;
		mybuyview = null;
		payzhuanti = null;
		myimagebtn = null;
		m_Dialog = null;
		updatamap = null;
		mProgress = null;
		LinearLayout mainl = (LinearLayout) findViewById(R.id.main_layout);
		if (mainl != null) {
			mainl.setBackgroundDrawable(null);
		}
		djadapter = null;
		if (cv != null) {
			cv.clearAll();
		}
		cv = null;
		myscrollview = null;
		setContentView(R.layout.zhifu);
	}

	public MyScrollView myscrollview;

	Boolean isyd1;
	public int needupnums;
	public int hasupnums;
	private ProgressBar mProgress;
	private int progress;
	private boolean cancelUpdate = false;

	/**
	 * Reuses the progress popup if one exists and only updates its text; otherwise it builds one
	 * whose exit button sets cancelUpdate. The counter shows finished maps over maps needed, e.g.
	 * "0/3" before the first map, because hasupnums only grows after a data file.
	 */
	private void showDownloadDialog(int mapnum) {
		// 构造地图下载对话框
		updatastate = 0;
		if (updatamap != null) {
			updatamap.msg_dialog.setText("正在更新地图包 " + hasupnums + "/"
					+ needupnums + "...");
			updatamap.qd_btn.setText("取消更新");
			updatamap.qd_btn.setVisibility(View.GONE);
			mProgress = updatamap.progress;
		} else {
			updatamap = new MyPopViewUpData(getLayoutInflater());
			updatamap.getpopview();
			updatamap.msg_dialog.setText("正在更新地图包 " + hasupnums + "/"
					+ needupnums + "...");
			updatamap.qd_btn.setText("取消更新");
			updatamap.qd_btn.setVisibility(View.GONE);
			mProgress = updatamap.progress;
			updatamap.exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updatamap.popview.dismiss();
					cancelUpdate = true;
				}
			});
			updatamap.qx_btn.setVisibility(View.GONE);
			updatamap.popview.showAtLocation((View) findViewById(R.id.main_layout),
					Gravity.CENTER, 0, 0);
		}
		// The target id must be set before the thread starts, because the thread builds its URL
		// and save key from it.
		TimeData.getInstance().updatamapid = mapnum;
		downloadApk();
	}

	/**
	 * 下载地图数据
	 * 
	 */
	private void downloadApk() {
		// 启动新线程下载
		new downloadApkThread().start();
	}

	/**
	 * Runs off the UI thread and only when external storage is mounted. It fetches updataUrl plus
	 * "m" plus the map id, adding "data.xml" in the data stage, buffers the body in memory, and
	 * hands results to the UI thread only through handler codes.
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// 创建URL
					URL url;
					if (updatastate == 0) {
						url = new URL(TimeData.getInstance().updataUrl + "m"
								+ TimeData.getInstance().updatamapid);
					} else {
						url = new URL(TimeData.getInstance().updataUrl + "m"
								+ TimeData.getInstance().updatamapid + "data.xml");
					}
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 连接
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					int count = 0;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					// 读取到内存中
					do {
						// Percent is bytes so far over content length; for example 512 of 2048
						// bytes gives 25.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(32);
						// A read that returns no bytes marks the end of the stream: the buffered
						// body is saved under "map" or "data" for the current id, and code 33
						// moves the update loop on.
						if (numread <= 0) {
							// toString decodes the bytes with the platform default charset.
							String content = baos.toString();
							if (updatastate == 0)
								TimeData.getInstance().messageDB.saveMapData(
										TimeData.getInstance().updatamapid, "map",
										content);
							else if (updatastate == 1)
								TimeData.getInstance().messageDB.saveMapData(
										TimeData.getInstance().updatamapid, "data",
										content);
							// 下载完成
							handler.sendEmptyMessage(33);
							break;
						}
						baos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (updatastate > 0)
				handler.sendEmptyMessage(34);
		}
	};

	/**
	 * Shown for code 41; the popup is created on each request and not kept in a field.
	 */
	private void showMapDialog() {
		MyPopViewMap mapts = new MyPopViewMap(getLayoutInflater());
		mapts.getpopview();
		mapts.msg_dialog.setText("亲，我们每周都会有新的地图包更新哦！记得来玩哦！");
		mapts.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Shown for code 52; confirming opens WeiPayActivity with id 0 and closes the popup.
	 */
	public void initOpenJieSuo() {
		final MyPopViewJSNEW overmap = new MyPopViewJSNEW(getLayoutInflater());
		overmap.getpopview();
		overmap.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", 0);
				intent.setClass(LiXianActivity.this, WeiPayActivity.class);
				// the pay screen reports success (52) to basehandler, whose 52 shows the unlock gift
				TimeData.getInstance().handler = basehandler;
				startActivity(intent);
				overmap.popview.dismiss();
			}
		});
		overmap.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * CLEAR_TOP finishes any screens above an existing LoginActivity in the task, so returning
	 * lands on that instance.
	 */
	public void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(con, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LiXianActivity.this.startActivity(intent);
	}
}
