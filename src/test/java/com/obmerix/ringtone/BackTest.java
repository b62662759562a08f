/*
 * Checks what the back key and leaving do in MusicActivity: on the track list, back stops
 * playback, returns to the groups and flips the static ad flag on each such return; on the groups,
 * back releases the player and opens a dialog whose negative button opens the store page and whose
 * positive button finishes the activity; destroying the activity also releases the player.
 */
package com.obmerix.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import phone.PhoneHost;

public class BackTest extends PhoneTestBase {

	@Test
	public void backOnTheTrackListStopsPlaybackShowsTheGroupsAndAlternatesTheAds() throws Exception {
		MusicActivity activity = startApp();
		store("old_phone");
		click(row(pickGroup(activity, 0), R.id.listview, 0), R.id.play);

		pressBack();
		assertFalse(players.get(0).isPlaying());
		assertEquals(0, activity.mViewFlipper.getDisplayedChild());
		// The flag starts true for each test, so the first return from a track list leaves it
		// false and the second sets it back to true.
		assertFalse(adFlag());

		pickGroup(activity, 1);
		pressBack();
		assertEquals(0, activity.mViewFlipper.getDisplayedChild());
		assertTrue(adFlag());
	}

	@Test
	public void backOnTheGroupsReleasesThePlayerAndOffersRateOrExit() throws Exception {
		MusicActivity activity = startApp();
		store("old_phone");
		click(row(pickGroup(activity, 0), R.id.listview, 0), R.id.play);
		// Shows the groups without the back key, so the next press is the one made on the groups
		// screen.
		activity.displaySubCategoryList();

		pressBack();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.obmerix.ringtone"), market.getData());
		assertEquals("com.android.vending", market.getComponent().getPackageName());
		// Rating keeps the app open; only the positive button below finishes it.
		assertFalse(activity.isFinishing());

		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingMusicActivityReleasesThePlayer() throws Exception {
		ActivityController<MusicActivity> controller = PhoneHost.startApp(null);
		store("old_phone");
		click(row(pickGroup(controller.get(), 0), R.id.listview, 0), R.id.play);

		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	private static boolean adFlag() {
		return ReflectionHelpers.getStaticField(MusicActivity.class, "flag");
	}
}
