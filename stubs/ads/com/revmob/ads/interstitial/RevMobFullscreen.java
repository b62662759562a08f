/*
 * Stand-in for the RevMob SDK's fullscreen ad, which cannot be had here: it never holds an ad,
 * so showing it shows nothing.
 */
package com.revmob.ads.interstitial;

public class RevMobFullscreen {

	public void show() {
	}

	public void showVideo() {
	}
}
