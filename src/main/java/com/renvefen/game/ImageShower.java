/*
 * Shows one picture full size. It first reads the copy saved under Tools.getImageName(url), and
 * only when there is none does AsynImageLoader download the picture and save it for next time.
 */
package com.renvefen.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.renvefen.util.Tools;

/**
 * The big-picture screen: shows the picture at the URL of extra "img" (the saved copy when there
 * is one) in big_img; a tap on it closes the screen.
 */
public class ImageShower extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		String url = getIntent().getStringExtra("img");
		ImageView img = (ImageView) findViewById(R.id.big_img);
		// A saved copy is shown at once, with no network request.
		Bitmap saved = Tools.ReadBitmap(Tools.getImageName(url));
		if (saved != null) {
			img.setImageBitmap(saved);
		} else {
			// AsynImageLoader reads the URL from the tag, so the tag is set first.
			img.setTag(url);
			new AsynImageLoader(new Handler()).loadBitmap(img, null);
		}
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
