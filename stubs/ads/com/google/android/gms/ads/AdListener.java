/*
 * Stand-in for the AdMob SDK's AdListener, which cannot be had here. No ad ever arrives, so
 * nothing calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
