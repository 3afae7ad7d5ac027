/*
 * Tests daily tasks and the messages and feedback screen from a logged-in main menu.
 * menuLoggedIn() registers a fresh account through the login and register screens and waits for
 * TimeData.islogin. server() sends requests directly with TimeData's sessionid, setting up server
 * state as if the user had acted elsewhere, and the screens then show that state. Both helpers are
 * static and package-visible.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.AppTest;
import com.renvefen.model.ChatMsg;
import com.renvefen.util.Tools;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J27 daily tasks (RenWuActivity) and J28 messages and feedback (FanKuiNewActivity), from the main menu. */
public class TasksMessagesTest extends AppTest {

	/** The main menu, logged in: login -> register a new account (its own name: generated ones are per second). */
	static LoginActivity menuLoggedIn() {
		// The menu starts with no one logged in, so the top button opens the login screen.
		LoginActivity menu = menu(1, null);
		menu.findViewById(R.id.toplogin_view).performClick();
		MyLoginActivity login = next(menu, MyLoginActivity.class);
		login.findViewById(R.id.zhuce_btn).performClick();
		ZhuCeActivity reg = next(login, ZhuCeActivity.class);
		((EditText) reg.findViewById(R.id.name)).setText("u" + System.nanoTime());
		((EditText) reg.findViewById(R.id.password)).setText("pw1234");
		((EditText) reg.findViewById(R.id.repassword)).setText("pw1234");
		reg.findViewById(R.id.zhuce_btn).performClick();
		// Registering also logs the new account in; islogin changes asynchronously.
		waitFor(() -> TimeData.getInstance().islogin);
		return menu;
	}

