/*
 * Gathers arithmetic that maps a global level number to its map, node and place, and player
 * counters that are changed on the shared TimeData user and then written to the "user"
 * preferences. It also holds text formatting, device queries and picture loading. A picture is
 * first looked up as a local file under ALBUM_PATH. Only if none is found is it fetched through
 * one lazily created shared loader, which gets the URL, type and uid through view tags.
 */
package com.renvefen.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.renvefen.game.AsynImageLoaderNew;
import com.renvefen.game.ImageShower;
import com.renvefen.game.R;
import com.renvefen.game.TimeData;
import com.renvefen.model.User;

/**
 * Static helpers shared by the screens.
 */
public class Tools {

	// Local pictures: downloaded images, and the avatar before it is uploaded.
	public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/renvefen/";

	// ---- Offline levels: 5 levels a node; maps 1..20 hold levels 1..955, maps 21..27 levels
	// 956..1335, maps 28.. levels from 1336 on (see the map table in firstLevel). ----

	/** Map that holds the global level n (n below 1 counts as level 1). */
	public static int getMainGuanId(int n) {
		// Levels below 1 are clamped, so the divisions never see a negative offset.
		if (n < 1) {
			n = 1;
		}
		// Worked: level 955 gives 954/50+1 = 20, level 956 gives 0/55+21 = 21, level 1335 gives
		// 379/55+21 = 27 and level 1336 gives 28.
		if (n < 956) {
			return (n - 1) / 50 + 1;
		}
		if (n < 1336) {
			return (n - 956) / 55 + 21;
		}
		return (n - 1336) / 50 + 28;
	}

	/** First global level of map m: 50 levels a map, except map 20 (5) and maps 21..26 (55). */
	private static int firstLevel(int m) {
		// Inverse of getMainGuanId for a map's first level: map 20 gives 951, map 21 gives 956 and
		// map 28 gives 1336.
		if (m <= 20) {
			return (m - 1) * 50 + 1;
		}
		if (m <= 27) {
			return 956 + (m - 21) * 55;
		}
		return 1336 + (m - 28) * 50;
	}

	/** Number of level n inside its map: the key of its question in the map's data. */
	public static int getTinumInMap(int n) {
		// Worked: level 960 is in map 21, which starts at 956, so it is number 5 in its map.
		return n - firstLevel(getMainGuanId(n)) + 1;
	}

	/** Global node (map button) that holds level n. */
	public static int getLittleGK(int n) {
		// Nodes are counted across all maps, not per map: levels 1..5 are node 1 and level 956 is
		// node 192.
		return (n - 1) / 5 + 1;
	}

	/** Place 1..5 of level n inside its node. */
	public static int getLittleGKid(int n) {
		// Level 7 is place 2 of node 2.
		return (n - 1) % 5 + 1;
	}

	// ---- Coins, gems and experience, kept in the "user" preferences ----

	public static void addCoin(Context con, int coin) {
		// Each add changes the in-memory user first and then stores all three counters together,
		// so the stored values are always the current totals.
		TimeData.getInstance().user.nowmenoy += coin;
		savedata(con);
	}

	public static void addGem(Context con, int gem) {
		TimeData.getInstance().user.gem += gem;
		savedata(con);
	}

	public static void addExp(Context con, int exp) {
		TimeData.getInstance().user.expnow += exp;
		savedata(con);
	}

	public static void savedata(Context con) {
		User user = TimeData.getInstance().user;
		SharedPreferences.Editor editor = con.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		// The money value is cast to int because it is stored as an int preference.
		editor.putInt("lxnowmoney", (int) user.nowmenoy);
		editor.putInt("lxgem", user.gem);
		editor.putInt("lxexp", user.expnow);
		// An unlock is never taken back.
		if (TimeData.getInstance().ispaylx) {
			editor.putBoolean("ispaylx", true);
		}
		// commit writes synchronously, so the values are stored when the method returns.
		editor.commit();
	}

	/** Coins are counted in 万: 500 gives "500万", 36000 gives "3亿6000万". */
	public static String getMoneyStr(long money) {
		// A negative amount is formatted as its absolute value with a leading minus, so -500 gives
		// "-500万".
		if (money < 0) {
			return "-" + getMoneyStr(-money);
		}
		if (money < 10000) {
			return money + "万";
		}
		// Worked: 36000 gives 3 亿 and a remainder of 6000; 20000 has a remainder of 0, so it gives
		// just "2亿".
		long wan = money % 10000;
		return money / 10000 + "亿" + (wan == 0 ? "" : wan + "万");
	}

	/**
	 * There are ten titles for nine thresholds. Title i holds from EXPS[i-1] up to just below
	 * EXPS[i], and the last title has no upper bound.
	 */
	private static final String[] TITLES = { "幼稚园", "小学森", "中学森", "高中森", "大学森", "研究森",
			"博士森", "老湿", "叫兽", "笑长" };
	// Experience that reaches the next title.
	private static final int[] EXPS = { 10, 50, 100, 200, 400, 700, 1000, 1500, 2000 };

