/*
 * Stand-in for the RevMob SDK's listener, which cannot be had here. No session starts and no ad
 * arrives, so only onRevMobSessionNotStarted is ever called.
 */
package com.revmob;

public abstract class RevMobAdsListener {

	public void onRevMobSessionStarted() {
	}

	public void onRevMobSessionNotStarted(String message) {
	}

	public void onRevMobAdReceived() {
	}

	public void onRevMobAdNotReceived(String message) {
	}

	public void onRevMobAdDismissed() {
	}

	public void onRevMobAdDisplayed() {
	}

	public void onRevMobAdClicked() {
	}

	public void onRevMobVideoLoaded() {
	}

	public void onRevMobVideoStarted() {
	}

	public void onRevMobVideoFinished() {
	}

	public void onRevMobVideoNotCompletelyLoaded() {
	}
}
