/*
 * Runs a single push-delivered joke puzzle: the player rebuilds a missing phrase by tapping
 * character tiles into up to five answer slots. onCreate records a push statistic (sent at once
 * when online, otherwise stored in MessageDB) and requests the puzzle by id. The handler built in
 * createHandler is the hub: server replies and animation ticks arrive there as message codes and
 * rewrite the shared fields nowti, anwsernum, answerindex and the tile and slot views. addZi and
 * deleteZi change those fields on taps; a full, correct answer opens a result popup built by
 * initPopuptWindow, and openShare configures social sharing for a puzzle.
 */
package com.renvefen.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renvefen.dto.TuisongTj;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.LeftItem;
import com.renvefen.model.Ti;
import com.renvefen.util.DeviceUuidFactory;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TSXiaoHuaActivity extends MyBaseActivity {

	/**
	 * Number of characters in the current answer, and so the number of visible slots; 4 until a
	 * puzzle arrives, matching the four slots onCreate enables.
	 */
	public int anwsernum = 4;
	/**
	 * Count of filled slots, which is also the index of the next slot to fill; addZi raises it,
	 * deleteZi lowers it, and the handler resets it.
	 */
	public int answerindex = 0;
	/**
	 * Static so that handler code and share callbacks can reach the activity; it is reassigned on
	 * each onCreate.
	 */
	public static Context con;
	/**
	 * Static so that sendHandlerMessage can post to the most recently created activity without
	 * holding a reference to it.
	 */
	public static Handler handler;
	private static Boolean hasTask = false;
	LinearLayout loading;
	/**
	 * Three titles; openShare picks one at random with nextInt(3) for the QQ share.
	 */
	public String[] titles = {
			"一大波笑话来袭，准备好晒晒你的大门牙了吗？",
			"进能俯身压萝莉，退可提臀迎众基。是压是提你来决定...",
			"哎呀亲，你笑点这么低，你家里人知道吗？" };
	TextView ti;
	/**
	 * Five slot views; slots at index anwsernum and above are hidden, so an answer can have at
	 * most five characters.
	 */
	TextView anwsers[] = new TextView[5];
	TextView zis[] = new TextView[15];
	int anwserid[] = { R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4,
			R.id.answer5 };
	/**
	 * Fifteen tile ids; index i of this array fills zis[i], and tile indices are stored as tags on
	 * slots so a tile can be shown again later.
	 */
	int[] ziid = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi15,
			R.id.zi21, R.id.zi22, R.id.zi23, R.id.zi24, R.id.zi25, R.id.zi31,
			R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };

	/**
	 * Supplies the first text of the fifteen tiles in onCreate, one character per tile, before a
	 * puzzle's own words replace them.
	 */
	String beixuan = "芭比充苍蝇太气阳能娃飞机电风扇微娃波炉抽油";
	String[] beixuanzis;
	private Button leftButton;
	public RelativeLayout.LayoutParams leftParams, rightParams;
	/**
	 * The puzzle currently on screen, read by the answer check, the result popup and the share
	 * button.
	 */
	public Ti nowti;
	public MessageDB messageDB;
	private PopupWindow popupWindow;
	private int screenWidth;
	private int screenHeight;
	private int dialgoWidth;
	private int dialgoheight;
	LinearLayout lefttoolsview;
	LinearLayout righttoolsview;

	private PopupWindow toolsview;

	List<LeftItem> menus = new ArrayList<LeftItem>();
	public boolean isexit = false;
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
	boolean exiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen plus keep-screen-on; both flags are set before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.xiaohua);
		con = this;
		TextView tv = (TextView) findViewById(R.id.xh_title);
		tv.setText("经典推荐");
		// The shared HttpClient is created only once and reused by later activities through the
		// TimeData singleton.
		if (TimeData.getInstance().androidclient == null) {
			TimeData.getInstance().androidclient = new HttpClient();
		}
		TimeData.getInstance().uuidutil = new DeviceUuidFactory(this);
		TimeData.getInstance().uuid = TimeData.getInstance().uuidutil
				.getDeviceUuid().toString();
		// Maps the provider name to smstype: "N/A" gives -1, the three listed names give 0, 1 and
		// 2, and any other name falls back to 0.
		if (TimeData.getInstance().smsauto) {
			if ("N/A".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = -1;
			} else if ("中国移动".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 0;
			} else if ("中国联通".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 1;
			} else if ("中国电信".equalsIgnoreCase(Tools.getProvidersName(con))) {
				TimeData.getInstance().smstype = 2;
			} else {
				TimeData.getInstance().smstype = 0;
			}
		}
		messageDB = new MessageDB(TSXiaoHuaActivity.this);
		Intent ii = getIntent();
		ii.getExtras();
		// The puzzle id comes from the launching intent; the default is used when no "id" extra is
		// present.
		int id = ii.getIntExtra("id", 2794);
		TextView di_xianjin = (TextView) findViewById(R.id.di_xianjin);
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		di_xianjin.setVisibility(View.GONE);
		addcoin.setVisibility(View.GONE);
		System.out.println("id:" + id);
		// share setting
		mController.setShareContent("好玩的疯狂猜笑话，www.funjoke.example");
		mController.setShareMedia(new UMImage(TSXiaoHuaActivity.this,
				"http://img.funjoke.example/icon.png?v=1"));

		handler = createHandler();
		initView();
		ti = (TextView) findViewById(R.id.ti);
		ti.setText(" ");
		loading = (LinearLayout) findViewById(R.id.loading);

		// Only the first anwsernum (4) slots get a delete listener; the fifth is hidden until a
		// puzzle needs it.
		for (int i = 0; i < 5; i++) {
			if (i < anwsernum) {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setOnClickListener(new deleteZi(i));
			} else {
				anwsers[i] = (TextView) findViewById(anwserid[i]);
				anwsers[i].setText("");
				anwsers[i].setVisibility(View.GONE);
			}
		}
		// Needs beixuan to hold at least 15 characters, since each tile takes substring(i, i + 1).
		for (int i = 0; i < 15; i++) {
			zis[i] = (TextView) findViewById(ziid[i]);
			String temzi = beixuan.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
		}

		// One statistic entry with this id and the current time; offline, the same pair is kept in
		// MessageDB instead.
		List<TuisongTj> lxlist = new ArrayList<TuisongTj>();
		TuisongTj lxtj = new TuisongTj();
		lxtj.setXhid(id);
		lxtj.setTime(new Date().getTime());
		lxlist.add(lxtj);
		if (Tools.isNetWork(con)) {
			TimeData.getInstance().androidclient.LiXianTS(lxlist, con, handler);
		} else {
			messageDB.saveTSData(id, new Date().getTime());
		}
		// Runs whether or not the network check passed; handler case 1 expects msg.obj to be the
		// puzzle JSON string.
		TimeData.getInstance().androidclient.GetTuiSongTi(id, con, handler);

	}

	/**
	 * Taps on the content root, the question text and the image area all toggle the side toolbars
	 * via istoolsshow; the back, share, favourite and tool buttons are hidden.
	 */
	public void initView() {

		lefttoolsview = (LinearLayout) findViewById(R.id.lefttools);
		righttoolsview = (LinearLayout) findViewById(R.id.righttools);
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
		TextView bg = (TextView) findViewById(R.id.ti);
		bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("click!!!!!");
				if (!istoolsshow) {
					showTools();
				} else {
					noshowTools();
				}
			}
		});

		LinearLayout imgbg = (LinearLayout) findViewById(R.id.img_layout);
		imgbg.setOnClickListener(new OnClickListener() {
			@Override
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
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ImageView close_btn = (ImageView) findViewById(R.id.share_btn);
		close_btn.setVisibility(View.GONE);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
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
	 * Posts a message carrying only a what code; before any onCreate the handler is null and only
	 * a log line is printed.
	 */
	public static void sendHandlerMessage(int id) {
		if (handler != null) {
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		} else {
			System.out.println("get kaifulist false!");
		}

	}

	/**
	 * Built on the thread that calls it (onCreate, the main thread), so every case below runs on
	 * the UI thread and may touch views directly.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int startindex;

				switch (msg.what) {
				case 1:
					// Expects a JSON object with a data object holding title (the answer),
					// content, words, id, ding and cai.
					String tiJson = (String) msg.obj;
					JSONObject tiObject;
					Ti netti = new Ti();
					try {
						tiObject = new JSONObject(tiJson);

						JSONObject tiData = tiObject.getJSONObject("data");

						netti.setAnswer(tiData.getString("title"));
						netti.setContent(tiData.getString("content"));
						netti.setWords(tiData.getString("words"));
						netti.setId(tiData.getLong("id"));
						netti.setDing(tiData.getInt("ding"));
						netti.setCai(tiData.getInt("cai"));

						nowti = netti;
						// Turns the question into display form: the first underscore becomes a
						// marker, the rest are dropped, and the marker becomes one "__" per answer
						// character. Example: content "A__B" with a 3-character answer becomes
						// "A@#B", then "A__ __ __B".
						nowti.setContent(nowti.getContent().replaceAll("\n", ""));
						nowti.setContent(nowti.getContent().replaceAll("＿", "_"));
						nowti.setContent(nowti.getContent().replaceFirst("_",
								"@#"));
						nowti.setContent(nowti.getContent().replaceAll("_", ""));
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < nowti.getAnswer().length(); j++) {
							if (j != 0) {
								sb.append(" __");
							} else {
								sb.append("__");
							}

						}
						nowti.setContent(nowti.getContent().replace("@#",
								sb.toString()));
						// Answers longer than five characters would index past the five slots when
						// tiles are tapped.
						anwsernum = nowti.getAnswer().length();
						System.out.println("length:" + anwsernum);
						answerindex = 0;

						ti.setText(nowti.getContent());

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
						// Words must have at least 15 characters; substring(0, 15) throws
						// StringIndexOutOfBoundsException otherwise, and only JSONException is
						// caught here.
						String temwords = nowti.getWords();
						temwords = temwords.substring(0, 15);

						// Splits into single-character strings and shuffles them in place
						// (Arrays.asList supports set), so the correct characters land on random
						// tiles.
						List<String> list = Arrays.asList(temwords.split(""));

						Collections.shuffle(list);
						String out = new String();
						for (String i : list) {
							out = out + i;
						}
						// Tiles start invisible; startAnmi shows them one by one through case 8.
						for (int i = 0; i < 15; i++) {
							String temzi = out.substring(i, i + 1);
							zis[i].setText(temzi);
							zis[i].setOnClickListener(new addZi(i));
							zis[i].setVisibility(View.INVISIBLE);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs even when parsing failed, so the loading view is always hidden and the
					// tiles (old or new) are shown again.
					startAnmi();
					loading = (LinearLayout) findViewById(R.id.loading);
					loading.setVisibility(View.GONE);
					break;
				case 2:
					Toast.makeText(con, "审题成功！", Toast.LENGTH_SHORT).show();
					nextTi();
					break;
				case 3:
					System.out.println("33333333333");
					// Switches the top-left area from the login prompt to the user's name and
					// current coin count held in TimeData.
					LinearLayout denglutext = (LinearLayout) findViewById(R.id.left_top_Login);
					denglutext.setVisibility(View.GONE);
					LinearLayout denglulayout = (LinearLayout) findViewById(R.id.left_top_Layout);
					denglulayout.setVisibility(View.VISIBLE);
					ImageView view = (ImageView) findViewById(R.id.userimg);
					TextView username = (TextView) findViewById(R.id.username);
					username.setText(TimeData.getInstance().user.getName());
					TextView chenghao = (TextView) findViewById(R.id.chenghao);
					chenghao.setText(String.valueOf(TimeData.getInstance().user
							.getNowmenoy()));
					break;
				case 4:
					System.out.println("select right!");
					// Builds the solved sentence by replacing the first underscore with the answer
					// and deleting the others. Example: "A__ __ __B" with answer "xyz" gives "Axyz
					// B", and red spans index 1 to 4.
					startindex = ti.getText().toString().indexOf("_");

					String allti = ti.getText().toString().replaceFirst("_",
							nowti.getAnswer());
					allti = allti.replace("_", "");
					allti.replaceAll(" ", "");
					allti.replaceAll(" ", "");

					SpannableStringBuilder style = new SpannableStringBuilder(
							allti);
					// No highlight when the blank is at position 0 or when the text holds no
					// underscore (indexOf returns -1).
					if (startindex > 0) {
						style.setSpan(new ForegroundColorSpan(Color.RED),
								startindex, startindex
										+ nowti.getAnswer().length(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
					getPopupWindow(style, nowti);
					popupWindow.showAtLocation(
							(View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
					nextTi();// 下一题
					break;
				case 5:
					// Same result popup as case 4, then the next puzzle; the two cases differ only
					// in what they log.
					int startIndex = ti.getText().toString().indexOf("_");

					String allTi = ti.getText().toString().replaceFirst("_",
							nowti.getAnswer());
					allTi = allTi.replace("_", "");
					allTi.replaceAll(" ", "");
					allTi.replaceAll(" ", "");

					SpannableStringBuilder style2 = new SpannableStringBuilder(
							allTi);
					if (startIndex > 0) {
						style2.setSpan(new ForegroundColorSpan(Color.RED),
								startIndex, startIndex
										+ nowti.getAnswer().length(),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
					getPopupWindow(style2, nowti);
					popupWindow.showAtLocation(
							(View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
					System.out.println("select unlogin right!");
					nextTi();
					break;
				case 6:
					// Reply to a remove-one-tile request: data.delword is the character to remove
					// and data.nowmoney the new coin balance.
					String delJson = (String) msg.obj;
					JSONObject delObject;
					System.out.println("delone!");
					try {
						delObject = new JSONObject(delJson);
						JSONObject delData = delObject.getJSONObject("data");
						String del_zi = delData.getString("delword");

						long nowmoney = delData.getLong("nowmoney");
						TimeData.getInstance().user.nowmenoy = nowmoney;
						// Every filled slot is emptied and its tile, found through the slot's tag,
						// is shown again before the removed tile is hidden.
						for (int i = 0; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText()
									.toString())) {
								int ziindex = (int) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
							}
						}
						answerindex = 0;
						// Hides only the first tile whose text matches, so duplicate characters
						// lose just one tile.
						for (int i = 0; i < zis.length; i++) {
							System.out.println("zi:" + zis[i].getText()
									+ "del_zi:" + del_zi);
							if (del_zi.equalsIgnoreCase(zis[i].getText()
									.toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 7:
					// Reply to a hint request: data.tishi is the character, data.index the slot it
					// belongs to, and data.nowmoney the new balance.
					String tishiJson = (String) msg.obj;
					JSONObject tishiObject;
					System.out.println("tishi!");
					try {
						tishiObject = new JSONObject(tishiJson);
						JSONObject tishiData = tishiObject.getJSONObject("data");
						String tishi_zi = tishiData.getString("tishi");
						int index = tishiData.getInt("index");
						long nowmoney = tishiData.getLong("nowmoney");
						tishiData.getInt("finished");

						TimeData.getInstance().user.nowmenoy = nowmoney;

						// Slots before index keep their content; slots from index onward are
						// emptied and their tiles restored.
						for (int i = index; i < anwsers.length; i++) {
							if (!"".equalsIgnoreCase(anwsers[i].getText()
									.toString())) {
								int ziindex = (int) anwsers[i].getTag();
								anwsers[i].setText("");
								zis[ziindex].setVisibility(View.VISIBLE);
							}
						}
						// The hint fills slot index, so the next tap fills the slot after it.
						answerindex = index + 1;
						for (int i = 0; i < zis.length; i++) {
							System.out.println("zi:" + zis[i].getText()
									+ "tishi_zi:" + tishi_zi);
							if (tishi_zi.equalsIgnoreCase(zis[i].getText()
									.toString())) {
								zis[i].setVisibility(View.INVISIBLE);
								anwsers[index].setText(tishi_zi);
								anwsers[index].setTag(i);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 8:
					// arg1 is the tile index sent by startAnmi; the view is looked up again and
					// its listener reattached before the scale animation plays.
					int ziindex = msg.arg1;
					Animation temanim_scale = AnimationUtils.loadAnimation(
							con, R.anim.scale);
					zis[ziindex] = (TextView) findViewById(ziid[ziindex]);
					if (zis[ziindex] != null) {
						zis[ziindex].setOnClickListener(new addZi(ziindex));
						zis[ziindex].setVisibility(View.VISIBLE);
						zis[ziindex].startAnimation(temanim_scale);
					}
					break;
				default:

					break;
				}
			}

		};

		return handler;
	}

	public void nextTi() {
		// Takes the next puzzle ready in TimeData.tjti; unlike case 1, its content is shown as
		// stored, with no underscore rewriting.
		nowti = TimeData.getInstance().tjti;

		anwsernum = nowti.getAnswer().length();
		System.out.println("length:" + anwsernum);
		answerindex = 0;
		ti.setText(nowti.getContent());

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
		// Same 15-character precondition and shuffle as case 1.
		String temwords = nowti.getWords();
		temwords = temwords.substring(0, 15);

		List<String> list = Arrays.asList(temwords.split(""));

		Collections.shuffle(list);
		String out = new String();
		for (String i : list) {
			out = out + i;
		}
		for (int i = 0; i < 15; i++) {
			String temzi = out.substring(i, i + 1);
			zis[i].setText(temzi);
			zis[i].setOnClickListener(new addZi(i));
			zis[i].setVisibility(View.INVISIBLE);
		}

		loading = (LinearLayout) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
		// A non-empty picture URL switches to the image layout and sets type 1, which
		// initPopuptWindow uses to show ti.getImg(); otherwise the text view is shown and type is
		// 0.
		if (!"".equalsIgnoreCase(nowti.getPicurl())) {
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
			scrollView.setVisibility(View.GONE);
			LinearLayout img_layout = (LinearLayout) findViewById(R.id.img_layout);
			img_layout.setVisibility(View.VISIBLE);
			TextView img_title = (TextView) findViewById(R.id.img_title);
			img_title.setText(nowti.getContent());
			ImageView itimg = (ImageView) findViewById(R.id.ti_img);
			nowti.setType(1);
			if (itimg != null) {
				Tools.getBimapYiBu(con, handler, nowti.getPicurl(), itimg, 0,
						0, 0, 0);
			}
		} else {
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
			scrollView.setVisibility(View.VISIBLE);
			LinearLayout img_layout = (LinearLayout) findViewById(R.id.img_layout);
			img_layout.setVisibility(View.GONE);
			nowti.setType(0);
		}
		startAnmi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Builds a new full-screen, focusable popup with a transparent background each time, binding
	 * its buttons to the given puzzle ti rather than nowti.
	 */
	protected void initPopuptWindow(SpannableStringBuilder text,
			Ti ti) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.dialogimg, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		ImageView view = (ImageView) popupWindow_view
				.findViewById(R.id.dialogsc);
		ImageView bt_ok = (ImageView) popupWindow_view.findViewById(R.id.ding);
		TextView et_text = (TextView) popupWindow_view.findViewById(R.id.dimg);
		et_text.setText(text);
		ImageView tiimg = (ImageView) popupWindow_view.findViewById(R.id.tiimg);
		// Types other than 0 and 1 leave the image view as the layout defines it.
		if (ti.getType() == 0) {
			tiimg.setVisibility(View.GONE);
		} else if (ti.getType() == 1) {
			tiimg.setVisibility(View.VISIBLE);
			BitmapDrawable bd = new BitmapDrawable(ti.getImg());
			tiimg.setBackgroundDrawable(bd);
		}
		ImageView bt_shoucang = (ImageView) popupWindow_view
				.findViewById(R.id.dialogsc);
		bt_shoucang.setVisibility(View.VISIBLE);
		// Saves the puzzle locally under the current user id and disables the button so it saves
		// once per popup; the server favour call is made only when logged in.
		bt_shoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_shoucang.setImageResource(R.drawable.sc_ti2);
				bt_shoucang.setEnabled(false);
				messageDB.saveMsg(TimeData.getInstance().userid, ti);
				Toast toast = Toast.makeText(TSXiaoHuaActivity.this,
						"已成功收藏到笑话云，有空去看看吧！", Toast.LENGTH_SHORT);
				toast.show();
				MobileAgent.onEvent(con, "推送页——收藏", "推送页——收藏");
				if (nowti != null) {
					MobclickAgent.onEvent(con, "shoucang", (int) ti.getId());
					if (TimeData.getInstance().islogin) {
						TimeData.getInstance().androidclient.DoFavor(
								ti.getId(), con, handler);
					}
				}
			}
		});
		// Leaves this screen for MainActivity, dismissing the popup before finishing.
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TSXiaoHuaActivity.this, MainActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
				TSXiaoHuaActivity.this.finish();
			}
		});
		TextView ding_text = (TextView) popupWindow_view
				.findViewById(R.id.ding_text);

		ding_text.setTextColor(Color.BLACK);
		ding_text.setText(String.valueOf(ti.getDing()));
		ding_text.setVisibility(View.VISIBLE);
		TextView cai_text = (TextView) popupWindow_view
				.findViewById(R.id.cai_text);
		cai_text.setText(String.valueOf(ti.getCai()));
		cai_text.setTextColor(Color.BLACK);
		cai_text.setVisibility(View.VISIBLE);

		ding_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isreturn allows one vote per puzzle across both counters; the shown count is the
				// stored count plus one, set locally.
				if (!ti.isIsreturn()) {
					// Items whose isjingja is 3 send a ding/cai vote. All others call ReturnTi
					// with 0 (ding) or 1 (cai).
					if (ti.getIsjingja() == 3) {
						TimeData.getInstance().androidclient.DingCaiFavor(
								(int) ti.getId(), "ding", con, handler);
					} else {
						TimeData.getInstance().androidclient.ReturnTi(0,
								ti.getId(), con, handler);
					}
					ti.setIsreturn(true);

					ding_text.setTextColor(Color.RED);
					ding_text.setText(String.valueOf(ti.getDing() + 1));
				}
			}
		});
		cai_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ti.isIsreturn()) {
					if (ti.getIsjingja() == 3) {
						TimeData.getInstance().androidclient.DingCaiFavor(
								(int) ti.getId(), "cai", con, handler);
					} else {
						TimeData.getInstance().androidclient.ReturnTi(1,
								ti.getId(), con, handler);
					}
					ti.setIsreturn(true);
					cai_text.setTextColor(Color.RED);
					cai_text.setText(String.valueOf(ti.getCai() + 1));
				}
			}
		});

		// Stores the screen and popup sizes; the popup's own size is MATCH_PARENT (-1), not
		// pixels.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();
	}

	/**
	 * Dismisses any existing popup before rebuilding, so at most one result popup is open; the
	 * caller must still call showAtLocation.
	 */
	private void getPopupWindow(SpannableStringBuilder text, Ti ti) {
		System.out.println("text:" + text);
		if (null != popupWindow) {
			popupWindow.dismiss();
			initPopuptWindow(text, ti);
		} else {
			System.out.println("text2:" + text);
			initPopuptWindow(text, ti);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
	}

	/**
	 * Margin range for the toolbar slide in pixels; toolsleftEdge is reset to -getPx(50) each time
	 * a slide task runs.
	 */
	public int toolsleftEdge = -50;
	public int toolsrightEdge = 0;
	public boolean istoolsshow = false;

	/**
	 * The flag flips at once, so a second tap during a slide starts the opposite slide.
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
	 * Posts one case-8 message per tile, 100 ms apart, so all fifteen tiles appear over about 1.5
	 * seconds.
	 */
	public void startAnmi() {
		new Thread() {
			@Override
			public void run() {
				int index = 0;
				while (index < zis.length) {
					Message msg = new Message();
					msg.arg1 = index;
					msg.what = 8;
					handler.sendMessage(msg);
					index++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();

	}

	/**
	 * Slides both toolbars together: the left toolbar's left margin and the right toolbar's right
	 * margin always get the same value.
	 */
	class ScrollToolsTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Runs off the UI thread; only onProgressUpdate and onPostExecute touch the views.
			toolsleftEdge = -getPx(50);
			int leftMargin = leftParams.leftMargin;
			// 不断移动工具栏，直到到达边界
			while (true) {
				// Steps by speed until passing an edge, then clamps. Example at density 2 (edge
				// -100 px), speed 20: publishes -80, -60, -40, -20, 0, then the next step (20)
				// clamps to 0.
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
				// 为了符合移动的要求，因此需要延时一下
				sleep(20);
			}
			// Sets the flag from the final direction, agreeing with showTools and noshowTools.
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

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			rightParams.rightMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
			righttoolsview.setLayoutParams(rightParams);
		}

	}

	class ScrollRToolsTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... speed) {
			toolsleftEdge = -getPx(50);
			int rightMargin = rightParams.rightMargin;
			// 不断移动工具栏，直到到达边界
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
				// 为了符合移动的要求，因此需要延时一下
				sleep(20);
			}
			return rightMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftParams.rightMargin = leftMargin[0];
			righttoolsview.setLayoutParams(rightParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftParams.leftMargin = leftMargin;
			lefttoolsview.setLayoutParams(leftParams);
		}

	}

	/**
	 * Clears an answer slot; the index given to the constructor is the slot it is bound to.
	 */
	class deleteZi implements OnClickListener {

		int index;

		public deleteZi(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Only the last filled slot responds. Example: with three slots filled (answerindex
			// 3), only slot 2 can be cleared.
			if (index == answerindex - 1) {
				int ziindex = (int) anwsers[index].getTag();
				// Resets every slot to white, clearing the red shown after a wrong full answer.
				for (int i = 0; i < 5; i++) {
					anwsers[i].setTextColor(Color.WHITE);
				}
				anwsers[index].setText("");
				zis[ziindex].setVisibility(View.VISIBLE);
				answerindex--;
			}
		}

	}

	/**
	 * Moves tile index into the next empty slot and checks the answer once all anwsernum slots are
	 * filled.
	 */
	class addZi implements OnClickListener {

		int index;

		public addZi(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Once every slot is full, further taps do nothing.
			if (answerindex < anwsernum) {
				zis[index].setVisibility(View.INVISIBLE);
				anwsers[answerindex].setText(zis[index].getText().toString());
				// The tag keeps the tile index so deleteZi and handler cases 6 and 7 can show the
				// tile again.
				anwsers[answerindex].setTag(index);
				answerindex++;
				// The answer is built from slots 0 to anwsernum - 1 in order and compared without
				// regard to case.
				if (answerindex == anwsernum) {
					String temanwser = "";
					for (int i = 0; i < anwsernum; i++) {
						temanwser += anwsers[i].getText().toString();
					}

					System.out.println("answer1:" + temanwser + "2:"
							+ nowti.getAnswer());

					// On a correct answer this shows the same highlighted result popup as handler
					// case 4, but does not load the next puzzle.
					if (temanwser.equalsIgnoreCase(nowti.getAnswer())) {

						System.out.println("对");
						int startindex = ti.getText().toString().indexOf("_");

						String allti = ti.getText().toString().replaceFirst(
								"_", nowti.getAnswer());
						allti = allti.replace("_", "");
						allti.replaceAll(" ", "");
						allti.replaceAll(" ", "");

						SpannableStringBuilder style = new SpannableStringBuilder(
								allti);

						if (startindex > 0) {
							style.setSpan(new ForegroundColorSpan(Color.RED),
									startindex, startindex
											+ nowti.getAnswer().length(),
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}
						getPopupWindow(style, nowti);
						popupWindow.showAtLocation((View) findViewById(R.id.main_layout),
								Gravity.CENTER, 0, 0);

					} else {
						// A wrong full answer turns all five slots red; deleteZi turns them white
						// again.
						System.out.println("错");
						for (int i = 0; i < 5; i++) {
							anwsers[i].setTextColor(Color.RED);
						}
					}
				}
			}
		}

	}

	/**
	 * Waits between slide steps; an interrupt is only logged, and the slide continues at once.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Share controller used by openShare and onActivityResult; onCreate sets default text and an
	 * icon image on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	/**
	 * Holds the registered post listener so each openShare can unregister the previous one and
	 * only one stays active.
	 */
	private SocializeListeners.SnsPostListener lastSnsListener;

	String content = "";
	String shareurl = "";

	/**
	 * Each platform gets the same text: content, then "点击", the link (TimeData.shareurl plus the
	 * puzzle id), then a closing phrase.
	 */
	public void openShare(final Ti shareti) {

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SMS,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.RENREN);
		// 添加微信、微信朋友圈、QQ
		mController.getConfig().supportWXPlatform(TSXiaoHuaActivity.this,
				TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());
		mController.getConfig().supportWXCirclePlatform(TSXiaoHuaActivity.this,
				TimeData.getInstance().weixinappid,
				TimeData.getInstance().shareurl + shareti.getId());
		mController.getConfig().supportQQPlatform(TSXiaoHuaActivity.this,
				TimeData.getInstance().qqid, TimeData.getInstance().qqkey,
				TimeData.getInstance().shareurl + shareti.getId());

		mController.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦！");
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent(new UMImage(
				TSXiaoHuaActivity.this, "http://img.funjoke.example/icon.png"));
		circleMedia.setTitle(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		circleMedia.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		mController.setShareMedia(circleMedia);
		content = shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!";
		shareurl = TimeData.getInstance().shareurl + shareti.getId();
		UMImage mUMImgBitmap = new UMImage(TSXiaoHuaActivity.this,
				"http://img.funjoke.example/icon.png");
		// 设置qq分享内容
		QQShareContent qqshare = new QQShareContent(mUMImgBitmap);
		// Chooses one of the three titles at random for each share.
		qqshare.setTitle(titles[new Random().nextInt(3)]);
		qqshare.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		QZoneShareContent qzone = new QZoneShareContent(mUMImgBitmap);

		qzone.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		// A puzzle with a picture shares the server address joined with its picture path;
		// otherwise the default icon is used.
		if (!("").equalsIgnoreCase(shareti.getPicurl())) {
			StringBuffer stringb = new StringBuffer();
			stringb.append(TimeData.getInstance().server);
			stringb.append(shareti.getPicurl());
			String url = stringb.toString();
			mController.setShareMedia(new UMImage(con, url));
			mController.setShareImage(new UMImage(con, url));
			System.out.println("url:" + url);
		} else {
			mController.setShareImage(new UMImage(con,
					"http://img.funjoke.example/icon.png"));
			mController.setShareMedia(new UMImage(con,
					"http://img.funjoke.example/icon.png"));
		}
		mController.setShareMedia(qzone);
		mController.setShareMedia(qqshare);
		SmsShareContent smsc = new SmsShareContent();
		smsc.setShareContent(shareti.getContent() + "  点击"
				+ TimeData.getInstance().shareurl + shareti.getId()
				+ " 就可参与答题啦!");
		mController.setShareMedia(smsc);

		// The share panel opens only when a puzzle has loaded into nowti, though the content comes
		// from shareti.
		if (nowti != null) {
			mController.openShare(this, false);
		}

		SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {

				if (platform != null) {

					System.out.println("eCode:" + eCode + "media:"
							+ platform.name());

				}
				// Code 200 counts as success; the share is reported to the server only when the
				// network is up and the platform is known.
				if (eCode == 200) {

					System.out.println("发送成功");
					MobclickAgent.onEvent(con, "share");
					if (Tools.isNetWork(TSXiaoHuaActivity.con) && platform!=null) {
						TimeData.getInstance().androidclient.GetShare(
								(int) shareti.getId(), platform.name(), con,
								basehandler);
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
		// Returns with nothing done when no SSO handler matches the request code.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Converts dp to whole pixels with the display metrics; the cast truncates, so 50 dp at
	 * density 1.5 gives 75 px and at 1.33 gives 66 px.
	 */
	public int getPx(int intdp) {
		final float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				intdp,
				this.getResources().getDisplayMetrics());
		return (int) px;
	}
}
