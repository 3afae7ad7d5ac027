/*
 * Starts every listed activity with one intent that carries the extras the app's own intents use,
 * and collects the failures instead of stopping at the first, so one run reports every broken
 * screen. A screen fails if building it throws, or if it has no content view while it is not
 * finishing. The battle screens read their state from the TimeData singleton, so that state is set
 * before the loop.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renvefen.AppTest;
import com.renvefen.model.DZResult;
import com.renvefen.model.Ti;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every screen of the manifest starts through the intent that the code sends it and shows its layout. */
public class ScreensTest extends AppTest {

	@Test
	public void everyScreenStarts() {
		// Only the classes in this array are checked; an activity missing from it is never
		// started.
		Class<?>[] screens = { LoginActivity.class, MyLoginActivity.class, ZhuCeActivity.class, MyLogin360Activity.class,
				WeiPayActivity.class, LiXianActivity.class, LiXianGKActivity.class, XiaoHuaActivity.class, SCActivity.class,
				JXGKActivity.class, JingXuanActivity.class, DZXiaoHuaActivity.class, DZResultActivity.class,
				MyZiLiaoActivity.class, EditSignActivity.class, FriendZLActivity.class, PaiHangActivity.class,
				RenWuActivity.class, FanKuiActivity.class, FanKuiNewActivity.class, JiFenActivity.class, HelpActivity.class,
				AppXiaoHuaActivity.class, TSXiaoHuaActivity.class, MoBanActivity.class, RightActivity.class,
				com.renvefen.game.wxapi.WXEntryActivity.class, ImageShower.class, DaoJuActivity.class,
				com.renvefen.sina.Authtcwb.class };
		// the battle screens start with the state that the lobby and the battle leave in TimeData
		TimeData td = TimeData.getInstance();
		// TimeData is a singleton, so these values stay set for the whole loop and every screen
		// sees them.
		td.dzti = new Ti(1, "小明说：_", "", "猫狗鸡鸭鹅牛羊马猪兔龙蛇虎鼠猴", 0, 0, 0, "", "", 0);
		td.dzti.setAnswerlength(2);
		td.dzr = new DZResult();
		td.dzdsr = new DZResult();
		List<String> failed = new ArrayList<>();
		for (Class<?> c : screens) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> a = (Class<? extends Activity>) c;
				// the extras that the code's own intents carry
				Intent intent = new Intent().putExtra("gkid", 67).putExtra("gkname", "校园笑话")
						.putExtra("img", TimeData.server + "img/offer1.png");
				// Only the two joke screens read an id extra.
				if (c == AppXiaoHuaActivity.class || c == TSXiaoHuaActivity.class) {
					intent.putExtra("id", 2794);
				}
				Activity act = Robolectric.buildActivity(a, intent).setup().get();
				// The 500 ms idle lets screens that load or finish asynchronously settle before
				// their content is checked.
				idleFor(500);
				// the callback screens (WeChat's answer, the Tencent Weibo sign-in) have none of their own
				if (((ViewGroup) act.findViewById(android.R.id.content)).getChildCount() == 0 && !act.isFinishing()
						&& c != com.renvefen.game.wxapi.WXEntryActivity.class) {
					failed.add(c.getSimpleName() + ": no layout");
				}
			} catch (Throwable t) {
				failed.add(c.getSimpleName() + ": " + t);
				t.printStackTrace();
			}
		}
		// The joined list is the failure message, one line per failed screen, and it is shown only
		// when the list is not empty.
		assertEquals(String.join("\n", failed), 0, failed.size());
	}
}
