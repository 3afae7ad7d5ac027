/*
 * Sets up the app tests that run under Robolectric. A static block starts the local GameServer
 * once per JVM and keeps its address in the game.server property, and each test begins with the
 * TimeData instance cleared. The helpers run the main looper until asynchronous server replies are
 * handled, follow started activities, and read popups and preferences. menu, register and login
 * build on these helpers to reach a logged-in main menu.
 */
package com.renvefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renvefen.game.LoginActivity;
import com.renvefen.game.MainActivity;
import com.renvefen.game.MyLoginActivity;
import com.renvefen.game.R;
import com.renvefen.game.TimeData;
import com.renvefen.server.GameServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that run the app: the stand-in game server on localhost, a fresh TimeData for each test. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/** Loads the stand-in server outside the sandboxes, so that every test class sees the one that runs; every Robolectric test runs with it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
			super(testClass);
		}

		@Override
		protected org.robolectric.internal.bytecode.InstrumentationConfiguration createClassLoaderConfig(
				org.junit.runners.model.FrameworkMethod method) {
			return new org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(
					super.createClassLoaderConfig(method)).doNotAcquirePackage("com.renvefen.server").build();
		}
	}

	static {
		// once per JVM; the build sets game.server before any class of the app loads (the pom's argLine)
		if (System.getProperty("stand-in.started") == null) {
			if (System.getProperty("game.server") == null) {
				// Without a configured address, a free local port is picked and written back, so
				// later reads of game.server see it.
				System.setProperty("game.server", "127.0.0.1:" + freePort());
			}
			String server = System.getProperty("game.server");
			int port = Integer.parseInt(server.substring(server.indexOf(':') + 1));
			try {
				GameServer.start(port, 9501);
			} catch (java.io.IOException busy) {
				// another run holds the battle port: this run gets HTTP only
				try {
					GameServer.start(port, 0);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}
			// The marker is set only after a successful start; if both attempts fail, the static
			// initializer throws and the marker stays unset.
			System.setProperty("stand-in.started", "true");
		}
	}

	private static int freePort() {
		// Port 0 lets the system pick a free port, and the socket is closed on return, which frees
		// the port for the server.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void freshTimeData() throws Exception {
		// Setting the private static instance field to null drops the TimeData object left by the
		// previous test.
		Field f = TimeData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds (replies of the server arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first runs the main looper's pending tasks, so work posted by reply
			// threads is handled before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The 10 s deadline turns a condition that never holds into a test failure instead of
			// a hang, and the 20 ms sleep gives other threads time to post.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper's clock run, e.g. for animations and delayed posts. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts, as Android would, the activity that the given one asked for last. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The intent is taken from the shadow's queue of started activities. A missing intent, or
		// one for a different activity, fails with the intent in the message.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The content of the popup shown last, or null once it is closed. */
	protected static View popup() {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A popup that was shown and then dismissed is still the latest one, hence the isShowing
		// test.
		return w != null && w.isShowing() ? w.getContentView() : null;
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The launcher's splash, then the main menu of a player at level curindex, with the session that an earlier login
	 * kept (or none): its window gains focus, as on a device, and it sets itself up; returned once its start-up
	 * replies are handled and, with a session, it has logged in.
	 */
	protected static LoginActivity menu(int curindex, String sessionid) {
		// The preferences are written before the splash starts, so the app reads this level and
		// session at start-up.
		prefs("mapinfo").edit().putInt("curindex", curindex).commit();
		if (sessionid != null)
			prefs("user").edit().putString("sessionid", sessionid).commit();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advancing the clock by 5 s lets the splash's delayed posts run before the next activity
		// is checked.
		idleFor(5000);
		LoginActivity menu = next(splash, LoginActivity.class);
		menu.onWindowFocusChanged(true);
		waitFor(() -> {
			idleFor(100); // the set-up is posted with small delays from another thread, the replies come on others
			TimeData td = TimeData.getInstance();
			// All conditions must hold in the same round, because each one is filled by a
			// different reply or posted step.
			return menu.findViewById(R.id.m_fkc).hasOnClickListeners() && !menu.gonggaolist.isEmpty()
					&& !td.buygonggao.isEmpty() && td.maxguannum_net > 0 && (sessionid == null || td.islogin);
		});
		return menu;
	}

	/** Makes an account on the stand-in server, as another install of the app would (password pw); returns its session. */
	protected static String register(String name) throws Exception {
		// Calls the server's account creation over HTTP directly, without the app, and reads
		// data.sessionid from the JSON reply.
		try (InputStream in = new URL("http://" + System.getProperty("game.server")
				+ "/index.php?m=index&a=createAccount&username=" + name + "&password=pw").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data")
					.getString("sessionid");
		}
	}

	/** Logs in through the login screen, opened from the main menu, with an account of the stand-in server. */
	protected static void login(LoginActivity menu, String name) {
		menu.findViewById(R.id.toplogin_view).performClick();
		MyLoginActivity form = next(menu, MyLoginActivity.class);
		((EditText) form.findViewById(R.id.name)).setText(name);
		((EditText) form.findViewById(R.id.password)).setText("pw");
		form.findViewById(R.id.denglu_btn).performClick();
		// Waits until the server reply sets islogin; a login that never succeeds ends in waitFor's
		// 10 s timeout.
		waitFor(() -> TimeData.getInstance().islogin);
	}
}