	/** What the user does elsewhere (another screen or device), sent straight to the stand-in with the session. */
	static void server(String query) throws Exception {
		// The sessionid appended at the end ties the request to the account that was just
		// registered.
		URL url = new URL("http://" + System.getProperty("game.server") + "/index.php?" + query + "&sessionid="
				+ TimeData.getInstance().sessionid);
		try (InputStream in = url.openStream()) {
			// The reply is read fully and thrown away; only its effect on the server matters.
			in.readAllBytes();
		}
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void dailyTasksAndTheirRewards() throws Exception {
		LoginActivity menu = menuLoggedIn();
		// login 10 + daily gift 10 + two shares 20 = 40 points: slot 1 (30) reached, slot 2 (50) not
		server("m=user&a=getLogingift");
		server("m=user&a=shareAchive");
		server("m=user&a=shareAchive");
		menu.findViewById(R.id.sy_rw2).performClick();
		RenWuActivity rw = next(menu, RenWuActivity.class);
		// Six tasks arrive asynchronously, and the idle lets the list lay out its rows before they
		// are read.
		waitFor(() -> rw.rwlist.size() == 6);
		idleFor(100);
		assertEquals("40", text(rw, R.id.myhy));
		// The balance is captured before the claim so the reward can be checked as a difference.
		long money = TimeData.getInstance().user.nowmenoy;
		// Header views come first in the list, so the first task row sits at index
		// getHeaderViewsCount().
		View row = rw.listView.getChildAt(rw.listView.getHeaderViewsCount());
		assertEquals("每日登录", ((TextView) row.findViewById(R.id.rw_info)).getText().toString());
		assertEquals("1/1", ((TextView) row.findViewById(R.id.rw_num)).getText().toString());
		assertEquals("活跃+10", ((TextView) row.findViewById(R.id.rw_add)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.rw_wc).getVisibility());

		// a slot not yet reached: no badge, and a tap asks nothing
		assertEquals(View.GONE, rw.findViewById(R.id.rwzt2).getVisibility());
		// Comparing the toast count before and after the tap shows that the tap on the slot not
		// yet reached did nothing.
		int toasts = ShadowToast.shownToastCount();
		rw.findViewById(R.id.rw2).performClick();
		idleFor(500);
		assertEquals(toasts, ShadowToast.shownToastCount());

		ImageView badge = rw.findViewById(R.id.rwzt1);
		// getCreatedFromResId tells which drawable the badge was set from: rws1 while the reward
		// is claimable and rws2 after it has been claimed.
		assertEquals(R.drawable.rws1, shadowOf(badge.getDrawable()).getCreatedFromResId());
		rw.findViewById(R.id.rw1).performClick();
		waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Slot 1 pays 200 coins, and the coin label is formatted with Tools.getMoneyStr.
		assertEquals(money + 200, TimeData.getInstance().user.nowmenoy);
		assertEquals(Tools.getMoneyStr(money + 200), text(rw, R.id.di_xianjin));
		assertEquals(R.drawable.rws2, shadowOf(badge.getDrawable()).getCreatedFromResId());
		// claimed once only
		rw.findViewById(R.id.rw1).performClick();
		// A second claim is refused, and the balance stays at money + 200.
		waitFor(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(money + 200, TimeData.getInstance().user.nowmenoy);
	}

	@Test
	public void messagesAndFeedback() throws Exception {
		LoginActivity menu = menuLoggedIn();
		// Eleven messages plus the welcome message make 12 messages on the server.
		for (int i = 1; i <= 11; i++) // sent earlier: with the welcome, 12 messages
			server("m=message&a=doSendMesaage&uid=106664&message=m" + i);
		menu.findViewById(R.id.sy_sz).performClick();
		FanKuiNewActivity fk = next(menu, FanKuiNewActivity.class);
		java.util.List<ChatMsg> chat = TimeData.getInstance().chatlist;
		// The screen first loads the 10 newest of the 12 messages, which are m2 to m11, so m2
		// comes first.
		waitFor(() -> chat.size() == 10);
		assertEquals("m2", chat.get(0).getContent());
		// pull for older ones
		fk.onRefresh();
		// A refresh adds the 2 older messages, the welcome and m1, in front: the welcome is at
		// index 0 and m11 at index 11.
		waitFor(() -> chat.size() == 12);
		assertTrue(chat.get(0).isIsfrom()); // the welcome from the support account
		assertEquals("m11", chat.get(11).getContent());

		EditText et = fk.findViewById(R.id.sx_exit);
		View send = fk.findViewById(R.id.sx_tj);
		// Sending empty text is refused with a toast at once, with no server round trip.
		send.performClick();
		assertEquals("请输入您要说的话!", ShadowToast.getTextOfLatestToast());
		et.setText("你好");
		send.performClick();
		// The sent message is added to the chat list before the server confirms it, and it is
		// marked as not from the support account.
		assertEquals("你好", chat.get(chat.size() - 1).getContent());
		assertFalse(chat.get(chat.size() - 1).isIsfrom());
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		// & and + have to survive the request's encoding; the last assertion finds this exact text
		// among the reloaded messages.
		et.setText("早&晚+1");
		send.performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		fk.findViewById(R.id.fankui_btn).performClick();
		idleFor(500);
		View submit = fk.findViewById(R.id.fankuitj_btn);
		submit.performClick();
		assertEquals("请输入反馈给我的内容！", ShadowToast.getTextOfLatestToast());
		((EditText) fk.findViewById(R.id.qm_edit)).setText("题目太少了");
		submit.performClick();
		idleFor(100);
		assertEquals("感谢您的反馈，我们会做的更好！", ShadowToast.getTextOfLatestToast());
		// A successful submit finishes the feedback screen.
		assertTrue(fk.isFinishing());
		// the feedback reached the server: its acknowledgement is in the messages on the next visit
		menu.findViewById(R.id.sy_sz).performClick();
		next(menu, FanKuiNewActivity.class);
		// chat is the same TimeData list, refilled by the new visit, so the server's
		// acknowledgement shows up in it asynchronously.
		waitFor(() -> chat.stream().anyMatch(m -> "已收到你的反馈：题目太少了".equals(m.getContent())));
		assertTrue(chat.stream().anyMatch(m -> "早&晚+1".equals(m.getContent())));
	}
}
