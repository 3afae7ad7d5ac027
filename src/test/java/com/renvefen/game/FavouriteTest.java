/*
 * Drives the favourites feature through the real screens under Robolectric, checking the game
 * state kept in the TimeData singleton between steps. The static helpers are reused by other
 * tests. firstLevel walks from the menu to the map, then the first node, then the first level's
 * question. answer taps the answer's characters until the win dialog opens. back returns through
 * the map to a menu that ready waits on. Each screen does its work after a delay, so every hop is
 * followed by an idleFor pause long enough for that work to run before the next tap or assertion.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.map.MyCanvasView4;
import com.renvefen.model.Ti;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: favourite a question on the question screen and in its win dialog; the favourites screen. */
public class FavouriteTest extends AppTest {

	/** The menu once its window has focus, as on a device, and it has set itself up (and logged in). */
	private static LoginActivity ready(LoginActivity menu) throws InterruptedException {
		// Giving the window focus starts the menu's set-up. The loop then polls at most 50 times,
		// each about 20 ms of sleep plus 200 ms of idling. It stops once the classic-mode button
		// has a click listener and, when a session id is set, islogin is true.
		menu.onWindowFocusChanged(true);
		for (int i = 0; i < 50 && !(menu.findViewById(R.id.m_fkc).hasOnClickListeners()
				&& (TimeData.getInstance().sessionid.isEmpty() || TimeData.getInstance().islogin)); i++) {
			Thread.sleep(20); // its own thread posts the set-up with a delay
			idleFor(200);
		}
		return menu;
	}

	/** From the question screen back to the world map, and from there back to the main menu. */
	static LoginActivity back(XiaoHuaActivity q) throws InterruptedException {
		q.findViewById(R.id.back).performClick();
		LiXianActivity map = next(q, LiXianActivity.class);
		// Lets the map screen's delayed work run before its back button is tapped.
		idleFor(1000);
		map.findViewById(R.id.lx_back).performClick();
		return ready(next(map, LoginActivity.class));
	}

	/** Classic mode from the main menu: the world map, its first node, that node's first level. */
	static XiaoHuaActivity firstLevel(LoginActivity menu) {
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianActivity map = next(menu, LiXianActivity.class);
		// After two seconds the map has built its canvas. The scroll view's first child is the
		// MyCanvasView4, and entry 0 of its textlist is the first node tapped below.
		idleFor(2000);
		((MyCanvasView4) ((LinearLayout) map.findViewById(R.id.mylxscrollview)).getChildAt(0)).textlist.get(0)
				.performClick();
		LiXianGKActivity page = next(map, LiXianGKActivity.class);
		GridView grid = (GridView) page.findViewById(R.id.gkgridview);
		// The first level cell is built straight from the adapter with getView(0, null, grid), and
		// its guankabg child is clicked without waiting for the grid to lay out.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.guankabg).performClick();
		idleFor(100);
		XiaoHuaActivity q = next(page, XiaoHuaActivity.class);
		idleFor(3000);
		return q;
	}

	/** Taps the answer's characters in the grid; the win dialog opens. */
	static View answer(XiaoHuaActivity q) {
		String answer = q.nowti.getAnswer();
		// The character grid has 15 cells, zis[0] to zis[14]. The used array stops one cell from
		// serving twice, so an answer with a repeated character taps two different cells showing
		// it. A character found in no unused cell is passed over.
		boolean[] used = new boolean[15];
		for (char c : answer.toCharArray()) {
			for (int i = 0; i < 15; i++) {
				if (!used[i] && q.zis[i].getText().toString().equals(String.valueOf(c))) {
					used[i] = true;
					q.zis[i].performClick();
					break;
				}
			}
		}
		idleFor(3000);
		// Three seconds let the win register before the open dialog's view is returned.
		return popup();
	}

