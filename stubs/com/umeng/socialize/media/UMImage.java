// Stand-in for the Umeng social SDK: a share image by URL or bitmap (the share goes nowhere, so it is not kept).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
