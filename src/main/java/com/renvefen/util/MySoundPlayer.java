/*
 * Plays one looping background track at a time through a MediaPlayer, replacing the previous track
 * when a new one is requested, and only while isOpen is set.
 */
package com.renvefen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MySoundPlayer {
	
public boolean isOpen=true;
	
	AudioManager Am; 
	
	MediaPlayer mplayer ; 
	
	int soundID; 
	
	public void initSound(Context con,int musicID){
			soundID = musicID;
			mplayer = MediaPlayer.create(con, musicID);
			Am = (AudioManager)con.getSystemService(Context.AUDIO_SERVICE); 			
			try { 
				// MediaPlayer.create returns null when the resource cannot be played; the method
				// then leaves without starting anything.
				if(mplayer==null) return;
				mplayer.stop(); 
				mplayer.prepare(); 
			} catch (IllegalStateException e) { 
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace(); 
			}
			mplayer.setLooping(true); 
			if(!mplayer.isPlaying()){ 
				mplayer.start(); 
			}
	}
	public void playMusic(Context con,int mucisID){
		if(isOpen){
			stopMusic(); 
			initSound(con,mucisID);
		}
	}
	public void stopMusic(){
		if (mplayer != null) { 
			mplayer.stop(); 
			mplayer.release(); 
			mplayer = null; 
		} 
	}
}
