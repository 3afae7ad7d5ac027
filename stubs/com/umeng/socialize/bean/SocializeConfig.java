// Stand-in for the Umeng social SDK: the share panel's platforms (no SSO screen is ever started).
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class SocializeConfig {
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
	private final EnumSet<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	/**
	 * The SDK adds WeChat to the share panel here, but in this stub the call does nothing, so
	 * firstPlatform never depends on it.
	 */
	public void supportWXPlatform(Context context, String appId, String targetUrl) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
	}

	public void supportQQPlatform(Context context, String appId, String appKey, String targetUrl) {
	}

	/** The stand-in never starts an SSO sign-in screen, so no request code belongs to it. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	/** The platform the panel offers first: the first of the set order, else of all, that is not removed. */
	public SHARE_MEDIA firstPlatform() {
		List<SHARE_MEDIA> offered = new ArrayList<SHARE_MEDIA>(order);
		offered.addAll(Arrays.asList(SHARE_MEDIA.values()));
		for (SHARE_MEDIA m : offered) {
			if (!removed.contains(m)) {
				return m;
			}
		}
		return null;
	}
}
