/*
 * Runs a two-page screen: a private-message chat with one fixed recipient, and a feedback page.
 * onCreate asks for the newest messages and posts code 2 to its own handler, which builds the
 * pager, chat list and send box and starts a one-second timer. Every sixth tick, the timer asks
 * for messages after the last entry of the shared TimeData chat list. Replies reach the handler as
 * codes 1, 3 and 6, carrying JSON strings that fill the shared chat list or the contact list. The
 * sixinstate flag decides whether a reply first empties the chat list or only stops the
 * pull-to-refresh spinner.
 */
package com.renvefen.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.ChatMsg;
import com.renvefen.model.SiXin;
import com.renvefen.util.ComparatorById;
import com.renvefen.util.Tools;
import com.renvefen.view.CustomViewPager;
import com.renvefen.view.XListView;
import com.renvefen.view.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the radio-group listener that switches pages, the pull-to-refresh listener of the chat
 * list, and the touch filter of the pager.
 */
@SuppressLint("NewApi")
public class FanKuiNewActivity extends MyBaseActivity implements OnCheckedChangeListener,
		IXListViewListener, OnTouchListener {

	/**
	 * Activity context, handed to every client request, toast and analytics call.
	 */
	public Context con;
	/**
	 * Created in onCreate and passed to each client request; handleMessage decodes codes 1, 3 and
	 * 6 as JSON reply strings, and codes 2, 5 and 7 as local actions.
	 */
	public Handler handler;
	public boolean isForeground = false;
	private CustomViewPager paihangPager;
	private List<View> phviews;
	private View phview1, phview2;
	/**
	 * Adapter bound directly to the shared TimeData chat list, so any add or clear on that list
	 * must be followed by notifyDataSetChanged.
	 */
	public ChatAdapter phadapter;
	XListView listView;
	/**
	 * Contact rows rebuilt from scratch by handler code 6.
	 */
	public List<SiXin> chatmanlist = new ArrayList<SiXin>();// 与你聊天得人员
	public newsixinAdapter sixinadapter;
	public String uname, upwd;

	/**
	 * 0 until the first successful message load, so the first reply empties the shared chat list
	 * of any earlier contents; then 1, so later replies keep the list and only stop the refresh
	 * spinner.
	 */
	public int sixinstate = 0;// 拉取新私信状态

	/**
	 * Tick counter for logintask: ticks 1 to 5 raise it from 0 to 5, and the sixth tick resets it
	 * and sends a request, so one poll goes out every six seconds.
	 */
	int sixinindex = 0;
	/**
	 * Character limit for the feedback box and the base of its remaining-count label; the chat box
	 * uses a fixed 100 instead.
	 */
	int num = 200;

	/**
	 * Runs on the Timer thread, not the UI thread; the request itself is made from there, and the
	 * reply comes back through handler.
	 */
	TimerTask logintask = new TimerTask() {// 拉取私信信息
		@Override
		public void run() {

			if (sixinindex < 5) {
				sixinindex += 1;
			} else {
				sixinindex = 0;
				// 连接网络
				if (Tools.isNetWork(con)) {
					// Polls only when logged in and when the list has an entry to anchor on; the
					// last entry's id is sent with "top" to ask for messages after it.
					if (TimeData.getInstance().islogin
							&& TimeData.getInstance().chatlist.size() > 0) {
						TimeData
								.getInstance()
								.androidclient
								.GetSiXinNew(
										TimeData
												.getInstance().chatlist
												.get(TimeData.getInstance().chatlist
														.size() - 1).getId(),
										"top", con, handler);
					}
				}

			}
		}
	};
	/**
	 * Created and started in initFanKuiNew, cancelled in onDestroy.
	 */
	Timer timer2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fankuinewlist);
		con = this;

		// The handler has to exist before the first request, because the request is given it for
		// the reply.
		handler = createHandler();
		// Id 0 with "top" asks for the newest messages with no anchor; sixinstate is 0 next, so
		// the reply replaces whatever the shared list still holds.
		TimeData.getInstance().androidclient.GetSiXinNew(0, "top", con, handler);//加载私信
		sixinstate = 0;
		LoginActivity.handler.sendEmptyMessage(36);
		// Builds the pages through the handler instead of directly, so the work runs after
		// onCreate returns; code 2 is queued now, ahead of any reply posted later.
		handler.sendEmptyMessage(2);
		TextView coin = (TextView) findViewById(R.id.di_xianjin);
		// Coin and gem counters are filled once from the current user and are not refreshed here
		// afterwards.
		coin.setText(Tools.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		// Both plus icons open the same purchase popup, which the base class builds and holds in
		// buyview.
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

	/**
	 * Clears isBehind and restarts the looping background track if the shared player exists and
	 * has stopped.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if ((TimeData.getInstance().soundplayer != null)
				&& (!TimeData.getInstance().soundplayer
						.isBackgroundMusicPlaying())) {//当声音被终止后，需要重新播放
			TimeData
					.getInstance()
					.soundplayer
					.playBackgroundMusic("bg.mp3", true);
		}

	}

	/**
	 * Sets isBehind; if nothing clears it again before onStop, onStop stops the background music.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind = true;
	}

	protected void onStop() {
		super.onStop();
		// The music stops only when isBehind is still true at this point; a screen whose onResume
		// clears the flag first keeps it playing.
		if (TimeData.getInstance().isBehind) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	/**
	 * Wires the feedback page; the page listener calls it each time page index 1 is selected.
	 */
	public void initfankui() {
		ScrollView sv = (ScrollView) findViewById(R.id.fk_scrollview);
		// For one distribution channel value, the scroll view holding this page's contact and
		// feedback area is hidden.
		if ("uc9you".equalsIgnoreCase(TimeData.getInstance().qudao)) {
			sv.setVisibility(View.GONE);
		}
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("疯狂猜笑话" + "V" + TimeData.getInstance().versionnum);
		final EditText et_content = (EditText) findViewById(R.id.qm_edit);
		final TextView tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num.setText("还能输入" + num);

		// Keeps the feedback text within num characters and shows how many are left.
		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example with num = 200 and 201 typed characters: the label briefly shows -1, the
				// character before the cursor is deleted, and setText re-runs this watcher, which
				// then shows 0.
				int number = num - s.length();
				tv_num.setText("还能输入" + number);
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				if (temp.length() > num) {
					// Removes only the character just before the cursor; each setText re-fires the
					// watcher, so a longer overflow from pasting is trimmed one character per pass
					// until the text fits.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});

		ImageView xiugai = (ImageView) findViewById(R.id.fankuitj_btn);
		xiugai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "反馈私信——反馈提交", "反馈私信——反馈提交");
				System.out
						.println("fankui!!" + et_content.getText().toString());
				// Blank input only shows a toast; nothing is sent.
				if ("".equalsIgnoreCase(et_content.getText().toString())) {
					Toast.makeText(con, "请输入反馈给我的内容！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Sends the feedback, clears the box, posts code 8 to the login screen's
					// handler and closes this screen.
					TimeData
							.getInstance()
							.androidclient
							.FANKUI(et_content.getText().toString(), con,
									handler);
					et_content.setText("");
					LoginActivity.handler.sendEmptyMessage(8);
					killme();

				}

			}

		});

		// Each copy button writes a fixed contact string to the clipboard with the legacy text
		// ClipboardManager and confirms with a toast.
		ImageView kf_fz = (ImageView) findViewById(R.id.kf_fz);
		kf_fz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "反馈私信——复制qq客服", "反馈私信——复制qq客服");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("10000001");
				Toast.makeText(con, "客服qq已复制到剪贴板！", Toast.LENGTH_SHORT).show();

			}
		});
		ImageView wx_fz = (ImageView) findViewById(R.id.wx_fz);
		wx_fz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "反馈私信——复制微信", "反馈私信——复制微信");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("jokegame_official");
				Toast.makeText(con, "官方微信已复制到剪贴板！", Toast.LENGTH_SHORT).show();

			}
		});
		ImageView qun_fz = (ImageView) findViewById(R.id.qun_fz);
		qun_fz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobileAgent.onEvent(con, "反馈私信——复制qq群", "反馈私信——复制qq群");
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText("10000002");
				Toast.makeText(con, "qq群号已复制到剪贴板！", Toast.LENGTH_SHORT).show();

			}
		});
		ImageView chakan = (ImageView) findViewById(R.id.chakan);
		chakan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the site in whatever app handles an ACTION_VIEW intent for the URI.
				MobileAgent.onEvent(con, "反馈私信——查看官网", "反馈私信——查看官网");
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://www.jokegame.example");
				intent.setData(content_url);
				startActivity(intent);

			}
		});

	}

	public void killme() {
		this.finish();
	}

	/**
	 * Removing every pending handler message stops queued replies and the 200 ms code 7 from
	 * running after the screen is gone; the timer is cancelled so polling stops.
	 */
	protected void onDestroy() {
		setContentView(R.layout.zhifu);
		super.onDestroy();

		handler.removeCallbacksAndMessages(null);
		logintask.cancel();
		timer2.cancel();
		logintask = null;
		timer2 = null;

	}

	/**
	 * Runs from handler code 2: it inflates the chat page and the feedback page into the pager,
	 * binds the chat list and send box, then starts polling.
	 */
	public void initFanKuiNew() {
		paihangPager = (CustomViewPager) findViewById(R.id.paihang_vPager);
		paihangPager.setOnTouchListener(this);
		phviews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		phview1 = inflater.inflate(R.layout.sixininfoview, null);
		phview2 = inflater.inflate(R.layout.fankui, null);
		phviews.add(phview1); // 添加view
		phviews.add(phview2); // 添加view
		// 绑定适配器
		paihangPager.setAdapter(new MyViewPagerAdapter(phviews));
		paihangPager.setCurrentItem(0);
		paihangPager.setOnPageChangeListener(new paihangChangeListener());

		// 私信内容
		phadapter = new ChatAdapter(con, handler, R.layout.show_chatleft,
				TimeData.getInstance().chatlist);

		listView = (XListView) phview1.findViewById(R.id.chatlist);

		sixinadapter = new newsixinAdapter(con, R.layout.show_sixin,
				chatmanlist, handler);
		if (listView != null) {
			listView.setXListViewListener(this);
			// Only pull-down refresh is enabled; onRefresh uses it to load older messages, and
			// load-more stays off.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setAdapter(phadapter);
			phadapter.notifyDataSetChanged();
			// Scrolls to the last row, where the newest message sits after sorting by id.
			listView.setSelection(phadapter.getCount() - 1);
		}

		RadioGroup qiye_radio = (RadioGroup) findViewById(R.id.fankui_radio);
		qiye_radio.setOnCheckedChangeListener(this);
		RadioButton youmo_btn = (RadioButton) findViewById(R.id.sixin_btn);
		// Checking this button fires onCheckedChanged, which keeps the pager on page 0.
		youmo_btn.setChecked(true);
		ImageView backimg = (ImageView) findViewById(R.id.top_back);
		backimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		final EditText et = (EditText) phview1.findViewById(R.id.sx_exit);
		et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				selectionStart = et.getSelectionStart();
				selectionEnd = et.getSelectionEnd();
				// Same one-character trimming as the feedback box, but with a fixed limit of 100.
				if (temp.length() > 100) {// 当edittext上字数超过100时删去多余的字
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					et.setText(s);
					et.setSelection(tempSelection);
				}
			}
		});

		ImageView sendsx = (ImageView) phview1.findViewById(R.id.sx_tj);
		sendsx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EditText et = (EditText) findViewById(R.id.sx_exit);
				String str = et.getText().toString();
				// Sends to the fixed recipient id 106664, then adds a local copy right away so the
				// message shows before the reply comes.
				if (!"".equalsIgnoreCase(str)) {// 发私信

					TimeData.getInstance().androidclient.SendSiXin(106664, str,
							con, handler);
					ChatMsg sixin1 = new ChatMsg();
					// The local id follows the last entry: if the last id is 57, the new one is
					// 58; an empty list starts at 1.
					if (TimeData.getInstance().chatlist.size() != 0) {
						sixin1.setId(TimeData.getInstance().chatlist
								.get(TimeData.getInstance().chatlist.size() - 1)
								.getId() + 1);
					} else {
						sixin1.setId(1);
					}

					sixin1.setUid(106664);
					sixin1.setContent(str);
					sixin1.setName(TimeData.getInstance().user.getName());
					Date date = new Date();
					// Local time label in the form month, day, hour and minute, fixed to GMT+8
					// whatever the device zone.
					SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
					format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					sixin1.setTime(format.format(date));
					// false marks the row as the user's own message for the adapter.
					sixin1.setIsfrom(false);
					sixin1.setAvatar(TimeData.getInstance().user.getImgurl());
					TimeData.getInstance().chatlist.add(sixin1);
					phadapter.notifyDataSetChanged();
					listView.setSelection(phadapter.getCount() - 1);
					et.setText("");
					// Setting 1 here keeps the send reply (code 3) and later replies from emptying
					// the list and dropping this local copy.
					sixinstate = 1;
				} else {
					Toast.makeText(con, "请输入您要说的话!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A daemon timer does not keep the process alive; its first tick runs at once, then one
		// every 1000 ms.
		timer2 = new Timer(true);
		timer2.schedule(logintask, 0, 1 * 1000);

	}

	/**
	 * Asks for messages before the first entry's id with "bottom"; the code 1 reply stops the
	 * spinner because sixinstate is 1 by then.
	 */
	@Override
	public void onRefresh() {
		//刷新时加载以前的信息
		if (TimeData.getInstance().chatlist.size() > 0) {
			TimeData.getInstance().androidclient
					.GetSiXinNew(TimeData.getInstance().chatlist.get(0).getId(),
							"bottom", con, handler);
		} else {
			// With an empty list no request is made, so the spinner is stopped here, or it would
			// keep spinning.
			if (listView != null) {
				listView.stopRefresh();
			}
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Keeps the radio buttons in step with swiped pages; selecting page 1 also wires the feedback
	 * page through initfankui.
	 */
	public class paihangChangeListener implements OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			RadioButton sx1 = (RadioButton) findViewById(R.id.sixin_btn);
			RadioButton sx2 = (RadioButton) findViewById(R.id.fankui_btn);
			if (paihangPager.getCurrentItem() == 0) {
				sx1.setChecked(true);

			} else if (paihangPager.getCurrentItem() == 1) {
				sx2.setChecked(true);
				initfankui();

			}

		}
	}

	/**
	 * Serves both the page radio group and the tab group of the purchase popup.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {

		switch (id) {
		case R.id.sixin_btn:
			paihangPager.setCurrentItem(0);
			break;
		case R.id.fankui_btn:
			paihangPager.setCurrentItem(1);
			break;
		// The coin, gem and item tabs set buytype to 0, 1 and 2, set buyui to 3, and refill the
		// popup's list from the matching TimeData list.
		case R.id.jingbi:
			ListView title_dialog = (ListView) mybuyview
					.findViewById(R.id.buy_list);
			buyadaper.setList(TimeData.getInstance().buylist2);
			title_dialog.setAdapter(buyadaper);
			TimeData.getInstance().buytype = 0;
			TimeData.getInstance().buyui = 3;
			buyadaper.setList(TimeData.getInstance().buylist);
			buyadaper.notifyDataSetChanged();
			break;
		case R.id.baoshi:
			ListView title_dialog2 = (ListView) mybuyview
					.findViewById(R.id.buy_list);
			buyadaper.setList(TimeData.getInstance().buylist2);
			title_dialog2.setAdapter(buyadaper);
			TimeData.getInstance().buytype = 1;
			TimeData.getInstance().buyui = 3;
			buyadaper.setList(TimeData.getInstance().buylist2);
			buyadaper.notifyDataSetChanged();
			break;
		case R.id.buy_daoju:
			ListView title_dialog3 = (ListView) mybuyview
					.findViewById(R.id.buy_list);
			title_dialog3.setAdapter(djadapter);
			TimeData.getInstance().buytype = 2;
			TimeData.getInstance().buyui = 3;
			djadapter.setList(TimeData.getInstance().djlist);
			djadapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Returning true consumes the touch so the pager does not react; that happens only while the
	 * current item is 2, and otherwise the pager handles touches normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (paihangPager.getCurrentItem() == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Pages are a fixed list of views; each view is also its own key, so isViewFromObject is an
	 * identity check.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(mListViews.get(position));// 删除页卡

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the page at child index 0 of the container, and destroyItem removes that
			// same view by position.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the creating thread, which is the main thread
	 * since onCreate calls this.
	 */
	private Handler createHandler() {
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Intent it;
				switch (msg.what) {
				// Reply to a message fetch: the list is emptied (or the spinner stopped) before
				// parsing, so a malformed reply still takes effect on that step.
				case 1:// 接收私信
					String str1 = (String) msg.obj;
					System.out.println("str1:"+str1);
					JSONObject jsonObject1;
					try {
						if (sixinstate == 0) {
							TimeData.getInstance().chatlist
									.removeAll(TimeData.getInstance().chatlist);
						} else {
							if (listView != null) {
								listView.stopRefresh();
							}
						}

						jsonObject1 = new JSONObject(str1);
						int r = jsonObject1.getInt("status");
						String info = jsonObject1.getString("info");
						if (r == 1) {
							JSONArray j = jsonObject1.getJSONArray("data");
							for (int i = 0; i < j.length(); i++) {// 遍历
								JSONObject jj = j.getJSONObject(i);

								ChatMsg chatmsg = new ChatMsg();
								chatmsg.setId(jj.getInt("id"));
								chatmsg.setUid(jj.getInt("send_uid"));
								chatmsg.setContent(jj.getString("message"));
								chatmsg.setTime(jj.getString("datetime"));
								chatmsg.setName(jj.getString("username"));
								chatmsg.setAvatar(jj.getString("avatar"));

								// 判断是否是自己发的私信
								if (TimeData.getInstance().user.getId() == chatmsg
										.getUid()) {// 自己发的
									chatmsg.setIsfrom(false);
									System.out.println("");
								} else {// 别人发的
									chatmsg.setIsfrom(true);
								}

								TimeData.getInstance().chatlist.add(chatmsg);
							}
							// Sorting after appending puts fetched rows, whether newer ("top") or
							// older ("bottom"), into id order together with existing rows.
							Collections.sort(TimeData.getInstance().chatlist,
									new ComparatorById());
							sixinstate = 1;
							phadapter.notifyDataSetChanged();
							listView.setSelection(phadapter.getCount() - 1);
							// Each status-1 reply schedules code 7 200 ms later, which asks again
							// from the last id, so fetches chain for as long as replies succeed.
							sendEmptyMessageDelayed(7, 200);// 拉取私信保证更新

						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				case 2:// 跳转私信
					initFanKuiNew();
					break;
				// Reply to a send: the server's info text is shown as a toast whether the status
				// is 1 or not.
				case 3:// 接收发送私信
					String str3 = (String) msg.obj;
					JSONObject jsonObject3;
					try {
						if (sixinstate == 0) {
							TimeData.getInstance().chatlist
									.removeAll(TimeData.getInstance().chatlist);
						} else {
							if (listView != null) {
								listView.stopRefresh();
							}
						}
						jsonObject3 = new JSONObject(str3);
						int r3 = jsonObject3.getInt("status");
						String info3 = jsonObject3.getString("info");
						if (r3 == 1) {// 成功发送私信
							Toast.makeText(con, info3, Toast.LENGTH_SHORT)
									.show();

						} else {
							Toast.makeText(con, info3, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 5:
					it = new Intent();
					it.setClass(FanKuiNewActivity.this, FriendZLActivity.class);
					startActivity(it);
					break;
				// Reply with the contact list; like the other reply cases, it empties the shared
				// chat list while sixinstate is 0.
				case 6:// 接收与你联系人
					String str6 = (String) msg.obj;
					System.out.println("str6:"+str6);
					JSONObject jsonObject6;
					try {
						if (sixinstate == 0) {
							TimeData.getInstance().chatlist
									.removeAll(TimeData.getInstance().chatlist);
						} else {
							if (listView != null) {
								listView.stopRefresh();
							}
						}
						jsonObject6 = new JSONObject(str6);
						int r6 = jsonObject6.getInt("status");
						String info6 = jsonObject6.getString("info");
						if (r6 == 1) {
							JSONArray j = jsonObject6.getJSONArray("data");

							chatmanlist.removeAll(chatmanlist);// 清空原始数据
							for (int i = 0; i < j.length(); i++) {// 遍历
								JSONObject jj = j.getJSONObject(i);
								SiXin chatman = new SiXin();
								chatman.setId(jj.getInt("send_uid"));
								chatman.setUsername(jj.getString("username"));
								chatman.setMessage(jj.getString("message"));
								chatman.setAvatar(jj.getString("avatar"));
								// dateline is read as milliseconds by Date(long); for example, 0
								// formats as 1970-01-01 08:00 in GMT+8.
								long time = jj.getLong("dateline");
								Date d = new Date(time);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
								chatman.setDatetime(format.format(d));
								chatmanlist.add(chatman);
							}
							sixinadapter.notifyDataSetChanged();
							Toast.makeText(con, info6, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(con, info6, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				// Same guarded "top" fetch as the timer, but the reply goes to this handler
				// directly.
				case 7:// 拉取私信
					if (TimeData.getInstance().islogin
							&& TimeData.getInstance().chatlist.size() > 0) {
						TimeData
								.getInstance()
								.androidclient
								.GetSiXinNew(
										TimeData
												.getInstance().chatlist
												.get(TimeData.getInstance().chatlist
														.size() - 1).getId(),
										"top", con, this);
					}
					break;

				}

			}
		};
		return handler;
	}

}
