/*
 * Stand-in for the StartApp SDK's ads, which cannot be had here. No ad ever arrives: no listener
 * is called, and showing or the back-key ad shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.video.VideoListener;

public class StartAppAd {

	public enum AdMode {
		REWARDED_VIDEO
	}

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}

	public void loadAd(AdMode mode, AdEventListener listener) {
	}

	public void setVideoListener(VideoListener listener) {
	}

	public void showAd() {
	}
}
