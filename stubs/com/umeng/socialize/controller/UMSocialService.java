// Stand-in for the Umeng social SDK: a share always goes through; its listeners hear onStart, then onComplete
// with code 200 and the platform used (for the panel, the first platform it offers).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();

	public UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	// The share goes nowhere, so its text, media and image are not kept.
	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void setShareImage(UMImage image) {
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	/** Shares on the panel's first platform once the caller's code has run, to every registered listener. */
	public void openShare(Activity activity, boolean forceShow) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The SDK opens a panel and waits for the user to pick a platform. Here no panel
				// is shown, and every listener registered when this post runs is told at once.
				report(new ArrayList<SnsPostListener>(listeners), config.firstPlatform());
			}
		});
	}

	public void directShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<SnsPostListener> one = new ArrayList<SnsPostListener>();
				one.add(listener);
				report(one, platform);
			}
		});
	}

	private void report(List<SnsPostListener> to, SHARE_MEDIA platform) {
		SocializeEntity entity = new SocializeEntity(descriptor);
		for (SnsPostListener l : to) {
			l.onStart();
			l.onComplete(platform, 200, entity);
		}
	}
}
