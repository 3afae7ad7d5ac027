/*
 * Full-screen activity that shows the logo layout on the push library's instrumented base.
 * onResume and onPause toggle the static isForeground flag and forward to both analytics agents.
 */
package com.renvefen.game;

import android.os.Bundle;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;

public class RightActivity extends InstrumentedActivity {

	/**
	 * Static, so other code can read it without a reference to this activity.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.logo);

	}

	@Override
	public void onResume() {
		super.onResume();

		isForeground = true;
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
