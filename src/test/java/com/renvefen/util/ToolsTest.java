/*
 * Robolectric checks of Tools. They cover the arithmetic that places a level number in a map, a
 * node and a place within the node, and the coin, gem and experience changes saved to the user
 * prefs. They also cover the money text and the titles given by experience.
 */
package com.renvefen.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvefen.game.TimeData;
import com.renvefen.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.renvefen.AppTest;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTest.Runner.class)
public class ToolsTest {

	@Test
	public void everyLevelHasOneMapNodeAndQuestion() {
		// These pairs pin map boundaries: 955 is the last level of map 20 and 956 starts map 21;
		// 1335 is question 50 of map 27, so that map runs from 1286 to 1335, and 1336 starts map
		// 28.
		assertEquals(1, Tools.getMainGuanId(0));
		assertEquals(20, Tools.getMainGuanId(955));
		assertEquals(21, Tools.getMainGuanId(956));
		assertEquals(27, Tools.getMainGuanId(1335));
		assertEquals(28, Tools.getMainGuanId(1336));
		assertEquals(1, Tools.getTinumInMap(1336));
		assertEquals(50, Tools.getTinumInMap(1335));
		for (int n = 1; n <= 2000; n++) {
			// Node and place must rebuild n in groups of five: at 1336, where place is 1, (node -
			// 1) * 5 = 1335, so the node is 268.
			assertEquals(n, (Tools.getLittleGK(n) - 1) * 5 + Tools.getLittleGKid(n));
			if (n == 1) {
				assertEquals(1, Tools.getTinumInMap(n));
			} else if (Tools.getMainGuanId(n) == Tools.getMainGuanId(n - 1)) {
				assertEquals(Tools.getTinumInMap(n - 1) + 1, Tools.getTinumInMap(n));
			} else {
				// A new map starts at question 1 and at the first place of a node.
				assertEquals(Tools.getMainGuanId(n - 1) + 1, Tools.getMainGuanId(n));
				assertEquals(1, Tools.getTinumInMap(n));
				assertEquals(1, Tools.getLittleGKid(n));
			}
		}
	}

	@Test
	public void coinsGemsAndExperienceAreSavedForTheNextStart() {
		Context con = RuntimeEnvironment.getApplication();
		User user = new User();
		user.nowmenoy = 1000;
		user.gem = 60;
		// The add methods change the user held in TimeData, so that user is installed first; 1000
		// + 20 gives the saved 1020, and 60 - 50 gives 10.
		TimeData.getInstance().user = user;
		Tools.addCoin(con, 20);
		Tools.addGem(con, -50);
		Tools.addExp(con, 1);
		SharedPreferences userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		assertEquals(1020, userinfo.getInt("lxnowmoney", 0));
		assertEquals(10, userinfo.getInt("lxgem", 0));
		assertEquals(1, userinfo.getInt("lxexp", 0));
	}

	@Test
	public void moneyIsShownIn10ThousandsAnd100Millions() {
		// Money is counted in units of 10,000 (万): 20000 units make 2亿, and 36000 splits into 3亿
		// and 6000万.
		assertEquals("500万", Tools.getMoneyStr(500));
		assertEquals("2亿", Tools.getMoneyStr(20000));
		assertEquals("3亿6000万", Tools.getMoneyStr(36000));
	}

	@Test
	public void titleFollowsExperience() {
		assertEquals("幼稚园", Tools.getChengHao(0));
		// getMaxExp(0) is 10, and experience 10 already gives the next title.
		assertEquals(10, Tools.getMaxExp(0));
		assertEquals("小学森", Tools.getChengHao(10));
		assertEquals("笑长", Tools.getChengHao(5000));
	}
}
