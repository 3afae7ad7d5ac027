// Stand-in for the Umeng social SDK: a platform's share text and image (the share goes nowhere, so they are not kept).
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	public void setTitle(String title) {
	}

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public void setTargetUrl(String url) {
	}
}
