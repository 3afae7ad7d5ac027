/*
 * Runs one head-to-head joke-guessing match: a joke with a blank, a grid of twelve shuffled
 * candidate characters, and up to five answer slots that the player fills by tapping. Server
 * replies reach the screen as Handler messages, numbered 1 to 15, which set up the next question,
 * apply card effects, update the score lights or end the match. nextTi reads the current question
 * from the TimeData singleton and resets the whole board. A 100 ms timer counts down the answer
 * time and the smoke effect and posts messages back to the UI thread. The click listeners and the
 * handler cases share answerindex, anwsernum, issend and isyanwu, so a change to one path usually
 * needs the others checked.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.DZResult;
import com.renvefen.model.Ti;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.MyFlowerView;
import com.renvefen.view.MyPopView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match screen; every UI update goes through the main-thread handler, while the timer, the scroll
 * tasks and startAnmi run on other threads and only post to it.
 */
public class DZXiaoHuaActivity extends MyBaseActivity {
	/**
	 * Holds this activity so inner listeners and the handler can load animations, show toasts and
	 * pass a Context to Tools.
	 */
	public Context con;
	/**
	 * Built by createHandler and also stored in TimeData, so code outside this class can post
	 * server replies to this screen by message code.
	 */
	public Handler handler;

	/** 答案个数 */
	public int anwsernum = 4;
	/**
	 * Index of the next empty answer slot, which is also the number of filled slots; it stays
	 * within 0..anwsernum and is moved only by addZi, deleteZi, nextTi and the card replies.
	 */
	public int answerindex = 0;
	/**
	 * Remaining answer time in tenths of a second: 200 means 20.0 s, and each 100 ms tick removes
	 * 1.
	 */
	public int timelong = 200;
	LinearLayout loading;

