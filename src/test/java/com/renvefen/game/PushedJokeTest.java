/*
 * Opens a joke screen by id the way a notification would, answers the joke, votes on it and
 * favours it, then opens the same joke in a second screen class to check that the vote reached the
 * server. pushed() builds the activity and polls until the joke has loaded. tap() clicks character
 * tiles by their text. tally() reads the joke back over HTTP from the host named in the
 * game.server system property. The second half depends on the first, because both screens read the
 * same vote count from the server.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renvefen.AppTest;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J31: a pushed joke opened by id, as a notification's intent opens it, answered, voted on and favoured. */
public class PushedJokeTest extends AppTest {

	/**
	 * Fifteen tile ids, three rows of five. Both helpers scan them in this order, so for a
	 * repeated character the first visible matching tile is the one clicked.
	 */
	private static final int[] ZI = { R.id.zi11, R.id.zi12, R.id.zi13, R.id.zi14, R.id.zi15, R.id.zi21, R.id.zi22,
			R.id.zi23, R.id.zi24, R.id.zi25, R.id.zi31, R.id.zi32, R.id.zi33, R.id.zi34, R.id.zi35 };

	/** The screen that a notification with the extra id opens, once its joke is loaded and the characters shown. */
	private static <T extends Activity> T pushed(Class<T> screen, int id) {
		// FLAG_ACTIVITY_NEW_TASK is the flag an intent needs when it starts from outside an
		// activity, as a notification's intent does.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		T a = Robolectric.buildActivity(screen, push).setup().get();
		// The joke loads asynchronously, so each poll idles the looper for 100 ms. It returns true
		// only when the question text is non-blank and every tile is visible, so tap() never sees
		// an empty or hidden tile.
		waitFor(() -> {
			idleFor(100);
			if (text(a.findViewById(R.id.ti)).trim().isEmpty())
				return false;
			for (int z : ZI)
				if (a.findViewById(z).getVisibility() != View.VISIBLE)
					return false;
			return true;
		});
		return a;
	}

	/** Taps the shown characters of the word in order. */
	private static void tap(Activity a, String word) {
		// Each character clicks at most one tile, because of the break. A character with no
		// visible matching tile is skipped silently, so a wrong word shows only in later
		// assertions.
		for (char c : word.toCharArray())
			for (int z : ZI) {
				View v = a.findViewById(z);
				if (v.getVisibility() == View.VISIBLE && text(v).equals(String.valueOf(c))) {
					v.performClick();
					break;
				}
			}
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void pushedJokeIsAnsweredAndTakesOneVoteInEitherScreen() throws Exception {
		TSXiaoHuaActivity ts = pushed(TSXiaoHuaActivity.class, 3002);
		assertTrue(text(ts.findViewById(R.id.ti)).endsWith("“__ __。”"));
		tap(ts, "百千");
		// "百千" fills both slots with a wrong answer, and the second slot's text is then shown in
		// red.
		assertEquals(Color.RED, ((TextView) ts.findViewById(R.id.answer2)).getCurrentTextColor());
		ts.findViewById(R.id.answer2).performClick(); // the last character goes back
		// Clicking both filled slots, last first, empties them so the right word can be tapped
		// from the start.
		ts.findViewById(R.id.answer1).performClick();
		tap(ts, "十分");
		View result = popup();
		assertTrue(text(result.findViewById(R.id.dimg)).endsWith("“十分 。”"));
		result.findViewById(R.id.cai_text).performClick();
		// The ding click comes after cai has been counted and must change nothing: cai stays at 1
		// and ding at 0.
		result.findViewById(R.id.ding_text).performClick(); // one vote a joke
		assertEquals("1", text(result.findViewById(R.id.cai_text)));
		assertEquals("0", text(result.findViewById(R.id.ding_text)));
		result.findViewById(R.id.dialogsc).performClick();
		assertEquals("已成功收藏到笑话云，有空去看看吧！", ShadowToast.getTextOfLatestToast());

		AppXiaoHuaActivity app = pushed(AppXiaoHuaActivity.class, 3002);
		tap(app, "十分");
		result = popup();
		assertEquals("1", text(result.findViewById(R.id.cai_text))); // the server counted the first screen's cai
		// In the second screen the cai button adds a vote, taking the count from 1 to 2, and
		// disables the ding button.
		result.findViewById(R.id.cai_btn).performClick();
		assertEquals("2", text(result.findViewById(R.id.cai_text)));
		assertFalse(result.findViewById(R.id.ding_btn).isEnabled());
		// The server's count changes asynchronously, so poll until cai is 2. Ding must still be 0,
		// because no ding was ever counted.
		waitFor(() -> tally(3002).optInt("cai") == 2);
		assertEquals(0, tally(3002).optInt("ding"));

		assertEquals("开始游戏", text(result.findViewById(R.id.ding)));
		result.findViewById(R.id.ding).performClick();
		assertTrue(app.isFinishing());
		next(app, MainActivity.class);
	}

	/** The joke as the server now gives it to anyone (its vote counts). */
	private static JSONObject tally(int id) {
		try (InputStream in = new URL("http://" + System.getProperty("game.server")
				+ "/index.php?m=index&a=getQuestByid&id=" + id).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
