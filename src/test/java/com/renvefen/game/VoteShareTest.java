/*
 * Robolectric tests of two features: voting on a question's win dialog, and the share rewards,
 * both offline and online. Each test opens the first level through menu and firstLevel and reads
 * the current question as q.nowti. It then compares what the views show with the server's counts,
 * or the coin total with TimeData and the saved prefs. The offline share test depends on order:
 * the share count and day in the mapinfo prefs are seeded before the level opens, and a later step
 * rewrites the day to start a fresh count.
 */
package com.renvefen.game;

import static com.renvefen.game.FavouriteTest.answer;
import static com.renvefen.game.FavouriteTest.back;
import static com.renvefen.game.FavouriteTest.firstLevel;
import static com.renvefen.game.FavouriteTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.game.wxapi.WXEntryActivity;
import com.renvefen.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J19 vote ding or cai on a question's win dialog; J20 share a question, and the share reward. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a device, decoding a missing picture gives null
public class VoteShareTest extends AppTest {

	/**
	 * Reads the text shown by the view with the given id inside v; that view must be a TextView or
	 * the cast throws ClassCastException.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the server for the vote counts of question id; optJSONObject gives null when data is
	 * absent or not an object, so a following getInt would throw NullPointerException.
	 */
	private static JSONObject votes(long id) {
		return server("m=index&a=getMapding&cid=" + id).optJSONObject("data");
	}

	@Test
	public void voteOncePerQuestion() throws Exception {
		XiaoHuaActivity q = firstLevel(menu(1, null));
		long id = q.nowti.getId();
		// Counts are read from the server before the dialog opens, so the test works from any
		// starting counts rather than assuming zero votes.
		int ding = votes(id).getInt("ding"), cai = votes(id).getInt("cai");
		View win = answer(q);
		assertEquals(String.valueOf(cai), text(win, R.id.cai_text));
		win.findViewById(R.id.cai_text).performClick();
		// The cai click raises the shown count at once, for example from 4 to 5, before the server
		// is checked.
		assertEquals(String.valueOf(cai + 1), text(win, R.id.cai_text));
		// a second vote on the same question is not taken
		win.findViewById(R.id.ding_text).performClick();
		assertEquals(String.valueOf(ding), text(win, R.id.ding_text));
		// waitFor polls until the server holds cai + 1, because an immediate query could still see
		// the old count.
		waitFor(() -> votes(id).optInt("cai") == cai + 1);
		assertEquals(ding, votes(id).getInt("ding"));
		win.findViewById(R.id.ding).performClick();
		idleFor(3000);

		// played again, its win dialog shows the counts kept by the server
		q = firstLevel(back(q));
		// back and firstLevel must reopen the same first question, or comparing this dialog with
		// the first one would mean nothing.
		assertEquals(id, q.nowti.getId());
		win = answer(q);
		// This dialog holds the server's counts, so the cai vote is kept (cai + 1) and the
		// rejected ding click left ding unchanged.
		assertEquals(String.valueOf(cai + 1), text(win, R.id.cai_text));
		assertEquals(String.valueOf(ding), text(win, R.id.ding_text));
	}

	@Test
	public void shareOfflineRewardsTheFirstTen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeding 8 shares with today's date, written as yyyy-MM-dd like the 2000-01-01 used
		// later, puts the count two shares below ten, so the ninth, tenth and eleventh shares are
		// tested.
		prefs("mapinfo").edit().putInt("sharetimes", 8)
				.putString("shareday", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		XiaoHuaActivity q = firstLevel(menu(1, null));
		// Coins are read after the level opens, so only the share rewards change them from here
		// on.
		long coins = TimeData.getInstance().user.nowmenoy;

		q.findViewById(R.id.share_btn).performClick();
		View share = popup();
		share.findViewById(R.id.sms).performClick();
		idleFor(500);
		assertTrue(ShadowToast.showedToast("恭喜分享成功！获得50万奖励!"));
		// The ninth share adds 50 units; Tools.getMoneyStr counts in units of 10,000, which is why
		// the toast says 50万. The new total is also saved as lxnowmoney.
		assertEquals(coins + 50, TimeData.getInstance().user.nowmenoy);
		assertEquals(coins + 50, prefs("user").getInt("lxnowmoney", 0));

		// WeChat answers through its entry screen
		share.findViewById(R.id.weixin).performClick();
		// The weixin click starts WXEntryActivity; the test builds it from that started Intent and
		// expects it to finish at once. The tenth reward (coins + 100) is checked only after
		// idling.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertTrue(wx.isFinishing());
		idleFor(500);
		assertEquals(coins + 100, TimeData.getInstance().user.nowmenoy);

		// the eleventh share earns nothing
		share.findViewById(R.id.sina).performClick();
		idleFor(500);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 100, TimeData.getInstance().user.nowmenoy);
		// The count keeps rising past ten, to 11, although no coins are added.
		assertEquals(11, prefs("mapinfo").getInt("sharetimes", 0));

