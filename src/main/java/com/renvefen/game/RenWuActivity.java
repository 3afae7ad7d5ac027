/*
 * Shows a full-screen task list with five reward boxes gated by an activity score, plus coin and
 * gem totals kept in the TimeData singleton. onCreate builds the list and adapter, then asks the
 * client for tasks. Replies arrive on the handler from createHandler: message 1 fills rwlist and
 * sets each box's state, and message 2 applies a claimed reward. A box click stores its index in
 * getgiftorder and requests that gift through the same handler, so the reply knows which box to
 * mark. Lifecycle callbacks drive analytics and background music through shared TimeData flags.
 */
package com.renvefen.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.model.RenWu;
import com.renvefen.util.Tools;
import com.renvefen.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenWuActivity extends MyBaseActivity implements XListView.IXListViewListener {
	public Context con;
	public Handler handler;
	public XListView listView;
	public boolean isForeground = false;
	public boolean issc = false;
	/**
	 * Icon per task, indexed by task id minus one in getView, so ids 1 to 10 map onto these ten
	 * entries.
	 */
	public int[] rwimg = { R.drawable.rw_img1, R.drawable.rw_img2, R.drawable.rw_img3,
			R.drawable.dati, R.drawable.rw_img6, R.drawable.rw_img6,
			R.drawable.rw_img4, R.drawable.rw_img5, R.drawable.rw_img8,
			R.drawable.rw_img9 };
	/**
	 * rw, rwzt and huoyues are parallel arrays: index i is reward box i, its status image and its
	 * score threshold.
	 */
	public int[] rw = { R.id.rw1, R.id.rw2, R.id.rw3, R.id.rw4, R.id.rw5 };
	public int[] rwzt = { R.id.rwzt1, R.id.rwzt2, R.id.rwzt3, R.id.rwzt4, R.id.rwzt5 };
	/**
	 * Score needed for each box; for example a score of 60 unlocks boxes 0 and 1 (30 and 50) but
	 * none from 70 up.
	 */
	public int[] huoyues = { 30, 50, 70, 90, 100 };
	public MessageAdapter scadapter;
	public List<RenWu> rwlist = new ArrayList<RenWu>();
	/**
	 * Index of the box whose claim is pending; it is set on click and read when message 2 arrives
	 * to mark that box as claimed.
	 */
	public int getgiftorder = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.rwlist);
		// The handler must exist before the requests below that report back to it.
		handler = createHandler();
		con = this;
		// initShouCang builds the adapter with con, so con is assigned first.
		initShouCang();
		// When islx is set, the current coin and gem totals are passed to the client together with
		// the handler.
		if (TimeData.getInstance().islx) {
			TimeData
					.getInstance().androidclient
					.UpDataCoinGem(
							(int) TimeData.getInstance().user.nowmenoy,
							TimeData.getInstance().user.gem, con, handler);
		}
		final TextView coin = (TextView) findViewById(R.id.di_xianjin);
		coin.setText(Tools
				.getMoneyStr(TimeData.getInstance().user.nowmenoy));
		TextView gem = (TextView) findViewById(R.id.dz_gem);
		gem.setText(String.valueOf(TimeData.getInstance().user.gem));
		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		// Both add buttons open the same purchase popup, anchored at the top centre of
		// main_layout.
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
		// Requests the task list; the reply arrives as message 1 on handler.
		TimeData.getInstance().androidclient.GetRenWu(con, handler);
		MobclickAgent.onEvent(this, "huoyue");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this); // 统计时长
		// isBehind is cleared here and set in onPause; onStop stops the music only while it is
		// still set, so a resume elsewhere that clears it before this onStop keeps the music
		// playing.
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null) {
			if (TimeData.getInstance().soundplayer.isBackgroundMusicPlaying() == false) {
				TimeData.getInstance().soundplayer.playBackgroundMusic(
						"bg.mp3", true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		TimeData.getInstance().isBehind = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((TimeData.getInstance().isBehind)
				&& TimeData.getInstance().soundplayer != null) {
			TimeData.getInstance().soundplayer.stopBackgroundMusic();
		}
	}

	private Handler createHandler() {
		// Message codes: 1 is the task list reply, 2 is a gift claim reply, 3 means no user is
		// logged in. Payloads for 1 and 2 are JSON strings with status, info and, on success,
		// data.
		return new Handler() {

			String jsonStr;

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {

				case 1:
					// rwlist is cleared in onDestroy, so a task list arriving after that is ignored.
					if (rwlist == null) {
						break;
					}

					jsonStr = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(jsonStr);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONObject data = json.getJSONObject("data");
							JSONArray huoyue = data.getJSONArray("huoyue");
							JSONObject gift = data.getJSONObject("gift");
							int huoyuenum = data.getInt("huoyueval");
							TextView huoyue_tv = (TextView) findViewById(R.id.myhy);
							huoyue_tv.setText(String.valueOf(huoyuenum));

							// Gift keys run from "1" to "5". State 0 means unclaimed; any other
							// state shows the claimed image rws2. An unclaimed box whose threshold
							// is met gets the rws1 image and a click listener, otherwise its image
							// is hidden.
							for (int i = 0; i < 5; i++) {
								int state = gift.getInt(String.valueOf(i + 1));
								if (state == 0) {
									if (huoyuenum >= huoyues[i]) {
										ImageView rwztimg = (ImageView) findViewById(rwzt[i]);
										rwztimg.setVisibility(View.VISIBLE);
										rwztimg.setImageResource(R.drawable.rws1);
										final int order = i;
										final LinearLayout rwlayout = (LinearLayout) findViewById(rw[i]);
										// The index is stored as the layout's tag and parsed back
										// on click.
										rwlayout.setTag(String.valueOf(order));
										// This is the handler itself, so the gift reply comes back
										// here as message 2.
										final Handler callback = this;
										rwlayout.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												MobileAgent.onEvent(con, "任务页——领取奖励", "任务页——领取奖励");
												getgiftorder = Integer
														.parseInt((String) rwlayout
																.getTag());
												TimeData
														.getInstance().androidclient
														.GetRenWuGift(
																getgiftorder + 1,
																con,
																callback);
											}
										});
									} else {
										ImageView rwztimg = (ImageView) findViewById(rwzt[i]);
										rwztimg.setVisibility(View.GONE);
									}
								} else {
									ImageView rwztimg = (ImageView) findViewById(rwzt[i]);
									rwztimg.setVisibility(View.VISIBLE);
									rwztimg.setImageResource(R.drawable.rws2);
								}
							}
							// Tasks are appended without clearing rwlist, so each list reply adds
							// its rows after any that are already there.
							for (int i = 0; i < huoyue.length(); i++) {
								JSONObject item = huoyue.getJSONObject(i);
								RenWu task = new RenWu();
								task.setId(item.getInt("id"));
								task.setMax(item.getInt("max"));
								task.setNow(item.getInt("now"));
								task.setInfo(item.getString("msg"));
								// The shown reward is jifen times max; jifen 2 and max 5 give 10.
								task.setHuoyue(item.getInt("jifen")
										* task.getMax());
								rwlist.add(task);
							}
							// The adapter holds rwlist itself, so notifying it is enough to show
							// the new rows.
							scadapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					jsonStr = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(jsonStr);
						int status = json.getInt("status");
						String info = json.getString("info");
						if (status == 1) {
							JSONObject data = json.getJSONObject("data");
							// Server totals replace the local ones, then the box at getgiftorder
							// switches to the claimed image and both totals are redrawn.
							TimeData.getInstance().user.nowmenoy = data
									.getInt("nowmoney");
							TimeData.getInstance().user.gem = data
									.getInt("gem");
							ImageView rwztimg = (ImageView) findViewById(rwzt[getgiftorder]);
							if (rwztimg != null) {
								rwztimg.setVisibility(View.VISIBLE);
								rwztimg.setImageResource(R.drawable.rws2);
							}
							TextView coin = (TextView) findViewById(R.id.di_xianjin);
							if (coin != null) {
								coin.setText(Tools
										.getMoneyStr(TimeData
												.getInstance().user.nowmenoy));
							}
							TextView gem = (TextView) findViewById(R.id.dz_gem);
							if (gem != null) {
								gem.setText(String
										.valueOf(TimeData.getInstance().user.gem));
							}
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
							// Totals are saved only on success; a failed claim just shows the
							// server's info text.
							Tools.savedata(con);
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				case 3:
					Toast.makeText(con, "您还没有登录，登录才可以从笑话云同步！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	/**
	 * Binds the adapter over rwlist to the list with pull-to-refresh and load-more both off, which
	 * is why onRefresh and onLoadMore stay empty; the back image finishes the activity.
	 */
	public void initShouCang() {
		scadapter = new MessageAdapter(con, R.layout.show_renwu, rwlist);
		listView = (XListView) findViewById(android.R.id.list);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(scadapter);
		ImageView backimg = (ImageView) findViewById((R.id.top_back));
		backimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	// 返回键处理事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the event; other keys return false without passing
		// through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases the list view and task list before the base class teardown runs.
		clearAll();
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}

	public void clearAll() {
		listView = null;
		rwlist = null;
	}

	/**
	 * Adapter that reads from the list it is given, which here is rwlist itself, so rows appear as
	 * rwlist grows. setItems only swaps the reference and does not notify the list.
	 */
	public class MessageAdapter extends ArrayAdapter<RenWu> {

		private List<RenWu> items;
		private final Context context;

		public MessageAdapter(Context context, int textViewResourceId,
				List<RenWu> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public List<RenWu> getItems() {
			return items;
		}

		public void setItems(List<RenWu> items) {
			this.items = items;
		}

		@Override
		public RenWu getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so each field below is rewritten for the
			// current position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.show_renwu, null);
			}

			RenWu task = items.get(position);

			TextView titext = (TextView) convertView
					.findViewById(R.id.rw_info);
			titext.setText(task.getInfo());

			TextView rw_num = (TextView) convertView.findViewById(R.id.rw_num);
			rw_num.setText(task.getNow() + "/" + task.getMax());

			TextView addhuoyue = (TextView) convertView
					.findViewById(R.id.rw_add);

			addhuoyue.setText("活跃+" + task.getHuoyue());

			rw_num.setText(task.getNow() + "/" + task.getMax());

			ImageView img = (ImageView) convertView.findViewById(R.id.rw_img);
			// Ids of 0 or less leave whatever icon the row already shows.
			if (task.getId() > 0) {
				img.setImageResource(rwimg[task.getId() - 1]);
			}
			ImageView rw_wc = (ImageView) convertView.findViewById(R.id.rw_wc);
			// The finish marker appears once now reaches max, for example at 5/5 or 6/5.
			if (task.getNow() >= task.getMax()) {
				rw_wc.setVisibility(View.VISIBLE);
			} else {
				rw_wc.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	String ids = "";
}
