/*
 * Stand-in for the RevMob SDK's session, which cannot be had here. With no ad server, the session
 * never starts: startWithListener tells its listener so at once. No ad or video ever arrives, so
 * no other listener is called, and isVideoLoaded answers false.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.interstitial.RevMobFullscreen;

import java.util.Calendar;
import java.util.List;

public class RevMob {

	public static RevMob startWithListener(Activity activity, RevMobAdsListener listener) {
		listener.onRevMobSessionNotStarted("no ad server");
		return new RevMob();
	}

	public void setUserGender(RevMobUserGender gender) {
	}

	public void setUserAgeRangeMin(int age) {
	}

	public void setUserAgeRangeMax(int age) {
	}

	public void setUserBirthday(Calendar birthday) {
	}

	public void setUserPage(String page) {
	}

	public void setUserInterests(List<String> interests) {
	}

	public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
		return new RevMobFullscreen();
	}

	public RevMobFullscreen createVideo(Activity activity, RevMobAdsListener listener) {
		return new RevMobFullscreen();
	}

	public boolean isVideoLoaded() {
		return false;
	}

	public void showFullscreen(Activity activity) {
	}
}
