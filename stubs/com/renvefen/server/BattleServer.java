// Stand-in for the game's battle socket server (AndroidClient, port 9501): matching, rounds, typing, cards, judging.
package com.renvefen.server;

import static com.renvefen.server.GameServer.num;
import static com.renvefen.server.GameServer.o;

import com.renvefen.server.GameServer.Account;
import com.renvefen.server.GameServer.Json;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Battle socket stand-in. Wire, as mina/AndroidClient and codec/CommandDecoder use it:
 * client to server "<decimal cmd><json>()" with no length; server to client int32 length (command
 * plus content bytes), int32 command, UTF-8 JSON, big-endian (util/ByteUtils).
 *
 * Match reply (cmd 1001 to both players once two ask with the same dztype; also the answer to a
 * 1002 rematch; nothing is sent while a player waits):
 *   {"status":1,"info":"匹配成功","data":{"deskid":"7","dztype":0,"num":1,"start":1,
 *    "user":{"id":10002,"username":"..","avatar":"..","ispig":0,"xiaodian":0},     (the opponent)
 *    "xiaohua":{"id":3001,"content":"..._..","imgurl":"","words":"12+ chars","title":2 (answer length),"answer":".."}}}
 * 1005 to the other player when one cancels a made match (1007): {"status":1,"info":"对手取消了对战","data":{"deskid":"7"}}.
 * Rounds (dztype 0, turn-based: 10 rounds, the players answer in turn, three wrong answers lose;
 * dztype 1, race: 6 rounds, both answer, the first right answer takes the round): each ends by a
 * PostTi 1003, a skip card (4), or 25 s without an answer (the client sends nothing at its
 * timeout), and is answered with 1003 {"status":1,"info":"","data":{"type":"ti","isright":0|1 (this
 * player won the round),"num":next round,"start":0|1,"res":{"<uid>":{"error":n,"right":n},..},"xiaohua":{..}}}
 * or at the end type "ying"/"bai"/"ping" with ispig, ispigds and res {"<uid>":{error,right,addxd,xiaodian}};
 * info is the opponent's escape text ("" when none). 1006 typing is passed to the other player as
 * {"status":1,"info":"","data":{"cid":..,"list":"a,_,c"}}; 1008 cards are counted from the account
 * and sent to both: {"status":1,"info":"","data":{"cardid":..,"zxuid":user,"cardnum":left (-1 to the
 * opponent),"isshow":0|1}}. 1009 forced exit: 1009 {"status":1,"info":"","data":{"type":"bai",
 * "lessxd":20,"xiaodian":..,"num":..}} to the leaver, a win with info "对手逃跑了" to the other.
 * 8888 heartbeat is answered with 8888 so that the client's idle counter resets.
 */
public class BattleServer {

	static final int ROUND_MS = 25000, ESCAPE_XD = 20;
	private static ServerSocket server;
	private static ExecutorService pool;
	private static ScheduledExecutorService timer;
	private static final List<Player> waiting = new ArrayList<>();
	private static int desks;

	static class Player {
		final Socket socket;
		final DataOutputStream out;
		Account acc;
		int dztype;
		Desk desk;

		Player(Socket s) throws IOException {
			socket = s;
			out = new DataOutputStream(s.getOutputStream());
		}

		void send(int cmd, Object json) {
			byte[] b = Json.write(json).getBytes(StandardCharsets.UTF_8);
			try {
				synchronized (out) {
					out.writeInt(4 + b.length);
					out.writeInt(cmd);
					out.write(b);
					out.flush();
				}
			} catch (IOException e) {
				System.out.println("battle send failed: " + e);
			}
		}
	}

	static class Desk {
		final String id = String.valueOf(++desks);
		final Player[] p = new Player[2];
		final int[] right = new int[2], error = new int[2], addxd = new int[2];
		final Set<Long> used = new HashSet<>();
		int type, round, turn, lastWinner = -1;
		Map<String, Object> q;
		ScheduledFuture<?> timeout;
		boolean over;

		int of(Player pl) {
			return p[0] == pl ? 0 : 1;
		}
	}