		share.findViewById(R.id.copy).performClick();
		assertEquals("已复制到粘贴板!", ShadowToast.getTextOfLatestToast());
		String clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The copied text must begin with the question's content and contain its id.
		assertTrue(clip.startsWith(q.nowti.getContent()) && clip.contains(String.valueOf(q.nowti.getId())));

		// a later day starts the count once: ten shares pay, and after a return to the map the 11th does not
		prefs("mapinfo").edit().putString("shareday", "2000-01-01").commit();
		q = firstLevel(back(q));
		coins = TimeData.getInstance().user.nowmenoy;
		for (int i = 0; i < 10; i++) {
			q.findViewById(R.id.share_btn).performClick();
			popup().findViewById(R.id.sms).performClick();
			idleFor(500);
		}
		q = firstLevel(back(q));
		q.findViewById(R.id.share_btn).performClick();
		popup().findViewById(R.id.sms).performClick();
		idleFor(500);
		// Ten shares at 50 each make 500. The eleventh, made after back(), adds nothing, so the
		// earlier day reset the count only once and not again on return to the map.
		assertEquals(coins + 500, TimeData.getInstance().user.nowmenoy);
	}

	@Test
	public void shareOnlineRewardFromServer() throws Exception {
		// islx false makes this test take the online path through the server instead of the local
		// prefs.
		TimeData.getInstance().islx = false; // a build that plays online
		// The name from System.nanoTime makes every run register a new account, so the balance
		// read next starts from that account alone.
		String sid = register("share" + System.nanoTime());
		XiaoHuaActivity q = firstLevel(menu(1, sid));
		long money = server("m=user&a=getMoney&sessionid=" + sid).getJSONObject("data").getLong("nowmoney");

		q.findViewById(R.id.share_btn).performClick();
		popup().findViewById(R.id.qqzone).performClick();
		// The reward of 50 reaches the local total asynchronously, so the test polls for it;
		// di_xianjin must show it in getMoneyStr form, for example 550 as 550万.
		waitFor(() -> TimeData.getInstance().user.nowmenoy == money + 50);
		assertEquals("恭喜你！分享成功，奖励金币50万！再接再厉哟！", ShadowToast.getTextOfLatestToast());
		assertEquals(Tools.getMoneyStr(money + 50), text(q.getWindow().getDecorView(), R.id.di_xianjin));

		// from the favourites screen
		q.findViewById(R.id.sc_btn).performClick();
		LoginActivity menu = back(q);
		menu.findViewById(R.id.sy_sc).performClick();
		SCActivity sc = next(menu, SCActivity.class);
		// getView(0, null, null) builds row 0 afresh with no parent, and its share button is
		// clicked directly.
		sc.scadapter.getView(0, null, null).findViewById(R.id.sc_share).performClick();
		waitFor(() -> TimeData.getInstance().user.nowmenoy == money + 100);
		assertEquals(money + 100, server("m=user&a=getMoney&sessionid=" + sid).getJSONObject("data").getLong("nowmoney"));
		// a second share from the same screen is reported once
		sc.scadapter.getView(0, null, null).findViewById(R.id.sc_share).performClick();
		waitFor(() -> TimeData.getInstance().user.nowmenoy >= money + 150);
		// waitFor returns as soon as 150 is reached; the 300 ms pause gives a duplicate report
		// time to land, so the exact server check below would catch it.
		Thread.sleep(300);
		assertEquals(money + 150, server("m=user&a=getMoney&sessionid=" + sid).getJSONObject("data").getLong("nowmoney"));
	}
}