	TextView ti;
	/**
	 * Five answer slots; only the first anwsernum are visible, and each filled slot's tag holds
	 * the index into zis of the cell its character came from.
	 */
	TextView[] anwsers = new TextView[5];
	/**
	 * Twelve candidate cells in the same order as ziid, so cell i always maps to id ziid[i].
	 */
	TextView[] zis = new TextView[12];
	int[] anwserid = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4,
			R.id.answer5 };
	int[] ziid = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi21,
			R.id.zi22, R.id.zi23, R.id.zi24, R.id.zi31, R.id.zi32, R.id.zi33,
			R.id.zi34 };
	/**
	 * 当前的题目
	 */
	public Ti nowti;

	/**
	 * 当前备选汉字
	 */
	String beixuan = "芭比充苍蝇太气阳能娃飞机电风扇微娃波炉抽油";

	public MessageDB messageDB;

	MyFlowerView flowerview;

	private static Boolean hasTask = false;

	private PopupWindow popupWindow;

	String[] beixuanzis;
	/**
	 * Share service configured twice: once in onCreate with default text and icon, and again by
	 * openShare for a specific question.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	/**
	 * Kept so that openShare can unregister the previous post listener before it registers a new
	 * one, so repeated shares do not stack callbacks.
	 */
	private SnsPostListener lastSnsListener;

	/**
	 * Layout params of the two tool bars; the scroll tasks change their margins in place and set
	 * them back on the views.
	 */
	public RelativeLayout.LayoutParams leftParams, rightParams;
	/**
	 * Smoke lengths in timer ticks: startYanWu type 0 uses zdalltime, 100 ticks = 10 s, and type 1
	 * uses zdalltime2, 50 ticks = 5 s.
	 */
	public int zdalltime = 100, zdalltime2 = 50;
	/**
	 * Ticks of smoke left; the timer lowers it while isyanwu is true and posts message 13 once it
	 * reaches 0.
	 */
	public int zdtime = 3;
	/**
	 * True while the smoke overlay is shown; the bomb button refuses to act while it is set, and
	 * the fan button acts only while it is set.
	 */
	public boolean isyanwu = false;
	/**
	 * wnum and wnum2 are the counts behind the player's and the opponent's lights (errors in match
	 * type 0, right answers otherwise); usezdtimes counts bombs in this round, and nextTi resets
	 * all three.
	 */
	public int wnum = 0, wnum2 = 0, usezdtimes = 0;
	public int wrongnum = 0;
	/**
	 * Round number shown as the round label; case 10 replaces it with the server's "num" before
	 * nextTi redraws the label.
	 */
	public int lunnum = 1;

	TextView animtv;
	public boolean isexit = false;
	Timer tExit = new Timer();
	Timer loginTimer;
	/**
	 * When it runs it clears isexit and sets the static hasTask flag.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isexit = false;
			hasTask = true;
		}
	};
	boolean exiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks a match as running in shared state; killme clears the flag again.
		TimeData.getInstance().isgameing = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.xiaohuadz);
		con = this;
		HttpClient androidclient = TimeData.getInstance().androidclient;
		messageDB = new MessageDB(this);

		flowerview = (MyFlowerView) findViewById(R.id.flyflower);

		lunnum = 1;
		TextView lun = (TextView) this.findViewById(R.id.lunnum);
		lun.setText((new StringBuilder()).append(lunnum).append("轮").toString());

		mController
				.setShareContent("好玩的疯狂猜笑话，www.jokegame.example");
		mController.setShareMedia(new UMImage(this,
				"http://app.jokegame.example/icon.png?v=1"));
		// The handler must exist and be published to TimeData before the timer, the avatar loaders
		// and nextTi run, because all of them post to it.
		handler = createHandler();
		TimeData.getInstance().handler = handler;
		this.initView();
		// Queued rather than run directly, so the logged-in header is filled on the next pass of
		// the main loop, after onCreate returns.
		handler.sendEmptyMessage(3);
		((TextView) findViewById(R.id.di_xianjin)).setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		((TextView) findViewById(R.id.dz_gem)).setText(String.valueOf(TimeData.getInstance().user.gem));
		ti = (TextView) this.findViewById(R.id.ti);
		ti.setText(" ");
		loading = (LinearLayout) this.findViewById(R.id.loading);

		// Sets up the slots with the default length of 4; nextTi later shows or hides them by the
		// real answer length.
		for (int i = 0; i < 5; i++) {
			if (i < this.anwsernum) {
				anwsers[i] = (TextView) this.findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
			} else {
				anwsers[i] = (TextView) this.findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < 12; i++) {
			zis[i] = (TextView) this.findViewById(ziid[i]);
			// One placeholder character per cell; nextTi replaces these with the shuffled words of
			// the question.
			String temzi = beixuan.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
		}
		// Runs every 100 ms on the timer thread and talks to the UI only through the handler.
		// While time remains and nothing is sent, it lowers timelong and posts 9 to redraw it. At
		// 0, on the player's own turn, it sets issend, which stops the countdown without posting
		// anything. nowti is read only once timelong reaches 0, 20 s after nextTi has already set
		// it.
		TimerTask logintask = new TimerTask() {
			@Override
			public void run() {

				if (timelong > 0) {
					if (!issend) {
						timelong--;
						handler.sendEmptyMessage(9);
					}
				} else {
					if (!issend) {
						if (nowti.getStart() == 1) {
							issend = true;
						}
					}

				}
				// While smoke is shown, zdtime counts down; once it reaches 0, message 13 is
				// posted on every tick until endYanWu clears isyanwu.
				if (isyanwu) {
					if (zdtime > 0) {
						zdtime--;
					} else {
						handler.sendEmptyMessage(13);
					}
				}

			}
		};
		// Daemon timer, so it does not keep the process alive; onDestroy cancels it before the
		// views are cleared.
		loginTimer = new Timer(true);
		loginTimer.schedule(logintask, 0, 100);

		ImageView mytx = (ImageView) findViewById(R.id.mytx);
		ImageView dstx = (ImageView) findViewById(R.id.dstx);
		TextView myname = (TextView) findViewById(R.id.myname);
		TextView dsname = (TextView) findViewById(R.id.dsname);
		// Avatars load asynchronously through the handler, one for the player and one for the
		// opponent from TimeData.dzuser.
		Tools.getBimapYiBu(con, handler, TimeData.getInstance().user
				.getImgurl(), mytx, 1, TimeData.getInstance().userid, 12,
				TimeData.getInstance().user.getIspig());
		Tools.getBimapYiBu(con, handler, TimeData.getInstance().dzuser
				.getImgurl(), dstx, 1, TimeData.getInstance().userid, 12,
				TimeData.getInstance().dzuser.getIspig());
		myname.setText(TimeData.getInstance().user.getName());
		dsname.setText(TimeData.getInstance().dzuser.getName());
		// Needs TimeData.dzti to hold the first question before this screen starts, because nextTi
		// reads it without a null check.
		nextTi();
		// Only match type 0 shows the lights from the start; in other types they appear when case
		// 10 calls updataDengPao.
		if (TimeData.getInstance().PiPeiType == 0) {
			this.updataDengPao();
		}
	}


	/** 左侧栏 */
	LinearLayout lefttoolsview;
	/** 右侧栏 */
	LinearLayout righttoolsview;

	/**
	 * Leftmost margin of the tool bars; ScrollToolsTask resets it to -70 dp converted to pixels
	 * each time it runs, so the -70 here is only a starting value.
	 */
	public int toolsleftEdge = -70;
	/**
	 * Rightmost margin a tool bar can slide to; a margin of -20 px leaves part of the bar off the
	 * screen edge.
	 */
	public int toolsrightEdge = -20;
	/**
	 * Whether the tool bars are out; showTools and noshowTools set it at once, and ScrollToolsTask
	 * sets it again when it finishes.
	 */
	public boolean istoolsshow = false;
	ImageView[] leftdengs = new ImageView[6];
	ImageView[] rightdengs = new ImageView[6];
	int[] leftdengids = { R.id.deng_left1, R.id.deng_left2, R.id.deng_left3,
			R.id.deng_left4, R.id.deng_left5, R.id.deng_left6 };
	int[] rightdengids = { R.id.deng_right1, R.id.deng_right2,
			R.id.deng_right3, R.id.deng_right4, R.id.deng_right5,
			R.id.deng_right6 };

	/**
	 * Caches the tool-bar views and their params for the scroll tasks. It then makes the content
	 * root, the joke text and the image area all toggle the bars on tap.
	 */
	public void initView() {
		lefttoolsview = (LinearLayout) this.findViewById(R.id.lefttools);
		righttoolsview = (LinearLayout) this.findViewById(R.id.righttools);
		leftParams = (RelativeLayout.LayoutParams) lefttoolsview
				.getLayoutParams();
		rightParams = (RelativeLayout.LayoutParams) righttoolsview
				.getLayoutParams();

		View view = getWindow().getDecorView().findViewById(
				android.R.id.content);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!istoolsshow) {
					showTools();

				} else {
					noshowTools();
				}

			}
		});
		TextView bg = (TextView) this.findViewById(R.id.ti);
		bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!istoolsshow) {
					showTools();

				} else {
					noshowTools();
				}

			}
		});
		LinearLayout imgbg = (LinearLayout) this.findViewById(R.id.img_layout);
		imgbg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!istoolsshow) {
					showTools();

				} else {
					noshowTools();
				}

			}
		});

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Drops the message when no handler exists yet, so callers need not check.
	 */
	public void sendHandlerMessage(int id) {
		if (handler != null) {
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}
	}

	/**
	 * 创建一个Handler对象，用于接收消息
	 * 
	 * @return 创建好的Handler对象
	 */
	private Handler createHandler() {
		// Every case runs on the main thread, so it may touch views directly. Cases 1, 6, 7, 10,
		// 11 and 12 expect msg.obj to be a JSON string from the server. A JSON error is printed
		// and leaves the screen as it was.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Question reply: answer length comes from the length of "title", the slots are
				// reset, and the first twelve characters of "words" are shuffled into the hidden
				// cells. startAnmi then reveals the cells one by one.
				case 1:
					String jsonText = (String) msg.obj;
					Ti netti = new Ti();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(jsonText);
						JSONObject r = jsonObject.getJSONObject("data");

						netti.setAnswer(r.getString("title"));
						netti.setContent(r.getString("content"));
						netti.setWords(r.getString("words"));
						netti.setId(r.getLong("id"));
						netti.setDing(r.getInt("ding"));
						netti.setCai(r.getInt("cai"));

						DZXiaoHuaActivity.this.nowti = netti;
						DZXiaoHuaActivity.this.anwsernum = nowti.getAnswer()
								.length();
						DZXiaoHuaActivity.this.answerindex = 0;

						DZXiaoHuaActivity.this.ti.setText(nowti.getContent());

						for (int i = 0; i < 5; i++) {
							if (i < DZXiaoHuaActivity.this.anwsernum) {
								DZXiaoHuaActivity.this.anwsers[i].setText("");
								DZXiaoHuaActivity.this.anwsers[i]
										.setOnClickListener(new deleteZi(i));
								DZXiaoHuaActivity.this.anwsers[i]
										.setVisibility(View.VISIBLE);
							} else {
								DZXiaoHuaActivity.this.anwsers[i].setText("");
								DZXiaoHuaActivity.this.anwsers[i]
										.setVisibility(View.GONE);
							}
						}

						String temwords = nowti.getWords();
						// One character per cell: words need at least twelve characters, or
						// substring throws, and that exception is not a JSONException.
						temwords = temwords.substring(0, 12);
						// Arrays.asList wraps the array in a fixed-size list, so shuffle permutes
						// it in place before it is joined back into one string.
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out += s;
						}

						for (int i = 0; i < 12; i++) {
							String temzi = out.substring(i, i + 1);
							DZXiaoHuaActivity.this.zis[i].setText(temzi);
							DZXiaoHuaActivity.this.zis[i]
									.setOnClickListener(new addZi(i));
							// Cells start hidden so that the message-8 sequence from startAnmi can
							// pop them in with the scale animation.
							DZXiaoHuaActivity.this.zis[i]
									.setVisibility(View.INVISIBLE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					startAnmi();
					loading = (LinearLayout) DZXiaoHuaActivity.this
							.findViewById(R.id.loading);
					loading.setVisibility(View.GONE);
					break;
				// Plain success reply: a toast, then the board moves to the next question.
				case 2:
					Toast.makeText(con, "审题成功！", Toast.LENGTH_SHORT).show();
					nextTi();
					break;
				// Shows the logged-in header with the player's name and current money.
				case 3:
					LinearLayout denglutext = (LinearLayout) DZXiaoHuaActivity.this
							.findViewById(R.id.left_top_Login);
					denglutext.setVisibility(View.GONE);
					LinearLayout denglulayout = (LinearLayout) DZXiaoHuaActivity.this
							.findViewById(R.id.left_top_Layout);
					denglulayout.setVisibility(View.VISIBLE);
					ImageView view = (ImageView) DZXiaoHuaActivity.this
							.findViewById(R.id.userimg);
					TextView username = (TextView) DZXiaoHuaActivity.this
							.findViewById(R.id.username);
					username.setText(TimeData.getInstance().user.getName());
					TextView chenghao = (TextView) DZXiaoHuaActivity.this
							.findViewById(R.id.chenghao);
					chenghao.setText(String.valueOf(TimeData.getInstance().user
							.getNowmenoy()));

					break;
				// Cases 4 and 5 both end with nextTi, which rebuilds the joke text from
				// TimeData.dzti.
				case 4:
					String allti = DZXiaoHuaActivity.this.ti.getText()
							.toString();
					allti = allti.replaceFirst("_",
							DZXiaoHuaActivity.this.nowti.getAnswer());
					allti.replace("_", "");
					nextTi();
					break;
				case 5:
					String allti2 = DZXiaoHuaActivity.this.ti.getText()
							.toString();
					allti2 = allti2.replaceFirst("_",
							DZXiaoHuaActivity.this.nowti.getAnswer());
					allti2.replace("_", "");
					nextTi();
					break;
				// Delete-character card: updates money, returns every filled slot's character to
				// its grid cell by tag, and resets answerindex to 0. It then hides the first cell
				// whose text matches "delword".
				case 6:
					String jsonText1 = (String) msg.obj;
					JSONObject jsonObject1;
					try {
						jsonObject1 = new JSONObject(jsonText1);
						JSONObject r = jsonObject1.getJSONObject("data");
						String del_zi = r.getString("delword");
						long nowmoney = r.getLong("nowmoney");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						for (int i = 0; i < DZXiaoHuaActivity.this.anwsers.length; i++) {
							if (!"".equalsIgnoreCase(DZXiaoHuaActivity.this.anwsers[i]
									.getText().toString())) {
								int ziindex = (Integer) DZXiaoHuaActivity.this.anwsers[i]
										.getTag();
								DZXiaoHuaActivity.this.anwsers[i].setText("");
								DZXiaoHuaActivity.this.zis[ziindex]
										.setVisibility(View.VISIBLE);
							}
						}
						DZXiaoHuaActivity.this.answerindex = 0;
						for (int i = 0; i < DZXiaoHuaActivity.this.zis.length; i++) {
							if (del_zi
									.equalsIgnoreCase(DZXiaoHuaActivity.this.zis[i]
											.getText().toString())) {
								DZXiaoHuaActivity.this.zis[i]
										.setVisibility(View.INVISIBLE);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Hint card: slots from "index" upward are cleared back to the grid, then the hint
				// character goes into slot "index" and answerindex becomes index + 1. For example,
				// with index 1, slot 0 keeps its character, slots 1 to 4 are emptied, slot 1 gets
				// the hint and answerindex is 2.
				case 7:
					String jsonText2 = (String) msg.obj;
					JSONObject jsonObject2;
					try {
						jsonObject2 = new JSONObject(jsonText2);
						JSONObject r = jsonObject2.getJSONObject("data");
						String tishi_zi = r.getString("tishi");
						int index = r.getInt("index");
						long nowmoney = r.getLong("nowmoney");
						int isfinished = r.getInt("finished");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						for (int i = index; i < DZXiaoHuaActivity.this.anwsers.length; i++) {
							if (!"".equalsIgnoreCase(DZXiaoHuaActivity.this.anwsers[i]
									.getText().toString())) {
								int ziindex = (Integer) DZXiaoHuaActivity.this.anwsers[i]
										.getTag();
								DZXiaoHuaActivity.this.anwsers[i].setText("");
								DZXiaoHuaActivity.this.zis[ziindex]
										.setVisibility(View.VISIBLE);
							}
						}

						DZXiaoHuaActivity.this.answerindex = index + 1;
						for (int i = 0; i < DZXiaoHuaActivity.this.zis.length; i++) {
							if (tishi_zi
									.equalsIgnoreCase(DZXiaoHuaActivity.this.zis[i]
											.getText().toString())) {
								DZXiaoHuaActivity.this.zis[i]
										.setVisibility(View.INVISIBLE);
								DZXiaoHuaActivity.this.anwsers[index]
										.setText(tishi_zi);
								DZXiaoHuaActivity.this.anwsers[index].setTag(i);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Reveals the cell at msg.arg1; the cell is looked up again by id and its listener
				// is rebound before it is shown with the scale animation.
				case 8:
					int ziindex = msg.arg1;
					Animation temanim_scale = AnimationUtils.loadAnimation(
							DZXiaoHuaActivity.this.con, R.anim.scale);
					DZXiaoHuaActivity.this.zis[ziindex] = (TextView) DZXiaoHuaActivity.this
							.findViewById(DZXiaoHuaActivity.this.ziid[ziindex]);
					if (DZXiaoHuaActivity.this.zis[ziindex] != null) {
						DZXiaoHuaActivity.this.zis[ziindex]
								.setOnClickListener(new addZi(ziindex));
						DZXiaoHuaActivity.this.zis[ziindex]
								.setVisibility(View.VISIBLE);
						DZXiaoHuaActivity.this.zis[ziindex]
								.startAnimation(temanim_scale);
					}
					break;

				// Redraws the countdown, for example timelong 153 is shown as "15.3". Both turn
				// branches do the same, and nothing happens before nowti is set.
				case 9:

					if (DZXiaoHuaActivity.this.nowti != null) {
						if (DZXiaoHuaActivity.this.nowti.getStart() == 1) {
							RelativeLayout time1 = (RelativeLayout) DZXiaoHuaActivity.this
									.findViewById(R.id.time1);
							if (time1 != null) {
								time1.setVisibility(View.VISIBLE);
							}
							TextView title = (TextView) DZXiaoHuaActivity.this
									.findViewById(R.id.timelong);
							if (title != null) {
								title.setText(DZXiaoHuaActivity.this.timelong / 10
										+ "."
										+ DZXiaoHuaActivity.this.timelong
										% 10);
							}
						} else {
							RelativeLayout time1 = (RelativeLayout) DZXiaoHuaActivity.this
									.findViewById(R.id.time1);
							if (time1 != null) {
								time1.setVisibility(View.VISIBLE);
							}
							TextView title = (TextView) DZXiaoHuaActivity.this
									.findViewById(R.id.timelong);
							if (title != null) {
								title.setText(DZXiaoHuaActivity.this.timelong / 10
										+ "."
										+ DZXiaoHuaActivity.this.timelong
										% 10);
							}
						}
					}
					break;
				// Answer result. With status 1, type "ti" means the match goes on: the counts for
				// each player are read under that player's id, the next question is stored in
				// TimeData.dzti, and startJieGuo(isright, 0) runs nextTi after its animation. Any
				// other type is the final result and leads to the result screen.
				case 10:
					String responseText = (String) msg.obj;
					try {
						JSONObject root = new JSONObject(responseText);
						int status = root.getInt("status");
						String info = root.getString("info");
						// Any answer result, including a failed status, resets wrongnum.
						wrongnum = 0;
						if (status == 1) {
							JSONObject j = root.getJSONObject("data");
							String type = j.getString("type");
							if ("ti".equalsIgnoreCase(type)) {
								// 开始答题
								JSONObject jg = j.getJSONObject("res")
										.getJSONObject(
												String.valueOf(TimeData
														.getInstance().user
														.getId()));
								// The lights count errors in match type 0 and right answers in
								// other types; the same choice is made for the opponent and again
								// in the final branch.
								if (TimeData.getInstance().PiPeiType == 0) {
									wnum = jg.getInt("error");
								} else {
									wnum = jg.getInt("right");
								}

								JSONObject jg2 = j.getJSONObject("res")
										.getJSONObject(
												String.valueOf(TimeData
														.getInstance().dzuser
														.getId()));
								if (TimeData.getInstance().PiPeiType == 0) {
									wnum2 = jg2.getInt("error");
								} else {
									wnum2 = jg2.getInt("right");
								}

								JSONObject xh = j.getJSONObject("xiaohua");
								Ti ti = new Ti();
								ti.setContent(xh.getString("content"));
								ti.setId(xh.getInt("id"));
								ti.setPicurl(xh.getString("imgurl"));
								ti.setWords(xh.getString("words"));
								ti.setStart(j.getInt("start"));

								// Here "title" is an int, the answer length, unlike case 1, which
								// takes the length of a title string.
								ti.setAnswerlength(xh.getInt("title"));
								ti.setAnswer(xh.getString("answer"));
								TimeData.getInstance().dzti = ti;
								lunnum = j.getInt("num");
								int isright = j.getInt("isright");
								startJieGuo(isright, 0);
								noshowTools();
							} else {
								// 结算
								int isright = j.getInt("isright");
								int ispig = j.getInt("ispig");
								int ispigds = j.getInt("ispigds");
								TimeData.getInstance().user.setIspig(ispig);
								TimeData.getInstance().dzuser.setIspig(ispigds);
								DZResult dzr = new DZResult();
								JSONObject jg = j.getJSONObject("res")
										.getJSONObject(
												String.valueOf(TimeData
														.getInstance().user
														.getId()));
								dzr.setAddxd(jg.getInt("addxd"));
								dzr.setAllxd(jg.getInt("xiaodian"));
								TimeData.getInstance().user.setXiaodian(dzr
										.getAllxd());
								dzr.setRnum(jg.getInt("right"));
								dzr.setWnum(jg.getInt("error"));

								if (TimeData.getInstance().PiPeiType == 0) {
									wnum = dzr.getWnum();
								} else {
									wnum = dzr.getRnum();
								}

								DZResult dzdsr = new DZResult();
								JSONObject jg2 = j.getJSONObject("res")
										.getJSONObject(
												String.valueOf(TimeData
														.getInstance().dzuser
														.getId()));
								dzdsr.setAddxd(jg2.getInt("addxd"));
								dzdsr.setAllxd(jg2.getInt("xiaodian"));
								dzdsr.setRnum(jg2.getInt("right"));
								dzdsr.setWnum(jg2.getInt("error"));

								if (TimeData.getInstance().PiPeiType == 0) {
									wnum2 = dzdsr.getWnum();
								} else {
									wnum2 = dzdsr.getRnum();
								}
								dzdsr.setTaopao(info);

								// Maps the result word to the code that initPopuptWindow reads:
								// "ying" 0, "ping" 1, "bai" 2. Any other word leaves the DZResult
								// default.
								if ("ying".equalsIgnoreCase(type)) {
									dzr.setType(0);
								} else if ("bai".equalsIgnoreCase(type)) {
									dzr.setType(2);
								} else if ("ping".equalsIgnoreCase(type)) {
									dzr.setType(1);
								}

								TimeData.getInstance().dzr = dzr;
								TimeData.getInstance().dzdsr = dzdsr;
								startJieGuo(isright, 1);
							}
							// Runs for both branches, so the lights show the counts just parsed
							// before the result animation ends.
							updataDengPao();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				// Opponent's live answer: "list" is comma-separated, one entry per slot, and
				// updata mirrors it only when it is not the player's turn.
				case 11:
					String responseText2 = (String) msg.obj;
					try {
						JSONObject root = new JSONObject(responseText2);
						int status = root.getInt("status");
						String info = root.getString("info");
						if (status == 1) {
							JSONObject j = root.getJSONObject("data");
							int cid = j.getInt("cid");
							String list = j.getString("list");
							String[] strs = list.split(",");
							for (int i = 0; i < strs.length; i++) {
							}
							updata(strs);

						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Card-use reply. cards[cardid - 1] takes the new count only when cardnum is 0 or
				// more. The counters map card ids 1, 5, 6 to the left buttons (cards[0], [4], [5])
				// and card ids 2, 4, 8 to the right buttons (cards[1], [3], [7]).
				case 12:
					String responseText3 = (String) msg.obj;
					try {
						JSONObject root = new JSONObject(responseText3);
						int status = root.getInt("status");
						String info = root.getString("info");
						if (status == 1) {
							JSONObject j = root.getJSONObject("data");
							int isshow = 0;
							int cardid = j.getInt("cardid");
							int zxuid = j.getInt("zxuid");
							int cardnum = j.getInt("cardnum");
							// In match types other than 0, "isshow" decides whether this side
							// shows the bomb or fan effect; in type 0 it stays 0 and is not
							// checked.
							if (TimeData.getInstance().PiPeiType == 1) {
								isshow = j.getInt("isshow");
							}

							if (cardnum >= 0) {
								TimeData.getInstance().user.cards[cardid - 1] = cardnum;
								TextView left_num1 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.left_num1);
								TextView left_num2 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.left_num2);
								TextView left_num3 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.left_num3);
								TextView right_num1 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.right_num1);
								TextView right_num2 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.right_num2);
								TextView right_num3 = (TextView) DZXiaoHuaActivity.this
										.findViewById(R.id.right_num3);
								left_num1.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[0]));
								left_num2.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[4]));
								left_num3.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[5]));
								right_num1.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[1]));
								right_num2.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[3]));
								right_num3.setText(String
										.valueOf(TimeData.getInstance().user
												.getCards()[7]));
							}
							// When zxuid equals the player's own id, the Self variant of the
							// animation runs, on the player's side of the screen.
							if (cardid == 5) {// 鲜花
								if (TimeData.getInstance().user.getId() == zxuid) {
									// 动画显示
									sendXianHuaSelf();
								} else {
									// 动画显示
									sendXianHua();
								}
							} else if (cardid == 6) {// 鸡蛋
								// Egg: the other-side animation shows the splash only in match
								// type 0; the Self variant always passes 1.
								if (TimeData.getInstance().PiPeiType == 0) {
									if (TimeData.getInstance().user.getId() == zxuid) {
										// 动画显示
										sendJiDanSelf(1);
									} else {
										// 动画显示
										sendJiDan(1);
									}
								} else {
									if (TimeData.getInstance().user.getId() == zxuid) {
										// 动画显示
										sendJiDanSelf(1);
									} else {
										// 动画显示
										sendJiDan(0);
									}
								}
							} else if (cardid == 1) {// 炸弹
								// Both bomb kinds count toward usezdtimes, and the bomb button
								// then answers with message 15 for the rest of the round.
								usezdtimes++;
								if (TimeData.getInstance().PiPeiType == 0) {
									startYanWu(1);
								} else {
									if (isshow == 1)
										startYanWu(1);
								}
							} else if (cardid == 8) {// 大炸弹
								usezdtimes++;
								if (TimeData.getInstance().PiPeiType == 0) {
									startYanWu(0);
								} else {
									if (isshow == 1)
										startYanWu(0);
								}
							} else if (cardid == 2) {// 风扇
								if (TimeData.getInstance().PiPeiType == 0) {
									startFengSan();
								} else {
									if (isshow == 1)
										startFengSan();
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
				// Sent by the timer when the smoke time runs out.
				case 13:
					endYanWu();
					break;
				case 14:
					// Disconnect dialog; initgonggaoView guards against opening it twice.
					initgonggaoView();
					break;
				case 15:
					Toast.makeText(con, "一轮只能使用一次!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		return handler;

	}




	/**
	 * Resets the board for the question in TimeData.dzti, set by case 10 or before the screen
	 * starts. It rebuilds the blanks, shuffles the cells, picks text or image layout, sets card
	 * buttons by turn, clears the smoke, resets the countdown and plays the turn banner.
	 */
	public void nextTi() {

		// Per-round counters go back to 0; the lights keep their last picture until updataDengPao
		// runs again.
		usezdtimes = 0;
		wnum = 0;
		wnum2 = 0;
		TextView lun = (TextView) this.findViewById(R.id.lunnum);
		lun.setText((new StringBuilder()).append(lunnum).append("轮").toString());
		this.nowti = TimeData.getInstance().dzti;
		DZXiaoHuaActivity.this.anwsernum = nowti.getAnswerlength();
		DZXiaoHuaActivity.this.answerindex = 0;
		
		// 还原转义字符
		nowti.setContent(nowti.getContent().replaceAll("&quot;", "\""));
		nowti.setContent(nowti.getContent().replaceAll("&amp;", "&"));
		nowti.setContent(nowti.getContent().replaceAll("\n", ""));
		// Joins all blanks into one placeholder sized to the answer. Example with length 3:
		// "A___B" becomes "A@#__B", then "A@#B", then "A__ __ __B". Text with no underscore gets
		// no blank at all.
		nowti.setContent(nowti.getContent().replaceAll("＿", "_"));
		nowti.setContent(nowti.getContent().replaceFirst("_", "@#"));
		nowti.setContent(nowti.getContent().replaceAll("_", ""));
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < anwsernum; j++) {
			if(j!=0){
				sb.append(" __");
			}
			else{
				sb.append("__");
			}
		}
		nowti.setContent(nowti.getContent().replace("@#", sb.toString()));
		
		DZXiaoHuaActivity.this.ti.setText(nowti.getContent());



		// Colors are reset to white because a wrong full answer in addZi turns them red.
		for (int i = 0; i < 5; i++) {
			if (i < DZXiaoHuaActivity.this.anwsernum) {
				DZXiaoHuaActivity.this.anwsers[i].setTextColor(Color.WHITE);
				DZXiaoHuaActivity.this.anwsers[i].setText("");
				DZXiaoHuaActivity.this.anwsers[i]
						.setOnClickListener(new deleteZi(i));
				DZXiaoHuaActivity.this.anwsers[i].setVisibility(View.VISIBLE);
			} else {
				DZXiaoHuaActivity.this.anwsers[i].setTextColor(Color.WHITE);
				DZXiaoHuaActivity.this.anwsers[i].setText("");
				DZXiaoHuaActivity.this.anwsers[i].setVisibility(View.GONE);
			}
		}

		// Same twelve-character shuffle as message 1; words must have at least twelve characters
		// here too.
		String temwords = nowti.getWords();
		temwords = temwords.substring(0, 12);
		List<String> list = Arrays.asList(temwords.split(""));
		Collections.shuffle(list);
		String out = new String();
		for (String s : list) {
			out += s;
		}

		for (int i = 0; i < 12; i++) {
			String temzi = out.substring(i, i + 1);
			DZXiaoHuaActivity.this.zis[i].setText(temzi);
			DZXiaoHuaActivity.this.zis[i].setOnClickListener(new addZi(i));
			DZXiaoHuaActivity.this.zis[i].setVisibility(View.INVISIBLE);
		}
		// The loading panel is hidden once the board has its text.
		loading = (LinearLayout) this.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		// An empty picurl selects the text layout; any other value, null included, selects the
		// image layout, and a tap on the image opens it large from TimeData.server plus the path.
		if (!"".equalsIgnoreCase(nowti.getPicurl())) {
			// 有图片
			ScrollView sv = (ScrollView) DZXiaoHuaActivity.this
					.findViewById(R.id.scrollView);
			sv.setVisibility(View.GONE);
			LinearLayout imglayout = (LinearLayout) this
					.findViewById(R.id.img_layout);
			imglayout.setVisibility(View.VISIBLE);
			TextView img_title = (TextView) this.findViewById(R.id.img_title);
			img_title.setText(nowti.getContent());
			ImageView itimg = (ImageView) this.findViewById(R.id.ti_img);
			// Type 1 marks an image question and 0 a text question.
			nowti.setType(1);
			if (itimg != null) {
				Tools.getBimapYiBu(con, handler, nowti.getPicurl(), itimg, 0, 0,
						0, 0);
				itimg.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Tools.showBigImage(DZXiaoHuaActivity.this.con,
								TimeData.server + nowti.getPicurl());
					}
				});
			}
		} else {
			// 没有图片
			ScrollView sv = (ScrollView) DZXiaoHuaActivity.this
					.findViewById(R.id.scrollView);
			sv.setVisibility(View.VISIBLE);
			LinearLayout imglayout = (LinearLayout) this
					.findViewById(R.id.img_layout);
			imglayout.setVisibility(View.GONE);
			nowti.setType(0);
		}

		LinearLayout xhsuo = (LinearLayout) this.findViewById(R.id.xh_suo);
		// The lock overlay covers the board while it is the opponent's turn (start 0).
		if (nowti.getStart() == 0) {
			xhsuo.setVisibility(View.VISIBLE);
		} else {
			xhsuo.setVisibility(View.GONE);
		}
		// A fresh 20.0 s, and clearing issend lets the timer count again.
		timelong = 200;
		issend = false;

		startAnmi();
		RelativeLayout left_btn1 = (RelativeLayout) this
				.findViewById(R.id.left_btn1);
		RelativeLayout left_btn2 = (RelativeLayout) this
				.findViewById(R.id.left_btn2);
		RelativeLayout left_btn3 = (RelativeLayout) this
				.findViewById(R.id.left_btn3);
		RelativeLayout right_btn1 = (RelativeLayout) this
				.findViewById(R.id.right_btn1);
		RelativeLayout right_btn2 = (RelativeLayout) this
				.findViewById(R.id.right_btn2);
		RelativeLayout right_btn3 = (RelativeLayout) this
				.findViewById(R.id.right_btn3);

		TextView left_num1 = (TextView) this.findViewById(R.id.left_num1);
		TextView left_num2 = (TextView) this.findViewById(R.id.left_num2);
		TextView left_num3 = (TextView) this.findViewById(R.id.left_num3);
		TextView right_num1 = (TextView) this.findViewById(R.id.right_num1);
		TextView right_num2 = (TextView) this.findViewById(R.id.right_num2);
		TextView right_num3 = (TextView) this.findViewById(R.id.right_num3);
		left_num1.setText(String.valueOf(TimeData.getInstance().user.getCards()[0]));
		left_num2.setText(String.valueOf(TimeData.getInstance().user.getCards()[4]));
		left_num3.setText(String.valueOf(TimeData.getInstance().user.getCards()[5]));
		right_num1.setText(String.valueOf(TimeData.getInstance().user.getCards()[1]));
		right_num2.setText(String.valueOf(TimeData.getInstance().user.getCards()[3]));
		right_num3.setText(String.valueOf(TimeData.getInstance().user.getCards()[7]));

		// Which card buttons show. In match type 0, the player's own turn shows only the fan and
		// free-answer buttons, and the opponent's turn shows bomb, flower, egg and big bomb. Other
		// types show every button except free-answer.
		if (TimeData.getInstance().PiPeiType == 0) {
			if (nowti.getStart() == 1) {
				left_btn1.setVisibility(View.GONE);
				left_btn2.setVisibility(View.GONE);
				left_btn3.setVisibility(View.GONE);
				right_btn1.setVisibility(View.VISIBLE);
				right_btn2.setVisibility(View.VISIBLE);
				right_btn3.setVisibility(View.GONE);
			} else {
				left_btn1.setVisibility(View.VISIBLE);
				left_btn2.setVisibility(View.VISIBLE);
				left_btn3.setVisibility(View.VISIBLE);
				right_btn1.setVisibility(View.GONE);
				right_btn2.setVisibility(View.GONE);
				right_btn3.setVisibility(View.VISIBLE);
			}
		} else {
			left_btn1.setVisibility(View.VISIBLE);
			left_btn2.setVisibility(View.VISIBLE);
			left_btn3.setVisibility(View.VISIBLE);

			right_btn1.setVisibility(View.VISIBLE);
			right_btn2.setVisibility(View.GONE);
			right_btn3.setVisibility(View.VISIBLE);
		}
		// Card 1, the bomb: at most once per round, and ignored while smoke is already shown. A
		// second try shows the once-per-round toast.
		left_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (usezdtimes == 0) {
					MobileAgent.onEvent(con, "对战页面——炸弹", "对战页面——炸弹");
					if (!isyanwu)
						TimeData.getInstance().minaclient.UseCard(1,
								TimeData.getInstance().destid, (int) nowti
										.getId());
				} else {
					handler.sendEmptyMessage(15);
				}

			}
		});

		left_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "对战页面——鲜花", "对战页面——鲜花");
				// Each card request carries the card id, TimeData.destid and the question id; the
				// result comes back as message 12.
				TimeData.getInstance().minaclient.UseCard(5,
						TimeData.getInstance().destid, (int) nowti.getId());
			}
		});

		left_btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "对战页面——鸡蛋", "对战页面——鸡蛋");
				TimeData.getInstance().minaclient.UseCard(6,
						TimeData.getInstance().destid, (int) nowti.getId());
			}
		});

		right_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "对战页面——风扇", "对战页面——风扇");
				// Card 2, the fan, is sent only while smoke is shown, since it exists to clear it.
				if (isyanwu)
					TimeData.getInstance().minaclient.UseCard(2,
							TimeData.getInstance().destid, (int) nowti.getId());
			}
		});
		right_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "对战页面——免答", "对战页面——免答");
				TimeData.getInstance().minaclient.UseCard(4,
						TimeData.getInstance().destid, (int) nowti.getId());
			}
		});

		right_btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "对战页面——大炸弹", "对战页面——大炸弹");
				TimeData.getInstance().minaclient.UseCard(8,
						TimeData.getInstance().destid, (int) nowti.getId());
			}
		});

		// Any smoke left from the last round is removed; the timer stops counting it once isyanwu
		// is false.
		ImageView yanwu = (ImageView) this.findViewById(R.id.yanwu);
		yanwu.setBackgroundResource(R.drawable.yanwu);
		yanwu.setVisibility(View.GONE);
		isyanwu = false;

		startTurn(nowti.getStart());

	}

	/**
	 * Tap on grid cell index: works only on the player's turn and while a slot is free.
	 */
	class addZi implements OnClickListener {
		int index = 0;

		public addZi(int index) {
			this.index = index;
		}

		public void onClick(View v) {

			if (DZXiaoHuaActivity.this.nowti.getStart() == 1) {
				// Moves the character from the cell into the next slot and floats a bubble copy.
				// It sends the progress to the opponent in match type 0, and checks the answer
				// once every slot is filled.
				if (DZXiaoHuaActivity.this.answerindex < DZXiaoHuaActivity.this.anwsernum) {
					DZXiaoHuaActivity.this.zis[index].setVisibility(View.INVISIBLE);
					
					DZXiaoHuaActivity.this.animtv = (TextView) DZXiaoHuaActivity.this
							.findViewById(R.id.tem_qp);
					RelativeLayout.LayoutParams lp = null;
					LinearLayout p = (LinearLayout) DZXiaoHuaActivity.this.zis[index]
							.getParent();
					LinearLayout p2 = (LinearLayout) DZXiaoHuaActivity.this.zis[index]
							.getParent().getParent();
					lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Positions the bubble by adding the cell's offsets within its row and the
					// row's offsets within the grid, shifted up-left by 45 and 35 px. The cast of
					// the grandparent assumes the grid is a LinearLayout.
					lp.setMargins(DZXiaoHuaActivity.this.zis[index].getLeft()
							+ p.getLeft() - 45, p2.getTop() + p.getTop()
							+ DZXiaoHuaActivity.this.zis[index].getTop() - 35, 0, 0);
					DZXiaoHuaActivity.this.animtv.setLayoutParams(lp);
					DZXiaoHuaActivity.this.animtv.setVisibility(View.VISIBLE);
					DZXiaoHuaActivity.this.animtv
							.setText(DZXiaoHuaActivity.this.zis[index].getText()
									.toString());
					DZXiaoHuaActivity.this.mmswoon(DZXiaoHuaActivity.this.animtv);
					
					DZXiaoHuaActivity.this.anwsers[DZXiaoHuaActivity.this.answerindex]
							.setText(DZXiaoHuaActivity.this.zis[index].getText()
									.toString());
					// The tag records which cell the character came from, so deleteZi and cases 6
					// and 7 can show that cell again.
					DZXiaoHuaActivity.this.anwsers[DZXiaoHuaActivity.this.answerindex]
							.setTag(index);// 这个TAG是指 对应的zi的位置index

					DZXiaoHuaActivity.this.answerindex++;

					// Progress string with one entry per slot, "_" for empty, joined by commas.
					// For example slots "a", "", "" give "a,_,_".
					String list = " ";
					for (int i = 0; i < DZXiaoHuaActivity.this.anwsernum; i++) {
						String str = DZXiaoHuaActivity.this.anwsers[i].getText()
								.toString();
						if ("".equalsIgnoreCase(str)) {
							if (i == 0) {
								list = "_";
							} else {
								list += ",_";
							}
						} else {
							if (i == 0) {
								list = str;
							} else {
								list += "," + str;
							}
						}

					}
					if (TimeData.getInstance().PiPeiType == 0)
						TimeData.getInstance().minaclient.DzDongTai(
								(int) nowti.getId(), list,
								TimeData.getInstance().destid);

					if (DZXiaoHuaActivity.this.answerindex == DZXiaoHuaActivity.this.anwsernum) {
						// 文字填充完毕
						String temanwser = "";
						for (int i = 0; i < DZXiaoHuaActivity.this.anwsernum; i++) {
							temanwser = temanwser
									+ DZXiaoHuaActivity.this.anwsers[i].getText()
											.toString();
						}
						// Case-insensitive comparison with nowti.getAnswer(). A correct answer is
						// posted and issend stops the timer. A wrong one is posted only in match
						// type 0; otherwise it stays on screen in red so the player can delete and
						// retry.
						if (temanwser
								.equalsIgnoreCase(DZXiaoHuaActivity.this.nowti
										.getAnswer())) {
							TimeData.getInstance().minaclient.PostTi(
									(int) nowti.getId(), temanwser,
									TimeData.getInstance().destid);
							issend = true;
						} else {
							if (TimeData.getInstance().PiPeiType == 0) {
								TimeData.getInstance().minaclient.PostTi(
										(int) nowti.getId(), temanwser,
										TimeData.getInstance().destid);
								issend = true;
							}

							for (int i = 0; i < 5; i++) {
								DZXiaoHuaActivity.this.anwsers[i]
										.setTextColor(Color.RED);
							}

						}

					}

				}

			}
		}
	}

	/**
	 * Tap on answer slot index: only the last filled slot (index == answerindex - 1) can be
	 * emptied, like popping a stack. With answerindex 3, slot 2 clears and slots 0 and 1 do
	 * nothing.
	 */
	class deleteZi implements OnClickListener {
		int index = 0;

		public deleteZi(int index) {
			this.index = index;
		}

		public void onClick(View v) {

			if (DZXiaoHuaActivity.this.nowti.getStart() == 1) {
				if (index == DZXiaoHuaActivity.this.answerindex - 1) {
					int ziindex = (Integer) DZXiaoHuaActivity.this.anwsers[index]
							.getTag();
					// Clearing a slot returns all slots to white, undoing the red shown after a
					// wrong full answer.
					for (int i = 0; i < 5; i++) {
						DZXiaoHuaActivity.this.anwsers[i]
								.setTextColor(Color.WHITE);
					}
					DZXiaoHuaActivity.this.anwsers[index].setText("");
					DZXiaoHuaActivity.this.zis[ziindex].setVisibility(View.VISIBLE);
					DZXiaoHuaActivity.this.answerindex--;
				}
				// Progress is rebuilt and sent in match type 0 even when the tap changed nothing.
				String list = " ";
				for (int i = 0; i < DZXiaoHuaActivity.this.anwsernum; i++) {
					String str = DZXiaoHuaActivity.this.anwsers[i].getText()
							.toString();
					if ("".equalsIgnoreCase(str)) {
						if (i == 0) {
							list = "_";
						} else {
							list += ",_";
						}
					} else {
						if (i == 0) {
							list = str;
						} else {
							list += "," + str;
						}
					}
				}
				if (TimeData.getInstance().PiPeiType == 0)
					TimeData.getInstance().minaclient.DzDongTai(
							(int) nowti.getId(), list,
							TimeData.getInstance().destid);
			}

		}
	}

	/**
	 * Slides both tool bars together by speed px every 20 ms, clamped between toolsleftEdge and
	 * toolsrightEdge. At density 2 the left edge is -140 px, so speed 20 from there steps -120,
	 * -100 ... -20 and stops, about seven steps. The sleep runs off the UI thread, and the margins
	 * are applied only in onProgressUpdate and onPostExecute.
	 */
	class ScrollToolsTask extends AsyncTask<Integer, Integer, Integer> {
		// 可变长的输入参数，与AsyncTask.exucute()对应
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -getPx(70);
			int leftMargin = leftParams.leftMargin;
			while (true) {
				leftMargin = leftMargin + speed[0];
				if (leftMargin > toolsrightEdge) {
					leftMargin = toolsrightEdge;
					break;
				}
				if (leftMargin < toolsleftEdge) {
					leftMargin = toolsleftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20);
			}
			// A positive speed means the bars slid out.
			if (speed[0] > 0) {
				istoolsshow = true;
			} else {
				istoolsshow = false;
			}

			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.leftMargin = leftMargin[0];
			rightParams.rightMargin = leftMargin[0];
			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

		// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
		@Override
		protected void onPostExecute(Integer leftMargin) {

			leftParams.leftMargin = leftMargin;
			rightParams.rightMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

	}

	/**
	 * Same stepping loop as ScrollToolsTask, but it starts from the right bar's right margin.
	 */
	class ScrollRToolsTask extends AsyncTask<Integer, Integer, Integer> {
		// 可变长的输入参数，与AsyncTask.exucute()对应
		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -getPx(70);
			int leftMargin = rightParams.rightMargin;
			while (true) {
				leftMargin = leftMargin + speed[0];
				if (leftMargin > toolsrightEdge) {
					leftMargin = toolsrightEdge;
					break;
				}
				if (leftMargin < toolsleftEdge) {
					leftMargin = toolsleftEdge;
					break;
				}
				publishProgress(leftMargin);
				sleep(20);
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.rightMargin = leftMargin[0];
			righttoolsview.setLayoutParams(rightParams);
		}

		// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
		@Override
		protected void onPostExecute(Integer leftMargin) {

			leftParams.leftMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
		}

	}

	/** 对战结果弹出窗口 */
	protected void initPopuptWindow(DZResult dzr) {
		// Builds a full-screen, focusable popup with the same result mapping: type 0 uses result1,
		// 1 uses result3 and 2 uses result2. Its button dismisses the popup and finishes the
		// activity.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.dialogimg, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				RadioGroup.LayoutParams.FILL_PARENT,
				RadioGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();

		TextView view = (TextView) popupWindow_view
				.findViewById(R.id.dialogsc);

		LinearLayout dingcai = (LinearLayout) popupWindow_view
				.findViewById(R.id.dingcai);
		dingcai.setVisibility(View.VISIBLE);
		TextView bt_ok = (TextView) popupWindow_view.findViewById(R.id.ding);
		bt_ok.setText("开始游戏");
		TextView et_text = (TextView) popupWindow_view.findViewById(R.id.dimg);
		if (dzr.getType() == 0) {
			et_text.setText(con.getResources().getString(R.string.result1));
		} else if (dzr.getType() == 1) {
			et_text.setText(con.getResources().getString(R.string.result3));
		} else if (dzr.getType() == 2) {
			et_text.setText(con.getResources().getString(R.string.result2));
		}

		bt_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				finish();
			}
		}); // 确定
	}

	/** 关闭旧窗口后重新创建结果弹出窗口 */
	private void getPopupWindow(DZResult dzr) {
		// Any previous popup is dismissed before a new one is built, so only one is kept in the
		// field.
		if (popupWindow != null) {
			popupWindow.dismiss();
			initPopuptWindow(dzr);
		} else {
			initPopuptWindow(dzr);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openExitView("是否强制退出？");
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null
				&& !TimeData.getInstance().soundplayer
						.isBackgroundMusicPlaying()) {
			// 开启音乐
			TimeData.getInstance().soundplayer.playBackgroundMusic("bg.mp3",true);
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first so no more ticks post messages into views that clearAll is
		// about to drop.
		if (loginTimer != null) {
			loginTimer.cancel();
		}
		clearAll();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		// Set here and checked in onStop; a following screen that clears isBehind in its own
		// onResume, as this one does, runs before onStop and so keeps the music playing.
		TimeData.getInstance().isBehind = true;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 在应用程序退回到主界面时用到
		if (TimeData.getInstance().isBehind) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	/**
	 * The flag is set at once, so a quick second tap toggles back instead of starting the same
	 * slide twice.
	 */
	private void showTools() {
		istoolsshow = true;
		new ScrollToolsTask().execute(20);
	}

	private void noshowTools() {
		istoolsshow = false;
		new ScrollToolsTask().execute(-20);
	}

	/**
	 * Posts message 8 for each of the twelve cells, 100 ms apart, so the grid fills in about 1.2
	 * s; the thread itself never touches views.
	 */
	public void startAnmi() {
		new Thread() {
			public void run() {
				for (int i = 0; i < DZXiaoHuaActivity.this.zis.length; i++) {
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
			};
		}.start();

	}

	/**
	 * Sleeps on the calling thread and prints, but swallows, an interrupt.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the platform order and the WeChat and QQ targets, each linking to TimeData.shareurl
	 * plus the question id. It also sets the text and the image: the question's picture from the
	 * server if it has one, otherwise the default icon.
	 */
	public void openShare(final Ti shareti) {
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SMS,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.RENREN);
		mController.getConfig().supportWXPlatform(this,
				TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());
		// 设置微信朋友圈分享内容
		mController.getConfig().supportWXCirclePlatform(this,
				TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());

		mController.getConfig().supportQQPlatform(this,
				TimeData.getInstance().qqid, TimeData.getInstance().qqkey,
				TimeData.getInstance().shareurl + shareti.getId());
		mController.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦！");
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(
				this, "http://app.jokegame.example/icon.png?v=1"));
		circleMedia.setTitle(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		circleMedia.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		mController.setShareMedia(circleMedia);
		if (!"".equalsIgnoreCase(shareti.getPicurl())) {
			StringBuffer stringb = new StringBuffer();
			stringb.append(TimeData.server);
			stringb.append(shareti.getPicurl());
			String url = stringb.toString();
			mController.setShareMedia(new UMImage(con, url));
			mController.setShareImage(new UMImage(con, url));
		} else {
			mController.setShareImage(new UMImage(con,
					"http://app.jokegame.example/icon.png?v=1"));
			mController.setShareMedia(new UMImage(con,
					"http://app.jokegame.example/icon.png?v=1"));

		}
		// The share panel opens only once the screen has a current question; the listener is still
		// registered either way.
		if (this.nowti != null) {
			mController.openShare(this, false);
		}

		SnsPostListener mSnsListener = new SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// A reported share (code 200 with a platform) is sent to the server with the
				// platform name, only when a network is present; the reply goes to basehandler.
				if (platform != null && eCode == 200) {
					MobclickAgent.onEvent(con, "share");
					if (Tools.isNetWork(con)) {
						if (platform != null) {
							TimeData.getInstance().androidclient.GetShare(
									(int) shareti.getId(), platform.name(), con,
									basehandler);
						}
					}

				}
			}
		};
		if (lastSnsListener != null)
			mController.unregisterListener(lastSnsListener);
		lastSnsListener = mSnsListener;
		mController.registerListener(mSnsListener);
		if (shareti != null) {
			MobclickAgent.onEvent(con, "share", (int) shareti.getId());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Converts dp to pixels with the screen density, truncated toward zero: 70 dp at density 1.5
	 * gives 105 px.
	 */
	public int getPx(int intdp) {
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				intdp,
				getResources()
						.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Mirrors the opponent's slots while it is not the player's turn: it clears all slots and
	 * shows every cell, then for each entry hides the first cell with that character and writes it
	 * into slot i. A list longer than five entries would run past the slot array.
	 */
	public void updata(String[] list) {

		if (nowti.getStart() == 0) {
			for (int i = 0; i < anwsers.length; i++) {
				anwsers[i].setText("");
			}

			// 把左边的汉字框都显示出来
			for (int i = 0; i < zis.length; i++) {
				zis[i].setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < list.length; i++) {
				String zi = list[i];
				for (int k = 0; k < zis.length; k++) {
					if (zis[k].getText().toString().equalsIgnoreCase(zi)) {
						zis[k].setVisibility(View.INVISIBLE);
						anwsers[i].setText(zi);
						anwsers[i].setTag(i);
						break;
					}
				}
			}
		}

	}

	/**
	 * Clears the running-match flag before finishing so other screens no longer treat a match as
	 * active.
	 */
	public void killme() {
		TimeData.getInstance().isgameing = false;
		this.finish();

	}

	/**
	 * Exit confirmation with a single button: it tells the server about the forced exit, opens the
	 * item screen, finishes this one and closes the dialog. The str argument is not used, because
	 * the message text is fixed.
	 */
	public void openExitView(String str) {
		final MyPopView gonggao = new MyPopView(getLayoutInflater());
		gonggao.getpopview();
		gonggao.msg_dialog.setText("亲，强制退出会扣除大量的笑点哦，还要继续退出吗？");
		gonggao.qd_btn.setText("强制退出");
		gonggao.qd_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				TimeData.getInstance().minaclient.QZExit(
						(int) nowti.getId(), TimeData.getInstance().destid);
				gotoDaoJu();
				killme();
				gonggao.popview.dismiss();

			}
		});
		gonggao.qx_btn.setVisibility(View.GONE);

		gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Starts smoke only when none is shown: type 0 sets 100 ticks (10 s), type 1 sets 50 ticks (5
	 * s), and any other type keeps the old zdtime. Setting isyanwu lets the timer count it down.
	 */
	public void startYanWu(int type) {
		if (!isyanwu) {
			ImageView usedaoju = (ImageView) findViewById(R.id.usedaoju);
			usedaoju.setImageResource(R.drawable.dj_i_1);
			usedaoju.setVisibility(View.VISIBLE);
			Animation user = AnimationUtils.loadAnimation(con, R.anim.djleft_in);
			if (usedaoju != null) {
				usedaoju.startAnimation(user);
			}

			if (type == 0) {
				zdtime = zdalltime;
			} else if (type == 1) {
				zdtime = zdalltime2;
			}

			ImageView yanwu = (ImageView) findViewById(R.id.yanwu);
			yanwu.setBackgroundResource(R.drawable.yanwu);
			yanwu.setVisibility(View.VISIBLE);
			isyanwu = true;
			Animation temanim_down = AnimationUtils.loadAnimation(con,
					R.anim.left_in);
			if (yanwu != null) {
				yanwu.startAnimation(temanim_down);
			}
		}
	}

	/**
	 * Hides the smoke with the slide-out animation and clears isyanwu, which stops the timer from
	 * posting 13.
	 */
	public void endYanWu() {
		if (isyanwu) {
			ImageView yanwu = (ImageView) findViewById(R.id.yanwu);
			if (yanwu != null) {
				yanwu.setBackgroundResource(R.drawable.yanwu);
				yanwu.setVisibility(View.GONE);
				Animation temanim_down = AnimationUtils.loadAnimation(con,
						R.anim.left_out);
				if (yanwu != null) {
					yanwu.startAnimation(temanim_down);
				}
				isyanwu = false;
			}
		}
	}

	/**
	 * The fan only acts while smoke is shown; it plays its own exit animation and clears isyanwu
	 * early.
	 */
	public void startFengSan() {

		if (isyanwu) {

			ImageView usedaoju = (ImageView) findViewById(R.id.usedaoju);
			usedaoju.setImageResource(R.drawable.dj_i_5);
			usedaoju.setVisibility(View.VISIBLE);
			Animation user = AnimationUtils
					.loadAnimation(con, R.anim.fsleft_in);
			if (usedaoju != null) {
				usedaoju.startAnimation(user);
			}

			ImageView yanwu = (ImageView) findViewById(R.id.yanwu);
			yanwu.setBackgroundResource(R.drawable.yanwu);
			yanwu.setVisibility(View.GONE);
			Animation temanim_down = AnimationUtils.loadAnimation(con,
					R.anim.yanwuleft_out);
			if (yanwu != null) {
				yanwu.startAnimation(temanim_down);
			}
			isyanwu = false;
		}
	}

	/**
	 * Flower on the opponent's side (dj_xh2); sendXianHuaSelf uses dj_xh. Both start the
	 * falling-flower view.
	 */
	public void sendXianHua() {
		ImageView dj_xh = (ImageView) findViewById(R.id.dj_xh2);
		dj_xh.setVisibility(View.VISIBLE);
		dj_xh.setImageResource(R.drawable.dj_i_3);
		Animation fangda = AnimationUtils.loadAnimation(con, R.anim.xhscale);
		if (dj_xh != null) {
			dj_xh.startAnimation(fangda);
		}

		flowerview.setVisibility(View.VISIBLE);
		flowerview.init();

	}

	public void sendXianHuaSelf() {
		ImageView dj_xh = (ImageView) findViewById(R.id.dj_xh);
		dj_xh.setVisibility(View.VISIBLE);
		dj_xh.setImageResource(R.drawable.dj_i_3);
		Animation fangda = AnimationUtils.loadAnimation(con, R.anim.xhscale);
		if (dj_xh != null) {
			dj_xh.startAnimation(fangda);
		}

		flowerview.setVisibility(View.VISIBLE);
		flowerview.init();
	}

	/**
	 * The egg icon always plays; the splash over the screen shows only when isshow is 1.
	 */
	public void sendJiDan(int isshow) {
		ImageView dj_xh = (ImageView) findViewById(R.id.dj_xh2);
		dj_xh.setVisibility(View.VISIBLE);
		dj_xh.setImageResource(R.drawable.dj_i_2);
		Animation fangda = AnimationUtils.loadAnimation(con, R.anim.xhscale);
		if (dj_xh != null) {
			dj_xh.startAnimation(fangda);
		}
		if (isshow == 1) {
			ImageView jidanbg = (ImageView) findViewById(R.id.jidanbg);
			jidanbg.setVisibility(View.VISIBLE);
			Animation touming = AnimationUtils.loadAnimation(con,
					R.anim.jd_touming);
			if (jidanbg != null) {
				jidanbg.startAnimation(touming);
			}
		}
	}

	public void sendJiDanSelf(int isshow) {
		ImageView dj_xh = (ImageView) findViewById(R.id.dj_xh);
		dj_xh.setVisibility(View.VISIBLE);
		dj_xh.setImageResource(R.drawable.dj_i_2);
		Animation fangda = AnimationUtils.loadAnimation(con, R.anim.xhscale);
		if (dj_xh != null) {
			dj_xh.startAnimation(fangda);
		}

		if (isshow == 1) {
			ImageView jidanbg = (ImageView) findViewById(R.id.jidanbg);
			jidanbg.setVisibility(View.VISIBLE);
			Animation touming = AnimationUtils.loadAnimation(con,
					R.anim.jd_touming);
			if (jidanbg != null) {
				jidanbg.startAnimation(touming);
			}
		}
	}

	/**
	 * Match type 0 shows a whose-turn banner (0 the opponent, 1 the player) that slides in and
	 * then hides the overlay. Other types run the 3-2-1-start countdown instead.
	 */
	public void startTurn(int type) {
		LinearLayout turnbg = (LinearLayout) findViewById(R.id.turn_bg);
		turnbg.setVisibility(View.VISIBLE);
		final ImageView turn = (ImageView) findViewById(R.id.turn_on);
		if (TimeData.getInstance().PiPeiType == 0) {
			if (type == 0) {
				turn.setImageResource(R.drawable.dz_ta);
			} else if (type == 1) {
				turn.setImageResource(R.drawable.dz_you);
			}
			turn.setVisibility(View.VISIBLE);
			Animation user = AnimationUtils.loadAnimation(con, R.anim.djleft_in);
			if (turn != null) {
				turn.startAnimation(user);
			}

			user.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					LinearLayout turnbg = (LinearLayout) findViewById(R.id.turn_bg);

					turnbg.setVisibility(View.GONE);

					if (turn != null) {
						turn.clearAnimation();
					}

				}
			});
		} else {
			// Countdown starts at 4, so startNum shows nums[3] first and works down to nums[0].
			index = 4;// 倒数计时
			startNum(turn);
		}
	}

	/**
	 * type is isright and picks the win or lose image. The empty click listener makes the overlay
	 * swallow taps on the board beneath. After the animation, typeright 0 loads the next question
	 * and 1 opens the result screen and finishes this one.
	 */
	public void startJieGuo(int type, final int typeright) {
		LinearLayout turnbg = (LinearLayout) findViewById(R.id.turn_bg);
		if (turnbg != null) {
			turnbg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			turnbg.setVisibility(View.VISIBLE);
		}
		final ImageView turn = (ImageView) findViewById(R.id.turn_on);
		if (turn != null) {
			if (TimeData.getInstance().PiPeiType == 0) {
				if (type == 1) {
					turn.setImageResource(R.drawable.qd_win);
				} else if (type == 0) {
					turn.setImageResource(R.drawable.qd_lost);
				}
			} else {
				if (type == 1) {
					turn.setImageResource(R.drawable.qd_win);
				} else if (type == 0) {
					turn.setImageResource(R.drawable.qd_lost);
				}
			}
			turn.setVisibility(View.VISIBLE);
			Animation user = AnimationUtils.loadAnimation(con, R.anim.djleft_in);
			if (turn != null) {
				turn.startAnimation(user);
			}
			user.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					LinearLayout turnbg = (LinearLayout) findViewById(R.id.turn_bg);
					turnbg.setVisibility(View.GONE);
					if (turn != null) {
						turn.clearAnimation();
					}
					if (typeright == 0) {
						nextTi();
					} else {

						Intent intent = new Intent();
						intent.setClass(DZXiaoHuaActivity.this,
								DZResultActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						DZXiaoHuaActivity.this.startActivity(intent);
						killme();
					}

				}
			});
		}
	}

	public void updataDengPao() {
		// Views are looked up again each time, because clearAll nulls these arrays.
		for (int i = 0; i < 6; i++) {
			leftdengs[i] = (ImageView) findViewById(leftdengids[i]);
			rightdengs[i] = (ImageView) findViewById(rightdengids[i]);
		}

		// Match type 0 shows three lights each side and turns the first wnum of them red. With
		// wnum 2, lights 0 and 1 are red and light 2 is plain.
		if (TimeData.getInstance().PiPeiType == 0) {
			// 显示6盏灯，左三右三

			for (int i = 0; i < 3; i++) {
				rightdengs[i].setVisibility(View.VISIBLE);
				rightdengs[i].setImageResource(R.drawable.dz_deng1);
				if (i < wnum2) {
					// 答错几个就几个显示红色
					rightdengs[i].setImageResource(R.drawable.dz_deng2);
				}
			}

			for (int i = 0; i < 3; i++) {
				leftdengs[i].setVisibility(View.VISIBLE);
				leftdengs[i].setImageResource(R.drawable.dz_deng1);
				if (i < wnum) {
					leftdengs[i].setImageResource(R.drawable.dz_deng2);
					// 答错几个就几个显示红色
				}
			}

		} else {
			// Other types show one plain light per count; there are six lights, so a count above
			// six would run past the array.
			for (int i = 0; i < wnum; i++) {
				leftdengs[i].setVisibility(View.VISIBLE);
				leftdengs[i].setImageResource(R.drawable.dz_deng1);
			}

			for (int i = 0; i < wnum2; i++) {
				rightdengs[i].setVisibility(View.VISIBLE);
				rightdengs[i].setImageResource(R.drawable.dz_deng1);
			}
		}

	}

	/**
	 * Stops a second disconnect dialog from stacking while one is open.
	 */
	boolean isshowdialog = false;

	public void initgonggaoView() {
		if (!isshowdialog) {
			isshowdialog = true;
			final MyPopView gonggao = new MyPopView(getLayoutInflater());
			gonggao.getpopview();
			gonggao.msg_dialog.setText("亲，你已经掉线了哦！请联网后再重新匹配吧！");
			gonggao.qd_btn.setText("确定");
			gonggao.qd_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isshowdialog = false;
					gotoDaoJu();
					killme();
					gonggao.popview.dismiss();

				}
			});
			gonggao.qx_btn.setVisibility(View.GONE);

			gonggao.popview.showAtLocation((View) findViewById(R.id.main_layout),
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Drops view references, releases the flower view and replaces the content view, so the old
	 * view tree is detached during onDestroy.
	 */
	public void clearAll() {
		LinearLayout mainl = (LinearLayout) findViewById(R.id.main_layout);
		if (mainl != null) {
			mainl.setBackgroundDrawable(null);
		}
		loading = null;
		ti = null;
		for (int i = 0; i < anwsers.length; i++) {
			anwsers[i] = null;
		}
		for (int i = 0; i < zis.length; i++) {
			zis[i] = null;
		}
		leftdengids = null;
		rightdengids = null;
		for (int i = 0; i < leftdengs.length; i++) {
			leftdengs[i] = null;
		}
		leftdengs = null;

		for (int i = 0; i < rightdengs.length; i++) {
			rightdengs[i] = null;
		}
		rightdengs = null;
		if (flowerview != null) {
			flowerview.clearAll();
		}
		flowerview = null;
		leftParams = null;
		rightParams = null;
		lefttoolsview = null;
		righttoolsview = null;
		popupWindow = null;
		if (animtv != null) {
			animtv.clearAnimation();
		}
		animtv = null;
		this.setContentView(R.layout.zhifu);
	}

	/**
	 * Countdown frames in reverse order of display: index 4 shows time_3, and index 1 shows
	 * qd_start.
	 */
	int[] nums = { R.drawable.qd_start, R.drawable.time_1,
			R.drawable.time_2, R.drawable.time_3 };
	/**
	 * Countdown step, from 4 down to 1; startTurn must reset it to 4 before each run.
	 */
	int index = 4;

	/**
	 * Shows frame index - 1, then calls itself from the animation end with index one lower. The
	 * last frame uses the num2 animation, and when index reaches 0 the overlay hides.
	 */
	public void startNum(final ImageView turn) {
		turn.setImageResource(nums[index - 1]);
		turn.setVisibility(View.VISIBLE);
		Animation user = null;
		if (index == 1) {
			user = AnimationUtils.loadAnimation(con, R.anim.num2);
		} else {
			user = AnimationUtils.loadAnimation(con, R.anim.num3);
		}

		if (turn != null) {
			turn.startAnimation(user);
		}

		user.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				index--;
				if (index > 0) {
					startNum(turn);
				} else {
					LinearLayout turnbg = (LinearLayout) findViewById(R.id.turn_bg);
					turnbg.setVisibility(View.GONE);
					if (turn != null) {
						turn.clearAnimation();
					}
				}
			}
		});
	}

	/**
	 * Plays the bubble frame animation set as the view's background, adds up its frame durations,
	 * and hides the view once that total time has passed.
	 */
	public void mmswoon(final TextView tv) {
		tv.setBackgroundResource(R.anim.qipao);
		AnimationDrawable animationDrawable = (AnimationDrawable) tv
				.getBackground();
		animationDrawable.start();
		// 计算出播放完整个动画所需的时间
		int duration = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			duration += animationDrawable.getDuration(i);
		}
		// 发送延时消息，通知动画结束
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv.clearAnimation();
				tv.setVisibility(View.INVISIBLE);
			}
		}, duration);
	}

	public void gotoDaoJu() {
		Intent intent = new Intent();
		intent.setClass(con, DaoJuActivity.class);
		// CLEAR_TOP makes an item screen already in the back stack come to the front, and the
		// activities above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * True once the answer has been posted or time ran out on the player's turn; it stops the
	 * countdown until nextTi clears it.
	 */
	boolean issend=false;
}
