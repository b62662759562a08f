/*
 * Checks the start of the app: the welcome screen opens MusicActivity only once a full second has
 * passed, or, with no external storage, shows a toast and finishes without opening anything; the
 * tab host and the view pager follow each other; and the first flipper child lists the four
 * groups.
 */
package com.obmerix.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchTest extends PhoneTestBase {

	@Test
	public void welcomeOpensMusicActivityAfterOneSecond() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 900 ms is just short of the delay, so nothing may have started yet; the next 100 ms
		// reaches 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void withoutStorageWelcomeToastsAndFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(welcome.getString(R.string.sdcard_not_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
		// Two seconds is past the normal delay, proving that no start was merely pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void tabsAndPagerMoveTogether() throws Exception {
		MusicActivity activity = startApp();
		TabHost tabHost = activity.findViewById(R.id.tabHost);
		ViewPager pager = activity.findViewById(R.id.viewpager);

		tabHost.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(0);
		assertEquals(0, tabHost.getCurrentTab());
	}

	@Test
	public void groupsAreListed() throws Exception {
		MusicActivity activity = startApp();
		ListView groups = (ListView) activity.mViewFlipper.getCurrentView();

		// Counts the list's child views, which holds only when all four rows are laid out.
		assertEquals(4, groups.getChildCount());
		assertEquals("Classic", groups.getItemAtPosition(0));
		assertEquals("Coming soon", groups.getItemAtPosition(3));
	}
}
