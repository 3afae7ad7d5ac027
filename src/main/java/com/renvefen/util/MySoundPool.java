/*
 * Loads five clips into a SoundPool under keys 1 to 5 and plays one by key at a volume scaled from
 * the device's music stream; initSoundPool must run before playSounds.
 */
package com.renvefen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renvefen.game.R;

import java.util.HashMap;

public class MySoundPool {
     SoundPool soundPool;
     /**
      * When false, playSounds plays nothing.
      */
     public boolean isOpen=true;
     private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	
	public void initSoundPool(Context context){
		 // Up to three clips can sound at once.
		 soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		 soundMap.put(1, soundPool.load(context, R.raw.aj, 1));
		 soundMap.put(2, soundPool.load(context, R.raw.right, 1));
		 soundMap.put(3, soundPool.load(context, R.raw.wrong, 1));
		 soundMap.put(4, soundPool.load(context, R.raw.click, 1));
		 soundMap.put(5, soundPool.load(context, R.raw.jinbi, 1));
	}
	
	
	
	public void playSounds(Context context,int id,int leap) {
        try{
		if (isOpen) {
			// 获取AudioManager引用
			AudioManager am = (AudioManager) context
					.getSystemService(context.AUDIO_SERVICE);
			// 获取当前音量
			float audioMaxVolumn = am
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 计算音量
			float volumnRatio = volumnCurrent / audioMaxVolumn/2;
			// leap is the SoundPool loop count: 0 plays once, -1 loops forever.
			soundPool.play(soundMap.get(id), 1 * volumnRatio,
					1 * volumnRatio, 1, leap, 1);
		}
      }catch(Exception e){e.printStackTrace();}
	}
	
}
