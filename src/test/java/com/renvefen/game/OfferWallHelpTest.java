/*
 * Checks the offer wall and the help page from the main menu, using menuLoggedIn and text shared
 * from TasksMessagesTest. The wall loads its list of offers into TimeData.jflist a page at a time;
 * opening an offer starts a view intent on its download URL, and a system broadcast that a package
 * was added credits the offer's gem reward. The help list shows each answer hidden until its row
 * is tapped.
 */
package com.renvefen.game;

import static com.renvefen.game.TasksMessagesTest.menuLoggedIn;
import static com.renvefen.game.TasksMessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvefen.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J29 the offer wall (JiFenActivity, the reward when the offered package is installed) and J30 help (HelpActivity). */
public class OfferWallHelpTest extends AppTest {

	@Test
	public void offerWallRewardsAnInstalledOffer() {
		LoginActivity menu = menuLoggedIn();
		int gem = TimeData.getInstance().user.getGem();
		menu.findViewById(R.id.libao).performClick();
		JiFenActivity jf = next(menu, JiFenActivity.class);
		// The first page holds five offers; onLoadMore, as a pull-up would, appends the next page,
		// bringing the list to six.
		waitFor(() -> TimeData.getInstance().jflist.size() == 5);
		jf.onLoadMore(); // pulled up: the next page
		waitFor(() -> TimeData.getInstance().jflist.size() == 6);
		idleFor(100);
		ListView list = jf.findViewById(R.id.jifenlist);
		// The first row past the headers shows jflist.get(0), whose reward is shown as "x5".
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("示例游戏", ((TextView) row.findViewById(R.id.jf_name)).getText().toString());
		assertEquals("x5", ((TextView) row.findViewById(R.id.jf_coin_num)).getText().toString());

		row.findViewById(R.id.jf_btn).performClick();
		Intent open = shadowOf(jf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(TimeData.getInstance().jflist.get(0).getDownurl(), open.getDataString());
		// the system tells the app that the offered package is installed
		jf.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer1")));
		waitFor(() -> ("恭喜下载获取得5" + TimeData.getInstance().danwei + "!").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(gem + 5, TimeData.getInstance().user.getGem());
		assertEquals(String.valueOf(gem + 5), text(jf, R.id.jf_gem_tv));

		// pulled up again with no network client, as onCreate allows: nothing is asked
		TimeData.getInstance().androidclient = null;
		jf.onLoadMore();
	}

	@Test
	public void helpRowsOpenAndClose() {
		LoginActivity menu = menu(1, null);
		menu.findViewById(R.id.sy_bz).performClick();
		HelpActivity help = next(menu, HelpActivity.class);
		idleFor(100);
		// Child 1 is the second help row, titled with the number 2; its answer view starts GONE, a
		// row click shows it and help_btn hides it again.
		View row = ((ListView) help.findViewById(R.id.helplist)).getChildAt(1);
		assertEquals("2、怎样获得" + TimeData.getInstance().danwei + "？",
				((TextView) row.findViewById(R.id.help_title)).getText().toString());
		View answer = row.findViewById(R.id.help_xlview);
		assertEquals(View.GONE, answer.getVisibility());
		row.performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		row.findViewById(R.id.help_btn).performClick();
		assertEquals(View.GONE, answer.getVisibility());
	}
}
