package com.obmerix.ringtone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import phone.PhoneHost;

/**
 * The phone of the start (PhoneHost) for each test, with the players that the app makes and the
 * files that they play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {

	protected HttpServer server;
	protected final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
	protected final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	@Before
	public void setUpPhone() throws Exception {
		// Robolectric keeps the app's static fields from one test to the next; a phone starts each
		// launch in a new process, with the ad flag at its first value
		ReflectionHelpers.setStaticField(MusicActivity.class, "flag", true);
		server = PhoneHost.setUpPhone(new File("stubs/media"));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			played.add(dataSource);
			return new MediaInfo(1000, 0);
		});
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	protected static MusicActivity startApp() throws IOException {
		ActivityController<MusicActivity> controller = PhoneHost.startApp(null);
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the download threads and the main looper run until condition holds, for 5 s at most.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static MusicListView pickGroup(MusicActivity activity, int group) {
		ListView groups = (ListView) activity.mViewFlipper.getChildAt(0);
		groups.performItemClick(null, group, group);
		idle();
		return (MusicListView) activity.mViewFlipper.getChildAt(1);
	}

	protected static View row(View parent, int listId, int position) {
		idle();
		return ((ListView) parent.findViewById(listId)).getChildAt(position);
	}

	protected static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	/**
	 * Presses the back key on the tabs' EmptyActivity, as the phone does on MusicActivity.
	 */
	protected static void pressBack() {
		Robolectric.buildActivity(EmptyActivity.class).setup().get()
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected static File track(String path) {
		return new File(RingtoneUtils.getRootPath() + path + ".mp3");
	}

	protected static File store(String path) throws IOException {
		File file = track(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		return file;
	}

	protected boolean hasPlayed(File file) {
		return played.contains(DataSource.toDataSource(file.getPath()));
	}

	/**
	 * The text that the last share chooser offers.
	 */
	protected static String sharedText(MusicActivity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue("text/plain".equals(send.getType()));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
