/*
 * Runs the battle lobby. It keeps TimeData.djlist current through the game server, opens the
 * socket client when needed and drives a small matching state machine. state goes from 0 to 1 in
 * match(), from 1 to 2 when a socket reply names an opponent, and back to 0 when startBattle runs
 * or the match is cancelled; a what 5 reply moves it from 2 back to 1. The onCreate handler wraps
 * the shop's basehandler, and the match handler receives socket replies through TimeData.shandler.
 */
package com.renvefen.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvefen.mina.AndroidClient;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.DaoJu;
import com.renvefen.model.Ti;
import com.renvefen.model.User;
import com.renvefen.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The battle lobby, opened from the main menu, after a forced exit and from a result's "again".
 * It lists the player's item cards, asks the battle server for an opponent of the chosen type
 * (PiPeiType 0 turn-based, 1 race) and, a moment after the match reply, starts DZXiaoHuaActivity
 * with what that reply holds.
 */
public class DaoJuActivity extends MyBaseActivity {
	/** Replies of the game server (3002 card list, 3001 card bought) and taps on the card list. */
	public Handler handler;
	/**
	 * Shows the TimeData.djlist object itself, so refilling that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	DaoJuAdapter adapter;
	/** 0 idle, 1 waiting for an opponent, 2 matched (the battle starts after MATCH_MS). */
	int state;
	static final int MATCH_MS = 3000;

