/*
 * Stand-in for the StartApp SDK's video listener, which cannot be had here. No video ever plays,
 * so nothing calls it.
 */
package com.startapp.android.publish.video;

public interface VideoListener {

	public void onVideoCompleted();
}