	private static int titleIndex(int exp) {
		// Counts the thresholds already reached. Exp 49 passes only 10, so it gives index 1; exp
		// 50 gives 2; exp 2000 or more gives 9, the last title; a negative exp gives 0.
		int i = 0;
		while (i < EXPS.length && exp >= EXPS[i]) {
			i++;
		}
		return i;
	}

	public static String getChengHao(int exp) {
		return TITLES[titleIndex(exp)];
	}

	/** Experience of the next title; the last title is full at the current value. */
	public static int getMaxExp(int exp) {
		int i = titleIndex(exp);
		// Example: exp 120 has index 3, so the bar fills at 200. At exp 2500 the index is past the
		// table, and the current exp is returned.
		return i < EXPS.length ? EXPS[i] : exp;
	}

	// ---- Device ----

	public static boolean isNetWork(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both read as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Carrier of the SIM, "N/A" without one. */
	public static String getProvidersName(Context con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		// The null test on op comes first, so a missing TelephonyManager never reaches
		// getSimState. A SIM that is not ready reports N/A even when an operator code is present.
		if (op == null || op.length() == 0 || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return "N/A";
		}
		// Known operator code prefixes map to fixed carrier names; any other code falls back to
		// the name that the SIM reports.
		if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
			return "中国移动";
		}
		if (op.startsWith("46001")) {
			return "中国联通";
		}
		if (op.startsWith("46003")) {
			return "中国电信";
		}
		return tm.getSimOperatorName();
	}

