package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.AppTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9-J11: the shop popup, opened from the coin button of the main menu or of the classic map. */
public class ShopTest extends AppTest {

	@After
	public void unpaid() {
		SMSPurchase.testPaid = false;
	}

	/** J9 offline: a guest with 25 gems buys 500万 coins for 10 gems; 30 gems are then too many. */
	@Test
	public void gemsToCoinsOffline() {
		prefs().edit().putInt("lxgem", 25).commit();
		LoginActivity menu = menu();
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.jingbi)).performClick();
		exchange(shop, 0);
		assertEquals("恭喜兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("15", text(shop, R.id.gem_tv));
		assertEquals("1500万", text(shop, R.id.coin_tv));
		assertEquals("1500万", text(menu.getWindow().getDecorView(), R.id.di_xianjin));
		assertEquals(15, prefs().getInt("lxgem", 0));
		exchange(shop, 1);
		assertEquals("宝石不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("15", text(shop, R.id.gem_tv));
	}

	/** J9 online (the build with islx off): the server exchanges the account's 10 gems, then refuses the next. */
	@Test
	public void gemsToCoinsOnline() throws Exception {
		TimeData.getInstance().islx = false;
		LoginActivity menu = menu();
		login(menu);
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.jingbi)).performClick();
		exchange(shop, 0);
		waitFor(() -> "0".equals(text(shop, R.id.gem_tv)));
		assertEquals("恭喜兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1500", text(shop, R.id.coin_tv));
		assertEquals("1500万", text(menu.getWindow().getDecorView(), R.id.di_xianjin));
		ShadowToast.reset();
		exchange(shop, 0);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("宝石不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(shop, R.id.gem_tv));
	}

	/** J10: on the main menu a logged-in user buys two bombs for 2 gems each; count and gems follow. */
	@Test
	public void buyItemCard() throws Exception {
		LoginActivity menu = menu();
		login(menu);
		View shop = shop(menu, R.id.chongzi);
		((View) shop.findViewById(R.id.buy_daoju)).performClick();
		row(shop, 0).performClick();
		idleFor(100);
		View card = popup().getContentView();
		assertEquals("1", text(card, R.id.dj_num));
		card.findViewById(R.id.jia).performClick();
		card.findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> "6".equals(text(shop, R.id.gem_tv)));
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(row(shop, 0), R.id.dj_num));
		assertEquals(2, TimeData.getInstance().user.getCards()[0]);
	}

	/** J11 on the classic map: billing answers unpaid and nothing is added; paid by the test, 20 gems and the first-pay coins. */
	@Test
	public void buyGems() {
		LoginActivity menu = menu();
		menu.findViewById(R.id.m_fkc).performClick();
		LiXianActivity map = next(menu, LiXianActivity.class);
		View shop = shop(map, R.id.add_coin);
		row(shop, 0).performClick();
		idleFor(100);
		WeiPayActivity pay = next(map, WeiPayActivity.class);
		idleFor(100);
		assertTrue(pay.isFinishing());
		assertEquals("订购结果：未付款：本机没有短信计费", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(shop, R.id.gem_tv));
		assertEquals(5, prefs().getInt("lxgem", 0));

		SMSPurchase.testPaid = true;
		row(shop, 0).performClick();
		idleFor(100);
		next(map, WeiPayActivity.class);
		idleFor(200);
		assertEquals("25", text(shop, R.id.gem_tv));
		assertEquals("2000万", text(shop, R.id.coin_tv));
		assertEquals("25", text(map.getWindow().getDecorView(), R.id.dz_gem));
		assertEquals(25, prefs().getInt("lxgem", 0));
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_text);
		assertEquals("亲！充值成功啦！获得20宝石，首充奖励1000万金币，祝您游戏愉快！", msg.getText().toString());
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The launcher on a phone with a China Mobile SIM, as far as the main menu. */
	private static LoginActivity menu() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(5000);
		LoginActivity menu = next(splash, LoginActivity.class);
		menu.onWindowFocusChanged(true);
		waitFor(() -> {
			idleFor(100);
			// the notices popup is up and the shop's notice has arrived
			return popup() != null && !TimeData.getInstance().buygonggao.isEmpty();
		});
		return menu;
	}

	/** Logs in through MyLoginActivity with an account made on the stand-in server (10 gems, 1000万 coins). */
	private static void login(LoginActivity menu) throws Exception {
		String name = "shop" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("game.server")
				+ "/index.php?m=index&a=createAccount").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("username=" + name + "&password=pw").getBytes(StandardCharsets.UTF_8));
		c.getInputStream().readAllBytes();
		menu.findViewById(R.id.toplogin_view).performClick();
		MyLoginActivity form = next(menu, MyLoginActivity.class);
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.password)).setText("pw");
		form.findViewById(R.id.denglu_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin && !TimeData.getInstance().djlist.isEmpty());
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the coin button and returns the shop popup's view. */
	private static View shop(Activity screen, int button) {
		screen.findViewById(button).performClick();
		idleFor(100);
		return popup().getContentView();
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
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
