// Stand-in for the Umeng social SDK: WeChat Moments share content.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {
	public CircleShareContent() {
	}

	public CircleShareContent(UMImage image) {
		setShareImage(image);
	}
}
