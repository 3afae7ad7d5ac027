/*
 * Plays two battle modes from start to finish. Our player goes through the real app, while a Peer,
 * a second account on a plain socket to port 9501 of the game.server host, plays the opponent.
 * lobby registers our player, buys a card for it and opens the battle lobby. battle queues the
 * Peer first and then our player, and waits through the match screen. After that the tests
 * alternate Peer.send, assertions on our screen and Peer.take of the frames the server relays,
 * calling Peer.next after each match or round reply so the Peer's frames carry the current
 * question id.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.AppTest;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J22: the battle lobby, a match against a second player over the stand-in battle socket, rounds, cards, result. */
public class BattleTest extends AppTest {

	private Peer peer;

	@After
	public void hangUp() throws Exception {
		// peer stays null when a test fails before battle creates one.
		if (peer != null)
			peer.socket.close();
		// Our app's battle connection is closed as well, so neither player's connection outlives
		// its test.
		if (TimeData.getInstance().minaclient != null && TimeData.getInstance().minaclient.session != null)
			TimeData.getInstance().minaclient.session.closeNow();
	}

	/** Turn-based: the opponent's turn locks our grid and shows its typing; a flower is used; a wrong answer lights its lamp; our right answer; its escape ends in a win. */
	@Test
	public void turnBasedMatchRoundsAndResult() throws Exception {
		DaoJuActivity lobby = lobby();
		DZXiaoHuaActivity dz = battle(lobby, R.id.lunliu, 0);
		assertEquals(1, peer.start); // the player who waited first answers first
		// the top bar shows the player: name, coins, and the gems left after the card
		assertEquals(TimeData.getInstance().user.getName() + " 1000万 9",
				text(dz, R.id.username) + " " + text(dz, R.id.di_xianjin) + " " + text(dz, R.id.dz_gem));

		// round 1, the opponent's turn: our taps do nothing, its typing shows in our boxes, its cells hidden
		assertEquals(View.VISIBLE, dz.findViewById(R.id.xh_suo).getVisibility());
		// While the lock is shown, a tap on a cell must leave the first answer box empty.
		dz.findViewById(R.id.zi11).performClick();
		assertEquals("", text(dz, R.id.answer1));
		String first = text(dz, R.id.zi12);
		// The Peer types the first two characters of our grid as a comma list; our first answer
		// box must then show the first of them.
		peer.send(1006, "cid", peer.xhid, "list", first + "," + text(dz, R.id.zi13), "deskid", peer.desk);
		waitFor(() -> first.equals(text(dz, R.id.answer1)));
		// the first cell with that character is hidden: zi12, or zi11 where it holds the same one
		assertEquals(View.INVISIBLE,
				dz.findViewById(first.equals(text(dz, R.id.zi11)) ? R.id.zi11 : R.id.zi12).getVisibility());

		// a flower (card 5) thrown at the opponent: our count goes down, the opponent sees it
		assertEquals("1", text(dz, R.id.left_num2));
		dz.findViewById(R.id.left_btn2).performClick();
		waitFor(() -> "0".equals(text(dz, R.id.left_num2)));
		// The Peer receives the card as a 1008 frame, and its cardnum of -1 is checked.
		assertEquals(-1, peer.take(1008).getJSONObject("data").getInt("cardnum"));

		// the opponent answers wrong: its first lamp turns red, ours stay off
		peer.send(1003, "xhid", peer.xhid, "righttitle", "错", "deskid", peer.desk, "dztype", 0);
		waitFor(() -> lamp(dz, R.id.deng_right1) == R.drawable.dz_deng2);
		assertEquals(R.drawable.dz_deng1, lamp(dz, R.id.deng_left1));
		// Reads the server's round reply so that the Peer's later frames name round 2's question.
		peer.next(peer.take(1003));

		// round 2, our turn: the grid opens, the opponent sees our typing, our right answer wins the round
		idleFor(1000);
		assertEquals("2轮", text(dz, R.id.lunnum));
		assertEquals(View.GONE, dz.findViewById(R.id.xh_suo).getVisibility());
		String answer = TimeData.getInstance().dzti.getAnswer();
		type(dz, answer);
		// Our taps are relayed to the Peer as a 1006 frame whose list starts with the answer's
		// first character.
		assertTrue(peer.take(1006).getJSONObject("data").getString("list").startsWith(answer.substring(0, 1)));
		JSONObject r2 = peer.take(1003).getJSONObject("data");
		assertEquals(0, r2.getInt("isright"));
		// The result map is keyed by user id as a string, and our entry must count one right
		// answer.
		assertEquals(1, r2.getJSONObject("res").getJSONObject(String.valueOf(TimeData.getInstance().userid)).getInt("right"));
		peer.next(r2);

		// the opponent escapes: we win, and the result shows both players' counts and its escape
		peer.send(1009, "xhid", peer.xhid, "deskid", peer.desk, "dztype", 0);
		// dzr is set when the result arrives; the extra idle gives the screen time to start the
		// result activity.
		waitFor(() -> TimeData.getInstance().dzr != null);
		idleFor(1000);
		DZResultActivity result = next(dz, DZResultActivity.class);
		// We answered one right in round 2, and the opponent one wrong in round 1.
		assertEquals("答对1题", text(result, R.id.dadui1));
		assertEquals("答错1题", text(result, R.id.dacuo2));
		assertEquals("笑点+10", text(result, R.id.addxd1));
		assertEquals("(对手逃跑了)", text(result, R.id.taopao2));
		result.findViewById(R.id.dz_again).performClick();
		next(result, DaoJuActivity.class);
	}

