package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvefen.AppTest;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J2-J8: register, log in, auto-login, daily gift, gift code, log out and exit, from the main menu. */
public class AccountTest extends AppTest {

	private static int seq;

	/** A new account on the stand-in server, as another install of the app would make it. */
	private static String account(String pwd) throws Exception {
		String name = "acct" + (System.nanoTime() % 100000) + "_" + (++seq);
		try (InputStream in = new URL("http://" + System.getProperty("game.server")
				+ "/index.php?m=index&a=createAccount&username=" + name + "&password=" + pwd).openStream()) {
			in.readAllBytes();
		}
		return name;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The app started from the launcher: the main menu once its start-up requests are done. */
	private static LoginActivity menu() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleFor(5000);
		LoginActivity menu = next(splash, LoginActivity.class);
		menu.onWindowFocusChanged(true); // its window gains focus, as on a device: the menu sets itself up
		waitFor(() -> {
			idleFor(50); // start-up messages are posted with small delays from another thread
			return !TimeData.getInstance().isfirstlogin && !menu.gonggaolist.isEmpty();
		});
		return menu;
	}

	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return next(from, screen);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The popup shown last, or null once it is closed. */
	private static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w != null && w.isShowing() ? w.getContentView() : null;
	}

	private static String popupText() {
		View p = popup();
		return p == null ? "" : text(p, R.id.msg_text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Logs in through the login screen with a new account; returns the menu. */
	private static LoginActivity loggedIn(String pwd) throws Exception {
		String name = account(pwd);
		LoginActivity menu = menu();
		MyLoginActivity login = open(menu, R.id.toplogin_view, MyLoginActivity.class);
		type(login, R.id.name, name);
		type(login, R.id.password, pwd);
		login.findViewById(R.id.denglu_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		return menu;
	}

	@Test
	public void registerChecksFilledFieldsAndMakesUpEmptyOnes() {
		LoginActivity menu = menu();
		ZhuCeActivity reg = open(open(menu, R.id.toplogin_view, MyLoginActivity.class), R.id.zhuce_btn,
				ZhuCeActivity.class);
		type(reg, R.id.name, "someone");
		type(reg, R.id.password, "abc");
		type(reg, R.id.repassword, "abd");
		reg.findViewById(R.id.zhuce_btn).performClick();
		assertEquals("密码填写不一致！", toast());

		String name = ((EditText) reg.findViewById(R.id.name)).getHint().toString();
		String pwd = ((EditText) reg.findViewById(R.id.password)).getHint().toString();
		type(reg, R.id.name, "");
		type(reg, R.id.password, "");
		type(reg, R.id.repassword, "");
		reg.findViewById(R.id.zhuce_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		assertTrue(reg.isFinishing());
		assertEquals(name, TimeData.getInstance().user.getName());
		assertEquals(name, prefs().getString("name", null));
		assertEquals(pwd, prefs().getString("pwd", null));
		open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenShowsAccount() throws Exception {
		String name = account("secret");
		LoginActivity menu = menu();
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
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		type(login, R.id.password, "secret");
		login.findViewById(R.id.denglu_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		assertTrue(login.isFinishing());
		assertEquals(name, prefs().getString("name", null));
		assertEquals("secret", prefs().getString("pwd", null));
		assertEquals("登录账号:" + name, text(menu.getWindow().getDecorView(), R.id.loginname));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.user_img).getVisibility());
		open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
	}

	@Test
	public void nextStartLogsInByNameAndPasswordThenBySession() throws Exception {
		String name = account("pw4");
		prefs().edit().putString("name", name).putString("pwd", "pw4").commit();
		menu();
		waitFor(() -> TimeData.getInstance().islogin);
		String session = prefs().getString("sessionid", "");
		assertFalse(session.isEmpty());

		freshTimeData();
		prefs().edit().remove("pwd").commit();
		menu();
		waitFor(() -> TimeData.getInstance().islogin);
		assertEquals(name, TimeData.getInstance().user.getName());
		assertEquals(session, TimeData.getInstance().sessionid);
	}

	@Test
	public void dailyGiftPopsUpAndIsClaimed() throws Exception {
		loggedIn("pw5");
		waitFor(() -> {
			idleFor(50);
			return popup() != null && popup().findViewById(R.id.gift_btn) != null;
		});
		long before = TimeData.getInstance().user.getNowmenoy();
		popup().findViewById(R.id.gift_btn).performClick();
		waitFor(() -> popupText().contains("第1天"));
		assertEquals(before + 100, TimeData.getInstance().user.getNowmenoy());
		assertEquals(before + 100, prefs().getInt("lxnowmoney", 0));
	}

	@Test
	public void giftCodeRefusesEmptyCodeAndAddsWhatTheServerGives() throws Exception {
		LoginActivity menu = loggedIn("pw6");
		int gem = TimeData.getInstance().user.getGem();
		long coins = TimeData.getInstance().user.getNowmenoy();
		JiFenActivity wall = open(menu, R.id.libao, JiFenActivity.class);
		wall.findViewById(R.id.libao).performClick();
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
		assertEquals("激活码为空！", toast());

		((EditText) popup().findViewById(R.id.libao_edit)).setText("XIAOHUA2014");
		popup().findViewById(R.id.dialog_button_ok).performClick();
		waitFor(() -> popupText().startsWith("兑换成功"));
		assertEquals(gem + 10, TimeData.getInstance().user.getGem());
		assertEquals(coins + 500, TimeData.getInstance().user.getNowmenoy());
		assertEquals(String.valueOf(gem + 10), text(wall.getWindow().getDecorView(), R.id.jf_gem_tv));
	}

	@Test
	public void logoutFromProfileForgetsPasswordAndSession() throws Exception {
		LoginActivity menu = loggedIn("pw7");
		MyZiLiaoActivity profile = open(menu, R.id.toplogin_view, MyZiLiaoActivity.class);
		profile.findViewById(R.id.zhuxiao_btn).performClick();
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
		assertTrue(profile.isFinishing());
		assertFalse(TimeData.getInstance().islogin);
		assertEquals("", prefs().getString("pwd", null));
		assertEquals("", prefs().getString("sessionid", null));
		open(menu, R.id.toplogin_view, MyLoginActivity.class);
	}

	@Test
	public void backOnMainMenuAsksBeforeLeaving() {
		LoginActivity menu = menu();
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("大大，大大，你要去哪里呀？", popupText());
		popup().findViewById(R.id.exit).performClick();
		assertFalse(menu.exitview.isShowing());
	}
}
