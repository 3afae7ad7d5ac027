/*
 * Tests the shop popup: exchanging gems for coins offline and online, buying item cards, and
 * buying gems through SMS billing. Each test opens the popup with shop(), which clicks a screen's
 * coin button and returns the newest popup. row() forces a layout so the ListView has child rows
 * to click, and exchange() clicks a pack and confirms its dialog. chinaMobile() runs before each
 * test, and unpaid() resets the static SMSPurchase.testPaid flag after each test, so a paid state
 * never carries over to the next test.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvefen.AppTest;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9-J11: the shop popup, opened from the coin button of the main menu or of the classic map. */
public class ShopTest extends AppTest {

	/** A phone with a China Mobile SIM. */
	@Before
	public void chinaMobile() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator is set before the test body runs, so every screen the test creates reads
		// this SIM.
		shadowOf(tm).setSimOperator("46000");
	}

	@After
	public void unpaid() {
		SMSPurchase.testPaid = false;
	}

	/** J9 offline: a guest with 25 gems buys 500万 coins for 10 gems; 30 gems are then too many. */
	@Test
	public void gemsToCoinsOffline() {
		// Written before menu() so the menu starts with 25 gems. Pack 0 costs 10 gems: 25 - 10 =
		// 15 gems left, and coins go from 1000万 to 1500万.
		prefs("user").edit().putInt("lxgem", 25).commit();
		LoginActivity menu = menu(1, null);
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.jingbi)).performClick();
		exchange(shop, 0);
		assertEquals("恭喜兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("15", text(shop, R.id.gem_tv));
		assertEquals("1500万", text(shop, R.id.coin_tv));
		assertEquals("1500万", text(menu.getWindow().getDecorView(), R.id.di_xianjin));
		assertEquals(15, prefs("user").getInt("lxgem", 0));
		// Pack 1 costs 30 gems, more than the 15 left, so only the refusal toast appears and the
		// gem count stays at 15.
		exchange(shop, 1);
		assertEquals("宝石不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("15", text(shop, R.id.gem_tv));
	}

	/** J9 online (the build with islx off): the server exchanges the account's 10 gems, then refuses the next. */
	@Test
	public void gemsToCoinsOnline() throws Exception {
		// With islx off the exchange is sent to the server, so the results below arrive
		// asynchronously.
		TimeData.getInstance().islx = false;
		LoginActivity menu = menu(1, null);
		// nanoTime gives each run an account name that the server has not seen before.
		String name = "shop" + System.nanoTime();
		register(name);
		login(menu, name);
		// The item list fills only after login completes; waiting for it means the shop opens with
		// the logged-in account's data.
		waitFor(() -> !TimeData.getInstance().djlist.isEmpty());
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.jingbi)).performClick();
		exchange(shop, 0);
		// The account's 10 gems pay for pack 0 in full, so the gem label reaches "0" once the
		// server has answered.
		waitFor(() -> "0".equals(text(shop, R.id.gem_tv)));
		assertEquals("恭喜兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1500万", text(shop, R.id.coin_tv));
		assertEquals("1500万", text(menu.getWindow().getDecorView(), R.id.di_xianjin));
		// Reset so that the toast count and text below come only from the refused exchange.
		ShadowToast.reset();
		exchange(shop, 0);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("宝石不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(shop, R.id.gem_tv));
	}

	/** J10: on the main menu a logged-in user buys two bombs for 2 gems each; count and gems follow. */
	@Test
	public void buyItemCard() throws Exception {
		LoginActivity menu = menu(1, null);
		String name = "shop" + System.nanoTime();
		register(name);
		login(menu, name);
		waitFor(() -> !TimeData.getInstance().djlist.isEmpty());
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.buy_daoju)).performClick();
		// Row 0 is the bomb card. Its popup starts at a quantity of 1, and jia raises it to 2.
		row(shop, 0).performClick();
		idleFor(100);
		View card = popup();
		assertEquals("1", text(card, R.id.dj_num));
		card.findViewById(R.id.jia).performClick();
		card.findViewById(R.id.dialog_button_ok).performClick();
		// The account starts with 10 gems, and two bombs at 2 gems each leave 10 - 4 = 6.
		waitFor(() -> "6".equals(text(shop, R.id.gem_tv)));
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(row(shop, 0), R.id.dj_num));
		// Card slot 0 corresponds to row 0 of the list.
		assertEquals(2, TimeData.getInstance().user.getCards()[0]);
	}

	/** J11 on the classic map: billing answers unpaid and nothing is added; paid by the test, 20 gems and the first-pay coins. */
	@Test
	public void buyGems() {
		LoginActivity menu = menu(1, null);
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianActivity map = next(menu, LiXianActivity.class);
		View shop = shop(map, R.id.add_coin);
		// Without testPaid, billing answers unpaid: WeiPayActivity finishes at once, and the gems
		// stay at the 5 stored in preferences.
		row(shop, 0).performClick();
		idleFor(100);
		WeiPayActivity pay = next(map, WeiPayActivity.class);
		idleFor(100);
		assertTrue(pay.isFinishing());
		assertEquals("订购结果：未付款：本机没有短信计费", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(shop, R.id.gem_tv));
		assertEquals(5, prefs("user").getInt("lxgem", 0));

		// Now paid: 5 + 20 = 25 gems, and the first-pay bonus takes coins from 1000万 to 2000万. The
		// shop, the map and the preferences must all agree.
		SMSPurchase.testPaid = true;
		row(shop, 0).performClick();
		idleFor(100);
		next(map, WeiPayActivity.class);
		idleFor(200);
		assertEquals("25", text(shop, R.id.gem_tv));
		assertEquals("2000万", text(shop, R.id.coin_tv));
		assertEquals("25", text(map.getWindow().getDecorView(), R.id.dz_gem));
		assertEquals(25, prefs("user").getInt("lxgem", 0));
		// The confirmation is the latest dialog shown.
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_text);
		assertEquals("亲！充值成功啦！获得20宝石，首充奖励1000万金币，祝您游戏愉快！", msg.getText().toString());
	}

	/** Taps the coin button and returns the shop popup's view. */
	private static View shop(Activity screen, int button) {
		screen.findViewById(button).performClick();
		idleFor(100);
		return popup();
	}

	/** Row i of the shop's list, laid out as on a 480x800 screen. */
	private static View row(View shop, int i) {
		ListView list = (ListView) shop.findViewById(R.id.buy_list);
		shop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		shop.layout(0, 0, shop.getMeasuredWidth(), shop.getMeasuredHeight());
		return list.getChildAt(i);
	}

	/** Taps a coin pack and confirms the exchange dialog. */
	private static void exchange(View shop, int i) {
		row(shop, i).performClick();
		idleFor(100);
		// The exchange goes ahead only after this dialog's confirm button is clicked; the idle
		// afterwards lets the result toast post.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
