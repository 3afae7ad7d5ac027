/*
 * A full-screen activity that shows the logo layout on a null window background. onResume and
 * onPause report to both analytics agents and keep a static foreground flag current.
 */
package com.renvefen.game;

import android.os.Bundle;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;

public class MoBanActivity extends InstrumentedActivity {   
    /**
     * Static, so other code can read it without holding this activity; it is only true between
     * onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {   	
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.logo);
    }	 

    @Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		MobclickAgent.onResume(this);  
		MobileAgent.onResume(this);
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
