/*
 * Walks the classic mode screens inside the app. The main menu's classic button opens the world
 * map, a node opens its five levels, and a level opens the question screen with its characters and
 * answer slots. Tests set preferences and TimeData fields before starting the menu, because the
 * screens read them when they open. They then check labels, toasts, popups and the preferences
 * that track coins, gems and progress. Node n holds levels 5(n−1)+1 to 5n, so node 268's first
 * level is 1336 and node 10's fourth is 49.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.map.MyCanvasView4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J12-J17: the classic mode, from the main menu's classic button (a guest unless a test logs in). */
public class ClassicTest extends AppTest {

	private static LiXianActivity map(Activity from) {
		LiXianActivity map = next(from, LiXianActivity.class);
		// The one-second idle lets the map lay out its nodes before the helpers read them.
		idleFor(1000);
		return map;
	}

	private static MyCanvasView4 canvas(LiXianActivity map) {
		// The canvas is the first child of the map's scroll container.
		return (MyCanvasView4) ((LinearLayout) map.findViewById(R.id.mylxscrollview)).getChildAt(0);
	}

	/** The node numbers written under the nodes of the map shown. */
	private static List<String> labels(LiXianActivity map) {
		MyCanvasView4 cv = canvas(map);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < cv.getChildCount(); i++) {
			View v = cv.getChildAt(i);
			// Only TextViews that have text are counted, so the list keeps the canvas's child
			// order for labelled nodes only.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				l.add(((TextView) v).getText().toString());
			}
		}
		return l;
	}

	/** Taps the node with this global number on the map shown. */
	private static void node(LiXianActivity map, int nums) {
		// A label's position is used as an index into textlist, so both must list nodes in the
		// same order; a number not on the shown map gives -1, and get throws.
		canvas(map).textlist.get(labels(map).indexOf(String.valueOf(nums))).performClick();
	}

	/** A node's five levels, opened from the map. */
	private static LiXianGKActivity levels(LiXianActivity map, int nums) {
		node(map, nums);
		LiXianGKActivity gk = next(map, LiXianGKActivity.class);
		idleFor(100);
		return gk;
	}

	private static View cell(LiXianGKActivity gk, int slot) {
		// Slots count from 1 and grid children from 0, so slot 1 is child 0.
		return ((GridView) gk.findViewById(R.id.gkgridview)).getChildAt(slot - 1);
	}

	/** Taps a level of the node and returns the question screen, its 15 characters shown. */
	private static XiaoHuaActivity question(LiXianGKActivity gk, int slot) {
		cell(gk, slot).performClick();
		idleFor(100);
		return shown(next(gk, XiaoHuaActivity.class));
	}

	private static XiaoHuaActivity shown(XiaoHuaActivity q) {
		// zi35 is taken as the last character, so once it is visible the whole set is shown.
		waitFor(() -> q.findViewById(R.id.zi35).getVisibility() == View.VISIBLE);
		return q;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the shown characters that spell the given text. */
	private static void tap(XiaoHuaActivity q, String chars) {
		for (char c : chars.toCharArray()) {
			for (TextView zi : q.zis) {
				// Tapped characters are hidden, so matching only visible ones makes a repeated
				// character use its next copy.
				if (zi.getVisibility() == View.VISIBLE && zi.getText().toString().equals(String.valueOf(c))) {
					zi.performClick();
					break;
				}
			}
		}
	}

	private static String answered(XiaoHuaActivity q) {
		StringBuilder b = new StringBuilder();
		// Only the first anwsernum slots belong to the current answer.
		for (int i = 0; i < q.anwsernum; i++) {
			b.append(q.anwsers[i].getText());
		}
		return b.toString();
	}

	/** Answers right and returns the win dialog. */
	private static View win(XiaoHuaActivity q) {
		tap(q, q.nowti.getAnswer());
		// The 300 ms idle lets the win dialog appear.
		idleFor(300);
		return popup();
	}

	@Test
	public void worldMap() {
		// J12: a returning player (the guide dismissed, logged in once, levels paid) who has finished map 27, the
		// last one the app ships; the server's config names one map more
		prefs("ydinfo").edit().putBoolean("yd1", true).commit();
		// These preferences are written before the menu starts, so it opens for a returning
		// player.
		prefs("user").edit().putBoolean("haslogin", true).putBoolean("ispaylx", true).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the download needs the device's storage
		LoginActivity menu = menu(1336, null);
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianActivity map = map(menu);
		waitFor(() -> popup() != null);
		// The map opens on the last map shipped with the app, nodes 258 to 267, and the popup
		// offers one new map.
		assertEquals(List.of("258", "259", "260", "261", "262", "263", "264", "265", "266", "267"), labels(map));
		assertTrue(text(popup(), R.id.msg_text).startsWith("新添加了1张地图"));
		// "立即更新" downloads map 28 and its questions
		popup().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> popup() != null && text(popup(), R.id.msg_text).startsWith("新地图更新完成！"));
		// maxguannum records the highest map now held.
		assertEquals(28, prefs("mapinfo").getInt("maxguannum", 0));
		popup().findViewById(R.id.dialog_button_ok).performClick(); // "去瞧瞧"
		idleFor(100);
		assertEquals(List.of("268", "269", "270", "271", "272", "273", "274", "275", "276", "277"), labels(map));
		// The new map shows nodes 268 to 277, with the current-node marker on the first of them.
		assertEquals(canvas(map).textlist.get(0), canvas(map).curtext);
		node(map, 269);
		// Node 269 lies past the current node, so tapping it only shows a toast and starts
		// nothing.
		assertEquals("该关卡还没解锁呢！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(map).getNextStartedActivity());
		// the bottom cloud leads to the previous map, the top one to the next
		MyCanvasView4 cv = canvas(map);
		// The clouds are the last children of the canvas: the third from the end goes back and the
		// last goes forward. cv is looked up again after each move.
		cv.getChildAt(cv.getChildCount() - 3).performClick();
		idleFor(100);
		assertEquals("258", labels(map).get(0));
		// curmainguanid follows the map that is shown.
		assertEquals(27, TimeData.getInstance().curmainguanid);
		cv = canvas(map);
		cv.getChildAt(cv.getChildCount() - 1).performClick();
		idleFor(100);
		assertEquals("268", labels(map).get(0));
		// the new map's first level plays its downloaded question
		XiaoHuaActivity q = question(levels(map, 268), 1);
		// Node 268, slot 1, is level 1336 (5 × 267 + 1), and its downloaded question has the same
		// id.
		assertEquals("第1336关", text(q.getWindow().getDecorView(), R.id.xh_title));
		assertEquals(1336, q.nowti.getId());
		String answer = q.nowti.getAnswer();
		assertTrue(text(win(q), R.id.dimg).contains(answer));
		// Winning moves curindex to one past the level played: 1336 becomes 1337.
		assertEquals(1337, prefs("mapinfo").getInt("curindex", 0));
	}

	@Test
	public void nodeLevels() {
		// J13: at level 3, node 1 holds two done levels, the current one and two locked ones
		LoginActivity menu = menu(3, null);
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianGKActivity gk = levels(map(menu), 1);
		for (int slot = 1; slot <= 5; slot++) {
			assertEquals(String.valueOf(slot), text(cell(gk, slot), R.id.lx_gk_num2));
			// Slots show local numbers 1 to 5. guanka_name_bg must be hidden on the two done slots
			// and shown from slot 3 on.
			assertEquals(slot >= 3, cell(gk, slot).findViewById(R.id.guanka_name_bg).getVisibility() == View.VISIBLE);
		}
		cell(gk, 4).performClick();
		idleFor(100);
		// Locked slot 4 starts nothing.
		assertNull(shadowOf(gk).getNextStartedActivity());
		XiaoHuaActivity q = question(gk, 3);
		assertEquals("第3关", text(q.getWindow().getDecorView(), R.id.xh_title));
		// Opening a question finishes the levels screen.
		assertTrue(gk.isFinishing());
	}

	@Test
	public void answerQuestion() {
		// J14: wrong letters turn the slots red, a slot gives its letter back, the right answer wins 20万 and level 2
		LoginActivity menu = menu(1, null);
		menu.findViewById(R.id.m_fkc).performClick();
		XiaoHuaActivity q = question(levels(map(menu), 1), 1);
		String answer = q.nowti.getAnswer();
		List<String> wrong = new ArrayList<>();
		for (TextView zi : q.zis) {
			// Collects characters that are not in the answer, up to the answer's length, so
			// tapping them fills every slot with wrong ones; the 15 characters must hold enough of
			// them.
			if (!answer.contains(zi.getText()) && wrong.size() < answer.length()) {
				wrong.add(zi.getText().toString());
			}
		}
		tap(q, String.join("", wrong));
		assertEquals(String.join("", wrong), answered(q));
		// With every slot filled by a wrong answer, the slots turn red.
		assertEquals(Color.RED, q.anwsers[0].getCurrentTextColor());
		q.anwsers[0].performClick();
		assertEquals("", q.anwsers[0].getText().toString());
		// Once one slot is emptied, the others turn back to white.
		assertEquals(Color.WHITE, q.anwsers[1].getCurrentTextColor());
		for (int i = 0; i < q.anwsernum; i++) {
			q.anwsers[i].performClick();
		}
		// Tapping every slot gives all letters back: the answer is empty and all characters are
		// visible again.
		assertEquals("", answered(q));
		for (TextView zi : q.zis) {
			assertEquals(View.VISIBLE, zi.getVisibility());
		}
		View dialog = win(q);
		// the joke begins with the blank: the answer stands in red at its start, the blank's spaces gone
		assertEquals(answer + "退休了，在家也忍不住打针。", text(dialog, R.id.dimg));
		Spanned shown = (Spanned) ((TextView) dialog.findViewById(R.id.dimg)).getText();
		// Exactly one colour span must cover the answer's range.
		assertEquals(1, shown.getSpans(0, answer.length(), ForegroundColorSpan.class).length);
		assertEquals("恭喜获得奖金20万 ！经验+1", text(dialog, R.id.jiangli));
		// 1020 is the 1000 starting coins plus the 20 reward. curindex 2 is the next level, and
		// pagetype 1 marks the question screen as the last one shown, which resumeLastQuestion
		// relies on.
		assertEquals(1020, prefs("user").getInt("lxnowmoney", 0));
		assertEquals(2, prefs("mapinfo").getInt("curindex", 0));
		assertEquals(1, prefs("game").getInt("pagetype", 0));
	}

	@Test
	public void hints() {
		// J15 offline: hints cost 400万, then 600万; the third (800万) is more than the 0万 left
		LoginActivity menu = menu(3, null);
		menu.findViewById(R.id.m_fkc).performClick();
		XiaoHuaActivity q = question(levels(map(menu), 1), 3);
		String answer = q.nowti.getAnswer();
		// Offline, hints are paid from the local balance, and each hint costs more than the one
		// before.
		q.findViewById(R.id.tishi_btn).performClick();
		assertEquals("亲，用400万金币就可获得一个提示，So easy!", text(popup(), R.id.msg_text));
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
		assertEquals(answer.substring(0, 1), answered(q));
		// 1000 − 400 leaves 600, and the label shows it with a leading space.
		assertEquals(600, prefs("user").getInt("lxnowmoney", 0));
		assertEquals(" 600万", text(q.getWindow().getDecorView(), R.id.di_xianjin));
		q.findViewById(R.id.tishi_btn).performClick();
		assertEquals("亲，用600万金币就可获得一个提示，So easy!", text(popup(), R.id.msg_text));
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
		assertEquals(answer.substring(0, 2), answered(q));
		q.findViewById(R.id.tishi_btn).performClick();
		// 600 − 600 leaves 0, short of the third hint's 800, so the popup refuses it. The -1
		// default shows that the key really holds 0.
		assertTrue(text(popup(), R.id.msg_text).startsWith("亲，本次提示需800万金币，亲的金币不够哟"));
		assertEquals(0, prefs("user").getInt("lxnowmoney", -1));
	}

	@Test
	public void serverHintCompletesTheAnswer() throws Exception {
		// J15 online: the server's hint fills the last slot, the map counts the level and the server the answer
		TimeData.getInstance().islx = false;
		LoginActivity menu = menu(3, null);
		String name = "classic" + System.nanoTime();
		register(name);
		login(menu, name);
		menu.findViewById(R.id.m_fkc).performClick();
		XiaoHuaActivity q = question(levels(map(menu), 1), 3);
		String answer = q.nowti.getAnswer();
		// All but the last character are tapped, so the server's hint has exactly one slot left to
		// fill.
		tap(q, answer.substring(0, answer.length() - 1));
		q.findViewById(R.id.tishi_btn).performClick();
		popup().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> answer.equals(answered(q)));
		idleFor(300);
		assertTrue(text(popup(), R.id.dimg).contains(answer));
		// the server's balance after the 400万 hint, and the level's 20万
		assertEquals(" 620万", text(q.getWindow().getDecorView(), R.id.di_xianjin));
		// Level 3 is won, so curindex moves on to 4.
		assertEquals(4, prefs("mapinfo").getInt("curindex", 0));
	}

	@Test
	public void nextQuestionAndMapBoundary() {
		// J16: "next" shows level 50's successor only on its own map: the world map opens on map 2
		prefs("user").edit().putBoolean("ispaylx", true).commit();
		LoginActivity menu = menu(49, null);
		menu.findViewById(R.id.m_fkc).performClick();
		// Node 10, slot 4, is level 49.
		XiaoHuaActivity q = question(levels(map(menu), 10), 4);
		// ding is the win dialog's next button. Level 50 is on the same map, so the same question
		// screen reloads, and shown waits for its characters again.
		win(q).findViewById(R.id.ding).performClick();
		shown(q);
		assertEquals("第50关", text(q.getWindow().getDecorView(), R.id.xh_title));
		assertEquals(TimeData.getInstance().mHashMap.get("50").getId(), q.nowti.getId());
		// Level 51 is node 11, the first node of map 2, so next leads to the map instead, with the
		// marker on node 11 and curindex at 51.
		win(q).findViewById(R.id.ding).performClick();
		LiXianActivity map = map(q);
		assertEquals("11", labels(map).get(0));
		assertEquals(canvas(map).textlist.get(0), canvas(map).curtext);
		assertEquals(51, prefs("mapinfo").getInt("curindex", 0));
		// and back from a question to the map
		XiaoHuaActivity q2 = question(levels(map, 11), 1);
		assertEquals("第51关", text(q2.getWindow().getDecorView(), R.id.xh_title));
		q2.findViewById(R.id.back).performClick();
		// The back button on the question returns to the map, as map checks.
		map(q2);
	}

	@Test
	public void paidGate() {
		// J17: level 25 stays closed without payment; billing answers unpaid; 50 gems open it
		prefs("user").edit().putInt("lxgem", 60).commit();
		// a China Mobile SIM: the level unlock is billed by SMS (MM)
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator is set before the menu starts, so the gate reads it when it opens.
		shadowOf(tm).setSimOperator("46000");
		LoginActivity menu = menu(24, null);
		menu.findViewById(R.id.m_fkc).performClick();
		// Node 5, slot 4, is level 24; winning it and tapping next meets the gate for level 25 on
		// the map.
		LiXianGKActivity gk = levels(map(menu), 5);
		XiaoHuaActivity q = question(gk, 4);
		win(q).findViewById(R.id.ding).performClick();
		LiXianActivity map = map(q);
		View pay = popup();
		assertTrue(text(pay, R.id.msg_text).contains("使用50宝石即可解锁"));
		// Cancelling leaves level 25 locked.
		pay.findViewById(R.id.dialog_button_cancel).performClick();
		gk = levels(map, 5);
		cell(gk, 5).performClick();
		idleFor(100);
		// The slot popup's ok starts WeiPayActivity; here the billing answers unpaid, so that
		// screen finishes and ispaylx stays false.
		popup().findViewById(R.id.button_ok).performClick();
		WeiPayActivity billing = next(gk, WeiPayActivity.class);
		idleFor(100);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("未付款"));
		assertTrue(billing.isFinishing());
		assertFalse(TimeData.getInstance().ispaylx);
		cell(gk, 5).performClick();
		idleFor(100);
		// The slot is still locked, so tapping it starts nothing.
		assertNull(shadowOf(gk).getNextStartedActivity());
		// replaying level 24 leads to the 50-gem offer again
		q = question(gk, 4);
		win(q).findViewById(R.id.ding).performClick();
		map = map(q);
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
		assertEquals("恭喜解锁成功！", ShadowToast.getTextOfLatestToast());
		// 60 − 50 leaves 10 gems, and ispaylx is stored.
		assertEquals(10, prefs("user").getInt("lxgem", 0));
		assertTrue(prefs("user").getBoolean("ispaylx", false));
		// Node 5, slot 5, is level 25, which now opens.
		q = question(levels(map, 5), 5);
		assertEquals("第25关", text(q.getWindow().getDecorView(), R.id.xh_title));
	}

	@Test
	public void loginGate() {
		// J17: a guest at level 71 (paid) is asked to log in at node 15; node 14 opens
		prefs("user").edit().putBoolean("ispaylx", true).commit();
		LoginActivity menu = menu(71, null);
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianActivity map = map(menu);
		// Node 15 holds levels 71 to 75, the first past node 14; a guest tapping it is asked to
		// log in.
		node(map, 15);
		idleFor(100);
		assertEquals("亲，登录就可以接着玩，还有丰厚奖励哦！", text(popup(), R.id.msg_text));
		assertNull(shadowOf(map).getNextStartedActivity());
		popup().findViewById(R.id.dialog_button_ok).performClick();
		next(map, MyLoginActivity.class);
		// levels fails unless node 14 opens its level screen.
		levels(map, 14);
	}

	@Test
	public void resumeLastQuestion() {
		// MainActivity reopens the level reached when a question was the last screen; the build switch isjump
		// (off in this build, as TimeData sets it) turns that on
		TimeData.getInstance().isjump = true;
		// pagetype 1 marks the question as the last screen, and curindex 7 is the level to reopen.
		prefs("game").edit().putInt("pagetype", 1).commit();
		prefs("mapinfo").edit().putInt("curindex", 7).commit();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The long idle gives the splash screen time to start its next screen.
		idleFor(5000);
		XiaoHuaActivity q = next(splash, XiaoHuaActivity.class);
		idleFor(2000);
		assertEquals("第7关", text(q.getWindow().getDecorView(), R.id.xh_title));
		// The reopened level plays the question stored under "7" in mHashMap.
		assertEquals(TimeData.getInstance().mHashMap.get("7").getId(), q.nowti.getId());
	}
}
