/*
 * Drives the account flows of the main menu under Robolectric: registering, logging in, logging in
 * automatically at start, claiming the daily gift, redeeming gift codes, logging out and the
 * back-key exit prompt. Each test walks real activities by clicking their views, then checks three
 * places the app keeps account state: the TimeData singleton, the "user" shared preferences and
 * the labels on screen. Server replies arrive asynchronously, so checks that depend on them poll
 * with waitFor, while client-side refusals are asserted straight after the click. New account
 * names carry a System.nanoTime() suffix so each run gets names the server has not seen.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvefen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J2-J8: register, log in, auto-login, daily gift, gift code, log out and exit, from the main menu. */
public class AccountTest extends AppTest {

	/**
	 * Clicks a button on one screen and returns the activity that click started, as found by next;
	 * nesting calls walks menu, login and register screens in turn.
	 */
	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return next(from, screen);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * String.valueOf turns a missing toast into the text "null", so equals checks inside waitFor
	 * can run before any toast has been shown without throwing.
	 */
	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private static String popupText() {
		// Returns an empty string while no popup is up, so polling conditions such as contains can
		// run before the dialog appears.
		View p = popup();
		return p == null ? "" : text(p, R.id.msg_text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logs in through the login screen with a new account; returns the menu. */
	private static LoginActivity loggedIn() throws Exception {
		String name = "acct" + System.nanoTime();
		register(name);
		// The menu is opened after the account exists, so login can enter that name on the login
		// screen.
		LoginActivity menu = menu(1, null);
		login(menu, name);
		return menu;
	}

	@Test
	public void registerChecksFilledFieldsAndMakesUpEmptyOnes() throws Exception {
		LoginActivity menu = menu(1, null);
		ZhuCeActivity reg = open(open(menu, R.id.toplogin_view, MyLoginActivity.class), R.id.zhuce_btn,
				ZhuCeActivity.class);
		type(reg, R.id.name, "someone");
		type(reg, R.id.password, "abc");
		type(reg, R.id.repassword, "abd");
		reg.findViewById(R.id.zhuce_btn).performClick();
		// The passwords "abc" and "abd" differ, which the screen refuses without a request, so the
		// toast is there right after the click.
		assertEquals("密码填写不一致！", toast());
		// a taken name: the server refuses it and the loading overlay goes away
		String taken = "acct" + System.nanoTime();
		// The name is registered through the helper first, so the screen's own request for it is
		// refused by the server; repassword is set back to "abc" so only the server check can
		// fail.
		register(taken);
		type(reg, R.id.name, taken);
		type(reg, R.id.repassword, "abc");
		reg.findViewById(R.id.zhuce_btn).performClick();
		waitFor(() -> "用户名已存在".equals(toast()));
		assertEquals(View.GONE, reg.findViewById(R.id.loading).getVisibility());

		// The hints are read before the fields are cleared because, with all three fields empty,
		// the screen registers with the name and password its hints show; the stored values are
		// compared with them below.
		String name = ((EditText) reg.findViewById(R.id.name)).getHint().toString();
		String pwd = ((EditText) reg.findViewById(R.id.password)).getHint().toString();
		type(reg, R.id.name, "");
		type(reg, R.id.password, "");
		type(reg, R.id.repassword, "");
		reg.findViewById(R.id.zhuce_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		assertTrue(reg.isFinishing());
		assertEquals(name, TimeData.getInstance().user.getName());
		assertEquals(name, prefs("user").getString("name", null));
		assertEquals(pwd, prefs("user").getString("pwd", null));
		// Once logged in, the same toplogin_view button leads to the profile instead of the login
		// screen.
		open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenShowsAccount() throws Exception {
		String name = "acct" + System.nanoTime();
		register(name);
		LoginActivity menu = menu(1, null);
		MyLoginActivity login = open(menu, R.id.toplogin_view, MyLoginActivity.class);
		type(login, R.id.name, "");
		login.findViewById(R.id.denglu_btn).performClick();
		assertEquals("用户名不能为空！", toast());
		type(login, R.id.name, name);
		type(login, R.id.password, "");
		login.findViewById(R.id.denglu_btn).performClick();
		assertEquals("密码不能为空！", toast());
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.denglu_btn).performClick();
		// A wrong password needs a server round trip, so the toast is polled; the login screen
		// must stay open afterwards.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		// Login succeeds only with the password the account was given by the register helper.
		type(login, R.id.password, "pw");
		login.findViewById(R.id.denglu_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		assertTrue(login.isFinishing());
		assertEquals(name, prefs("user").getString("name", null));
		assertEquals("pw", prefs("user").getString("pwd", null));
		assertEquals("登录账号:" + name, text(menu.getWindow().getDecorView(), R.id.loginname));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.user_img).getVisibility());
		open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
	}

	@Test
	public void nextStartLogsInByNameAndPasswordThenBySession() throws Exception {
		String name = "acct" + System.nanoTime();
		register(name);
		// With a saved name and password, the menu logs in at start without any screen being
		// opened.
		prefs("user").edit().putString("name", name).putString("pwd", "pw").commit();
		menu(1, null);
		waitFor(() -> TimeData.getInstance().islogin);
		String session = prefs("user").getString("sessionid", "");
		assertFalse(session.isEmpty());

		// freshTimeData clears the in-memory login so the second start has to log in again; with
		// pwd removed only name and sessionid are left, and the equal session shows the stored one
		// was reused.
		freshTimeData();
		prefs("user").edit().remove("pwd").commit();
		menu(1, null);
		waitFor(() -> TimeData.getInstance().islogin);
		assertEquals(name, TimeData.getInstance().user.getName());
		assertEquals(session, TimeData.getInstance().sessionid);
	}

	@Test
	public void dailyGiftPopsUpAndIsClaimed() throws Exception {
		LoginActivity menu = loggedIn();
		waitFor(() -> {
			// Idling inside the condition lets the main looper run between polls, so the gift
			// popup can be posted and shown.
			idleFor(50);
			return popup() != null && popup().findViewById(R.id.gift_btn) != null;
		});
		long before = TimeData.getInstance().user.getNowmenoy();
		popup().findViewById(R.id.gift_btn).performClick();
		waitFor(() -> popupText().contains("第1天"));
		// Day one adds 100 to the coins in memory, in the "lxnowmoney" preference and on the label
		// with a 万 suffix; for example 1000 becomes 1100 and "1100万".
		assertEquals(before + 100, TimeData.getInstance().user.getNowmenoy());
		assertEquals(before + 100, prefs("user").getInt("lxnowmoney", 0));
		assertEquals((before + 100) + "万", text(menu.getWindow().getDecorView(), R.id.di_xianjin));
	}

	@Test
	public void giftCodeRefusesEmptyCodeAndAddsWhatTheServerGives() throws Exception {
		LoginActivity menu = loggedIn();
		int gem = TimeData.getInstance().user.getGem();
		long coins = TimeData.getInstance().user.getNowmenoy();
		JiFenActivity wall = open(menu, R.id.libao, JiFenActivity.class);
		wall.findViewById(R.id.libao).performClick();
		// Confirming with an empty code is refused on the client, so a short idle is enough before
		// reading the toast.
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
		assertEquals("激活码为空！", toast());

		((EditText) popup().findViewById(R.id.libao_edit)).setText("XIAOHUA2014");
		popup().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> popupText().startsWith("兑换成功"));
		assertEquals(gem + 10, TimeData.getInstance().user.getGem());
		assertEquals(coins + 500, TimeData.getInstance().user.getNowmenoy());
		assertEquals(String.valueOf(gem + 10), text(wall.getWindow().getDecorView(), R.id.jf_gem_tv));

		// a code whose reply comes after the screen is left still adds what it gives
		JiFenActivity left = Robolectric.buildActivity(JiFenActivity.class).setup().pause().stop().destroy().get();
		TimeData.getInstance().androidclient.GetGiftByCode("JOKE1000", left, JiFenActivity.handler);
		waitFor(() -> TimeData.getInstance().user.getNowmenoy() == coins + 1500);
	}

	@Test
	public void logoutFromProfileForgetsPasswordAndSession() throws Exception {
		LoginActivity menu = loggedIn();
		MyZiLiaoActivity profile = open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
		profile.findViewById(R.id.zhuxiao_btn).performClick();
		// Confirming logout stores empty strings for pwd and sessionid rather than removing them,
		// which the null defaults below tell apart.
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
		assertTrue(profile.isFinishing());
		assertFalse(TimeData.getInstance().islogin);
		assertEquals("", prefs("user").getString("pwd", null));
		assertEquals("", prefs("user").getString("sessionid", null));
		// Logged out, toplogin_view leads back to the login screen.
		open(menu, R.id.toplogin_view, MyLoginActivity.class);
	}

	@Test
	public void backOnMainMenuAsksBeforeLeaving() {
		LoginActivity menu = menu(1, null);
		// Back on the menu shows an exit prompt instead of finishing; its exit button closes that
		// prompt.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("大大，大大，你要去哪里呀？", popupText());
		popup().findViewById(R.id.exit).performClick();
		assertFalse(menu.exitview.isShowing());
	}
}
