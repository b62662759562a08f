package com.obmerix.ringtone;

import android.media.MediaPlayer;

/**
 * Plays one ringtone file at a time. play is called from the UI and from download threads, so
 * each method holds the lock; release frees the player, and a later play makes a new one.
 */
public class RingMediaPlayer {

	private MediaPlayer mPlayer;

	/**
	 * Stops what played before and plays the file at path.
	 */
	public synchronized void play(String path) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			mPlayer.reset();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			LogEx.e("RingMediaPlayer", "cannot play " + path + ": " + e);
		}
	}

	public synchronized void stop() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	public synchronized void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
