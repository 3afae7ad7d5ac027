// Stand-in for the Umeng screenshot SDK: the screenshot listener type.
package com.umeng.scrshot;

import android.graphics.Bitmap;

public class UMScrShotController {
	public interface OnScreenshotListener {
		void onComplete(Bitmap bmp);
	}
}
