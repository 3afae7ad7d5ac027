// Stand-in for the Umeng social SDK: QZone share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
	public QZoneShareContent() {
	}

	public QZoneShareContent(UMImage image) {
		setShareImage(image);
	}

	public void setAppWebSite(String url) {
	}
}