	/** Race: both answer at once and the lamps count right answers; a forced exit costs 笑点 and leads back to the lobby. */
	@Test
	public void raceLampsAndForcedExit() throws Exception {
		DaoJuActivity lobby = lobby();
		DZXiaoHuaActivity dz = battle(lobby, R.id.jisu, 1);
		assertEquals(1, peer.start);
		idleFor(4000); // the 3-2-1 countdown
		assertEquals(View.GONE, dz.findViewById(R.id.xh_suo).getVisibility());
		type(dz, TimeData.getInstance().dzti.getAnswer());
		// In race mode only our left lamp appears after our right answer, and the opponent's first
		// lamp stays gone.
		waitFor(() -> dz.findViewById(R.id.deng_left1).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.dz_deng1, lamp(dz, R.id.deng_left1));
		assertEquals(View.GONE, dz.findViewById(R.id.deng_right1).getVisibility());
		peer.next(peer.take(1003));

		// onKeyDown is called directly with the back key, and the confirm popup's ok button forces
		// the exit back to the lobby.
		dz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(100);
		popup().findViewById(R.id.dialog_button_ok).performClick();
		next(dz, DaoJuActivity.class);
		// The server tells the Peer that it won because we left, with an info text and type
		// "ying".
		JSONObject won = peer.take(1003);
		assertEquals("对手逃跑了", won.getString("info"));
		assertEquals("ying", won.getJSONObject("data").getString("type"));
		waitFor(() -> "由于你强制退出，笑点减20".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A logged-in player (one flower card, classic levels done) taps the main menu's battle button;
	 * the lobby connects to the battle server and lists the cards.
	 */
	private static DaoJuActivity lobby() throws Exception {
		String name = "dz" + System.nanoTime();
		// The value register returns is sent as the sessionid, so our player owns one card 5, paid
		// with gems, before the app starts.
		post("duihuan", "buycard", "sessionid=" + register(name) + "&cardid=5&type=gem&nums=1");
		LoginActivity menu = menu(21, null);
		login(menu, name);
		menu.findViewById(R.id.m_cai).performClick();
		DaoJuActivity lobby = next(menu, DaoJuActivity.class);
		// The lobby is ready once the app's battle connection reports iscontent and the bought
		// card shows as cards[4] == 1.
		waitFor(() -> TimeData.getInstance().minaclient.iscontent && TimeData.getInstance().user.cards[4] == 1);
		return lobby;
	}

	/** The second player asks first, then ours: both are matched and, after the match screen, the battle starts. */
	private DZXiaoHuaActivity battle(DaoJuActivity lobby, int button, int type) throws Exception {
		peer = new Peer("dzb" + System.nanoTime());
		// The Peer asks for a match of the same dztype first, so it is the player who waited.
		peer.send(1001, "dztype", type);
		peer.send(8888);
		// the request is queued on the server (a refusal: port 9501 belongs to another run's server)
		assertEquals("battle server of this run", 1, peer.take(8888).getInt("status"));
		lobby.findViewById(button).performClick();
		// The matching view pipeimian must show as soon as the button is tapped.
		assertEquals(View.VISIBLE, lobby.findViewById(R.id.pipeimian).getVisibility());
		JSONObject m = peer.take(1001).getJSONObject("data");
		// Every later Peer frame carries the desk id from the match reply; start tells which
		// player answers first.
		peer.desk = m.getString("deskid");
		peer.start = m.getInt("start");
		peer.next(m);
		// Our lobby shows the opponent's name once the server has paired the two players.
		waitFor(() -> peer.name.equals(text(lobby, R.id.dz_name2)));
		assertEquals(type, TimeData.getInstance().PiPeiType);
		// Waits out MATCH_MS, the match screen's time, before the battle activity starts.
		idleFor(DaoJuActivity.MATCH_MS);
		return next(lobby, DZXiaoHuaActivity.class);
	}

	/** Taps the answer's characters in the grid once it has appeared. */
	private static void type(DZXiaoHuaActivity dz, String answer) {
		int[] ids = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi21, R.id.zi22, R.id.zi23, R.id.zi24,
				R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34 };
		// zi34 is the last of the twelve cells, so its being visible means the grid is filled.
		waitFor(() -> dz.findViewById(R.id.zi34).getVisibility() == View.VISIBLE);
		for (char c : answer.toCharArray()) {
			for (int id : ids) {
				TextView zi = (TextView) dz.findViewById(id);
				// Only visible cells are matched, so a cell already used, and so hidden, is not
				// tapped twice; a character with no visible cell is skipped without failing.
				if (zi.getVisibility() == View.VISIBLE && zi.getText().toString().equals(String.valueOf(c))) {
					zi.performClick();
					break;
				}
			}
		}
	}

	private static int lamp(DZXiaoHuaActivity dz, int id) {
		// Robolectric's shadow reports which drawable resource the image was made from, which
		// tells the lamp images apart.
		return shadowOf(((ImageView) dz.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String post(String m, String a, String body) throws Exception {
		// Posts the form body to index.php on the host named by the game.server property, with m
		// and a as query parameters, and returns the reply read fully as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("game.server") + "/index.php?m="
				+ m + "&a=" + a).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The other player: a plain socket writing "<cmd><json>()" and reading [length][command][UTF-8 JSON]. */
	static class Peer {
		final Socket socket;
		final String sid, name;
		/**
		 * The reader thread fills this queue and the test thread drains it; the blocking queue
		 * passes frames safely between the two.
		 */
		final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
		/**
		 * desk and start come from the match reply; xhid and answer are set by next.
		 */
		String desk, answer;
		int start, xhid;

		Peer(String name) throws Exception {
			this.name = name;
			sid = register(name);
			// Only the host part of game.server is used; the battle port is always 9501.
			socket = new Socket(System.getProperty("game.server").split(":")[0], 9501);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			Thread t = new Thread(() -> {
				try {
					while (true) {
						// The length field also counts the 4-byte command field, so the body is 4
						// bytes shorter; for example, a frame of length 4 has an empty body.
						byte[] b = new byte[in.readInt() - 4];
						int cmd = in.readInt();
						in.readFully(b);
						got.add(new Object[] { cmd, new String(b, StandardCharsets.UTF_8) });
					}
				} catch (Exception gone) {
					// closed
				}
			});
			// As a daemon the reader does not keep the JVM alive; it ends when the socket closes
			// and readInt throws.
			t.setDaemon(true);
			t.start();
		}

		void send(int cmd, Object... kv) throws Exception {
			// Every frame carries the session id. kv alternates keys and values, so it needs an
			// even length and String keys.
			JSONObject j = new JSONObject().put("sessionid", sid);
			for (int i = 0; i < kv.length; i += 2)
				j.put((String) kv[i], kv[i + 1]);
			OutputStream out = socket.getOutputStream();
			out.write((cmd + j.toString() + "()").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** The next frame of this command (others are skipped). */
		JSONObject take(int cmd) throws Exception {
			// Waits up to 10 seconds in 100 ms polls. Frames of other commands are dropped, so a
			// later take cannot find them.
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				Object[] f = got.poll(100, TimeUnit.MILLISECONDS);
				if (f != null && (int) f[0] == cmd)
					return new JSONObject((String) f[1]);
			}
			throw new AssertionError("no " + cmd + " from the battle server");
		}

		/** Keeps the question of a match or round reply. */
		void next(JSONObject reply) throws Exception {
			// Accepts either a whole reply, whose question sits under data, or a data object
			// already taken out of one.
			JSONObject d = reply.has("data") ? reply.getJSONObject("data") : reply;
			xhid = d.getJSONObject("xiaohua").getInt("id");
			answer = d.getJSONObject("xiaohua").getString("answer");
		}
	}
}
