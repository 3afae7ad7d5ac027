/*
 * Owns at most one MediaPlayer: every play first stops and releases the previous one, and stop
 * releases it, so only one track sounds at a time and no player is left behind.
 */
package com.renvefen.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays one background track from the assets. While isOpen is false (music switched off)
 * playBackgroundMusic does nothing.
 */
public class BackgroundMusic {

	public boolean isOpen = true;

	private Context con;
	private MediaPlayer mplayer;

	public BackgroundMusic(Context context) {
		// The application context keeps this object from holding on to an activity.
		con = context.getApplicationContext();
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		if (!isOpen)
			return;
		// Releasing first means switching tracks never leaves an earlier player running.
		stopBackgroundMusic();
		try {
			AssetFileDescriptor fd = con.getAssets().openFd(path);
			mplayer = new MediaPlayer();
			mplayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mplayer.setLooping(isLoop);
			mplayer.prepare();
			mplayer.start();
		} catch (Exception e) {
			// A missing or unplayable track leaves the game silent.
			e.printStackTrace();
			// Drops the half-built player so that isBackgroundMusicPlaying reports false and a
			// later stop has nothing to release.
			if (mplayer != null) {
				mplayer.release();
				mplayer = null;
			}
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return mplayer != null && mplayer.isPlaying();
	}

	public void stopBackgroundMusic() {
		if (mplayer != null) {
			mplayer.stop();
			mplayer.release();
			mplayer = null;
		}
	}
}