	/**
	 * Posted MATCH_MS after a match; state is reset first so the lobby accepts a new match when
	 * the player comes back.
	 */
	final Runnable startBattle = new Runnable() {
		public void run() {
			state = 0;
			findViewById(R.id.pipeimian).setVisibility(View.GONE);
			startActivity(new Intent(con, DZXiaoHuaActivity.class));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duizhan);
		final TimeData td = TimeData.getInstance();
		// The shop's purchases pass through this handler: a card bought from the list below (reply
		// what 3 while the shop is closed) is settled as the shop's what 40, and every other case
		// goes on to the shop's own handler.
		final Handler base = basehandler;
		// The shop's handler must be captured in base before basehandler is reassigned below;
		// reading basehandler inside the default branch would call this same handler again without
		// end.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					// arg2 1 picks the second purchase view for the tapped card.
					if (msg.arg2 == 1)
						initgoumaiView2((DaoJu) msg.obj);
					else
						initgoumaiView((DaoJu) msg.obj);
					break;
				case 5:
					showCards((String) msg.obj);
					break;
				case 3:
					// Rewriting what before falling through makes the shop handler settle a list
					// purchase as its what 40.
					msg.what = 40;
					// fall through
				default:
					base.handleMessage(msg);
					// Refreshes the rows after every shop message, since a purchase can change
					// card counts.
					adapter.notifyDataSetChanged();
				}
			}
		};
		// From here on, messages sent to basehandler pass through the switch above.
		basehandler = handler;
		// Socket replies must reach this screen's match handler, so it is installed before the
		// client connects.
		td.shandler = createMatchHandler();
		// Clients are created only when missing, so a return to the lobby reuses the existing
		// connection.
		if (td.androidclient == null) {
			td.androidclient = new HttpClient();
		}
		if (td.minaclient == null) {
			td.minaclient = new AndroidClient();
		}
		if (!td.minaclient.iscontent) {
			td.minaclient.connect();
		}

		adapter = new DaoJuAdapter(this, handler);
		adapter.setList(td.djlist);
		((ListView) findViewById(R.id.tool_list)).setAdapter(adapter);
		td.isdaoactivity = true;
		// Asks for the card list; the reply arrives as what 5 and is applied by showCards.
		td.androidclient.BuyList(con, handler);
		((TextView) findViewById(R.id.di_xianjin)).setText(Tools.getMoneyStr(td.user.nowmenoy));
		((TextView) findViewById(R.id.dz_gem)).setText(String.valueOf(td.user.gem));

		findViewById(R.id.add_coin).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getBuyView();
			}
		});
		findViewById(R.id.lunliu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				match(0);
			}
		});
		findViewById(R.id.jisu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				match(1);
			}
		});
		findViewById(R.id.pipei).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/** 3002: {status, info, data:[{id, daoju, info, gold, gem, nums}]}; nums is also the battle's count. */
	void showCards(String json) {
		try {
			JSONObject root = new JSONObject(json);
			// On a failed reply the old list stays as it was and only info is shown.
			if (root.getInt("status") != 1) {
				Toast.makeText(con, root.getString("info"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray list = root.getJSONArray("data");
			// Cleared before refilling, so cards from an earlier reply are not repeated.
			TimeData.getInstance().djlist.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject c = list.getJSONObject(i);
				DaoJu dj = new DaoJu(c.getInt("id"), c.getString("daoju"), c.getString("info"), c.getInt("gold"),
						c.getInt("gem"), c.getInt("nums"));
				TimeData.getInstance().djlist.add(dj);
				// Card ids are 1-based here: id 1 stores its count in cards[0], id 3 in cards[2].
				TimeData.getInstance().user.cards[dj.getId() - 1] = dj.getNum();
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Asks for an opponent of the given type and shows the matching panel. */
	void match(int type) {
		TimeData td = TimeData.getInstance();
		// When not connected, the tap only starts the connection; the player taps again once it is
		// up.
		if (!td.minaclient.iscontent) {
			td.minaclient.connect();
			Toast.makeText(con, "正在连接对战服务器，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		td.PiPeiType = type;
		// Set before the request goes out, so the match reply that follows passes the state check
		// in the match handler.
		state = 1;
		findViewById(R.id.pipeimian).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.pptitle)).setText(type == 0 ? "轮流答题" : "极速抢答");
		((TextView) findViewById(R.id.dz_name)).setText(td.user.getName());
		Tools.getBimapYiBu(con, handler, td.user.getImgurl(), (ImageView) findViewById(R.id.dz_tx), 1, td.userid, 12,
				td.user.getIspig());
		waiting();
		td.minaclient.Matchpalyer();
	}

	void waiting() {
		((TextView) findViewById(R.id.dz_name2)).setText("?");
		((ImageView) findViewById(R.id.dz_tx2)).setImageResource(R.drawable.avatar);
		((TextView) findViewById(R.id.pp_tishi)).setText("正在为你寻找对手……");
	}

	/** Cancels the request while waiting (1004), or the match made before the battle starts (1007). */
	void cancel() {
		// In state 0 only the panel is hidden.
		if (state == 1) {
			TimeData.getInstance().minaclient.CancalMatch();
		} else if (state == 2) {
			// Removing the pending startBattle stops the battle from opening after the player
			// backed out.
			handler.removeCallbacks(startBattle);
			TimeData.getInstance().minaclient.CGCancalMatch();
		}
		state = 0;
		findViewById(R.id.pipeimian).setVisibility(View.GONE);
	}

	/**
	 * Socket replies (StateContext): what 1 is a match (1001) or rematch (1002), {status, info,
	 * data:{deskid, dztype, num, start, user:{id, username, avatar, ispig, xiaodian} (the
	 * opponent), xiaohua:{id, content, imgurl, words, title (answer length), answer}}}; what 5 is
	 * the opponent cancelling the match made (1005), after which another is asked for.
	 */
	private Handler createMatchHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				TimeData td = TimeData.getInstance();
				try {
					// msg.obj must be the reply's JSON text; a malformed reply is only logged.
					JSONObject root = new JSONObject((String) msg.obj);
					String info = root.getString("info");
					if (root.getInt("status") != 1) {
						Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						state = 0;
						findViewById(R.id.pipeimian).setVisibility(View.GONE);
					} else if (msg.what == 1) {
						JSONObject j = root.getJSONObject("data");
						// Stored before the state check, so even a match arriving after a cancel
						// records its desk id.
						td.destid = j.getString("deskid");
						// state is other than 1 when the player cancelled while the request was in
						// flight.
						if (state != 1) {
							// cancelled while the server was matching: the opponent looks again
							td.minaclient.CGCancalMatch();
							return;
						}
						// The reply's type replaces the one chosen in match().
						td.PiPeiType = j.getInt("dztype");
						JSONObject u = j.getJSONObject("user");
						User ds = new User();
						ds.setId(u.getInt("id"));
						ds.setName(u.getString("username"));
						ds.setImgurl(u.getString("avatar"));
						ds.setIspig(u.getInt("ispig"));
						ds.setXiaodian(u.getInt("xiaodian"));
						td.dzuser = ds;
						JSONObject xh = j.getJSONObject("xiaohua");
						Ti ti = new Ti();
						ti.setId(xh.getInt("id"));
						ti.setContent(xh.getString("content"));
						ti.setPicurl(xh.getString("imgurl"));
						ti.setWords(xh.getString("words"));
						ti.setAnswerlength(xh.getInt("title"));
						ti.setAnswer(xh.getString("answer"));
						ti.setStart(j.getInt("start"));
						td.dzti = ti;
						state = 2;
						((TextView) findViewById(R.id.dz_name2)).setText(ds.getName());
						Tools.getBimapYiBu(con, handler, ds.getImgurl(), (ImageView) findViewById(R.id.dz_tx2), 1, ds.getId(),
								12, ds.getIspig());
						((TextView) findViewById(R.id.pp_tishi)).setText(info);
						// The opponent is shown for MATCH_MS (3000 ms) before startBattle opens
						// the battle.
						handler.postDelayed(startBattle, MATCH_MS);
					} else if (msg.what == 5 && state == 2) {
						handler.removeCallbacks(startBattle);
						Toast.makeText(con, info, Toast.LENGTH_SHORT).show();
						state = 1;
						waiting();
						// Asks again with the desk id of the cancelled match, while the panel
						// shows the waiting view.
						td.minaclient.ReMatchpalyer(td.destid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/** Back cancels a match under way; otherwise it returns to the main menu. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any state other than 0 means a request or a made match is still open.
			if (state != 0) {
				cancel();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
				// new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
			// The back key is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
