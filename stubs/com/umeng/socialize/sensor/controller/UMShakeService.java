// Stand-in for the Umeng shake SDK: nothing shakes this host, so a registered screenshot listener is never called.
package com.umeng.socialize.sensor.controller;

import android.app.Activity;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

public class UMShakeService {
	private final UMSocialService social;

	public UMShakeService(String descriptor) {
		social = UMServiceFactory.getUMSocialService(descriptor, RequestType.SOCIAL);
	}

	public UMSocialService getSocialController() {
		return social;
	}

	public void registerShakeToScrShot(Activity activity, UMAppAdapter adapter,
			UMScrShotController.OnScreenshotListener listener) {
	}

	public void unregisterShakeListener(Activity activity) {
	}
}
