/*
 * Stand-in for the StartApp SDK's ad listener, which cannot be had here. No ad ever arrives, so
 * nothing calls it.
 */
package com.startapp.android.publish;

public interface AdEventListener {

	public void onReceiveAd(Ad ad);

	public void onFailedToReceiveAd(Ad ad);
}
