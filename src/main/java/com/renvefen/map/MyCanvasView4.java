/*
 * Shows one page of a game map as a layout: it loads the page's tile list from a bundled asset
 * (pages up to 27) or from the local message database, splits the tiles into icon tiles and level
 * tiles, fits a curve through the level positions and draws it in onDraw, under the child views.
 * Progress lives in the TimeData singleton (curindex, curmainguanid, maxguannum) and is persisted
 * in the "mapinfo" preferences. The host learns of page changes, scroll targets and navigation
 * requests only through numbered messages on handler2. The required order is the (Context,
 * Handler) constructor, then init2, which runs initGuanKa, initXiaoHuaData and initView; later
 * page switches go through ChangeGuanKa, which repeats those three steps. Clouds and arrow images
 * at the top and bottom step to the next or previous page.
 */
package com.renvefen.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.renvefen.game.LiXianGKActivity;
import com.renvefen.game.R;
import com.renvefen.game.TimeData;
import com.renvefen.model.LXGuanKaList;
import com.renvefen.util.MessageDB;
import com.renvefen.util.Tools;
import com.renvefen.view.MyImageButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCanvasView4 extends RelativeLayout {
	/**
	 * lihecha centres a type-2 level button on its grid point on both axes, curticha is the extra
	 * offset taken off scroll targets, and scrollindex keeps the last scroll target so that
	 * reflashScroll can resend it.
	 */
	public int lihecha, lingcha, curticha, scrollindex;

	/**
	 * Grid columns across the screen width; init divides the width by it to get the tile width.
	 */
	public int hang = 16;
	/**
	 * Added to every tile's ge_x in getData, except on page 11.
	 */
	public int leftnum = 0;

	/**
	 * Of these bitmaps only btn[0] is touched here: clearAll recycles it when it is set.
	 */
	public Bitmap btn[] = new Bitmap[7];

	int sbw;
	int sbh;
	public int imgw;
	public int imgh;
	public int imgchax;
	public int imgchay;

	public int width;
	public int height;
	/**
	 * Horizontal pixel offset added to every grid x (init2 sets 34); camy is subtracted only from
	 * the curve's y values in initdata.
	 */
	public int camx;
	public int camy;
	public Context con;
	public int titlew;
	public int titleh;

	public int lie;
	MyImageButton myImagebtn;
	public ImageView curimg;
	public TextView curtext;
	public int[] anniuids = { R.drawable.libtn_1 };
	public int[] anniu_lockids = { R.drawable.libtn_1_s };
	public ImageView shuibo;
	/**
	 * One icon image per icon number: an icon tile with nums n uses zsimgs[n - 1], so nums must
	 * lie from 1 to 65.
	 */
	public int zsimgs[] = { R.drawable.zs1, R.drawable.zs2, R.drawable.zs3,
			R.drawable.zs4, R.drawable.zs5, R.drawable.zs6, R.drawable.zs7,
			R.drawable.zs8, R.drawable.zs9, R.drawable.zs10, R.drawable.zs11,
			R.drawable.zs12, R.drawable.zs13, R.drawable.zs14, R.drawable.zs15,
			R.drawable.zs16, R.drawable.zs17, R.drawable.zs18, R.drawable.zs19,
			R.drawable.zs20, R.drawable.zs21, R.drawable.zs22, R.drawable.zs23,
			R.drawable.zs24, R.drawable.zs25, R.drawable.zs26, R.drawable.zs27,
			R.drawable.zs28, R.drawable.zs29, R.drawable.zs30, R.drawable.zs31,
			R.drawable.zs32, R.drawable.zs33, R.drawable.zs34, R.drawable.zs35,
			R.drawable.zs36, R.drawable.zs37, R.drawable.zs38, R.drawable.zs39,
			R.drawable.zs40, R.drawable.zs41, R.drawable.zs42, R.drawable.zs43,
			R.drawable.zs44, R.drawable.zs45, R.drawable.zs46, R.drawable.zs47,
			R.drawable.zs48, R.drawable.zs49, R.drawable.zs50, R.drawable.zs51,
			R.drawable.zs52, R.drawable.zs53, R.drawable.zs54, R.drawable.zs55,
			R.drawable.zs56, R.drawable.zs57, R.drawable.zs58, R.drawable.zs59,
			R.drawable.zs60, R.drawable.zs61, R.drawable.zs62, R.drawable.zs63,
			R.drawable.zs64, R.drawable.zs65 };
	ImageView imgup, imgdown;
	Animation imgupa, imgdowna;
	/**
	 * Holds the level buttons in the same order as lxguan.guanlist, so that changeView can pair
	 * the two lists by position.
	 */
	public ArrayList<TextView> textlist = new ArrayList<TextView>();
	public int textx = 0;
	public int texty = 0;
	public int maxge = 0;
	public int minge = 0;
	public int yunmaxge = 0;
	/**
	 * Progress on this page from Tools.getLittleGK(curindex): buttons numbered below it count as
	 * done, the one equal to it is current, and those above it are locked.
	 */
	public int tabindex;
	public int pointx;
	public int pointy;
	AggBezier aggbezier;
	CvPoint ps[];
	/**
	 * Curve points that aggbezier fills from ps; onDraw joins them with line segments.
	 */
	List<CvPoint> listps = new ArrayList<CvPoint>();
	Animation anim;
	TextView button0;
	/**
	 * Extremes of ge_y seen by getData. Both start at 0 and initGuanKa resets them to 0, so
	 * lastmaxy is never negative and lastminy is never positive.
	 */
	public int lastmaxy = 0;
	public int lastminy = 0;

	/**
	 * Only this constructor sets handler2, which init2 and every page change send messages to.
	 */
	public MyCanvasView4(Context context, Handler handler) {
		super(context);
		con = context;
		handler2 = handler;
	}

	/**
	 * Layout-inflated constructor: it sets only the tile sizes and leaves handler2 unset, while
	 * init2 sends messages to handler2.
	 */
	public MyCanvasView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		myImagebtn = new MyImageButton(con);

		init();
		// Repeats the width division from init without the 3-pixel trim, so titlew is the full
		// column width here: a width of 480 gives 30 instead of 27.
		titlew = width / hang;
	}

	/**
	 * Full setup. It creates the list holder and the curve helper, loads saved progress and share
	 * counters, and restarts the share count on a new day. It then builds the page for
	 * curmainguanid. It must run after the (Context, Handler) constructor.
	 */
	public void init2() {
		myImagebtn = new MyImageButton(con);
		lxguan = new LXGuanKaList();
		if (TimeData.getInstance().messageDB == null) {
			TimeData.getInstance().messageDB = new MessageDB(con);
		}
		setWillNotDraw(false);
		aggbezier = new AggBezier();
		camx = 34;

		init();
		SharedPreferences userinfo = con.getSharedPreferences("user",
				Context.MODE_PRIVATE);// 用于取出的值
		TimeData.getInstance().ispaylx = userinfo.getBoolean("ispaylx", false);

		imgdown = new ImageView(con);
		imgdown.setImageResource(R.drawable.yun_3);
		imgup = new ImageView(con);
		imgup.setImageResource(R.drawable.yun_1);
		imgdowna = AnimationUtils.loadAnimation(con, R.anim.jiantoudown);
		imgupa = AnimationUtils.loadAnimation(con, R.anim.jiantouup);
		imgup.startAnimation(imgupa);
		imgdown.startAnimation(imgdowna);

		TextView tt = new TextView(con);
		TextView tt2 = new TextView(con);
		TextView tt3 = new TextView(con);
		tt3.setBackgroundResource(R.drawable.lxcur_btn);
		tt2.setBackgroundResource(R.drawable.libtn_1_s);
		tt.setBackgroundResource(anniuids[0]);

		RelativeLayout.LayoutParams lptt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tt.setLayoutParams(lptt);
		tt2.setLayoutParams(lptt);
		tt3.setLayoutParams(lptt);
		imgchax = Math.abs((tt.getWidth() - titlew) / 2);
		imgchay = Math.abs((tt.getHeight() - titleh) / 2);
		// Example with titlew 27: lihecha = (96 - 27) / 2 = 34 and curticha = |(100 - 27) / 2| =
		// 36, using integer division.
		lihecha = (96 - titlew) / 2;
		curticha = Math.abs((100 - titlew) / 2);

		button0 = new TextView(con);
		button0.setBackgroundResource(R.drawable.libtn_1_s);
		// Measuring with UNSPECIFIED gives the natural size of the level background; imgw and imgh
		// centre type-1 buttons and place the number labels.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		button0.measure(w, h);

		imgw = button0.getMeasuredWidth();
		imgh = button0.getMeasuredHeight();
		lingcha = titlew / 4;
		textx = titlew / 2;
		texty = titleh * 3 / 4;

		anim = AnimationUtils.loadAnimation(con, R.anim.rotate_anmi);

		mapinfo = con.getSharedPreferences("mapinfo", Context.MODE_PRIVATE);// 用于取出的值

		// A first run defaults to level index 1 and 27 pages. The page count is never allowed
		// below 27, which is also the last page read from bundled assets.
		TimeData.getInstance().curindex = mapinfo.getInt("curindex", 1);
		TimeData.getInstance().curcamy = mapinfo.getInt("curcamy", 0);

		TimeData.getInstance().maxguannum = mapinfo.getInt("maxguannum", 27);
		if (TimeData.getInstance().maxguannum < 27) {
			TimeData.getInstance().maxguannum = 27;
		}
		TimeData.getInstance().curmainguanid = mapinfo.getInt("curmainguanid", 1);
		TimeData.getInstance().sharetimes = mapinfo.getInt("sharetimes", 0);
		TimeData.getInstance().shareday = mapinfo.getString("shareday", "");

		Boolean isfirst = mapinfo.getBoolean("isfirst", true);
		if (isfirst) {
			SharedPreferences.Editor editor = mapinfo.edit();
			editor.putBoolean("isfirst", false);
			editor.commit();
		}

		// An empty share day means none was saved yet: today is stored and the counter starts at
		// zero.
		if ("".equalsIgnoreCase(TimeData.getInstance().shareday)) {

			Date d = new Date();
			SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
			TimeData.getInstance().shareday = smd.format(d);

			SharedPreferences.Editor editor = mapinfo.edit();
			editor.putString("shareday", TimeData.getInstance().shareday);
			editor.commit();
			TimeData.getInstance().sharetimes = 0;
		} else {
			Date d1 = new Date();
			SimpleDateFormat smd1 = new SimpleDateFormat("yyyy-MM-dd");
			d1 = new Date();
			String nowd = smd1.format(d1);

			// Whole days between today and the stored share day, truncated; a stored day in the
			// future gives a value of 0 or less and the counter is kept. A later day starts the
			// count once: today becomes the share day.
			int days = getDays(nowd, TimeData.getInstance().shareday);
			if (days > 0) {
				TimeData.getInstance().sharetimes = 0;
				TimeData.getInstance().shareday = nowd;
			}
			SharedPreferences.Editor editor = mapinfo.edit();
			editor.putString("shareday", TimeData.getInstance().shareday);
			editor.putInt("sharetimes", TimeData.getInstance().sharetimes);
			editor.commit();
		}

		if (TimeData.getInstance().curmainguanid == 0) {
			TimeData.getInstance().curmainguanid = 1;
		}

		// The page is recomputed from the saved level index, replacing the stored curmainguanid.
		// maxguanka takes this value before it is clamped to maxguannum.
		TimeData.getInstance().curmainguanid = Tools.getMainGuanId(TimeData.getInstance().curindex);
		TimeData.getInstance().maxguanka = TimeData.getInstance().curmainguanid;
		if (TimeData.getInstance().curmainguanid > TimeData.getInstance().maxguannum) {
			TimeData.getInstance().curmainguanid = TimeData.getInstance().maxguannum;
		}

		// Message 13 tells the host which page is shown; arg1 is the page id.
		Message msg = new Message();
		msg.what = 13;
		msg.arg1 = TimeData.getInstance().curmainguanid;
		handler2.sendMessage(msg);

		// The order matters: initGuanKa fills the tile lists that initView reads, and
		// initXiaoHuaData replaces the page's data map first.
		initGuanKa(TimeData.getInstance().curmainguanid);
		initXiaoHuaData(TimeData.getInstance().curmainguanid);
		initView(TimeData.getInstance().curmainguanid);
		// Message 31 is sent at most once while isuptishi stays set. After 500 ms it reports how
		// far maxguannum_net exceeds the stored page count.
		if (TimeData.getInstance().maxguannum < TimeData.getInstance().maxguannum_net
				&& !TimeData.getInstance().isuptishi) {
			TimeData.getInstance().isuptishi = true;
			Message msg2 = new Message();
			msg2.what = 31;
			msg2.arg1 = TimeData.getInstance().maxguannum_net - TimeData.getInstance().maxguannum;
			handler2.sendMessageDelayed(msg2, 500);
		}
	}

	/**
	 * Tile sizes from the screen width, with titleh taken before titlew loses 3 pixels. Example: a
	 * width of 480 gives 30, so titleh is 40 and titlew is 27.
	 */
	public void init() {
		width = TimeData.getInstance().width;
		height = TimeData.getInstance().height;
		titlew = width / hang;
		titleh = titlew + 10;
		titlew = titlew - 3;
	}

	/**
	 * Decodes an asset as a 16-bit RGB_565 bitmap. A leading slash is dropped because asset paths
	 * are relative.
	 */
	public Bitmap getImage(Context con, String paramString) {
		String str = paramString;
		if (str.startsWith("/"))
			str = str.substring(1);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap img = BitmapFactory.decodeStream(openAsset(str), null, opt);
		return img;
	}

	/**
	 * Returns null when the asset cannot be opened; the IOException is only printed.
	 */
	public InputStream openAsset(String paramString) {
		InputStream input = null;
		InputStream localInputStream;
		try {
			input = con.getAssets().open(paramString);

			localInputStream = input;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			localInputStream = input;
		}

		return localInputStream;
	}

	LXGuanKaList lxguan;
	public SharedPreferences mapinfo;
	public MyScrollView myscrollview;
	public Handler handler2;
	ParseXmlXiaoHua xmlxiaohua;

	/**
	 * Rebuilds lxguan.titlelist for one page and returns that same list object. id names the asset
	 * bin/m{id}, so page 3 reads bin/m3; pages above 27 are read from messageDB by index instead.
	 * A JSON error is printed and leaves the tiles added so far.
	 */
	public ArrayList<Title> getData(Context con, int id, int index, int minguan) {
		lxguan.titlelist.removeAll(lxguan.titlelist);
		String strjson = "";
		if (index <= 27) {
			String paramString = "bin/m" + id;
			String str = paramString;
			if (str.startsWith("/"))
				str = str.substring(1);
			DataInputStream din = new DataInputStream(openAsset(str));
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] temp = new byte[1024];

			int size = 0;
			try {
				// Copies the whole asset in 1 KB chunks; the bytes are decoded with the platform
				// default charset.
				while ((size = din.read(temp)) != -1) {

					out.write(temp, 0, size);
				}

				din.close();
				byte[] content = out.toByteArray();
				strjson = new String(content);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String str = TimeData.getInstance().messageDB.getMapData(index, "map");
			strjson = str;
		}

		try {

			JSONObject jj = new JSONObject(strjson);
			JSONArray list = jj.getJSONArray("maplist");

			// chagey is never changed, so ge_y is taken as stored.
			int chagey = 0;
			for (int i = 0; i < list.length(); i++) {
				Title t = new Title();
				JSONObject j = list.getJSONObject(i);
				if (id != 11)
					t.setGe_x(j.getInt("ge_x") + leftnum);
				else {
					t.setGe_x(j.getInt("ge_x"));
				}
				t.setGe_y(j.getInt("ge_y") - chagey);
				t.setId(j.getInt("id"));
				t.setType(j.getString("type"));
				t.setType2(j.getString("type2"));
				t.setNums(j.getInt("nums"));
				// A type-1 tile with nums 0 is left out of the list, yet its ge_y still widens
				// lastmaxy and lastminy below.
				if (t.getNums() != 0 || Integer.parseInt(t.getType()) != 1) {
					lxguan.titlelist.add(t);
				}

				if (t.getGe_y() > lastmaxy) {
					lastmaxy = t.getGe_y();
				}

				if (t.getGe_y() < lastminy) {
					lastminy = t.getGe_y();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return lxguan.titlelist;
	}

	/**
	 * Splits titlelist into icon tiles (type 3) and level tiles (every other type), moves each
	 * tile 6 rows down, and fits the curve through the sorted level positions. It must follow a
	 * fresh getData: ge_y is shifted in place, so a second call on the same list would shift the
	 * tiles again.
	 */
	public void initdata(int index) {
		lxguan.iconlist.removeAll(lxguan.iconlist);
		lxguan.guanlist.removeAll(lxguan.guanlist);
		for (Title t : lxguan.titlelist) {

			t.setGe_y(t.getGe_y() + 6);
			if (Integer.parseInt(t.getType()) == 3) {
				lxguan.iconlist.add(t);
			} else {
				lxguan.guanlist.add(t);
			}
		}

		ComparatorByNum comparator = new ComparatorByNum();
		Collections.sort(lxguan.guanlist, comparator);

		ps = null;
		ps = new CvPoint[lxguan.guanlist.size() + 1];
		for (int i = 0; i < lxguan.guanlist.size(); i++) {
			Title t = lxguan.guanlist.get(i);
			ps[i] = new CvPoint();
			// Grid to pixels: ge_x 5 with titlew 27 and camx 34 gives x = 169; ge_y 10 with titleh
			// 40 and camy 0 gives y = 400.
			ps[i].x = t.getGe_x() * titlew + camx;
			ps[i].y = t.getGe_y() * titleh - camy;
		}

		// The extra last slot ends the curve at the horizontal centre, 10 pixels above the top
		// edge, so the path leaves the page at the top.
		CvPoint cp = new CvPoint(width / 2, -10.0F);
		ps[ps.length - 1] = cp;

		listps.removeAll(listps);
		aggbezier.createCurve(ps, ps.length, listps);

	}

	/**
	 * Draws the path as straight 16-pixel segments between consecutive curve points. With fewer
	 * than two points nothing is drawn.
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		int curmainguanid = TimeData.getInstance().curmainguanid;
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(this.con.getResources().getColor(R.color.line_write));
		p.setStrokeWidth(16);

		for (int i = 0; i < listps.size() - 1; i++) {
			CvPoint cp = listps.get(i);
			CvPoint ncp = listps.get(i + 1);
			c.drawLine(cp.x, cp.y, ncp.x, ncp.y, p);
		}
	}

	/**
	 * Rebuilds every child view of the page: the ripple marker, the icons, a button and number
	 * label per level, and the clouds and arrows. It then asks the host to scroll to the current
	 * level. It needs initGuanKa first and the arrow images created by init2.
	 */
	public void initView(int index) {

		if (imgup != null) {
			imgup.clearAnimation();
		}
		if (imgdown != null) {
			imgdown.clearAnimation();
		}

		// All earlier children are detached here; imgup and imgdown are reused and added again
		// below.
		removeAllViews();
		shuibo = new ImageView(con);
		shuibo.setBackgroundResource(R.anim.shuibo);

		shuibo.setVisibility(View.GONE);
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		shuibo.measure(w, h);
		sbw = shuibo.getMeasuredWidth();
		sbh = shuibo.getMeasuredHeight();
		addView(shuibo);
		// The ripple background is a looping frame animation. It stays hidden until the loop below
		// finds the current level.
		AnimationDrawable anim = (AnimationDrawable) shuibo.getBackground();
		anim.setOneShot(false);
		anim.start();

		tabindex = Tools.getLittleGK(TimeData.getInstance().curindex);

		int isnoti = -1;
		for (int i = 0; i < lxguan.iconlist.size(); i++) {
			Title t = lxguan.iconlist.get(i);
			ImageView img = new ImageView(con);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			img.setBackgroundResource(zsimgs[t.getNums() - 1]);
			// Icons are centred on their grid point by taking half a tile off both margins.
			lp.setMargins(t.ge_x * titlew - titlew / 2 + camx, t.ge_y * titleh
					- titleh / 2, 0, 0);

			img.setLayoutParams(lp);
			addView(img);
		}

		textlist.removeAll(textlist);
		for (int i = 0; i < lxguan.guanlist.size(); i++) {
			final Title t = lxguan.guanlist.get(i);
			int type = Integer.parseInt(t.getType());
			final TextView temt = new TextView(con);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Each button takes one of three states against tabindex. Type-2 tiles keep the locked
			// image in every state and are offset by lihecha. A type other than 1 or 2 gets no
			// image and zero margins.
			if (t.getNums() > tabindex) {
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}

			} else if (t.getNums() == tabindex) {
				isnoti = i;
				Message msg2 = new Message();
				// Message 73 asks the host to scroll the current level near mid-screen: with ge_y
				// 20, titleh 40, curticha 36 and height 800, arg1 = 800 - 36 - 400 = 364.
				msg2.arg1 = t.ge_y * titleh - curticha - height / 2;
				msg2.what = 73;
				handler2.sendMessage(msg2);
				scrollindex = t.ge_y * titleh - curticha - height / 2;

				curtext = temt;
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.lxcur_btn);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}

				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The ripple is centred on the button, then moved 5 pixels left and 5 pixels down.
				lp2.setMargins(t.ge_x * titlew - sbw / 2 + camx - 5, t.ge_y
						* titleh - sbh / 2 + 5, 0, 0);
				shuibo.setVisibility(View.VISIBLE);// 此处显示水波
				shuibo.setLayoutParams(lp2);
				temt.setLayoutParams(lp);
			} else if (t.getNums() < tabindex) {
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.libtn_1);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}
			}

			temt.setTextColor(Color.WHITE);
			temt.setGravity(Gravity.CENTER);
			temt.setLayoutParams(lp);
			temt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Done and current levels open the level screen; locked levels only show a
					// toast.
					if (t.getNums() <= tabindex) {

						// From level 15 on, a player who is not logged in while login is required
						// goes to the host as message 10 instead.
						if (t.getNums() >= 15
								&& !TimeData.getInstance().ishaslogin
								&& TimeData.getInstance().isneedlogin) {
							MobileAgent.onEvent(con, "大地图——选点",
									"大地图——选点");
							handler2.sendEmptyMessage(10);
						} else {
							MobileAgent.onEvent(con, "大地图——选点",
									"大地图——选点");
							// The chosen level and two values derived from curindex are stored in
							// TimeData for LiXianGKActivity; message 14 then goes to the host.
							TimeData.getInstance().lixiancha = Tools
									.getLittleGKid(TimeData.getInstance().curindex);
							TimeData.getInstance().lixianbei = Tools
									.getLittleGK(TimeData.getInstance().curindex) - 1;
							TimeData.getInstance().checkindex = t.getNums();
							Intent intent = new Intent();
							intent.setClass(con, LiXianGKActivity.class);
							con.startActivity(intent);
							handler2.sendEmptyMessage(14);
						}

					} else {
						Toast toast = Toast.makeText(con, "该关卡还没解锁呢！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			});

			myImagebtn.setButtonFocusChanged(temt);
			addView(temt);
			textlist.add(temt);

			// The number label sits 10 pixels left of a type-1 button's left edge and 10 pixels
			// below its bottom edge.
			TextView temtbg = new TextView(con);
			temtbg.setText(String.valueOf(t.getNums()));
			RelativeLayout.LayoutParams lpbg = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			temtbg.setBackgroundResource(R.drawable.g_bg);
			lpbg.setMargins(
					t.ge_x * titlew - imgw / 2 + camx - 10,
					t.ge_y * titleh + imgh / 2 + 10,
					0,
					0);

			temtbg.setGravity(Gravity.CENTER);
			temtbg.setTextColor(con.getResources().getColor(R.color.white));
			temtbg.setLayoutParams(lpbg);
			addView(temtbg);
		}

		int yuntype = index % 2;
		RelativeLayout.LayoutParams lpyun = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bottom cloud's top margin is yunmaxy rows, which initGuanKa sets to the row span
		// plus 10, minus 50 pixels.
		lpyun.setMargins(0, lxguan.yunmaxy * titleh - 50, 0, 0);
		lpyun.addRule(RelativeLayout.CENTER_HORIZONTAL);
		final ImageView yun1 = new ImageView(con);
		if (yuntype == 0) {
			yun1.setImageResource(R.drawable.yun);
		} else {
			yun1.setImageResource(R.drawable.yun);
		}
		yun1.setLayoutParams(lpyun);

		RelativeLayout.LayoutParams lpyun4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpyun4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpyun4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		lpyun4.setMargins(0, 0, 0, 40);
		lpyun4.bottomMargin = 40;
		imgdown.setLayoutParams(lpyun4);

		addView(yun1);

		// The down arrow is added only from page 2 on. It and the bottom cloud step back one page
		// through handler1.
		if (index > 1) {
			addView(imgdown);
			imgdown.startAnimation(imgdowna);
		}

		TimeData.getInstance().curmainguanid = index;

		imgdown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler1(yun1);
			}
		});
		yun1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler1(yun1);
			}
		});
		// The bottom cloud is hidden on page 1, which has no previous page, and on page 20.
		if (index != 1 && index != 20) {
			yun1.setVisibility(View.VISIBLE);
		} else {
			yun1.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams lpyun2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpyun2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpyun2.setMargins(0, 0, 0, 0);

		final ImageView yun2 = new ImageView(con);
		if (yuntype == 0) {
			yun2.setImageResource(R.drawable.yun);
		} else {
			yun2.setImageResource(R.drawable.yun);
		}

		imgup.setVisibility(View.VISIBLE);
		imgup.startAnimation(imgupa);
		// On the last stored page the top cloud shows the qidai image and the up arrow is hidden,
		// unless updatamap is set and maxguannum_net is higher. A tap on that cloud still reaches
		// updataOrNo through handler2.
		if (TimeData.getInstance().curmainguanid >= TimeData.getInstance().maxguannum) {
			if (!TimeData.getInstance().updatamap
					|| TimeData.getInstance().maxguannum >= TimeData.getInstance().maxguannum_net) {
				yun2.setImageResource(R.drawable.qidai);
				imgup.clearAnimation();
				imgup.setVisibility(View.GONE);
			}
		}

		// Page 20 also hides the top cloud.
		if (index == 20) {
			yun2.setVisibility(View.GONE);
		} else {
			yun2.setVisibility(View.VISIBLE);
		}

		yun2.setLayoutParams(lpyun2);
		RelativeLayout.LayoutParams lpyun3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpyun3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpyun3.setMargins(0, 40, 0, 0);
		imgup.setLayoutParams(lpyun3);
		addView(yun2);
		addView(imgup);
		imgup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler2();
			}
		});

		yun2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler2();
			}
		});

		// When no level on this page is current, the host scrolls to the first level in guanlist
		// (message 4). That arg1 leaves out curticha, while scrollindex keeps it.
		if (isnoti == -1) {
			if (lxguan.guanlist.size() > 0) {
				Title t = lxguan.guanlist.get(0);
				Message msg2 = new Message();
				msg2.arg1 = t.ge_y * titleh - height / 2;
				msg2.what = 4;
				handler2.sendMessage(msg2);
				scrollindex = (t.ge_y * titleh - curticha - height / 2);
			}
		} else {
			if (lxguan.guanlist.size() > 0) {
				Title t = lxguan.guanlist.get(isnoti);
				Message msg2 = new Message();
				msg2.arg1 = t.ge_y * titleh - curticha - height / 2;
				msg2.what = 4;
				handler2.sendMessage(msg2);
				scrollindex = (t.ge_y * titleh - curticha - height / 2);
			}
		}

		invalidate();
	}

	/**
	 * Re-skins the existing buttons after a progress change without rebuilding any views. It pairs
	 * textlist with lxguan.guanlist by position, so both must come from the last initView. The
	 * index argument is not read.
	 */
	public void changeView(int index) {
		tabindex = Tools.getLittleGK(TimeData.getInstance().curindex);

		shuibo.setVisibility(View.GONE);
		for (int i = 0; i < textlist.size(); i++) {
			TextView temt = textlist.get(i);
			Title t = lxguan.guanlist.get(i);
			int type = Integer.parseInt(t.getType());
			int chang = t.getNums();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (t.getNums() > tabindex) {
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}

			} else if (t.getNums() == tabindex) {

				Message msg2 = new Message();
				msg2.arg1 = t.ge_y * titleh - curticha - height / 2;
				msg2.what = 73;
				handler2.sendMessage(msg2);

				scrollindex = (t.ge_y * titleh - curticha - height / 2);

				curtext = temt;
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.lxcur_btn);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp2.setMargins(t.ge_x * titlew - sbw / 2 + camx - 5, t.ge_y
						* titleh - sbh / 2 + 5, 0, 0);
				shuibo.setVisibility(View.VISIBLE);// 此处显示水波
				shuibo.setLayoutParams(lp2);
			} else if (t.getNums() < tabindex) {
				// Finished levels lose any text on their button.
				temt.setText("");
				if (type == 1) {
					temt.setBackgroundResource(R.drawable.libtn_1);
					lp.setMargins(t.ge_x * titlew - imgw / 2 + camx, t.ge_y
							* titleh - imgh / 2, 0, 0);
				} else if (type == 2) {
					temt.setBackgroundResource(R.drawable.libtn_1_s);
					lp.setMargins(t.ge_x * titlew - lihecha + camx, t.ge_y
							* titleh - lihecha, 0, 0);
				}
			}
			temt.setLayoutParams(lp);// 图片自动的大小
			temt.setGravity(Gravity.CENTER);
		}
		invalidate();
	}

	/**
	 * Resends the last scroll target as message 73.
	 */
	public void reflashScroll() {
		Message msg2 = new Message();
		msg2.arg1 = scrollindex;
		msg2.what = 73;
		handler2.sendMessage(msg2);
	}

	/**
	 * Row span of the last getData call; both parameters are ignored. Example: ge_y from -2 to 30
	 * gives 32.
	 */
	public int getMaxGeY(int id, int index) {
		return lastmaxy - lastminy;
	}

	public boolean ischanging = false;

	/**
	 * Rebuilds the view for another page, telling the host with message 8 first. ischanging is
	 * true only during this call, so step calls that check it are ignored while the rebuild runs.
	 */
	public void ChangeGuanKa(int index) {
		ischanging = true;
		handler2.sendEmptyMessage(8);
		initGuanKa(index);
		initXiaoHuaData(index);
		initView(index);
		invalidate();
		ischanging = false;
	}

	public void initGuanKa(int index) {
		Message msg = new Message();
		msg.what = 13;
		msg.arg1 = index;
		handler2.sendMessage(msg);

		// Page 20 gets a minimum height of the screen height less 90 pixels.
		if (index == 20) {
			setMinimumHeight(TimeData.getInstance().height - 90);
		}
		// Reset because getData only widens these extremes; otherwise the previous page's span
		// would carry over.
		lastmaxy = 0;
		lastminy = 0;
		getData(con, index, index, index - 1);
		// Example: tiles from row 0 to row 30 give a span of 30, so yunmaxge is 40 and, with minge
		// 0, maxge is 36.
		yunmaxge = getMaxGeY(index, index) + 10;
		lxguan.setYunmaxy(yunmaxge);
		maxge = getMaxGeY(index, index) - minge + 6;
		lxguan.setEndy(maxge);

		initdata(index);
		invalidate();
	}

	/**
	 * Whole days from s2 to s1, each parsed as yyyy-MM-dd, truncated toward zero. One day apart
	 * gives 1, s1 before s2 gives a negative value, and a string that fails to parse gives 0.
	 */
	public int getDays(String s1, String s2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date cDate;
		Date dDate;
		long betweenDate = 0;
		try {
			cDate = df.parse(s1);
			dDate = df.parse(s2);
			betweenDate = (cDate.getTime() - dDate.getTime()) / (60 * 60 * 24 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) betweenDate;
	}

	/**
	 * Replaces TimeData.mHashMap with the parsed XML for the page. Pages up to 27 read asset
	 * bin/m{index}data.xml and later pages read messageDB; page 0 is treated as page 1.
	 */
	public void initXiaoHuaData(int index) {
		xmlxiaohua = new ParseXmlXiaoHua();

		if (index == 0) {
			index = 1;
		}

		try {
			// The old map is cleared first. If parsing throws, the exception is only printed and
			// mHashMap stays as that emptied map, or null.
			if (TimeData.getInstance().mHashMap != null) {
				TimeData.getInstance().mHashMap.clear();
			}

			if (index <= 27) {
				TimeData.getInstance().mHashMap = xmlxiaohua
						.parseXml(openAsset("bin/m" + index + "data.xml"));
			} else {
				String str = TimeData.getInstance().messageDB.getMapData(index, "data");
				InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
				TimeData.getInstance().mHashMap = xmlxiaohua.parseXml(is);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps to the next page when one is stored; otherwise updataOrNo decides what to tell the
	 * host. Message 13 reports the resulting page either way, and nothing happens while ischanging
	 * is set.
	 */
	public void nextGuanKa() {

		if(!ischanging)
		{
			if (TimeData.getInstance().curmainguanid < TimeData.getInstance().maxguannum) {
				TimeData.getInstance().curmainguanid++;
				ChangeGuanKa(TimeData.getInstance().curmainguanid);
			} else {
				updataOrNo();
			}

			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = TimeData.getInstance().curmainguanid;
			handler2.sendMessage(msg);
		}

	}

	/**
	 * Message 1 recomputes the tile sizes. Message 2 steps to the next page the same way
	 * nextGuanKa does, but without sending message 13.
	 */
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		Handler handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					init();
					break;
				case 2:
					if(!ischanging)
					{
						if (TimeData.getInstance().curmainguanid < TimeData.getInstance().maxguannum) {
							TimeData.getInstance().curmainguanid++;
							ChangeGuanKa(TimeData.getInstance().curmainguanid);
						} else {
							updataOrNo();
						}
					}
					
					break;
				default:
					break;
				}
			}
		};
		return handler1;
	}

	/**
	 * Steps back one page, never below page 1, and then reports the page with message 13. img is
	 * the bottom cloud; its visibility follows the new page.
	 */
	public void handler1(ImageView img) {
		if(!ischanging)
		{
			final ImageView yun1 = img;
			if (TimeData.getInstance().curmainguanid > 1) {
				TimeData.getInstance().curmainguanid--;
				ChangeGuanKa(TimeData.getInstance().curmainguanid);
				if (TimeData.getInstance().curmainguanid == 1) {
					yun1.setVisibility(View.GONE);
				} else {
					yun1.setVisibility(View.VISIBLE);
				}
			}

			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = TimeData.getInstance().curmainguanid;
			handler2.sendMessage(msg);
		}
		
	}

	/**
	 * Next-page step behind the up arrow and the top cloud, doing the same as nextGuanKa.
	 */
	public void handler2() {

		if(!ischanging)
		{
			if (TimeData.getInstance().curmainguanid < TimeData.getInstance().maxguannum) {
				TimeData.getInstance().curmainguanid++;
				ChangeGuanKa(TimeData.getInstance().curmainguanid);
			} else {
				updataOrNo();
			}

			Message msg = new Message();
			msg.what = 13;
			msg.arg1 = TimeData.getInstance().curmainguanid;
			handler2.sendMessage(msg);
		}
	}

	/**
	 * Stops the animations, drops the arrow and ripple views and empties the button and curve
	 * lists. Afterwards imgup, imgdown and shuibo are null, so init2 must run again before
	 * initView or changeView.
	 */
	public void clearAll() {

		if (imgup != null) {
			imgup.clearAnimation();
		}
		imgup = null;

		if (imgdown != null) {
			imgdown.clearAnimation();
		}
		imgdown = null;

		this.removeAllViews();
		if (shuibo != null) {
			shuibo.clearAnimation();
		}
		shuibo = null;

		for (int i = 0; i < textlist.size(); i++) {
			TextView view = textlist.get(i);
		}

		if (textlist != null) {
			textlist.removeAll(textlist);
		}

		if (listps != null) {
			listps.removeAll(listps);
		}

		removeAllViews();

		// Only btn[0] is recycled, and only when it was loaded.
		if (btn[0] != null) {
			btn[0].recycle();
		}

	}

	/**
	 * Called on the last stored page. When updatamap is set and maxguannum_net is higher, message
	 * 31 reports the difference after 500 ms; otherwise message 41 goes to the host.
	 */
	public void updataOrNo() {
		if (TimeData.getInstance().updatamap) {
			if (TimeData.getInstance().maxguannum < TimeData.getInstance().maxguannum_net) {
				Message msg2 = new Message();
				msg2.what = 31;
				msg2.arg1 = TimeData.getInstance().maxguannum_net - TimeData.getInstance().maxguannum;
				handler2.sendMessageDelayed(msg2, 500);
			} else {
				handler2.sendEmptyMessage(41);
			}
		} else {
			handler2.sendEmptyMessage(41);
		}

	}

}
