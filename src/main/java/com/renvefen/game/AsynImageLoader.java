/*
 * Shows a network picture in an ImageView without blocking the UI thread. The placeholder is set
 * at once, and a worker thread downloads the picture with MessageUtil.getHttpBitmap, saves the
 * file and hands the result back to the handler's thread. The view's tag holds the wanted URL and
 * is checked again before the picture is set.
 */
package com.renvefen.game;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.renvefen.util.MessageUtil;
import com.renvefen.util.Tools;

import java.io.IOException;

/**
 * Loads the picture whose URL is the view's tag on a background thread. The view shows the given
 * placeholder until the picture arrives; the picture is saved under Tools.getImageName(url), where
 * Tools.ReadBitmap finds it next time, and shown through the handler if the view still wants it.
 */
public final class AsynImageLoader {
	/**
	 * Should belong to the UI thread, since the runnable posted to it touches the view.
	 */
	private Handler handler;

	public AsynImageLoader(Handler handler) {
		this.handler = handler;
	}

	public void loadBitmap(final ImageView imageView, Bitmap bitmapResten) {
		// Read on the caller's thread before the worker starts, so the later check compares
		// against the URL that was asked for.
		final String url = (String) imageView.getTag();
		if (bitmapResten != null) {
			imageView.setImageBitmap(bitmapResten);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = MessageUtil.getHttpBitmap(url);
				// A failed download leaves the view as it is, placeholder included.
				if (bitmap == null) {
					return;
				}
				try {
					Tools.saveFile(bitmap, Tools.getImageName(url));
				} catch (IOException e) {
					// A failed save is only logged; the picture is still shown.
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skips the picture when the view now wants another URL, as when a
						// recycled list row was re-tagged meanwhile.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