	static synchronized void start(int port) throws IOException {
		waiting.clear();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-battle");
			t.setDaemon(true);
			return t;
		});
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stand-in-battle-timer");
			t.setDaemon(true);
			return t;
		});
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		ServerSocket ss = server;
		pool.execute(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					pool.execute(() -> read(s));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	static synchronized void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		server = null;
		if (pool != null)
			pool.shutdownNow();
		if (timer != null)
			timer.shutdownNow();
		pool = null;
		timer = null;
	}

	/** Reads "<cmd>{json}()" frames until the client goes; the "()" ends are skipped. */
	private static void read(Socket s) {
		Player pl = null;
		try (s) {
			pl = new Player(s);
			InputStream in = new BufferedInputStream(s.getInputStream());
			int c = in.read();
			while (c >= 0) {
				StringBuilder cmd = new StringBuilder();
				while (c >= '0' && c <= '9') {
					cmd.append((char) c);
					c = in.read();
				}
				if (c != '{' || cmd.length() == 0) {
					if (c >= 0 && (c < '0' || c > '9'))
						c = in.read();
					continue;
				}
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				int depth = 0;
				boolean str = false, esc = false;
				do {
					b.write(c);
					if (str) {
						if (esc)
							esc = false;
						else if (c == '\\')
							esc = true;
						else if (c == '"')
							str = false;
					} else if (c == '"') {
						str = true;
					} else if (c == '{') {
						depth++;
					} else if (c == '}') {
						depth--;
					}
				} while (depth > 0 && (c = in.read()) >= 0);
				if (c < 0)
					break;
				Object msg;
				try {
					msg = Json.parse(b.toString(StandardCharsets.UTF_8));
				} catch (RuntimeException e) {
					msg = null;
				}
				if (msg instanceof Map) {
					synchronized (GameServer.LOCK) {
						handle(pl, Integer.parseInt(cmd.toString()), cast(msg));
					}
				}
				c = in.read();
			}
		} catch (IOException e) {
			System.out.println("battle client gone: " + e);
		}
		if (pl != null) {
			synchronized (GameServer.LOCK) {
				waiting.remove(pl);
				if (pl.desk != null && !pl.desk.over)
					finish(pl.desk, pl, "对手掉线了");
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	private static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static void handle(Player pl, int cmd, Map<String, Object> m) {
		if (m.containsKey("sessionid")) {
			Account a = GameServer.sessions.get(s(m, "sessionid"));
			if (a == null) {
				pl.send(cmd == 8888 ? 8888 : 1001, GameServer.fail("请先登录"));
				return;
			}
			pl.acc = a;
			a.lastSeen = System.currentTimeMillis();
		}
		if (pl.acc == null)
			return;
		Desk d = pl.desk;
		switch (cmd) {
		case 1001: // match
		case 1002: // rematch
			waiting.remove(pl);
			if (d != null && !d.over)
				cancel(d, pl);
			pl.dztype = (int) num(m.getOrDefault("dztype", 0L));
			for (Player w : waiting) {
				if (w.dztype == pl.dztype && w.acc.id != pl.acc.id) {
					waiting.remove(w);
					begin(w, pl);
					return;
				}
			}
			waiting.add(pl);
			break;
		case 1004: // cancel a match request
		case 1010:
			waiting.remove(pl);
			break;
		case 1007: // cancel a made match
			waiting.remove(pl);
			if (d != null && !d.over)
				cancel(d, pl);
			break;
		case 1006: // typing, passed on
			if (d != null && !d.over)
				other(d, pl).send(1006, GameServer.ok("", o("cid", m.get("cid"), "list", s(m, "list"))));
			break;
		case 1003: // answer
			if (d == null || d.over || num(m.getOrDefault("xhid", 0L)) != num(d.q.get("id")))
				break;
			int i = d.of(pl);
			boolean right = s(m, "righttitle").equalsIgnoreCase(s(d.q, "title"));
			if (d.type == 0) {
				if (i != d.turn)
					break;
				if (right)
					d.right[i]++;
				else
					d.error[i]++;
				endRound(d, right ? i : 1 - i);
			} else if (right) {
				d.right[i]++;
				endRound(d, i);
			} else {
				d.error[i]++;
			}
			break;
		case 1008: // card
			if (d == null || d.over)
				break;
			int card = (int) num(m.getOrDefault("cardid", 0L));
			if (card < 1 || card > pl.acc.cards.length || pl.acc.cards[card - 1] <= 0) {
				pl.send(1008, GameServer.fail("道具不足，请到商店购买"));
				break;
			}
			if (card == 4 && (d.type != 0 || d.turn != d.of(pl)))
				break;
			pl.acc.cards[card - 1]--;
			Player op = other(d, pl);
			if (card == 5)
				op.acc.flowers++;
			else if (card == 6)
				op.acc.eggs++;
			boolean smoke = card == 1 || card == 8;
			pl.send(1008, GameServer.ok("", o("cardid", card, "zxuid", pl.acc.id, "cardnum", pl.acc.cards[card - 1], "isshow",
					smoke ? 0 : 1)));
			op.send(1008, GameServer.ok("", o("cardid", card, "zxuid", pl.acc.id, "cardnum", -1, "isshow", card == 2 ? 0 : 1)));
			if (card == 4)
				endRound(d, d.of(pl));
			break;
		case 1009: // forced exit
			if (d == null || d.over)
				break;
			finish(d, pl, "对手逃跑了");
			pl.send(1009, GameServer.ok("", o("type", "bai", "lessxd", ESCAPE_XD, "xiaodian", pl.acc.xiaodian, "num", d.round)));
			break;
		case 8888:
			pl.send(8888, GameServer.ok("", ""));
			break;
		default:
			break;
		}
	}

	private static Player other(Desk d, Player pl) {
		return d.p[1 - d.of(pl)];
	}

	private static void begin(Player a, Player b) {
		Desk d = new Desk();
		d.p[0] = a;
		d.p[1] = b;
		d.type = a.dztype;
		a.desk = d;
		b.desk = d;
		nextQuestion(d);
		for (int i = 0; i < 2; i++) {
			Account op = d.p[1 - i].acc;
			d.p[i].send(1001, GameServer.ok("匹配成功", o("deskid", d.id, "dztype", d.type, "num", d.round, "start", start(d, i),
					"user", o("id", op.id, "username", op.display(), "avatar", op.avatar, "ispig", 0, "xiaodian", op.xiaodian),
					"xiaohua", xiaohua(d.q))));
		}
	}

	private static void cancel(Desk d, Player leaver) {
		d.over = true;
		if (d.timeout != null)
			d.timeout.cancel(false);
		for (Player x : d.p)
			x.desk = null;
		other(d, leaver).send(1005, GameServer.ok("对手取消了对战", o("deskid", d.id)));
	}

	/** Picks an unused question whose answer (at most 5 characters) lies in the first 12 tiles. */
	private static void nextQuestion(Desk d) {
		List<Map<String, Object>> pool = new ArrayList<>();
		for (Map<String, Object> q : GameServer.questions.values()) {
			String w = s(q, "words"), t = s(q, "title");
			if (w.length() >= 12 && !t.isEmpty() && t.length() <= 5 && s(q, "content").matches("(?s).*[_＿].*")
					&& !d.used.contains(num(q.get("id"))) && t.chars().allMatch(ch -> w.substring(0, 12).indexOf(ch) >= 0))
				pool.add(q);
		}
		if (pool.isEmpty())
			d.used.clear();
		Collections.shuffle(pool);
		d.q = pool.isEmpty() ? d.q : pool.get(0);
		d.used.add(num(d.q.get("id")));
		d.round++;
		d.turn = (d.round - 1) % 2;
		int round = d.round;
		d.timeout = timer.schedule(() -> {
			synchronized (GameServer.LOCK) {
				if (!d.over && d.round == round) {
					if (d.type == 0)
						d.error[d.turn]++;
					endRound(d, d.type == 0 ? 1 - d.turn : -1);
				}
			}
		}, ROUND_MS, TimeUnit.MILLISECONDS);
	}

	private static int start(Desk d, int i) {
		return d.type != 0 || d.turn == i ? 1 : 0;
	}

	private static Map<String, Object> xiaohua(Map<String, Object> q) {
		return o("id", q.get("id"), "content", q.get("content"), "imgurl", s(q, "imgurl"), "words", q.get("words"), "title",
				s(q, "title").length(), "answer", q.get("title"));
	}

	/** Ends a round won by player index winner (-1: nobody) and starts the next one or settles. */
	private static void endRound(Desk d, int winner) {
		if (d.timeout != null)
			d.timeout.cancel(false);
		int rounds = d.type == 0 ? 10 : 6;
		if (d.round >= rounds || d.error[0] >= 3 && d.type == 0 || d.error[1] >= 3 && d.type == 0) {
			d.lastWinner = winner;
			finish(d, null, "");
			return;
		}
		nextQuestion(d);
		for (int i = 0; i < 2; i++)
			d.p[i].send(1003, GameServer.ok("", o("type", "ti", "isright", winner == i ? 1 : 0, "num", d.round, "start",
					start(d, i), "res", res(d, false), "xiaohua", xiaohua(d.q))));
	}

	private static Map<String, Object> res(Desk d, boolean end) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < 2; i++) {
			Map<String, Object> x = o("error", d.error[i], "right", d.right[i]);
			if (end) {
				x.put("addxd", d.addxd[i]);
				x.put("xiaodian", d.p[i].acc.xiaodian);
			}
			r.put(String.valueOf(d.p[i].acc.id), x);
		}
		return r;
	}

	/** Settles the match and tells the players; a leaver (forced exit or gone) loses and is not told here. */
	private static void finish(Desk d, Player leaver, String escape) {
		d.over = true;
		if (d.timeout != null)
			d.timeout.cancel(false);
		int[] rank = new int[2]; // 1 win, 0 draw, -1 loss
		if (leaver != null) {
			rank[d.of(leaver)] = -1;
			rank[1 - d.of(leaver)] = 1;
		} else {
			int cmp = d.type == 0 ? Integer.compare(d.error[1], d.error[0]) : 0;
			if (cmp == 0)
				cmp = Integer.compare(d.right[0], d.right[1]);
			rank[0] = Integer.signum(cmp);
			rank[1] = -rank[0];
		}
		for (int i = 0; i < 2; i++) {
			Account a = d.p[i].acc;
			a.count("battle", 1);
			d.addxd[i] = d.p[i] == leaver ? -ESCAPE_XD : rank[i] > 0 ? 10 : rank[i] == 0 ? 3 : -5;
			a.xiaodian = Math.max(0, a.xiaodian + d.addxd[i]);
		}
		for (int i = 0; i < 2; i++) {
			d.p[i].desk = null;
			if (d.p[i] == leaver)
				continue;
			d.p[i].send(1003, GameServer.ok(leaver != null ? escape : "", o("type", rank[i] > 0 ? "ying" : rank[i] == 0 ? "ping"
					: "bai", "isright", d.lastWinner == i ? 1 : 0, "num", d.round, "ispig", 0, "ispigds", 0, "res", res(d, true))));
		}
	}
}
