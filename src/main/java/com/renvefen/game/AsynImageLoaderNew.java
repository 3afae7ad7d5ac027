/*
 * Loads bitmaps into ImageViews from the URL kept in each view's tag, serving repeat requests from
 * a map of soft references keyed by URL. Misses go to one background thread, made on first use,
 * that downloads each queued URL and caches it. It then posts a task to the handler that sets a
 * rounded-corner copy on the view and saves a non-null download to a file. The cache is guarded by
 * this object's lock, which loadBitmap, releaseBitmapCache and the worker share; the queue is
 * guarded by the thread's own lock.
 */
package com.renvefen.game;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.renvefen.util.MessageUtil;
import com.renvefen.util.Tools;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public final class AsynImageLoaderNew {
	private LoaderThread thread;

	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler;

	public AsynImageLoaderNew(Handler handler) {
		this.handler = handler;
	}

	/**
	 * A cache hit returns at once. A soft reference that the garbage collector has cleared yields
	 * null, so the entry is dropped and the URL is fetched again.
	 */
	public synchronized void loadBitmap(final ImageView imageView,
			Bitmap bitmapResten) {
		Tools.addTuzi(imageView);
		String url = (String) imageView.getTag();
		System.out.println("type::::"+TimeData.getInstance().imgtype);
		if (imageCache.containsKey(url)) {
			SoftReference<Bitmap> reference = imageCache.get(url);

			Bitmap bitmap = reference.get();
			// 转换圆角距离
			bitmap = Tools.toRoundCorner(bitmap,
					TimeData.getInstance().rotatenum, url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				Tools.stopTuzi(imageView);
				return;
			} else {
				Log.e("TAG", "cache bitmap is null");
				imageCache.remove(url);
			}
		}
		// The first miss creates the worker with that request already queued; later misses are
		// added to its queue.
		if (thread == null) {
			thread = new LoaderThread(imageView, url);
			thread.start();
		} else {
			thread.load(imageView, url);
		}
	}

	private class LoaderThread extends Thread {
		/**
		 * Pending loads keyed by view, taken oldest first. Queuing a view again moves it to the end
		 * with its new URL, and two views may wait for the same URL.
		 */
		LinkedHashMap<ImageView, String> mTaskMap = new LinkedHashMap<ImageView, String>();
		private boolean mIsWait;

		public LoaderThread(ImageView imageView, String url) {
			mTaskMap.put(imageView, url);
		}

		public synchronized void load(ImageView imageView, String url) {
			mTaskMap.remove(imageView);
			mTaskMap.put(imageView, url);
			if (mIsWait)
				synchronized (this) {
					notify();
				}
		}

		public void run() {
			while (mTaskMap.size() > 0) {
				mIsWait = false;
				final ImageView imageView;
				final String url;
				synchronized (this) {
					imageView = mTaskMap.keySet().iterator().next();
					url = mTaskMap.remove(imageView);
				}

				// Tags are compared by identity: the download goes ahead only while the view still
				// holds the same String object that was queued, so a view rebound to another URL
				// is skipped.
				if (imageView.getTag() == url) {
					final Bitmap mybitmap = MessageUtil.getHttpBitmap(url);
					// Locked on the outer loader because loadBitmap and releaseBitmapCache touch
					// the cache under that same lock.
					synchronized (AsynImageLoaderNew.this) {
						imageCache.put(url, new SoftReference<Bitmap>(mybitmap));
					}
					if (url == imageView.getTag()) {
						handler.post(new Runnable() {
							public void run() {
								// 转换圆角距离
								Bitmap bitmap = Tools.toRoundCorner(mybitmap,
										TimeData.getInstance().rotatenum, url);
								int type=0;
								int uid=0;
								if (imageView != null) {
									imageView.setImageBitmap(bitmap);
									Tools.stopTuzi(imageView);
									type = (Integer) imageView
									.getTag(R.string.imgtype);
									uid = (Integer) imageView
									.getTag(R.string.imguid);
								}
								if (mybitmap != null) {
									try {
										String imgname = Tools
												.getImageName(url.toString());
										// A type tag of 1 saves the file under a folder named by
										// the uid tag, for example 42/name; any other type saves
										// it under the image name alone.
										if (type == 1) {
											Tools.saveFile(mybitmap, uid
													+ "/" + imgname);
										} else {
											Tools.saveFile(mybitmap, imgname);
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}
				// Sleeps when the queue is empty. load() queues under the same lock and notifies
				// while mIsWait is set, so a load that comes as the thread goes to sleep is kept.
				if (mTaskMap.isEmpty()) {
					try {
						mIsWait = true;
						synchronized (this) {
							if (mTaskMap.isEmpty())
								wait();
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Recycles every bitmap the cache still holds before emptying it, so views showing those
	 * bitmaps cannot draw them afterwards.
	 */
	public synchronized void releaseBitmapCache() {
		if (imageCache != null) {
			Iterator<Entry<String, SoftReference<Bitmap>>> iter = imageCache
					.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<String, SoftReference<Bitmap>> entry = (Map.Entry<String, SoftReference<Bitmap>>) iter
						.next();
				Bitmap bit = entry.getValue().get();
				if (bit != null) {
					bit.recycle();
				}
			}
			imageCache.clear();
		}
	}
}
