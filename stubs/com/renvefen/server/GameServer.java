// Stand-in for the game's own HTTP server (index.php?m=..&a=.., avatar upload, 360/user.php, update.json and the apk it names, pictures, map packs).
package com.renvefen.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * In-memory stand-in for the servers behind mina/HttpClient, MyZiLiaoActivity's avatar upload,
 * updata/UpdateManager's update.json and apk download, and the battle socket (BattleServer). Every command answers HTTP 200 with the JSON that the client's
 * handler reads: {"status":1 ok|0 refused, "info":text, "data":...}; a path it does not know, 404. State (accounts, sessions,
 * balances, favourites, messages, votes) lives in memory and is reset by start().
 * Data: topics.json beside this file (topic groups, questions, pushed jokes, tables) and the map packs
 * m<N> and m<N>data.xml: the shipped ones in src/main/assets/bin, the ones beyond them in map/ beside
 * this file (served at /map/, counted in newmaxmap; their questions for hints and answers), read as
 * topics.json is. HTTP is parsed by hand on a plain ServerSocket.
 * Run: main [httpPort=8080] [socketPort=9501]; the app reaches it with -Dgame.server=localhost:8080
 * (the battle socket is always port 9501 on that host).
 */
public class GameServer {

	static final Object LOCK = new Object();
	static final int SUPPORT_UID = 106664;
	static Map<String, Object> data;
	static final Map<Long, Map<String, Object>> questions = new HashMap<>();
	static final Map<Long, Map<String, Object>> groupOf = new HashMap<>();
	static int maxMap = 27;
	static final Map<Integer, Account> accounts = new LinkedHashMap<>();
	static final Map<String, Account> byName = new HashMap<>();
	static final Map<String, Account> sessions = new HashMap<>();
	static final Map<Long, int[]> votes = new HashMap<>();
	static final Map<String, byte[]> avatars = new HashMap<>();
	static final Map<String, Map<String, Object>> tokens360 = new HashMap<>();
	static final List<String> feedback = new ArrayList<>();
	static int stats;
	/** The newest build that update.json offers ({version, name, url}); topics.json's "update" until publish(). */
	static Map<String, Object> release;

	private static ServerSocket http;
	private static ExecutorService pool;

	static class Account {
		int id, gem = 10, money = 1000, maxcash, exp, xiaodian, flowers, eggs, unlockmap, vip, mapxiaohua, right, logins, giftorder, unread;
		String name, pwd, nickname = "", signature = "", avatar = "0", adtoken = UUID.randomUUID().toString().replace("-", "");
		LocalDate lastGift;
		long lastSeen;
		final int[] cards = new int[20];
		final Set<Long> favs = new LinkedHashSet<>(), solved = new HashSet<>();
		final Map<Long, String> voted = new HashMap<>();
		final Map<Integer, Long> paidGroups = new HashMap<>();
		final Set<String> codes = new HashSet<>(), daily = new HashSet<>();
		final Set<Integer> friends = new HashSet<>(), offers = new HashSet<>();
		final List<Map<String, Object>> msgs = new ArrayList<>();
		LocalDate day;
		final Map<String, Integer> counts = new HashMap<>();

		String display() {
			return nickname.isEmpty() || "0".equals(nickname) ? name : nickname;
		}

		/** Today's count of an event (login, gift, right, share, hint, battle, tili:<uid>); reset daily. */
		int count(String event, int add) {
			if (!LocalDate.now().equals(day)) {
				day = LocalDate.now();
				counts.clear();
				daily.clear();
			}
			return counts.merge(event, add, Integer::sum);
		}
	}

	public static void main(String[] args) throws Exception {
		int h = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int s = args.length > 1 ? Integer.parseInt(args[1]) : 9501;
		start(h, s);
		System.out.println("Stand-in game server: http on " + h + ", battle socket on " + s);
		Thread.currentThread().join();
	}

