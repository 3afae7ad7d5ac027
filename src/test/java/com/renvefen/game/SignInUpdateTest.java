/*
 * Signs in through each third-party login button and through the 360 channel at start, and checks
 * the update check that runs at start. start() clears the stored account and resets TimeData, so
 * each login begins like a fresh launch. The tests then wait on TimeData.islogin, which the login
 * path sets. The update test changes the version that GameServer publishes and restores it in a
 * finally block, so later tests see no update.
 */
package com.renvefen.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.server.GameServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J32 sign-in through QQ, Sina Weibo, Tencent Weibo and 360; J33 the update check at start. */
public class SignInUpdateTest extends AppTest {

	/** A new start from the launcher, with no account kept: the main menu once it has set itself up. */
	private LoginActivity start() throws Exception {
		// The preferences are cleared before the menu is created, so the menu finds no saved
		// sessionid and starts logged out.
		prefs("user").edit().clear().commit();
		freshTimeData();
		return menu(1, null);
	}

	private static String shownName(LoginActivity menu) {
		return ((TextView) menu.findViewById(R.id.loginname)).getText().toString();
	}

	@Test
	public void signInThroughEachPlatformReachesTheGameServer() throws Exception {
		int[] buttons = { R.id.qqlogin, R.id.sinalogin, R.id.tcwblogin };
		// Each platform's accounts are named with its own prefix, matched by index against the
		// buttons.
		String[] names = { "qq_", "weibo_", "tcwb_" };
		for (int i = 0; i < buttons.length; i++) {
			LoginActivity menu = start();
			menu.findViewById(R.id.toplogin_view).performClick();
			MyLoginActivity login = next(menu, MyLoginActivity.class);
			login.findViewById(buttons[i]).performClick();
			// Login completes asynchronously, so poll islogin; after that the login screen must be
			// finishing.
			waitFor(() -> TimeData.getInstance().islogin);
			assertTrue(login.isFinishing());
			assertTrue(TimeData.getInstance().user.getName().startsWith(names[i]));
			assertEquals("登录账号:" + TimeData.getInstance().user.getName(), shownName(menu));
			// A non-empty stored sessionid shows the session was saved for the next start.
			assertFalse(prefs("user").getString("sessionid", "").isEmpty());
		}

		// the server refuses a platform login without an account id (a platform answer that carries none)
		LoginActivity menu = start();
		menu.findViewById(R.id.toplogin_view).performClick();
		MyLoginActivity login = next(menu, MyLoginActivity.class);
		// Calling QQLogin directly with empty strings imitates a platform answer that carries no
		// account id. The server's refusal comes back as a toast through MyLoginActivity.handler,
		// and the login screen stays open.
		TimeData.getInstance().androidclient.QQLogin("", "", "", "", "qq", "yxq", login, MyLoginActivity.handler,
				TimeData.getInstance().uuid);
		waitFor(() -> "平台账号无效，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(TimeData.getInstance().islogin);
	}

	@Test
	public void qqSignsInAgainAfterLogOut() throws Exception {
		LoginActivity menu = start();
		menu.findViewById(R.id.toplogin_view).performClick();
		next(menu, MyLoginActivity.class).findViewById(R.id.qqlogin).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		String name = TimeData.getInstance().user.getName();
		// log out from the profile
		menu.findViewById(R.id.toplogin_view).performClick();
		MyZiLiaoActivity profile = next(menu, MyZiLiaoActivity.class);
		profile.findViewById(R.id.zhuxiao_btn).performClick();
		// Confirming the log-out clears islogin after one short idle.
		popup().findViewById(R.id.dialog_button_ok).performClick();
		idleFor(10);
		assertFalse(TimeData.getInstance().islogin);
		// a new login screen signs in through QQ again, to the same account
		menu.findViewById(R.id.toplogin_view).performClick();
		MyLoginActivity login = next(menu, MyLoginActivity.class);
		login.findViewById(R.id.qqlogin).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		assertTrue(login.isFinishing());
		// The same name shows the server mapped the platform login back to the first account
		// rather than creating a new one.
		assertEquals(name, TimeData.getInstance().user.getName());
		assertEquals("登录账号:" + name, shownName(menu));
	}

	@Test
	public void a360BuildSignsInThrough360AtStart() throws Exception {
		prefs("user").edit().clear().commit();
		// Set before menu() so the menu sees the flag when it starts and signs in without any tap.
		TimeData.getInstance().is360 = true; // the 360 build's channel flag
		LoginActivity menu = menu(1, null);
		waitFor(() -> TimeData.getInstance().islogin);
		String id = prefs("user").getString("userid360", "");
		assertTrue(id.startsWith("360"));
		// The display name is the prefix plus the last four characters of the id; for example, an
		// id ending in 5678 gives 360玩家5678.
		assertEquals("360玩家" + id.substring(id.length() - 4), TimeData.getInstance().user.getName());
		assertFalse(prefs("user").getString("token", "").isEmpty());
		// The token is both stored in preferences and held in TimeData.AccessToken, and the two
		// must match.
		assertEquals(prefs("user").getString("token", ""), TimeData.getInstance().AccessToken);
		assertEquals("登录账号:" + TimeData.getInstance().user.getName(), shownName(menu));
	}

	@Test
	public void updateCheckAtStartOffersOnlyANewerVersion() throws Exception {
		start();
		// At published version 1 the check only shows a toast and opens no dialog.
		waitFor(() -> ShadowToast.showedToast("已经是最新版本"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Publishing version 2 makes the server's build newer than the app's, so the next start
		// offers an update.
		GameServer.publish(2, "1.1");
		try {
			ShadowToast.reset();
			start();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(offer.isShowing());
			assertEquals("发现新版本，现在更新吗？", shadowOf(offer).getMessage().toString());
			assertFalse(ShadowToast.showedToast("已经是最新版本"));
			// The negative button dismisses the offer without downloading anything.
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "稍后更新"
			idleFor(10);
			assertFalse(offer.isShowing());

			// "更新" downloads the newest build, the apk of this app, and hands it to the installer
			LoginActivity menu = start();
			// Waiting for a dialog other than the dismissed one makes sure the offer comes from
			// this new start.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			// The one-element array lets the lambda keep the intent it found; polling continues
			// until the app starts the installer.
			waitFor(() -> (install[0] = shadowOf(menu).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The downloaded file must match the apk under target byte for byte.
			assertArrayEquals(Files.readAllBytes(Paths.get("target/game-res.apk")),
					Files.readAllBytes(Paths.get(install[0].getData().getPath())));
		} finally {
			// Always restored, even after a failed assertion, so other tests see version 1.0.
			GameServer.publish(1, "1.0");
		}
	}
}