	/** A GET of the stand-in game server, as the client sends it. */
	static JSONObject server(String query) {
		// The host comes from the game.server system property, the same server the app under test
		// talks to. The whole reply body is read as UTF-8 and parsed as one JSON object.
		try (InputStream in = new URL("http://" + System.getProperty("game.server") + "/index.php?" + query)
				.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Any network or JSON failure is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void favouriteOpenAndDelete() throws Exception {
		// No session id is given, so the menu is logged out, which the sync step later relies on.
		LoginActivity menu = menu(1, null);
		XiaoHuaActivity q = firstLevel(menu);
		Ti first = q.nowti;
		View heart = q.findViewById(R.id.sc_btn);
		assertTrue(heart.isEnabled());
		heart.performClick();
		assertEquals("已成功收藏到笑话云，有空去看看吧！", ShadowToast.getTextOfLatestToast());
		// The heart disables after one keep, so the same question cannot be kept twice from this
		// screen.
		assertFalse(heart.isEnabled());
		// next question, kept from its win dialog
		View win = answer(q);
		win.findViewById(R.id.ding).performClick();
		idleFor(3000);
		Ti second = q.nowti;
		win = answer(q);
		assertTrue(second.getId() != first.getId());
		win.findViewById(R.id.dialogsc).performClick();
		assertEquals("已成功收藏到笑话云，有空去看看吧！", ShadowToast.getTextOfLatestToast());
		assertFalse(win.findViewById(R.id.dialogsc).isEnabled());
		win.findViewById(R.id.ding).performClick();
		idleFor(3000);

		menu = back(q);
		menu.findViewById(R.id.sy_sc).performClick();
		SCActivity sc = next(menu, SCActivity.class);
		// logged out: sync only tells to log in
		sc.findViewById(R.id.tongbu_tv).performClick();
		idleFor(100);
		assertEquals("您还没有登录，登录才可以从笑话云同步！", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) sc.findViewById(android.R.id.list);
		// Two rows: the question kept with the heart and the one kept from the win dialog.
		assertEquals(2, sc.scadapter.getCount());
		View row = sc.scadapter.getView(0, null, list);
		Ti shown = sc.scadapter.getItem(0);
		assertEquals(shown.getContent(), ((TextView) row.findViewById(R.id.ti)).getText().toString());
		// open it: the question screen in favourite mode
		row.findViewById(R.id.ti).performClick();
		XiaoHuaActivity opened = next(sc, XiaoHuaActivity.class);
		// getIsjingja is read straight after the screen opens, before the question is loaded. The
		// id comparison waits three seconds.
		assertEquals(0, opened.nowti.getIsjingja());
		idleFor(3000);
		assertEquals(shown.getId(), opened.nowti.getId());

		// delete mode: each row's delete asks first; closing the dialog keeps the row
		sc.findViewById(R.id.sc_sc).performClick();
		// Each pass deletes row 0, so the count goes from 2 to 1 and then to 0. On the first pass
		// the dialog is closed once with exit to show that the row stays, then reopened.
		for (int left = 2; left > 0; left--) {
			row = sc.scadapter.getView(0, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.shanchu_btn).getVisibility());
			row.findViewById(R.id.shanchu_btn).performClick();
			idleFor(100);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("确认删除这条笑话？", ((TextView) confirm.findViewById(R.id.msg_text)).getText().toString());
			assertEquals(left, sc.scadapter.getCount());
			if (left == 2) {
				confirm.findViewById(R.id.exit).performClick();
				assertEquals(2, sc.scadapter.getCount());
				row.findViewById(R.id.shanchu_btn).performClick();
				idleFor(100);
				confirm = ShadowDialog.getLatestDialog();
			}
			confirm.findViewById(R.id.dialog_button_ok).performClick();
			assertEquals(left - 1, sc.scadapter.getCount());
		}
		// The local messageDB for this user is empty afterwards, so deletes reach the stored
		// favourites and not only the adapter.
		assertEquals(0, TimeData.getInstance().messageDB.getMsg(TimeData.getInstance().userid).size());
	}

	@Test
	public void syncWhenLoggedIn() throws Exception {
		// nanoTime makes the account name new on each run against the same server.
		String sid = register("fav" + System.nanoTime());
		LoginActivity menu = menu(1, sid);
		XiaoHuaActivity q = firstLevel(menu);
		long here = q.nowti.getId();
		q.findViewById(R.id.sc_btn).performClick();
		// the same account kept another question on another phone
		long there = TimeData.getInstance().mHashMap.get("2").getId();
		server("m=crazy&a=dofavor&sessionid=" + sid + "&cid=" + there);

		menu = back(q);
		menu.findViewById(R.id.sy_sc).performClick();
		SCActivity sc = next(menu, SCActivity.class);
		// Before syncing, the list shows only the question kept on this device.
		assertEquals(1, sc.scadapter.getCount());
		sc.findViewById(R.id.tongbu_tv).performClick();
		waitFor(() -> sc.scadapter.getCount() == 2);
		assertEquals("笑话同步成功！", ShadowToast.getTextOfLatestToast());
		// The synced question is appended after the local one, at index 1.
		assertEquals(there, sc.scadapter.getItem(1).getId());
		// a second sync adds nothing that is kept already
		ShadowToast.reset();
		sc.findViewById(R.id.tongbu_tv).performClick();
		waitFor(() -> ShadowToast.showedToast("笑话同步成功！"));
		assertEquals(2, sc.scadapter.getCount());
		assertEquals(2, TimeData.getInstance().messageDB.getMsg(TimeData.getInstance().userid).size());
		// the server holds both now: the one kept here reached it with the favourite itself
		assertEquals(2, server("m=favor&a=tongbu&sessionid=" + sid + "&ids=").getJSONArray("data").length());
		assertTrue(here != there);
	}
}
