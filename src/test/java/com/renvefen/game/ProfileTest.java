/*
 * Tests the profile, the signature editor, the avatar pick-crop-upload flow, both leaderboards,
 * another player's profile and the friend-request row. Other players and their state are set up by
 * posting straight to the game server named by the game.server system property through call, using
 * the session ids register returns, so the app under test sees a populated board. Names come from
 * unique, whose suffix mixes the clock with the seq counter, and several tests also use seq on its
 * own for nicknames. Results are read from the TimeData singleton, the "user" preferences,
 * Robolectric's toast and dialog shadows and the texts of views and list rows.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.model.FriendReq;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J23-J26: profile, signature, avatar, leaderboards and a player's profile, from the main menu. */
public class ProfileTest extends AppTest {

	/**
	 * Counts unique calls across the class; tests read it right after unique to build matching
	 * nicknames.
	 */
	private static int seq;

	/** A request to the stand-in server as another player's client would send it. */
	private static JSONObject call(String query, String body) throws Exception {
		// setDoOutput with a write to the output stream makes this a POST; the body is sent as
		// given, so callers join name=value pairs with & themselves.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("game.server")
				+ "/index.php?" + query).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// The reply has to be one JSON object; any other body throws JSONException and fails the
		// test.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String unique(String prefix) {
		// The clock part has at most five digits and seq separates calls within a run; for example
		// "rival" with 12345 and seq 1 gives "rival12345_1", whose first six characters "rival1"
		// fit the nickname length rule.
		return prefix + (System.nanoTime() % 100000) + "_" + (++seq);
	}

	private static MyZiLiaoActivity profile(LoginActivity menu) throws Exception {
		menu.findViewById(R.id.toplogin_view).performClick();
		MyZiLiaoActivity p = next(menu, MyZiLiaoActivity.class);
		// The gem figure starts as "0"; a different value shows the profile's info reply has been
		// applied.
		waitFor(() -> !"0".equals(text(p, R.id.dz_gem)));
		return p;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The rows a list shows (header and footer left out), as the user sees them. */
	private static List<View> rows(ListView list) {
		// The adapter count includes headers and footers, so the loop skips both; with one header,
		// ten players and one footer the count is 12 and i runs 1 to 10. Views are built fresh
		// with a null convertView, so rows past the screen are read as well.
		ListAdapter a = list.getAdapter();
		List<View> r = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			r.add(a.getView(i, null, list));
		return r;
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Types into the nickname prompt and confirms. */
	private static void nickname(String name) {
		View p = popup();
		((EditText) p.findViewById(R.id.libao_edit)).setText(name);
		p.findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
	}

	/**
	 * Sends a raw down and up 50 ms apart at (1,1) instead of performClick, so the view receives
	 * touch events as from a finger.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void profileShowsFiguresSetsNicknameAndKeepsSoundSwitches() throws Exception {
		String rival = unique("rival");
		// The rival takes the first six characters of its name as nickname, so the same string is
		// later refused as in use.
		call("m=user&a=setNickname", "sessionid=" + register(rival) + "&nickname=" + rival.substring(0, 6));
		String sid = register(unique("me"));
		// One answer is recorded on the server for this account, so the profile's answer count
		// reads 1.
		call("m=crazy&a=mapRight2", "sessionid=" + sid + "&cid=1&words=护士&order=1");
		MyZiLiaoActivity p = profile(menu(1, sid));

		// GetInfo's figures
		assertEquals("1000万", text(p, R.id.di_xianjin));
		assertEquals("10", text(p, R.id.dz_gem));
		List<View> rows = rows((ListView) p.findViewById(android.R.id.list));
		assertEquals(6, rows.size());
		assertEquals("称号", cell(rows.get(0), R.id.zl_info));
		assertEquals("幼稚园", cell(rows.get(0), R.id.zl_num));
		assertEquals("0/10", cell(rows.get(1), R.id.zl_num));
		assertEquals("答题数", cell(rows.get(3), R.id.zl_info));
		assertEquals("1", cell(rows.get(3), R.id.zl_num));

		// no nickname yet: the prompt comes by itself; 3-6 characters
		idleFor(100);
		assertEquals("亲！换个个性点的名字吧！", ((TextView) popup().findViewById(R.id.msg_text)).getText().toString());
		// Bounds of the length rule: empty is refused, 2 and 7 characters are too short and too
		// long, and 3 characters are accepted; this first change is free, so the coins stay at
		// 1000万.
		nickname("");
		assertEquals("昵称不能为空!", toast());
		nickname("ab");
		assertEquals("昵称需要是3-6位!", toast());
		nickname("abcdefg");
		assertEquals("昵称需要是3-6位!", toast());
		nickname("小明哥");
		waitFor(() -> "小明哥".equals(text(p, R.id.zl_name)));
		assertEquals("修改成功", toast());
		assertEquals("1000万", text(p, R.id.di_xianjin));

		// a change costs 1000万; a name in use is refused and asked again
		p.findViewById(R.id.zl_xiugai_name).performClick();
		assertEquals("亲！换个个性点的名字吧！需要花费1000万!",
				((TextView) popup().findViewById(R.id.msg_text)).getText().toString());
		nickname(rival.substring(0, 6));
		waitFor(() -> "这个昵称已经有人用了".equals(toast()));
		assertEquals("亲！换个个性点的名字吧！", ((TextView) popup().findViewById(R.id.msg_text)).getText().toString());
		nickname("大明同学你好");
		waitFor(() -> "大明同学你好".equals(text(p, R.id.zl_name)));
		assertEquals("0万", text(p, R.id.di_xianjin));

		// the switches: kept in the preferences and obeyed by the music and the sounds
		tap(p.findViewById(R.id.mediabutton));
		tap(p.findViewById(R.id.soundbutton));
		assertFalse(prefs("user").getBoolean("mediaopen", true));
		assertFalse(prefs("user").getBoolean("soundopen", true));
		assertFalse(TimeData.getInstance().soundplayer.isOpen);
		assertFalse(TimeData.getInstance().mysoundpool.isOpen);
		tap(p.findViewById(R.id.mediabutton));
		assertTrue(prefs("user").getBoolean("mediaopen", false));
		assertTrue(TimeData.getInstance().soundplayer.isOpen);
	}

	@Test
	public void signatureIsCountedSavedAndShownBack() throws Exception {
		String sid = register(unique("sign"));
		call("m=user&a=setNickname", "sessionid=" + sid + "&nickname=签名者" + seq);
		MyZiLiaoActivity p = profile(menu(1, sid));
		assertEquals("这家伙很懒，什么也没写！", text(p, R.id.zl_qianming));
		p.findViewById(R.id.zl_xiugai).performClick();
		EditSignActivity e = next(p, EditSignActivity.class);
		EditText edit = e.findViewById(R.id.qm_edit);
		// The counter shows characters left of 50; 52 inserted digits are cut to 50 leaving 0, and
		// the six-character text leaves 44.
		assertEquals("还能输入50", text(e, R.id.tv_num));
		for (int i = 0; i < 52; i++)
			edit.getText().insert(edit.getSelectionEnd(), String.valueOf(i % 10));
		assertEquals(50, edit.getText().length());
		assertEquals("还能输入0", text(e, R.id.tv_num));
		edit.setText("今天也要开心");
		assertEquals("还能输入44", text(e, R.id.tv_num));
		e.findViewById(R.id.xiugai_btn).performClick();
		// The editor finishes at once and the profile shows the new signature before the server's
		// success toast arrives.
		assertTrue(e.isFinishing());
		idleFor(10);
		assertEquals("今天也要开心", text(p, R.id.zl_qianming));
		waitFor(() -> "修改成功！".equals(toast()));

		// the next start reads it back from the server
		freshTimeData();
		MyZiLiaoActivity again = profile(menu(1, sid));
		assertEquals("今天也要开心", text(again, R.id.zl_qianming));
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		String sid = register(unique("face"));
		call("m=user&a=setNickname", "sessionid=" + sid + "&nickname=换头像" + seq);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyZiLiaoActivity p = profile(menu(1, sid));
		ImageView hand = p.findViewById(R.id.myhand);
		Drawable before = hand.getDrawable();

		// from the album
		hand.performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("选择图片！", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitFor(() -> "上传成功！".equals(toast()));
		String url = TimeData.getInstance().user.getImgurl();
		assertTrue(url, url.startsWith("http://" + System.getProperty("game.server") + "/avatar/"));
		// The image view's drawable changes once the uploaded avatar has been loaded.
		waitFor(() -> hand.getDrawable() != before);

		// refused by the server (a session it no longer knows): only the failure shows
		p.sessionid = "expired";
		ShadowToast.reset();
		hand.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		pick = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		crop = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitFor(() -> "上传失败！".equals(toast()));
		assertFalse(ShadowToast.showedToast("上传成功！"));

		// from the camera, with the upload host out of reach
		p.urlServer = "http://127.0.0.1:1/index.php?m=index&a=uploadAvatar";
		ShadowToast.reset();
		hand.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(10);
		Intent shot = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		shadowOf(p).receiveResult(shot, Activity.RESULT_OK, null);
		crop = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitFor(() -> "上传失败！".equals(toast()));
		assertEquals(url, TimeData.getInstance().user.getImgurl());
	}

	@Test
	public void leaderboardsPageShowMyRankAndOpenAPlayer() throws Exception {
		// Twenty players are registered before mine, so the board has more than ten entries and my
		// rank n is past the first page; the friend, registered just before me, is expected
		// directly above me at n-1.
		for (int i = 0; i < 19; i++)
			register(unique("rank"));
		String friend = unique("rank");
		call("m=user&a=editSign", "sessionid=" + register(friend) + "&sign=一起来猜笑话");
		String me = unique("top");
		String sid = register(me);
		call("m=user&a=setNickname", "sessionid=" + sid + "&nickname=" + me);
		LoginActivity menu = menu(1, sid);
		menu.findViewById(R.id.m_ph).performClick();
		PaiHangActivity ph = next(menu, PaiHangActivity.class);
		ListView list1 = ph.findViewById(R.id.paihang_list1);
		waitFor(() -> rows(list1).size() == 10);
		String mine = text(ph, R.id.di_mytop);
		assertTrue(mine, mine.startsWith("我在本榜的排行："));
		int n = Integer.parseInt(mine.substring("我在本榜的排行：".length()));
		assertTrue(n > 10);
		assertEquals("1", cell(rows(list1).get(0), R.id.top_xing));
		assertEquals("10", cell(rows(list1).get(9), R.id.top_xing));

		// load more: the footer appends the next page
		list1.getAdapter().getView(list1.getAdapter().getCount() - 1, null, list1).performClick();
		// Pages hold ten rows and the board is expected to hold n rows, so the second page gives
		// min(n, 20); for n = 15 that is 15 rows.
		waitFor(() -> rows(list1).size() == Math.min(n, 20));
		assertEquals("11", cell(rows(list1).get(10), R.id.top_xing));

		// my rank: the ten rows that end with mine
		ph.findViewById(R.id.mytop_btn).performClick();
		waitFor(() -> rows(list1).size() == 10 && me.equals(cell(rows(list1).get(9), R.id.top_name)));
		List<View> window = rows(list1);
		assertEquals(10, window.size());
		assertEquals(String.valueOf(n - 9), cell(window.get(0), R.id.top_xing));
		assertEquals(String.valueOf(n), cell(window.get(9), R.id.top_xing));
		assertEquals(friend, cell(window.get(8), R.id.top_name));

		// a row opens that player's profile
		window.get(8).performClick();
		idleFor(10);
		FriendZLActivity f = next(ph, FriendZLActivity.class);
		waitFor(() -> friend.equals(text(f, R.id.zl_name)));
		assertEquals("一起来猜笑话", text(f, R.id.zl_qianming));
		assertEquals("现金：1000万", text(f, R.id.zl_xianjin));
		assertEquals("答对题数：0", text(f, R.id.zl_dadui));
		assertEquals("加为好友", text(f, R.id.jiechu_btn));
		f.findViewById(R.id.zhensong_btn).performClick();
		waitFor(() -> "赠送成功".equals(toast()));
		assertEquals("已赠送", text(f, R.id.zhensong_btn));
		f.findViewById(R.id.jiechu_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> "已加为好友".equals(toast()));
		assertEquals("解除好友", text(f, R.id.jiechu_btn));
		// a profile reply that comes after the page is left is dropped
		window.get(8).performClick();
		idleFor(10);
		FriendZLActivity left = Robolectric.buildActivity(FriendZLActivity.class, shadowOf(ph).getNextStartedActivity())
				.setup().pause().stop().destroy().get();
		TimeData.getInstance().androidclient.ShowFriend(TimeData.getInstance().temfriend.getFriends_id(), left, left.handler);

		// back on the whole board, the footer loads more again
		ph.findViewById(R.id.mytop_btn).performClick();
		list1.getAdapter().getView(list1.getAdapter().getCount() - 1, null, list1).performClick();
		waitFor(() -> rows(list1).size() == Math.min(n, 30));

		// the other board
		ph.findViewById(R.id.ph_right).performClick();
		assertEquals("笑点", text(ph, R.id.paihang_title));
		ListView list3 = ph.findViewById(R.id.paihang_list3);
		waitFor(() -> rows(list3).size() == 10);

		// a friend request row: accept and decline each reach the handler given
		List<android.os.Message> answers = new ArrayList<>();
		// One empty request row is enough to check the buttons; the handler stores copies because
		// the looper recycles each message after handling it. Accept sends what 35 with "yes" and
		// decline sends "no".
		FriendReqAdapter req = new FriendReqAdapter(ph, R.layout.show_friendreq, new ArrayList<>(List.of(new FriendReq())),
				new Handler(Looper.getMainLooper(), m -> answers.add(android.os.Message.obtain(m))));
		View row = req.getView(0, null, list3);
		row.findViewById(R.id.qd_btn).performClick();
		row.findViewById(R.id.qx_btn).performClick();
		idleFor(10);
		assertEquals(2, answers.size());
		assertEquals(35, answers.get(0).what);
		assertEquals("yes", answers.get(0).obj);
		assertEquals("no", answers.get(1).obj);
	}
}
