/*
 * Launches from the splash screen to the main menu and renders the menu into a 480x800 PNG under
 * target. It then gives the menu's window focus so the menu loads its notices, and checks the
 * first notice row and the coin label. Native graphics mode makes draw() produce real pixels for
 * the saved image.
 */
package com.renvefen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvefen.AppTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * J1 and the start command: the launcher's splash passes to the main menu, whose screen is saved as a PNG, and
 * the menu shows the server's notices in a popup.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void launcherReachesMainMenu() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash moves on by itself; 5000 ms of idle time lets it start the menu.
		idleFor(5000);
		LoginActivity menu = next(splash, LoginActivity.class);
		idleFor(3000);
		View root = menu.getWindow().getDecorView();
		assertNotNull(root.findViewById(R.id.alllogin_view));
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// EXACTLY fixes the view tree to the bitmap's size, so the drawing fills the whole 480x800
		// image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new android.graphics.Canvas(shot));
		File out = new File("target/main-menu.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}

		menu.onWindowFocusChanged(true); // its window gains focus, as on a device: the menu sets itself up
		waitFor(() -> {
			idleFor(50);
			return !menu.gonggaolist.isEmpty();
		});
		ListView list = (ListView) popup().findViewById(R.id.gonggaolist);
		// Asking the adapter for position getHeaderViewsCount() returns the first data row even
		// when headers are present, without needing a layout pass.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("公告", ((TextView) row.findViewById(R.id.gonggao_item)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.gonggao_con)).getText().toString().startsWith("欢迎"));
		// 1000万 is the coin balance the menu shows at the start.
		assertEquals("1000万", ((TextView) root.findViewById(R.id.di_xianjin)).getText().toString());
	}
}
