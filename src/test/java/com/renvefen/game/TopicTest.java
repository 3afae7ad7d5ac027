/*
 * Tests the topic flow: a main menu with classic progress and a logged-in account, then the topic
 * groups, a group's levels, and answering questions, plus the gem check on the paid group.
 * loggedInMenu() taps the topic button, accepts the login prompt and registers, which leaves a
 * logged-in menu; groups() waits until both groups have loaded. Each test registers its own fixed
 * account name.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvefen.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J21: the main menu's topic button -> topic groups -> a group's levels -> topic questions; the paid group's gem gate. */
public class TopicTest extends AppTest {

	/** Main menu with the classic progress the topic button needs; the button asks for a login, done by registering. */
	private LoginActivity loggedInMenu(String name) {
		LoginActivity menu = menu(11, null);
		menu.findViewById(R.id.m_jx).performClick();
		idleFor(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		// Before login, the topic button shows this prompt instead of opening the topics screen.
		assertEquals("登录后才能使用本功能，马上登录？", ((TextView) ask.findViewById(R.id.msg_text)).getText().toString());
		ask.findViewById(R.id.dialog_button_ok).performClick();
		MyLoginActivity login = next(menu, MyLoginActivity.class);
		login.findViewById(R.id.zhuce_btn).performClick();
		ZhuCeActivity reg = next(login, ZhuCeActivity.class);
		((EditText) reg.findViewById(R.id.name)).setText(name);
		((EditText) reg.findViewById(R.id.password)).setText("pw1234");
		((EditText) reg.findViewById(R.id.repassword)).setText("pw1234");
		reg.findViewById(R.id.zhuce_btn).performClick();
		waitFor(() -> TimeData.getInstance().islogin);
		return menu;
	}

	private GridView groups(JingXuanActivity topics) {
		// The groups load asynchronously into TimeData.jrgrouplist; the idle lets the grid lay out
		// its cells.
		waitFor(() -> TimeData.getInstance().jrgrouplist.size() == 2);
		idleFor(100);
		return topics.findViewById(R.id.guanka_gallery);
	}

	@Test
	public void groupLevelRightAnswerNextQuestion() {
		LoginActivity menu = loggedInMenu("topicfan");
		menu.findViewById(R.id.m_jx).performClick();
		JingXuanActivity topics = next(menu, JingXuanActivity.class);
		GridView groups = groups(topics);
		assertEquals("校园笑话", ((TextView) groups.getChildAt(0).findViewById(R.id.zt_title)).getText().toString());
		// Clicking the item at position 0 opens the first group's levels.
		groups.performItemClick(groups.getChildAt(0), 0, 0);

		JXGKActivity levels = next(topics, JXGKActivity.class);
		GridView grid = levels.findViewById(R.id.allgkgridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		idleFor(100);
		assertEquals("校园笑话", ((TextView) levels.findViewById(R.id.gk_title3)).getText().toString());
		// a cell that showed the current level, reused for a locked one, opens nothing
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		cell.findViewById(R.id.guankabg).performClick();
		idleFor(100);
		assertNull(shadowOf(levels).getNextStartedActivity());
		grid.getChildAt(0).findViewById(R.id.guankabg).performClick();
		idleFor(100);

		XiaoHuaActivity xh = next(levels, XiaoHuaActivity.class);
		TextView title = xh.findViewById(R.id.xh_title);
		// ziid[14] is the last tile, so once it is visible every tile has been shown.
		waitFor(() -> xh.findViewById(xh.ziid[14]).getVisibility() == View.VISIBLE);
		assertEquals("第1/6关", title.getText().toString());
		assertTrue(((TextView) xh.findViewById(R.id.ti)).getText().toString().contains("学校前方"));
		// Each character clicks the first visible tile with that text, then moves on to the next
		// character.
		for (char c : "慢行".toCharArray())
			for (int id : xh.ziid) {
				TextView tile = xh.findViewById(id);
				if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(String.valueOf(c))) {
					tile.performClick();
					break;
				}
			}
		idleFor(300);
		// A right answer moves the title from 1/6 to 2/6 and shows the next question.
		waitFor(() -> "第2/6关".equals(title.getText().toString()));
		assertTrue(((TextView) xh.findViewById(R.id.ti)).getText().toString().contains("离满分只差一个零"));
		assertEquals("金币+20万 经验+1", ((TextView) popup().findViewById(R.id.jiangli)).getText().toString());
	}

	@Test
	public void paidGroupNeedsItsGems() {
		LoginActivity menu = loggedInMenu("topicpay");
		menu.findViewById(R.id.m_jx).performClick();
		JingXuanActivity topics = next(menu, JingXuanActivity.class);
		GridView groups = groups(topics);
		// Position 1 is the paid group, so clicking it asks for gems instead of opening the group.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		idleFor(100);
		View pay = popup();
		assertTrue(((TextView) pay.findViewById(R.id.msg_text)).getText().toString().contains("花费20宝石"));
		// The new account has 10 gems, fewer than the group's price of 20.
		assertEquals(10, TimeData.getInstance().user.gem);
		pay.findViewById(R.id.dialog_button_ok).performClick();
		idleFor(100);
		// Confirming with too few gems opens the shop popup rather than the group, so no activity
		// is started.
		assertNotNull(popup().findViewById(R.id.buy_list));
		assertNull(shadowOf(topics).getNextStartedActivity());
	}
}