	/** Starts HTTP on httpPort and the battle socket on socketPort with fresh in-memory state. */
	public static synchronized void start(int httpPort, int socketPort) throws IOException {
		stop();
		synchronized (LOCK) {
			load();
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-http");
			t.setDaemon(true);
			return t;
		});
		http = new ServerSocket();
		http.setReuseAddress(true);
		http.bind(new java.net.InetSocketAddress(httpPort));
		ServerSocket ss = http;
		pool.execute(() -> {
			while (!ss.isClosed()) {
				try {
					Socket c = ss.accept();
					pool.execute(() -> serve(c));
				} catch (IOException e) {
					return;
				}
			}
		});
		BattleServer.start(socketPort);
	}

	/** Publishes a build as the newest one (versionCode and name); its apk is apk/game-<name>.apk, served from target/game-res.apk. */
	public static void publish(int version, String name) {
		synchronized (LOCK) {
			release = o("version", version, "name", name, "url", "apk/game-" + name + ".apk");
		}
	}

	public static synchronized void stop() {
		try {
			if (http != null)
				http.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		http = null;
		if (pool != null)
			pool.shutdownNow();
		pool = null;
		BattleServer.stop();
	}

	@SuppressWarnings("unchecked")
	static void load() throws IOException {
		accounts.clear();
		byName.clear();
		sessions.clear();
		votes.clear();
		avatars.clear();
		tokens360.clear();
		release = null;
		feedback.clear();
		questions.clear();
		groupOf.clear();
		String text;
		try (InputStream in = GameServer.class.getResourceAsStream("topics.json")) {
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(new File("stubs/com/renvefen/server/topics.json").toPath());
		}
		data = (Map<String, Object>) Json.parse(text);
		for (Object q : (List<Object>) data.get("questions"))
			questions.put(num(((Map<String, Object>) q).get("id")), (Map<String, Object>) q);
		for (Object g : (List<Object>) data.get("groups"))
			for (Object id : (List<Object>) ((Map<String, Object>) g).get("questions"))
				groupOf.put(num(id), (Map<String, Object>) g);
		// offline map questions: each child of the root is {id, content, words, title (answer), imgurl}
		maxMap = 27;
		byte[] xml;
		for (int n = 1; (xml = mapFile("m" + n + "data.xml")) != null; n++) {
			if (mapFile("m" + n) != null)
				maxMap = Math.max(maxMap, n);
			try {
				NodeList qs = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
				for (int i = 0; i < qs.getLength(); i++) {
					if (!(qs.item(i) instanceof Element))
						continue;
					Element e = (Element) qs.item(i);
					Map<String, Object> q = o("id", Long.parseLong(tag(e, "id")), "content", tag(e, "content"),
							"words", tag(e, "words"), "title", tag(e, "title"), "imgurl", tag(e, "imgurl"));
					questions.putIfAbsent(num(q.get("id")), q);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** A map pack's file: a shipped one from the app's assets, a later one from map/ beside this file; null if none. */
	static byte[] mapFile(String name) throws IOException {
		File f = new File("src/main/assets/bin", name);
		if (f.isFile())
			return Files.readAllBytes(f.toPath());
		try (InputStream in = GameServer.class.getResourceAsStream("map/" + name)) {
			if (in != null)
				return in.readAllBytes();
		}
		f = new File("stubs/com/renvefen/server/map", name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static String tag(Element e, String name) {
		NodeList l = e.getElementsByTagName(name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	// ---- HTTP ----

	static void serve(Socket s) {
		try (s) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			String line = readLine(in);
			if (line == null || line.indexOf(' ') < 0)
				return;
			Map<String, String> h = new HashMap<>();
			for (String l; (l = readLine(in)) != null && !l.isEmpty();) {
				int c = l.indexOf(':');
				if (c > 0)
					h.put(l.substring(0, c).trim().toLowerCase(), l.substring(c + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(h.get("expect")))
				s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
			int end = line.lastIndexOf(' ') > line.indexOf(' ') ? line.lastIndexOf(' ') : line.length();
			String target = new String(line.substring(line.indexOf(' ') + 1, end).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String host = h.getOrDefault("host", "localhost");
			Map<String, String> p = params(q < 0 ? "" : target.substring(q + 1));
			if (path.startsWith("/avatar/")) {
				byte[] b;
				synchronized (LOCK) {
					b = avatars.get(path.substring(8));
				}
				respond(s, b, "image/jpeg");
			} else if (path.equals("/update.json")) {
				Object r;
				synchronized (LOCK) {
					r = release != null ? release : data.get("update");
				}
				respond(s, Json.write(r).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			} else if (path.startsWith("/img/")) {
				respond(s, picture(path), "image/png");
			} else if (path.startsWith("/map/") && path.substring(5).matches("m\\d+(data\\.xml)?")) {
				respond(s, mapFile(path.substring(5)), "text/plain; charset=utf-8");
			} else if (path.startsWith("/apk/")) {
				Object url;
				synchronized (LOCK) {
					url = (release != null ? release : (Map<?, ?>) data.get("update")).get("url");
				}
				// the newest build's apk is this build's own (mvn puts it in target/)
				File apk = new File("target/game-res.apk");
				respond(s, path.equals("/" + url) && apk.isFile() ? Files.readAllBytes(apk.toPath()) : null,
						"application/vnd.android.package-archive");
			} else if (!path.endsWith("/index.php") && !path.endsWith("/360/user.php")) {
				respond(s, null, null);
			} else {
				byte[] image = null;
				String ctype = h.getOrDefault("content-type", "");
				if (ctype.startsWith("multipart/")) {
					for (Map.Entry<String, Object> e : multipart(body, ctype).entrySet()) {
						if (e.getValue() instanceof byte[])
							image = (byte[]) e.getValue();
						else
							p.put(e.getKey(), (String) e.getValue());
					}
				} else {
					p.putAll(params(new String(body, StandardCharsets.UTF_8)));
				}
				String reply;
				synchronized (LOCK) {
					reply = Json.write(path.endsWith("/360/user.php") ? user360(p) : handle(p, image, "http://" + host + "/"));
				}
				respond(s, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.write(c);
		return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	/** k=v pairs split on '&', values form-decoded (one that doesn't decode stays as sent); keys are trimmed. */
	static Map<String, String> params(String s) {
		Map<String, String> p = new HashMap<>();
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0)
				p.put(kv.substring(0, e).trim(), decode(kv.substring(e + 1)));
		}
		return p;
	}

	static String decode(String v) {
		try {
			return URLDecoder.decode(v, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	private static void respond(Socket s, byte[] body, String type) throws IOException {
		OutputStream o = s.getOutputStream();
		String head = body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n"
				: "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n";
		o.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if (body != null)
			o.write(body);
		o.flush();
	}

	/** Parts of a multipart/form-data body: text parts as String, file parts as byte[]. */
	static Map<String, Object> multipart(byte[] body, String ctype) {
		Map<String, Object> parts = new HashMap<>();
		String b = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] sep = ("\r\n" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, b.getBytes(StandardCharsets.ISO_8859_1), 0);
		while (pos >= 0) {
			int start = pos + b.length() + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headEnd < 0 ? -1 : indexOf(body, sep, headEnd + 4);
			if (next < 0)
				break;
			String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] v = Arrays.copyOfRange(body, headEnd + 4, next);
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(heads);
			if (m.find())
				parts.put(m.group(1), heads.contains("filename=") ? v : new String(v, StandardCharsets.UTF_8));
			pos = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] a, byte[] k, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - k.length; i++) {
			for (int j = 0; j < k.length; j++)
				if (a[i + j] != k[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A small solid picture (topic covers, question pictures, offer icons), its colour from the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(24, 24, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	// ---- commands ----

	static Map<String, Object> ok(String info, Object data) {
		return o("status", 1, "info", info, "data", data);
	}

	static Map<String, Object> fail(String info) {
		return o("status", 0, "info", info, "data", "");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> handle(Map<String, String> p, byte[] image, String base) {
		String cmd = p.getOrDefault("m", "") + "/" + p.getOrDefault("a", "");
		Account me = sessions.get(p.getOrDefault("sessionid", ""));
		if (me != null)
			me.lastSeen = System.currentTimeMillis();
		switch (cmd) {
		// ---- accounts ----
		case "index/dologin": {
			Account a = byName.get(p.getOrDefault("username", ""));
			if (a == null)
				return fail("用户名不存在");
			if (!a.pwd.equals(p.getOrDefault("password", "")))
				return fail("密码错误");
			return login(a, "登录成功");
		}
		case "index/createAccount": {
			String name = p.getOrDefault("username", "").trim();
			if (name.isEmpty() || p.getOrDefault("password", "").isEmpty())
				return fail("用户名和密码不能为空");
			if (byName.containsKey(name))
				return fail("用户名已存在");
			Account a = create(name, p.get("password"));
			return login(a, "注册成功");
		}
		case "index/platlogin": {
			if (p.getOrDefault("openkey", "").trim().isEmpty() || p.getOrDefault("plat", "").isEmpty())
				return fail("平台账号无效，请重新授权");
			String key = p.getOrDefault("plat", "") + "_" + p.getOrDefault("openkey", "");
			Account a = byName.get(key);
			if (a == null) {
				a = create(key, UUID.randomUUID().toString());
				a.nickname = p.getOrDefault("nickname", "");
				if (!p.getOrDefault("header", "").isEmpty())
					a.avatar = p.get("header");
			}
			return login(a, "登录成功");
		}
		case "user/getLoginUser":
			return me == null ? fail("登录已过期，请重新登录") : login(me, "登录成功");
		case "index/getConfig":
			return ok("", o("newmaxmap", maxMap, "opencode", 1));
		case "gonggao/index":
			if (p.getOrDefault("type", "").endsWith("shop"))
				return ok("", List.of(o("content", data.get("shopnotice"))));
			return ok("", data.get("notices"));
		case "index/updateimei":
		case "index/imeitongjilist":
		case "user/updateMaptj":
		case "user/updateMapnew":
			stats++;
			return ok("", "");
		case "index/uploadAvatar": {
			if (me == null || image == null)
				return o("status", 0, "info", "上传失败", "data", "timeout");
			String file = me.id + "_" + System.nanoTime() + ".jpg";
			avatars.put(file, image);
			me.avatar = base + "avatar/" + file;
			return ok("上传成功", me.avatar);
		}
		case "index/getQuestByid": {
			Map<String, Object> q = questions.get(lp(p, "id"));
			return q == null ? fail("笑话不存在") : ok("", question(q));
		}
		case "index/feedback":
			if (me == null)
				return fail("请先登录");
			feedback.add(me.id + ": " + p.getOrDefault("content", ""));
			message(me, SUPPORT_UID, "管理员", "已收到你的反馈：" + p.getOrDefault("content", ""));
			me.unread++;
			return ok("感谢您的反馈", "");
		case "post/dingcaifavor":
			if ("favor".equals(p.get("type")))
				break; // a favourite: with the commands that need a login, below
		case "index/dingAndcai":
		case "crazy/dingAndcai": {
			long cid = lp(p, "cid");
			String type = p.getOrDefault("type", "ding");
			if (me != null && me.voted.putIfAbsent(cid, type) != null)
				return fail("已经投过票了");
			votes.computeIfAbsent(cid, k -> new int[2])[type.equals("cai") ? 1 : 0]++;
			return ok("", "");
		}
		case "index/getMapding": {
			int[] v = votes.getOrDefault(lp(p, "cid"), new int[2]);
			return ok("", o("ding", v[0], "cai", v[1]));
		}
		case "jifen/getList": {
			List<Object> l = new ArrayList<>(), all = (List<Object>) data.get("offers");
			int page = Math.max(1, ip(p, "page", 1)); // 5 offers a page
			for (Object x : all.subList(Math.min(all.size(), page * 5 - 5), Math.min(all.size(), page * 5))) {
				Map<String, Object> f = new LinkedHashMap<>((Map<String, Object>) x);
				f.put("downurl", base + f.get("downurl"));
				f.put("imgurl", base + f.get("imgurl"));
				l.add(f);
			}
			return ok("", l);
		}
		}
		if (me == null)
			return fail("请先登录");
		switch (cmd) {
		// ---- balances, shop, rewards ----
		case "user/getLogingift": {
			if (!canGift(me))
				return fail("今天的奖励已经领过了");
			me.giftorder = giftOrder(me);
			me.lastGift = LocalDate.now();
			me.count("gift", 1);
			Object g = ((List<Object>) data.get("daygifts")).get(me.giftorder - 1);
			if (g instanceof String) {
				me.gem += Integer.parseInt(((String) g).replace("gem", ""));
				return ok("恭喜你获得第" + me.giftorder + "天的登录奖励：" + g, o("getmoney", g, "gem", me.gem));
			}
			me.money += num(g);
			return ok("恭喜你获得第" + me.giftorder + "天的登录奖励：" + g + "万金币", o("getmoney", num(g), "nowmoney", me.money));
		}
		case "user/getMoney":
			return ok("", o("nowmoney", me.money, "gem", me.gem));
		case "user/sycgold":
			me.money = ip(p, "gold", me.money);
			me.gem = ip(p, "gem", me.gem);
			me.exp = ip(p, "exp", me.exp);
			return ok("", "");
		case "user/unlockMap":
			me.unlockmap = Math.max(me.unlockmap, ip(p, "lockmap", 0));
			me.vip = Math.max(me.vip, ip(p, "vip", 0));
			return ok("", "");
		case "user/updateMapdata":
			me.mapxiaohua = Math.max(me.mapxiaohua, ip(p, "nums", 0));
			me.right = Math.max(me.right, me.mapxiaohua - 1);
			return ok("", "");
		case "duihuan/getcardList": {
			List<Object> l = new ArrayList<>();
			for (Object x : (List<Object>) data.get("cards")) {
				Map<String, Object> c = (Map<String, Object>) x;
				l.add(o("id", c.get("id"), "daoju", c.get("daoju"), "info", c.get("info"), "gold", c.get("gold"), "gem",
						c.get("gem"), "nums", me.cards[(int) num(c.get("id")) - 1]));
			}
			return ok("", l);
		}
		case "duihuan/buycard": {
			int id = ip(p, "cardid", 0), n = Math.max(1, ip(p, "nums", 1));
			Map<String, Object> c = find("cards", id);
			if (c == null)
				return fail("没有这个道具");
			boolean gem = "gem".equals(p.get("type"));
			int cost = (int) num(c.get(gem ? "gem" : "gold")) * n;
			if (cost <= 0)
				return fail("该道具不能这样购买");
			if ((gem ? me.gem : me.money) < cost)
				return fail(gem ? "宝石不足！" : "金币不足！");
			if (gem)
				me.gem -= cost;
			else
				me.money -= cost;
			me.cards[id - 1] += n;
			return ok("购买成功！", o("gem", me.gem, "nowmoney", me.money, "cardid", id, "nums", me.cards[id - 1]));
		}
		case "duihuan/dhgold": {
			List<Object> t = (List<Object>) data.get("dhgold");
			int sect = ip(p, "sect", 0);
			if (sect < 1 || sect > t.size())
				return fail("没有这个兑换");
			List<Object> r = (List<Object>) t.get(sect - 1);
			if (me.gem < num(r.get(0)))
				return fail("宝石不足！");
			me.gem -= num(r.get(0));
			me.money += num(r.get(1));
			return ok("恭喜兑换成功！", o("nowmoney", me.money, "gem", me.gem));
		}
		case "duihuan/jiesuoMap":
			if (me.unlockmap == 0) {
				if (me.gem < 50)
					return fail("宝石不足！");
				me.gem -= 50;
				me.unlockmap = 1;
			}
			return ok("解锁成功！", o("gem", me.gem));
		case "code/getcode": {
			String code = p.getOrDefault("code", "").trim().toUpperCase();
			Map<String, Object> c = (Map<String, Object>) ((Map<String, Object>) data.get("codes")).get(code);
			if (c == null)
				return fail("兑换码无效");
			if (!me.codes.add(code))
				return fail("这个兑换码已经用过了");
			me.gem += num(c.get("gem"));
			me.money += num(c.get("nowmoney"));
			return ok("兑换成功！获得" + c.get("gem") + "宝石、" + c.get("nowmoney") + "万金币", o("gem", c.get("gem"), "nowmoney", c.get("nowmoney")));
		}
		case "user/shareAchive": {
			int n = me.count("share", 1);
			int get = n <= 10 ? 50 : 0;
			me.money += get;
			return ok("分享成功", o("getmoney", get, "nowmoney", me.money));
		}
		case "jifen/doDown": {
			Map<String, Object> f = find("offers", ip(p, "jid", 0));
			if (f == null || !me.offers.add(ip(p, "jid", 0)))
				return fail(f == null ? "没有这个应用" : "已经领取过了");
			me.gem += num(f.get("gem"));
			return ok("获得" + f.get("gem") + "宝石", o("gem", me.gem, "addgem", f.get("gem")));
		}
		case "duihuan/gethuoyue": {
			List<Object> l = new ArrayList<>();
			int val = huoyue(me, l);
			Map<String, Object> gift = new LinkedHashMap<>();
			for (int i = 1; i <= 5; i++)
				gift.put(String.valueOf(i), me.daily.contains("gift" + i) ? 1 : 0);
			return ok("", o("huoyueval", val, "gift", gift, "huoyue", l));
		}
		case "duihuan/getHuoyueGift": {
			int order = ip(p, "order", 0);
			List<Object> gifts = (List<Object>) data.get("taskgifts");
			if (order < 1 || order > gifts.size())
				return fail("没有这个奖励");
			Map<String, Object> g = (Map<String, Object>) gifts.get(order - 1);
			if (huoyue(me, new ArrayList<>()) < num(g.get("need")))
				return fail("活跃度还不够哦");
			if (!me.daily.add("gift" + order))
				return fail("已经领取过了");
			me.money += num(g.get("nowmoney"));
			me.gem += num(g.get("gem"));
			return ok("领取成功！", o("nowmoney", me.money, "gem", me.gem));
		}
		// ---- profile, ranking, social ----
		case "user/getInfo":
			return ok("", o("totalmoney", me.money, "nowmoney", me.money, "loveval", me.flowers, "qiyenum", 0, "gem", me.gem,
					"flowers", me.flowers, "eggs", me.eggs, "xiaodian", me.xiaodian, "lv", me.exp / 100 + 1, "expnow", me.exp,
					"tilimax", 10, "tiliAllTime", 0, "tilinow", 10, "tililasttime", 0, "card1", me.cards[0], "card2",
					me.cards[1], "card3", me.cards[2], "alltm", String.valueOf(me.right)));
		case "user/editSign":
			me.signature = p.getOrDefault("sign", "");
			return ok("修改成功", "");
		case "user/setNickname": {
			String nick = p.getOrDefault("nickname", "").trim();
			if (nick.isEmpty())
				return fail("昵称不能为空");
			for (Account a : accounts.values())
				if (a != me && (nick.equals(a.nickname) || nick.equals(a.name)))
					return fail("这个昵称已经有人用了");
			boolean rename = !me.nickname.isEmpty() && !"0".equals(me.nickname);
			if (rename && me.money < 1000)
				return fail("金币不足，改名需要1000万金币");
			if (rename)
				me.money -= 1000;
			me.nickname = nick;
			return ok("修改成功", "");
		}
		case "top/getTop":
		case "top/getMyTop": {
			int type = ip(p, "type", 1);
			List<Account> board = new ArrayList<>(accounts.values());
			board.sort((x, y) -> Integer.compare(score(y, type), score(x, type)));
			int mytop = board.indexOf(me) + 1;
			boolean mine = cmd.equals("top/getMyTop");
			int from = mine ? Math.max(0, ip(p, "top", mytop) - 10) : (ip(p, "page", 1) - 1) * 10;
			int to = mine ? Math.min(board.size(), ip(p, "top", mytop)) : Math.min(board.size(), from + 10);
			List<Object> rows = new ArrayList<>();
			for (int i = from; i < to; i++) {
				Account a = board.get(i);
				rows.add(o("id", a.id, "username", a.display(), "val", score(a, type), "ispig", 0, "avatar", a.avatar));
			}
			return mine ? ok("", rows) : ok("", o("mytop", mytop, "data", rows));
		}
		case "friends/showFriend": {
			Account a = accounts.get(ip(p, "uid", 0));
			if (a == null)
				return fail("没有这个玩家");
			return ok("", o("username", a.display(), "avatar", a.avatar, "signature", a.signature, "alltm",
					String.valueOf(a.right), "totalmoney", a.money, "nowmoney", a.money, "loveval", a.flowers, "qiyenum", 0,
					"issendtl", me.count("tili:" + a.id, 0) > 0 ? 1 : 0, "isfri", me.friends.contains(a.id) ? 1 : 0,
					"isonline", System.currentTimeMillis() - a.lastSeen < 300000 ? 1 : 0, "ispig", 0, "flowers", a.flowers,
					"eggs", a.eggs, "xiaodian", a.xiaodian, "expnow", a.exp, "lv", a.exp / 100 + 1));
		}
		case "friends/sendTili":
			if (me.count("tili:" + ip(p, "uid", 0), 0) > 0)
				return fail("今天已经送过了");
			me.count("tili:" + ip(p, "uid", 0), 1);
			return ok("赠送成功", "");
		case "friends/addFriRequest":
			return me.friends.add(ip(p, "fid", 0)) ? ok("已加为好友", "") : fail("已经是好友了");
		case "friends/delFriends":
			return me.friends.remove(ip(p, "fid", 0)) ? ok("已解除好友", "") : fail("不是好友");
		case "message/doSendMesaage": {
			String text = p.getOrDefault("message", "");
			if (text.trim().isEmpty())
				return fail("内容不能为空");
			message(me, me.id, me.display(), text);
			Account to = accounts.get(ip(p, "uid", 0));
			if (to != null && to != me) {
				message(to, me.id, me.display(), text);
				to.unread++;
			}
			return ok("发送成功", "");
		}
		case "message/getMymessage": {
			int cid = ip(p, "cid", 0);
			boolean top = !"bottom".equals(p.get("type"));
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : me.msgs) {
				long id = num(m.get("id"));
				if (top ? id > cid : id < cid)
					l.add(m);
			}
			if ((!top || cid == 0) && l.size() > 10) // the first load and each pull: the 10 latest
				l = l.subList(l.size() - 10, l.size());
			me.unread = 0;
			return ok("", l);
		}
		case "message/getMsgnum":
			return ok("", me.unread);
		case "message/getSessionList": {
			Map<Object, Map<String, Object>> last = new LinkedHashMap<>();
			for (Map<String, Object> m : me.msgs)
				if (num(m.get("send_uid")) != me.id)
					last.put(m.get("send_uid"), o("send_uid", m.get("send_uid"), "username", m.get("username"), "message",
							m.get("message"), "avatar", m.get("avatar"), "dateline", m.get("dateline")));
			return ok("", new ArrayList<>(last.values()));
		}
		// ---- favourites and votes ----
		case "post/dingcaifavor":
		case "crazy/dofavor":
			me.favs.add(lp(p, "cid"));
			return ok("收藏成功", "");
		case "favor/delfavor":
			me.favs.remove(lp(p, "cid"));
			return ok("删除成功", "");
		case "favor/tongbu": {
			Set<Long> have = new HashSet<>();
			for (String s : p.getOrDefault("ids", "").split(","))
				if (s.trim().matches("\\d+"))
					have.add(Long.parseLong(s.trim()));
			List<Object> l = new ArrayList<>();
			for (long id : me.favs)
				if (!have.contains(id) && questions.containsKey(id)) {
					Map<String, Object> q = question(questions.get(id));
					l.add(o("xhid", id, "title", q.get("title"), "words", q.get("words"), "content", q.get("content"),
							"imgurl", q.get("imgurl"), "ding", q.get("ding"), "cai", q.get("cai")));
				}
			me.favs.addAll(have);
			return ok("同步成功", l);
		}
		case "post/getDingcai": {
			String v = me.voted.getOrDefault(lp(p, "cid"), "");
			return ok("", o("ding", v.equals("ding") ? 1 : 0, "cai", v.equals("cai") ? 1 : 0));
		}
		// ---- questions: offline map, topics, hints ----
		case "crazy/mapRight2": {
			long cid = lp(p, "cid");
			Map<String, Object> q = questions.get(cid);
			if (q != null && !p.getOrDefault("words", "").equalsIgnoreCase((String) q.get("title")))
				return fail("答案不对哦");
			boolean isnew = me.solved.add(cid);
			int cardid = 0;
			if (isnew) {
				me.right++;
				me.count("right", 1);
				me.mapxiaohua = Math.max(me.mapxiaohua, ip(p, "order", 0));
				if (me.right % 5 == 0) {
					cardid = new int[] { 1, 2, 4, 5, 6 }[(me.right / 5 - 1) % 5];
					me.cards[cardid - 1]++;
				}
			}
			int[] v = votes.getOrDefault(cid, new int[2]);
			return ok("回答正确", o("isnew", isnew ? 1 : 0, "ding", v[0], "cai", v[1], "cardid", cardid, "cardnum", cardid == 0 ? 0 : 1));
		}
		case "crazy/isanswered": {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String s : p.getOrDefault("ids", "").split(","))
				if (s.trim().matches("\\d+"))
					m.put(s.trim(), me.solved.contains(Long.parseLong(s.trim())) ? 1 : 0);
			return ok("", m);
		}
		case "crazy/getTopicGroupPay": {
			List<Object> l = new ArrayList<>();
			boolean prevDone = true;
			int order = 0;
			for (Object x : (List<Object>) data.get("groups")) {
				Map<String, Object> g = (Map<String, Object>) x;
				int gid = (int) num(g.get("id"));
				List<Object> ids = (List<Object>) g.get("questions");
				int right = solvedIn(me, g);
				l.add(o("id", gid, "guanka", ++order, "totalnum", ids.size(), "rightnum", right, "title", g.get("title"),
						"ztimg", g.get("ztimg"), "isopen", prevDone || num(g.get("ispay")) == 1 ? 1 : 0, "ispay", g.get("ispay"),
						"datetime", me.paidGroups.getOrDefault(gid, 0L), "buygem", g.get("buygem")));
				prevDone = right == ids.size();
			}
			return ok("", l);
		}
		case "crazy/getTopicXiaohuaList": {
			Map<String, Object> g = find("groups", ip(p, "groupid", 0));
			if (g == null)
				return fail("没有这个专题");
			return ok("", o("mynum", solvedIn(me, g), "guanli", g.get("questions")));
		}
		case "crazy/getTopicXiaohua": {
			Map<String, Object> q = questions.get(lp(p, "id"));
			if (q == null)
				return fail("题目不存在");
			Map<String, Object> r = question(q), g = groupOf.get(lp(p, "id"));
			List<Object> ids = g == null ? List.of(q.get("id")) : (List<Object>) g.get("questions");
			int at = ids.indexOf(q.get("id"));
			r.put("guankaid", g == null ? 0 : g.get("id"));
			r.put("guanka", at + 1);
			r.put("guankaTip", (at + 1) + "/" + ids.size());
			r.put("nextpicid", at + 1 < ids.size() ? ids.get(at + 1) : -1);
			return ok("", r);
		}
		case "crazy/selectTopicRight": {
			long cid = lp(p, "cid");
			Map<String, Object> q = questions.get(cid);
			if (q == null)
				return fail("题目不存在");
			if (!p.getOrDefault("words", "").equalsIgnoreCase((String) q.get("title")))
				return fail("答案不对哦");
			boolean isnew = me.solved.add(cid);
			me.money += 20;
			Map<String, Object> g = groupOf.get(cid);
			boolean done = g != null && solvedIn(me, g) == ((List<Object>) g.get("questions")).size();
			if (isnew) {
				me.exp += 1;
				me.right++;
				me.count("right", 1);
				if (done) {
					me.money += 100;
					me.exp += 10;
				}
			}
			return ok("回答正确", o("isnew", isnew ? 1 : 0, "addgold", 20, "addexp", 1, "tggold", 100, "tgexp", 10, "openguan",
					done ? 3 : 0, "nowmoney", me.money));
		}
		case "crazy/buyZhuanti": {
			Map<String, Object> g = find("groups", ip(p, "gid", 0));
			if (g == null || num(g.get("ispay")) != 1)
				return fail("这个专题不需要购买");
			int gid = (int) num(g.get("id"));
			if (!me.paidGroups.containsKey(gid)) {
				if (me.gem < num(g.get("buygem")))
					return fail("宝石不足！");
				me.gem -= num(g.get("buygem"));
				me.paidGroups.put(gid, System.currentTimeMillis() / 1000);
			}
			return ok("恭喜你成功解锁该专题！", o("gem", me.gem));
		}
		case "crazy/tishiMap": {
			Map<String, Object> q = questions.get(lp(p, "cid"));
			int index = ip(p, "index", 0);
			if (q == null || index < 0 || index >= ((String) q.get("title")).length())
				return fail("没有提示了");
			List<Object> prices = (List<Object>) data.get("hintprices");
			int price = (int) num(prices.get(Math.min(Math.max(ip(p, "times", 0), 0), prices.size() - 1)));
			if (me.money < price)
				return fail("金币不足！");
			me.money -= price;
			me.count("hint", 1);
			return ok("", o("tishi", ((String) q.get("title")).substring(index, index + 1), "nowmoney", me.money));
		}
		}
		return fail("未知命令：" + cmd);
	}

	/** The 360 sign-in server: act=get_info turns an authorization code into a token and a user. */
	static Map<String, Object> user360(Map<String, String> p) {
		if ("get_user".equals(p.get("act"))) {
			Map<String, Object> u = tokens360.get(p.getOrDefault("token", ""));
			return u == null ? fail("token无效") : o("id", u.get("userid"), "name", u.get("username"), "avatar", u.get("avatar"));
		}
		String code = p.getOrDefault("code", "");
		if (code.isEmpty())
			return fail("code无效");
		String uid = "360" + Integer.toUnsignedString(code.hashCode());
		Map<String, Object> u = o("access_token", "t" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)),
				"expires_in", 36000, "userid", uid, "username", "360玩家" + uid.substring(uid.length() - 4), "avatar", "");
		tokens360.put((String) u.get("access_token"), u);
		return u;
	}

	static Account create(String name, String pwd) {
		Account a = new Account();
		a.id = 10001 + accounts.size();
		a.name = name;
		a.pwd = pwd;
		accounts.put(a.id, a);
		byName.put(name, a);
		message(a, SUPPORT_UID, "管理员", "欢迎来到笑话竞猜！有问题可以在这里留言给我们。");
		a.unread = 1;
		return a;
	}

	static Map<String, Object> login(Account a, String info) {
		String sid = null;
		for (Map.Entry<String, Account> e : sessions.entrySet())
			if (e.getValue() == a)
				sid = e.getKey();
		if (sid == null) {
			sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, a);
		}
		a.logins++;
		a.lastSeen = System.currentTimeMillis();
		a.maxcash = Math.max(a.maxcash, a.money);
		if (a.count("login", 0) == 0)
			a.count("login", 1);
		boolean topicStarted = false;
		for (long id : a.solved)
			topicStarted |= groupOf.containsKey(id);
		Map<String, Object> u = o("username", a.display(), "avatar", a.avatar, "nickname", a.nickname, "signature", a.signature,
				"adtoken", a.adtoken, "tilimax", 10, "tilinow", 10, "tililasttime", 0, "tiliAllTime", 0, "totalmoney", a.money,
				"loveval", a.flowers, "maxcash", a.maxcash, "buymoney", 0, "expnow", a.exp, "nowmoney", a.money, "gem", a.gem,
				"card1", a.cards[0], "card2", a.cards[1], "card3", a.cards[2], "card4", a.cards[3], "card5", a.cards[4],
				"card6", a.cards[5], "ispig", 0, "xiaodian", a.xiaodian, "xhnew", 0, "jxnew", topicStarted ? 0 : 1,
				"tipsMessage", a.unread, "viplv", a.vip, "unlockmap", a.unlockmap, "mapxiaohua", a.mapxiaohua, "giftorder",
				canGift(a) ? giftOrder(a) : a.giftorder, "cangetgift", canGift(a) ? 1 : 0);
		return ok(info, o("userid", a.id, "sessionid", sid, "isnew", a.logins == 1 ? 1 : 0, "user", u));
	}

	static boolean canGift(Account a) {
		return !LocalDate.now().equals(a.lastGift);
	}

	/** Day 1..7 of consecutive daily gifts; a missed day starts again at 1. */
	static int giftOrder(Account a) {
		return a.lastGift != null && a.lastGift.plusDays(1).equals(LocalDate.now()) ? a.giftorder % 7 + 1 : 1;
	}

	static void message(Account box, int from, String name, String text) {
		Account f = accounts.get(from);
		box.msgs.add(o("id", box.msgs.size() + 1, "send_uid", from, "message", text, "datetime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "username", name, "avatar",
				f == null ? "0" : f.avatar, "dateline", System.currentTimeMillis()));
	}

	/** Today's tasks into rows; returns the activity points (jifen per completed step). */
	@SuppressWarnings("unchecked")
	static int huoyue(Account a, List<Object> rows) {
		int val = 0;
		for (Object x : (List<Object>) data.get("tasks")) {
			Map<String, Object> t = (Map<String, Object>) x;
			int now = Math.min(a.count((String) t.get("event"), 0), (int) num(t.get("max")));
			val += now * num(t.get("jifen"));
			rows.add(o("id", t.get("id"), "max", t.get("max"), "now", now, "jifen", t.get("jifen"), "msg", t.get("msg")));
		}
		return val;
	}

	static int score(Account a, int type) {
		return type == 3 ? a.money : type == 4 ? a.xiaodian : a.right;
	}

	@SuppressWarnings("unchecked")
	static int solvedIn(Account a, Map<String, Object> g) {
		int n = 0;
		for (Object id : (List<Object>) g.get("questions"))
			if (a.solved.contains(num(id)))
				n++;
		return n;
	}

	/** A question as the clients read it: title is the answer text; votes counted here. */
	static Map<String, Object> question(Map<String, Object> q) {
		int[] v = votes.getOrDefault(num(q.get("id")), new int[2]);
		return o("id", q.get("id"), "title", q.get("title"), "content", q.get("content"), "words", q.get("words"),
				"imgurl", q.get("imgurl"), "ding", v[0], "cai", v[1]);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> find(String table, int id) {
		for (Object x : (List<Object>) data.get(table))
			if (num(((Map<String, Object>) x).get("id")) == id)
				return (Map<String, Object>) x;
		return null;
	}

	// ---- small helpers ----

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
	}

	static int ip(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static long lp(Map<String, String> p, String k) {
		return ip(p, k, 0);
	}

	/** Minimal JSON: parse to Map/List/String/Long/Double/Boolean, write those back. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String s) {
			return new Json(s).value();
		}

		private Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				ws();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					ws();
					String k = string();
					ws();
					i++;
					m.put(k, value());
					ws();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				ws();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				do {
					l.add(value());
					ws();
				} while (s.charAt(i++) == ',');
				return l;
			}
			if (c == '"')
				return string();
			int st = i;
			while (i < s.length() && "+-.0123456789eEtrufalsn".indexOf(s.charAt(i)) >= 0)
				i++;
			String t = s.substring(st, i);
			if (t.equals("true") || t.equals("false"))
				return Boolean.valueOf(t);
			if (t.equals("null"))
				return null;
			return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
		}

		private String string() {
			StringBuilder b = new StringBuilder();
			i++;
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if ("nrtbf".indexOf(c) >= 0) {
						c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
					}
				}
				b.append(c);
			}
			return b.toString();
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		static String write(Object o) {
			if (o == null)
				return "null";
			if (o instanceof Map) {
				StringJoiner j = new StringJoiner(",", "{", "}");
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
					j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
				return j.toString();
			}
			if (o instanceof Collection) {
				StringJoiner j = new StringJoiner(",", "[", "]");
				for (Object v : (Collection<?>) o)
					j.add(write(v));
				return j.toString();
			}
			if (o instanceof Number || o instanceof Boolean)
				return String.valueOf(o);
			StringBuilder b = new StringBuilder("\"");
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			return b.append('"').toString();
		}
	}
}