	public static int getPx(int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3 dp is 4.5,
		// plus 0.5 gives 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	// ---- Strings ----

	public static String getMD5Str(String str) {
		try {
			// Hashing the UTF-8 bytes makes the same text give the same digest whatever the
			// device's default charset.
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each of the 16 digest bytes becomes exactly two lowercase hex digits, so the
				// result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no handling.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seconds as h:mm:ss. */
	public static String getTimeString(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// Example: 3725 seconds gives 1:02:05. Hours are not wrapped, so 90000 gives 25:00:00.
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The code in a message: its longest run of letters and digits, or null. */
	public static String getStringIn(String str) {
		if (str == null) {
			return null;
		}
		String best = null;
		// Splitting on runs of other characters leaves candidate tokens. An empty first token
		// appears when the text starts with a separator, hence the length test. Only a strictly
		// longer token replaces the best one, so on a tie the first wins: "code 48213X ok" gives
		// "48213X".
		for (String part : str.split("[^A-Za-z0-9]+")) {
			if (part.length() > 0 && (best == null || part.length() > best.length())) {
				best = part;
			}
		}
		return best;
	}

	/** Full-width characters to half-width. */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space is handled on its own because it lies outside the shifted
			// range.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// The full-width forms sit at a fixed distance from ASCII, so subtracting 0xFEE0
				// maps U+FF21 to 'A' (0x41) and U+FF11 to '1'.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	private static final String[] LOG_TITLES = { "系统", "好友", "企业" };
	private static final int[] LOG_COLORS = { Color.RED, Color.BLUE, Color.rgb(0, 128, 0) };

	public static String returnTitle(int type) {
		// Types 1..3 index the tables from 1; any other type, including 0 or a negative one, gets
		// the generic title here and black in returnColor.
		return type >= 1 && type <= LOG_TITLES.length ? LOG_TITLES[type - 1] : "消息";
	}

	public static int returnColor(int type) {
		return type >= 1 && type <= LOG_COLORS.length ? LOG_COLORS[type - 1] : Color.BLACK;
	}

	// ---- Pictures ----

	private static AsynImageLoaderNew loader;
	/**
	 * Indexed by ispig - 1, so ispig 1 shows zhutou; values outside 1..3 go on to normal loading.
	 */
	private static final int[] PIGS = { R.drawable.zhutou, R.drawable.pig2, R.drawable.pig3 };

	/**
	 * Loads a picture into the view in the background. type 0: question or topic picture (relative
	 * to server), 1: avatar of user uid (relative to servertouxiang; ispig 1..3 shows a pig head
	 * instead). radius rounds the corners. A local copy is used first.
	 */
	public static void getBimapYiBu(Context con, Handler handler, String url, ImageView imageView, int type,
			int uid, int radius, int ispig) {
		// A null or empty url leaves the view unchanged.
		if (url == null || url.length() == 0) {
			return;
		}
		if (type == 1 && ispig >= 1 && ispig <= PIGS.length) {
			imageView.setImageResource(PIGS[ispig - 1]);
			return;
		}
		// The literal url "0" shows the bundled avatar instead of loading anything.
		if ("0".equals(url)) {
			imageView.setImageResource(R.drawable.avatar);
			return;
		}
		// The uid query makes avatar urls differ per user, and getImageName keeps the query in the
		// file name.
		if (type == 1 && url.indexOf("?") == -1) {
			url += "?uid=" + uid;
		}
		TimeData.getInstance().rotatenum = radius;
		String name = getImageName(url);
		// Avatars are looked up in a per-uid folder; other pictures are looked up directly in
		// ALBUM_PATH.
		Bitmap local = ReadBitmap(type == 1 ? uid + "/" + name : name);
		if (local != null) {
			imageView.setImageBitmap(toRoundCorner(local, radius, url));
			return;
		}
		// When the device is offline and there is no local copy, the view keeps whatever it
		// already showed.
		if (!isNetWork(con)) {
			return;
		}
		// Relative urls get the avatar or picture server base, chosen by type; absolute urls are
		// used as they are.
		if (!url.startsWith("http")) {
			url = (type == 1 ? TimeData.servertouxiang : TimeData.server) + url;
		}
		// The tags hand the url, type and uid to the loader together with the view.
		imageView.setTag(url);
		imageView.setTag(R.string.imgtype, type);
		imageView.setTag(R.string.imguid, uid);
		// One loader thread for all views; it shows each picture on the main thread.
		synchronized (Tools.class) {
			if (loader == null) {
				loader = new AsynImageLoaderNew(new Handler(Looper.getMainLooper()));
			}
		}
		loader.loadBitmap(imageView, TimeData.getInstance().defaulIcon);
	}

	/** Question pictures. */
	public static void getBimapYiBu2(Context con, Handler handler, String url, ImageView imageView, int type,
			int uid, int radius, int ispig) {
		getBimapYiBu(con, handler, url, imageView, type, uid, radius, ispig);
	}

	/** File name of a picture: the part of its URL after the last "/". */
	public static String getImageName(String url) {
		if (url == null) {
			return "";
		}
		// Everything after the last '/' is kept, query included, so "a/b/c.jpg?uid=5" gives
		// "c.jpg?uid=5". A url without '/' is returned whole, because lastIndexOf gives -1.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The local copy saved by saveFile, or null. */
	public static Bitmap ReadBitmap(String name) {
		File f = new File(ALBUM_PATH + name);
		// isFile rules out a missing path or a directory. decodeFile can still return null for a
		// file it cannot decode.
		return f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public static void saveFile(Bitmap bitmap, String name) throws IOException {
		File f = new File(ALBUM_PATH + name);
		File dir = f.getParentFile();
		// Creates missing parent folders, such as a per-uid avatar folder, and fails with
		// IOException when that is not possible.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(f);
		try {
			// The format follows the name: any name containing ".png" is stored lossless, and all
			// others are stored as JPEG at quality 90.
			bitmap.compress(name.toLowerCase().contains(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// Closing in finally releases the stream even if compress throws.
			out.close();
		}
	}

	public static boolean saveBitmap2file(Bitmap bitmap, String name) {
		try {
			saveFile(bitmap, name);
			return true;
		} catch (IOException e) {
			// A failure shows only in the return value and the printed stack trace.
			e.printStackTrace();
			return false;
		}
	}

	/** Rounds the corners with the given radius (0: as it is); null stays null. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius, String url) {
		if (bitmap == null || radius <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The radius is capped at half the shorter side, so a 100x60 bitmap with radius 50 gets
		// radius 30.
		float r = Math.min(radius, Math.min(w, h) / 2f);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
		// where the mask is, so the corners become transparent.
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	/** The resource scaled to w x h and turned by degrees. */
	public static Drawable getRonBitmap(Context con, int resId, int w, int h, int degrees) {
		Bitmap src = BitmapFactory.decodeResource(con.getResources(), resId);
		if (src == null) {
			return null;
		}
		Matrix m = new Matrix();
		// Scaling is applied before rotation, so w and h are the size before the turn; a 90 degree
		// turn swaps the final width and height.
		m.postScale((float) w / src.getWidth(), (float) h / src.getHeight());
		m.postRotate(degrees);
		return new BitmapDrawable(con.getResources(),
				Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
	}

	/** Runs the loading animation behind the view until stopTuzi. */
	public static void addTuzi(ImageView imageView) {
		// The original background is saved only on the first call, so repeated calls do not
		// replace it with the animation. Wrapping it in an array lets a null background be kept as
		// a non-null tag.
		if (imageView.getTag(R.anim.tuzi) == null) {
			imageView.setTag(R.anim.tuzi, new Drawable[] { imageView.getBackground() });
		}
		imageView.setBackgroundResource(R.anim.tuzi);
		// start is called only when the new background really is an AnimationDrawable.
		if (imageView.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) imageView.getBackground()).start();
		}
	}

	public static void stopTuzi(ImageView imageView) {
		Object old = imageView.getTag(R.anim.tuzi);
		// Without a saved tag, either addTuzi never ran or the animation was already stopped, so
		// there is nothing to restore.
		if (old == null) {
			return;
		}
		if (imageView.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) imageView.getBackground()).stop();
		}
		imageView.setBackgroundDrawable(((Drawable[]) old)[0]);
		// Clearing the tag lets the next addTuzi save whatever background the view has then.
		imageView.setTag(R.anim.tuzi, null);
	}

	/** Shows the picture at url full size. */
	public static void showBigImage(Context con, String url) {
		Intent intent = new Intent(con, ImageShower.class);
		intent.putExtra("img", url);
		// Starting an activity from a context that is not an activity needs the new-task flag,
		// otherwise startActivity throws.
		if (!(con instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		con.startActivity(intent);
	}

	public static void showBigImage2(Context con, String url) {
		showBigImage(con, url);
	}
}
