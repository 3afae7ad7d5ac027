/*
 * Runs one joke-guessing puzzle: it asks the server for a question by the "id" extra, shows the
 * joke text, and lets the player fill up to five answer cells by tapping fifteen shuffled
 * character cells. Server replies and timed UI steps all arrive as numbered messages on one
 * main-thread Handler, which loads the question, applies hint and delete results, and reveals the
 * character cells one at a time. The tap listeners, the handler and checkAnswer share answerindex,
 * anwsernum and nowti. A correct answer opens a full-screen result dialog with voting and saving.
 * Tapping the content area slides two toolbars in or out.
 */
package com.renvefen.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.LeftItem;
import com.renvefen.model.Ti;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppXiaoHuaActivity extends Activity {

	/**
	 * Created in onCreate by createHandler with no Looper argument, so it runs on the main thread;
	 * background threads such as the one in startAnmi post here so their view changes happen on
	 * that thread.
	 */
	public Handler handler;

	/**
	 * Number of visible answer cells for the current question; reset from the answer's length on
	 * every new question and kept at 4 before the first one loads.
	 */
	public int anwsernum = 4; // 答案长度
	
	/**
	 * Count of filled answer cells, which is also the index of the next cell addZi fills; deleteZi
	 * may clear only the cell just below it.
	 */
	public int answerindex = 0;// 正在填充的答案序号

	TextView ti; // 题目！

	/**
	 * Only five cells exist, so an answer longer than five characters cannot be shown or entered.
	 */
	TextView[] anwsers = new TextView[5]; // 回答的五个字 1.2.3.4.5

	/**
	 * Each filled answer cell stores in its tag the index in this array it came from, so deletes
	 * and hints can show that cell again.
	 */
	TextView[] zis = new TextView[15]; // 各种选择汉字

	/**
	 * Position i here matches anwsers[i] in onCreate.
	 */
	int[] anwserid = { R.id.answer1, R.id.answer2, R.id.answer3,

	R.id.answer4, R.id.answer5 }; // 回答的五个字的id

	/**
	 * Three rows of five, read row by row; position i is bound to zis[i] and to addZi(i).
	 */
	int[] ziid = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi15,
	R.id.zi21, R.id.zi22, R.id.zi23, R.id.zi24, R.id.zi25,
	R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };// 各种选择汉字的id

	/**
	 * Loading overlay, hidden once a question has been filled in.
	 */
	LinearLayout loading; // 加载画面

	String[] beixuanzis; // 可选择汉字数组

	/**
	 * Characters shown in the option cells before a question arrives; onCreate reads its first 15
	 * characters one per cell, so it must hold at least 15.
	 */
	String beixuan = "芭比充苍蝇太气阳能娃飞机电风扇微娃波炉抽油"; // 可选择的汉字！

	/**
	 * Shared share controller; its text and image are set in onCreate and replaced by openShare
	 * for the chosen question.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Listener registered by the last openShare call, kept so the next call can unregister it.
	 */
	private SocializeListeners.SnsPostListener lastSnsListener;

	/**
	 * Filled from the popup's size in initPopuptWindow.
	 */
	private int dialgoWidth, dialgoheight;

	// 自定义dialog
	private PopupWindow popupWindow;

	// 屏幕宽高
	private int screenWidth, screenHeight;

	private Button leftButton;

	List<LeftItem> menus = new ArrayList<LeftItem>();

	public boolean isexit = false;

	public MessageDB messageDB;

	/**
	 * 当前题目
	 */
	public Ti nowti;

	public Context con;

	Timer tExit = new Timer();

	/**
	 * When run, clears isexit and sets the static hasTask flag.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isexit = false;
			hasTask = true;
		}
	};

	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	private static Boolean hasTask = false;

	boolean exiting = false;
	LinearLayout lefttoolsview;
	LinearLayout righttoolsview;
	public RelativeLayout.LayoutParams leftParams;
	public RelativeLayout.LayoutParams rightParams;

	/**
	 * Hidden position of the toolbars' margins; each scroll task replaces it with -50 dp in
	 * pixels, e.g. -100 px at density 2.
	 */
	public int toolsleftEdge = -50;
	/**
	 * Shown position of the toolbars' margins.
	 */
	public int toolsrightEdge = 0;
	/**
	 * Set at once by showTools and noshowTools and again by ScrollToolsTask when its slide ends;
	 * the click listeners read it to pick the direction.
	 */
	public boolean istoolsshow = false;
	private PopupWindow toolsview;

	/**
	 * Builds the screen with placeholder cells, then asks the server for the question; the reply
	 * is handled by the handler created here, which must exist before the request and before
	 * startAnmi posts to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen, and the screen stays on while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.xiaohua);

		con = this;
		((TextView) findViewById(R.id.xh_title)).setText("经典推荐");
		// The HTTP client lives in the TimeData singleton and is created only once, so later
		// screens reuse it.
		if (TimeData.getInstance().androidclient == null) {
			TimeData.getInstance().androidclient = new HttpClient();
		}
		messageDB = new MessageDB(this);

		Intent ii = this.getIntent();
		ii.getExtras();
		// Falls back to a fixed question id when the launching Intent carries no "id".
		int id = ii.getIntExtra("id", 2794);

		TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);

		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);

		di_xianjin.setVisibility(View.GONE);

		addcoin.setVisibility(View.GONE);

		System.out.println("id:" + id);
		// Default share text and icon, used until openShare sets content for the current question.
		mController.setShareContent("好玩的疯狂猜笑话，www.jokegame.example");
		mController.setShareMedia(new UMImage(this, "http://app.jokegame.example/icon.png?v=1"));

		handler = createHandler();

		initView();

		ti = (TextView) this.findViewById(R.id.ti);
		ti.setText(" ");
		loading = (LinearLayout) this.findViewById(R.id.loading);
		// 初始化回答和选择汉字
		for (int i = 0; i < 5; i++) {
			// With the default anwsernum of 4, cells 0 to 3 are shown with delete listeners and
			// cell 4 is hidden until a question sets the real length.
			if (i < anwsernum) {
				anwsers[i] = (TextView) this.findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
			} else {
				anwsers[i] = (TextView) this.findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}
		// Placeholder characters, one per cell, until the handler replaces them with the
		// question's own characters.
		for (int i = 0; i < 15; i++) {
			zis[i] = (TextView) this.findViewById(ziid[i]);
			String temzi = beixuan.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
		}
		// Request for the question; the handler's case 1 parses the JSON it receives.
		TimeData.getInstance().androidclient.GetTuiSongTi(id, con, handler);
	}

	/**
	 * Binds the toolbar layout params used by the scroll tasks and hides the back, share, save and
	 * tool buttons on this screen.
	 */
	public void initView() {

		lefttoolsview = (LinearLayout) findViewById(R.id.lefttools);
		righttoolsview = (LinearLayout) findViewById(R.id.righttools);
		leftParams = (RelativeLayout.LayoutParams) lefttoolsview.getLayoutParams();
		rightParams = (RelativeLayout.LayoutParams) righttoolsview.getLayoutParams();

		View view = getWindow().getDecorView().findViewById(android.R.id.content);
		// The content root, the joke text and the image area all toggle the toolbars with the same
		// logic, so a tap anywhere on them slides the toolbars the other way.
		view.setOnClickListener(new OnClickListener() {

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
			public void onClick(View v) {
				System.out.println("click!!!!!");
				if (!istoolsshow) {
					showTools();
				} else {
					noshowTools();
				}
			}
		});
		LinearLayout imgbg = (LinearLayout) this.findViewById(R.id.img_layout);
		imgbg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				System.out.println("click!!!!!");
				if (!istoolsshow) {
					showTools();
				} else {
					noshowTools();
				}
			}
		});

		ImageView backimg = (ImageView) findViewById(R.id.back);
		backimg.setImageResource(R.drawable.ph_back);
		backimg.setVisibility(View.GONE);
		backimg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});
		ImageView close_btn = (ImageView) findViewById(R.id.share_btn);

		// Hidden, but its listener still shares nowti if the view is made visible.
		close_btn.setVisibility(View.GONE);

		close_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openShare(nowti);
			}
		});
		ImageView heart = (ImageView) findViewById(R.id.sc_btn);
		heart.setEnabled(false);

		heart.setVisibility(View.GONE);

		ImageView tools1 = (ImageView) findViewById(R.id.sanchu_btn);
		ImageView tools2 = (ImageView) findViewById(R.id.tishi_btn);

		tools1.setEnabled(false);
		tools1.setVisibility(View.GONE);
		tools2.setEnabled(false);
		tools2.setVisibility(View.GONE);

	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Sends a message with only what set; if the handler is missing it just logs.
	 */
	public void sendHandlerMessage(int id) {
		if (handler != null) {
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		} else {
			System.out.println("get kaifulist false!");
		}
	}

	/**
	 * One switch keyed on msg.what: 1 loads a question, 2 to 5 move on or show the result, 6 and 7
	 * apply delete and hint replies, 8 reveals one character cell.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg.obj holds JSON whose "data" object gives the answer ("title"), joke text,
				// candidate characters, id and vote counts.
				case 1:
					String jsonText = (String) msg.obj;
					Ti netti = new Ti();
					try {
						JSONObject jsonObject = new JSONObject(jsonText);
						JSONObject r = jsonObject.getJSONObject("data");

						netti.setAnswer(r.getString("title"));
						netti.setContent(r.getString("content"));
						netti.setWords(r.getString("words"));
						netti.setId(r.getLong("id"));
						netti.setDing(r.getInt("ding"));
						netti.setCai(r.getInt("cai"));

						nowti = netti;
						// The answer's length sets how many answer cells are shown, e.g. a
						// three-character title shows cells 0 to 2 and hides 3 and 4.
						anwsernum = nowti.getAnswer().length();
						System.out.println("length:" + anwsernum);

						answerindex = 0;// 正在填充的答案序号
						// 填充题目
						ti.setText(nowti.getContent());

						// 初始化回答和选择汉字
						for (int i = 0; i < 5; i++) {
							if (i < anwsernum) {
								anwsers[i].setText("");
								anwsers[i].setOnClickListener(new deleteZi(i));
								anwsers[i].setVisibility(View.VISIBLE);
							} else {
								anwsers[i].setText("");
								anwsers[i].setVisibility(View.GONE);
							}
						}
						// Only the first 15 candidate characters are used, so "words" must have at
						// least 15 characters or substring throws.
						String temwords = nowti.getWords();
						temwords = temwords.substring(0, 15);
						// The 15 pieces are shuffled and joined again, giving the same 15
						// characters in random order, one per cell.
						List<String> list = Arrays.asList(temwords.split(""));
						Collections.shuffle(list);
						String out = new String();
						for (String s : list) {
							out += s;
						}

						// Cells start invisible; startAnmi then shows them one by one with a scale
						// animation.
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							zis[i].setText(temzi);
							zis[i].setOnClickListener(new addZi(i));
							zis[i].setVisibility(View.INVISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply closes the screen; the break skips the animation and
						// leaves the loading overlay up.
						finish();
						break;
					}
					startAnmi();
					// 隐藏加载界面
					loading = (LinearLayout) findViewById(R.id.loading);
					loading.setVisibility(View.GONE);
					break;
				// Shows a success toast and loads the next question at once.
				case 2:
					Toast.makeText(con, "审题成功！", Toast.LENGTH_SHORT).show();
					// 下一题
					nextTi();
					break;
				// Switches the side panel from the login prompt to the user's name and balance
				// from TimeData.
				case 3:
					System.out.println("33333333333");
					LinearLayout denglutext = (LinearLayout) findViewById(R.id.left_top_Login);
					denglutext.setVisibility(View.GONE);

					LinearLayout denglulayout = (LinearLayout) findViewById(R.id.left_top_Layout);
					denglulayout.setVisibility(View.VISIBLE);
					ImageView view = (ImageView) findViewById(R.id.userimg);

					TextView username = (TextView) findViewById(R.id.username);
					username.setText(TimeData.getInstance().user.getName());
					TextView chenghao = (TextView) findViewById(R.id.chenghao);
					chenghao.setText(String.valueOf(TimeData.getInstance().user.getNowmenoy()));
					break;
				// Builds the full joke by putting the answer into the first "_" and removing all
				// other "_", e.g. text "A__B" with answer "XY" becomes "AXY_B" and then "AXYB".
				// The answer is a regex replacement string, so "$" or "\" in it is treated
				// specially.
				case 4:
					System.out.println("select right!");
					String allti = ti.getText().toString().replaceFirst("_", nowti.getAnswer());
					allti = allti.replace("_", "");
					getPopupWindow(allti, nowti);
					popupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
					// 下一题
					nextTi();
					break;
				// Same full-text dialog as case 4, followed by the next question.
				case 5:
					String allti2 = ti.getText().toString().replaceFirst("_", nowti.getAnswer());
					allti2 = allti2.replace("_", "");
					getPopupWindow(allti2, nowti);
					popupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
					System.out.println("select unlogin right!");
					// 下一题
					nextTi();
					break;
				// Reply to a delete-one request: stores the new balance, returns every filled
				// answer cell's character to the options, then hides the first option cell
				// matching "delword".
				case 6:
					String jsonText2 = (String) msg.obj;

					System.out.println("delone!");
					try {
						JSONObject jsonObject = new JSONObject(jsonText2);
						JSONObject r = jsonObject.getJSONObject("data");
						String del_zi = r.getString("delword");
						long nowmoney = r.getLong("nowmoney");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						// Hidden cells hold "" and are skipped; each filled cell's tag gives the
						// option cell to show again.
						for (int i = 0; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
								int ziindex = (Integer) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
							}
						}
						answerindex = 0;
						// Only the first match is hidden, so a character that appears twice among
						// the options loses one copy.
						for (int i = 0; i < zis.length; i++) {
							System.out.println("zi:" + zis[i].getText() + "del_zi:" + del_zi);
							if (del_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Reply to a hint request: the server names the character and the answer position
				// it belongs in, and stores the new balance.
				case 7:
					String jsonText3 = (String) msg.obj;
					System.out.println("tishi!");
					try {
						JSONObject jsonObject = new JSONObject(jsonText3);
						JSONObject r = jsonObject.getJSONObject("data");
						String tishi_zi = r.getString("tishi");
						int index = r.getInt("index");
						long nowmoney = r.getLong("nowmoney");
						int finished = r.getInt("finished");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						// Cells from the hinted position on are cleared and their characters
						// returned; cells before it keep what the player entered.
						for (int i = index; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText().toString())) {
								int ziindex = (Integer) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
							}
						}

						// e.g. index 1 with a four-character answer: cells 1 to 4 are cleared,
						// cell 1 gets the hint, and the next tap fills cell 2.
						answerindex = index + 1;// 清除点index以后的答案！

						for (int i = 0; i < zis.length; i++) {
							System.out.println("zi:" + zis[i].getText() + "tishi_zi:" + tishi_zi);
							if (tishi_zi.equalsIgnoreCase(zis[i].getText().toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								anwsers[index].setText(tishi_zi);
								anwsers[index].setTag(i);
								break;
							}
						}
						// If the hint filled the last cell, the answer is checked right away, just
						// as after a tap.
						if (answerindex == anwsernum) {
							checkAnswer();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Sent by startAnmi with the cell index in arg1; the view is looked up again and
				// gets a fresh addZi listener before it is shown and animated.
				case 8:// 汉字动画！
					int ziindex = msg.arg1;
					Animation temanim_scale = AnimationUtils.loadAnimation(con, R.anim.scale);
					zis[ziindex] = (TextView) findViewById(ziid[ziindex]);
					if (zis[ziindex] != null) {
						zis[ziindex].setOnClickListener(new addZi(ziindex));
						zis[ziindex].setVisibility(View.VISIBLE);
						zis[ziindex].startAnimation(temanim_scale);
					}
					break;
				}
			}
		};
		return handler;
	}

	/**
	 * Loads the question stored in TimeData.tjti and resets the cells as case 1 does; it also
	 * picks the image or text layout from the picture url and records that choice in the
	 * question's type, which the result dialog reads.
	 */
	public void nextTi() {
		nowti = TimeData.getInstance().tjti;
		anwsernum = nowti.getAnswer().length();
		System.out.println("length:" + anwsernum);

		answerindex = 0;// 正在填充的答案序号
		// 填充题目
		ti.setText(nowti.getContent());

		// 初始化回答和选择汉字
		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
				anwsers[i].setVisibility(View.VISIBLE);
			} else {
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}
		// 生成15个选择
		String temwords = nowti.getWords();
		// Same 15-character rule and shuffle as the network load in case 1.
		temwords = temwords.substring(0, 15);
		List<String> list = Arrays.asList(temwords.split(""));
		Collections.shuffle(list);
		String out = new String();
		for (String s : list) {
			out += s;
		}

		for (int i = 0; i < 15; i++) {
			String temzi = out.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
			zis[i].setVisibility(View.INVISIBLE);
		}

		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		// A non-empty picture url shows the image area with the joke as its title and marks the
		// question as type 1; otherwise the scrolling text is shown and the type is 0.
		if (!"".equalsIgnoreCase(nowti.getPicurl())) {
			ScrollView imgscroll = (ScrollView) findViewById(R.id.scrollView);
			imgscroll.setVisibility(View.GONE);
			LinearLayout imgl = (LinearLayout) findViewById(R.id.img_layout);
			imgl.setVisibility(View.VISIBLE);
			TextView img_title = (TextView) findViewById(R.id.img_title);
			img_title.setText(nowti.getContent());
			ImageView img = (ImageView) findViewById(R.id.ti_img);
			// 设置类型为图片！
			nowti.setType(1);

		} else {
			ScrollView imgscroll = (ScrollView) findViewById(R.id.scrollView);
			imgscroll.setVisibility(View.VISIBLE);
			LinearLayout imgl = (LinearLayout) findViewById(R.id.img_layout);
			imgl.setVisibility(View.GONE);
			// 设置类型为文本！
			nowti.setType(0);

		}
		startAnmi();

	}

	/**
	 * Back closes the screen; other keys return false, so this method does not handle them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 表示返回键

		{
			this.finish();
			return true;
		} else
			return false;

	}

	/**
	 * Within this method ti is the Ti parameter, which hides the question TextView field. Builds a
	 * fresh result dialog each call, showing the full joke, its image for type 1, a save button,
	 * two vote buttons and a button back to the main screen.
	 */
	protected void initPopuptWindow(String text, Ti ti) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.dialogs, null, false);

		// Fills the screen and takes focus; the caller must call showAtLocation to display it.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		// A color of 0 gives the popup a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();

		TextView view = (TextView) popupWindow_view.findViewById(R.id.dialogsc);

		LinearLayout dingcai = (LinearLayout) popupWindow_view.findViewById(R.id.dingcai);
		dingcai.setVisibility(View.VISIBLE);

		TextView bt_ok = (TextView) popupWindow_view.findViewById(R.id.ding);
		bt_ok.setText("开始游戏");

		TextView et_text = (TextView) popupWindow_view.findViewById(R.id.dimg);
		et_text.setText(text);
		ImageView tiimg = (ImageView) popupWindow_view.findViewById(R.id.tiimg);
		if (ti.getType() == 0) {
			tiimg.setVisibility(View.GONE);
		} else if (ti.getType() == 1) {
			tiimg.setVisibility(View.VISIBLE);
			BitmapDrawable bd = new BitmapDrawable(ti.getImg());
			tiimg.setBackgroundDrawable(bd);

		}

		final TextView bt_shoucang = (TextView) popupWindow_view.findViewById(R.id.dialogsc);
		bt_shoucang.setVisibility(View.VISIBLE);
		// Saves the question locally under the current user id, disables itself, logs an event,
		// and when logged in also records the save on the server.
		bt_shoucang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bt_shoucang.setText("已收藏");
				bt_shoucang.setEnabled(false);
				messageDB.saveMsg(TimeData.getInstance().userid, ti);
				Toast toast = Toast.makeText(AppXiaoHuaActivity.this, "收藏成功!", Toast.LENGTH_SHORT);
				toast.show();

				if (nowti != null) {
					MobclickAgent.onEvent(con, "shoucang", (int) ti.getId());
					if (TimeData.getInstance().islogin)
						TimeData.getInstance().androidclient.DoFavor(ti.getId(), con, handler);
				}
			}
		});

		// Opens the main screen, then closes the dialog and this activity.
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到主页！
				Intent intent = new Intent();
				intent.setClass(AppXiaoHuaActivity.this, MainActivity.class);
				AppXiaoHuaActivity.this.startActivity(intent);
				popupWindow.dismiss();
				AppXiaoHuaActivity.this.finish();
			}
		});
		final RadioButton ding_btn = (RadioButton) popupWindow_view.findViewById(R.id.ding_btn);
		final TextView ding_text = (TextView) popupWindow_view.findViewById(R.id.ding_text);
		ding_btn.setEnabled(true);

		ding_text.setTextColor(Color.BLACK);

		ding_text.setText(String.valueOf(ti.getDing()));

		ding_btn.setVisibility(View.VISIBLE);
		ding_text.setVisibility(View.VISIBLE);
		final RadioButton cai_btn = (RadioButton) popupWindow_view.findViewById(R.id.cai_btn);
		final TextView cai_text = (TextView) popupWindow_view.findViewById(R.id.cai_text);
		cai_btn.setEnabled(true);
		cai_text.setText(String.valueOf(ti.getCai()));

		cai_text.setTextColor(Color.BLACK);

		cai_btn.setVisibility(View.VISIBLE);
		cai_text.setVisibility(View.VISIBLE);

		// Each question takes one vote: isIsreturn blocks a second one. Questions with
		// getIsjingja() of 3 go through DingCaiFavor; others go through ReturnTi with 0 for up and
		// 1 for down.
		ding_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// The shown count is the stored count plus one, set locally without waiting for
				// the server.
				if (!ti.isIsreturn()) {
					if (ti.getIsjingja() == 3) {
						TimeData.getInstance().androidclient.DingCaiFavor((int) ti.getId(), "ding", con, handler);

					} else {
						TimeData.getInstance().androidclient.ReturnTi(0, ti.getId(), con, handler);

					}
					ti.setIsreturn(true);
					cai_btn.setEnabled(false);
					ding_btn.setChecked(true);
					ding_text.setTextColor(Color.RED);
					ding_text.setText(String.valueOf(ti.getDing() + 1));

				}

			}
		});

		// Mirror of the up vote: disables the up button and shows the down count plus one in red.
		cai_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!ti.isIsreturn()) {
					if (ti.getIsjingja() == 3) {
						TimeData.getInstance().androidclient.DingCaiFavor((int) ti.getId(), "cai", con, handler);

					} else {
						TimeData.getInstance().androidclient.ReturnTi(1, ti.getId(), con, handler);

					}
					ti.setIsreturn(true);
					ding_btn.setEnabled(false);
					cai_btn.setChecked(true);
					cai_text.setTextColor(Color.RED);
					cai_text.setText(String.valueOf(ti.getCai() + 1));

				}

			}
		});

		// 获取屏幕宽高
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();

	}

	/**
	 * Any open dialog is dismissed and a new one is built either way; the caller then shows
	 * popupWindow.
	 */
	private void getPopupWindow(String text, Ti ti) {
		System.out.println("text:" + text);
		if (null != popupWindow) {
			popupWindow.dismiss();
			initPopuptWindow(text, ti);
		} else {
			System.out.println("text2:" + text);
			initPopuptWindow(text, ti);
		}
	}

	/**
	 * Session timing for the analytics agent is started here and stopped in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Slides the toolbars toward the shown position, 20 px per step.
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
	 * Moves a margin from rightParams.rightMargin in steps of the given speed, clamped between
	 * toolsleftEdge and toolsrightEdge.
	 */
	class ScrollRToolsTask extends AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... speed) {
			// Recomputes the hidden edge in pixels before every slide.
			toolsleftEdge = -getPx(50);

			int rightMargin = rightParams.rightMargin;

			// Each step is sent to the main thread through publishProgress; the clamped final
			// value is returned to onPostExecute.
			while (true) {
				rightMargin = rightMargin + speed[0];
				if (rightMargin > toolsrightEdge) {
					rightMargin = toolsrightEdge;
					break;
				}
				if (rightMargin < toolsleftEdge) {
					rightMargin = toolsleftEdge;
					break;
				}
				publishProgress(rightMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
				sleep(20);
			}
			return rightMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... rightMargin) {

			// Writes the step into leftParams.rightMargin, then lays the right toolbar out again
			// with rightParams.
			leftParams.rightMargin = rightMargin[0];
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer rightMargin) {

			leftParams.leftMargin = rightMargin;

			lefttoolsview.setLayoutParams(leftParams);
		}

	}

	/**
	 * Slides both toolbars together: the left toolbar's left margin and the right toolbar's right
	 * margin always get the same value, so they enter and leave from opposite sides.
	 */
	class ScrollToolsTask extends AsyncTask<Integer, Integer, Integer> {

		protected Integer doInBackground(Integer... speed) {
			// The hidden edge is -50 dp in pixels, so the toolbars sit just off screen when
			// hidden.
			toolsleftEdge = -getPx(50);

			int leftMargin = leftParams.leftMargin;

			// e.g. from -100 px at speed 20 the published steps are -80, -60, -40, -20 and 0; the
			// next step would be 20, which is clamped to 0 and ends the loop, about 100 ms in all.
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
				// 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
				sleep(20);
			}
			// The flag follows the direction of the slide that just ended, overriding any value
			// set while it ran.
			if (speed[0] > 0) {
				istoolsshow = true;
			} else {
				istoolsshow = false;
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {

			// Runs on the main thread, so layout params can be changed and applied here.
			leftParams.leftMargin = leftMargin[0];
			rightParams.rightMargin = leftMargin[0];

			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);

		}

		@Override
		protected void onPostExecute(Integer leftMargin) {

			// Applies the clamped end value, which was never published as a step.
			leftParams.leftMargin = leftMargin;
			rightParams.rightMargin = leftMargin;

			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

	}

	/**
	 * Posts one what=8 message per option cell, 100 ms apart, so all 15 cells appear within about
	 * 1.5 s; handler must already be set.
	 */
	public void startAnmi() {
		new Thread() {
			public void run() {
				int index = 0;
				while (index < zis.length) {
					Message msg = new Message();
					msg.arg1 = index;
					msg.what = 8;
					handler.sendMessage(msg);
					index++;
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	/**
	 * Sleeps the calling thread; an interruption is printed and the sleep ends early.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once every answer cell is filled. Equal answers open the result dialog. Otherwise all
	 * five cells turn red until a character is deleted.
	 */
	private void checkAnswer() {
		// Joins only the visible cells, e.g. cells 0 to 2 for a three-character answer.
		String temanwser = "";
		for (int i = 0; i < anwsernum; i++) {
			temanwser += anwsers[i].getText().toString();
		}
		// Letter case is ignored in the comparison; unlike handler cases 4 and 5, a correct answer
		// here does not load another question.
		if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {
			String allti = ti.getText().toString().replaceFirst("_", nowti.getAnswer()).replace("_", "");
			getPopupWindow(allti, nowti);
			popupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
		} else {
			// The red color stays until deleteZi sets all five cells back to white.
			for (int i = 0; i < 5; i++) {
				anwsers[i].setTextColor(Color.RED);
			}
		}
	}

	/**
	 * Listener for option cell index: moves its character into the next empty answer cell.
	 */
	class addZi implements OnClickListener {

		int index;

		public addZi(int index) {
			this.index = index;
		}

		public void onClick(View v) {
			// Taps once every cell is filled are ignored, so the count never goes past anwsernum.
			if (answerindex < anwsernum) {
				zis[index].setVisibility(View.INVISIBLE);
				anwsers[answerindex].setText(zis[index].getText().toString());
				// The tag records the source cell so a later delete, hint or clear can show it
				// again.
				anwsers[answerindex].setTag(index);
				++answerindex;
				if (answerindex == anwsernum) {
					checkAnswer();
				}
			}
		}

	}

	/**
	 * Listener for answer cell index: returns its character to the option cells.
	 */
	class deleteZi implements OnClickListener {

		int index;

		public deleteZi(int index) {
			this.index = index;
		}

		public void onClick(View v) {
			// Only the last filled cell can be cleared, e.g. with three cells filled only cell 2
			// responds; characters leave in the reverse order they came in.
			if (index == answerindex - 1) {
				int ziindex = (Integer) anwsers[index].getTag();

				for (int i = 0; i < 5; i++) {
					// Clears the red wrong-answer color from every cell before removing the
					// character.
					anwsers[i].setTextColor(Color.WHITE);
				}
				anwsers[index].setText("");
				zis[ziindex].setVisibility(View.VISIBLE);
				--answerindex;
			}
		}

	}

	/** 分享 */
	public void openShare(final Ti shareti) {
		// Sets the order of the share targets, drops two of them, and gives the WeChat, WeChat
		// Moments and QQ targets the app ids from TimeData and a link made of the share url plus
		// the question id.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL, SHARE_MEDIA.RENREN);
		mController.getConfig().supportWXPlatform(AppXiaoHuaActivity.this, TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());
		mController.getConfig().supportWXCirclePlatform(AppXiaoHuaActivity.this, TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());
		mController.getConfig().supportQQPlatform(this, TimeData.getInstance().qqid, TimeData.getInstance().qqkey,
				TimeData.getInstance().shareurl + shareti.getId());
		// The shared text is the joke followed by the same link.
		mController.setShareContent(shareti.getContent() + "  点击" + TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦！");
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(this,
				"http://app.jokegame.example/icon.png?v=1"));
		circleMedia.setTitle(shareti.getContent() + "  点击" + TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		circleMedia.setShareContent(shareti.getContent() + "  点击" + TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		mController.setShareMedia(circleMedia);
		// A question with a picture shares the server's address plus its picture path; otherwise
		// the default icon is used.
		if (!"".equalsIgnoreCase(shareti.getPicurl())) {
			StringBuffer stringb = new StringBuffer();
			stringb.append(TimeData.getInstance().server);
			stringb.append(shareti.getPicurl());
			String url = stringb.toString();
			mController.setShareMedia(new UMImage(con, url));
			mController.setShareImage(new UMImage(con, url));
			System.out.println("url:" + url);
		} else {
			mController.setShareImage(new UMImage(con, "http://app.jokegame.example/icon.png?v=1"));
			mController.setShareMedia(new UMImage(con, "http://app.jokegame.example/icon.png?v=1"));
		}
		// The share panel opens only when a question has been loaded.
		if (nowti != null) {
			// 打开分享
			mController.openShare(this, false);

		}
		SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (platform != null)
					System.out.println("eCode:" + eCode + "media:" + platform.name());
				// A code of 200 counts as success: it logs an event and, when a network is up and
				// the platform is known, reports the share to the server.
				if (eCode == 200) {
					System.out.println("发送成功");
					MobclickAgent.onEvent(con, "share");
					if (Tools.isNetWork(con) && platform != null) {
						TimeData.getInstance().androidclient.GetShare((int) shareti.getId(), platform.name(), con,
								handler);
					}
				}
			}
		};

		// Only one listener stays registered, so repeated shares do not report the same post more
		// than once.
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
		// Passes the result to the single sign-on handler for that request code so a platform
		// login started from the share panel can finish.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * Converts dp to whole pixels, e.g. 50 dp at density 1.5 gives 75 px; the cast drops any
	 * fraction.
	 */
	public int getPx(int intdp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intdp, r.getDisplayMetrics());
		return (int) px;
	}

}
