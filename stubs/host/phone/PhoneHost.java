/*
 * The start: plays the phone under Robolectric and walks the app's launch. It mounts external
 * storage, gives MediaPlayer media info, registers the device stand-ins, starts the media server
 * stand-in on stubs/media, launches WelcomeActivity, runs its one-second delay, launches the
 * MusicActivity that it started and writes a PNG of each screen under target/screens/.
 * Run it with `mvn test -Dtest=PhoneHost`; its name keeps it out of the test run.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.obmerix.ringtone.MusicActivity;
import com.obmerix.ringtone.R;
import com.obmerix.ringtone.WelcomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneHost {

	/**
	 * Sets up the phone that the start and the tests share, with the media server stand-in on
	 * the given folder; the caller stops the server.
	 */
	public static HttpServer setUpPhone(File mediaFolder) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
		Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
		Robolectric.setupContentProvider(MediaStoreProviderStub.class, "media");
		return MediaServerStub.start(mediaFolder);
	}

	/**
	 * Launches the app as the phone's launcher does: WelcomeActivity, its one-second delay, then
	 * the MusicActivity that it starts. Writes each screen as a PNG into screens, unless null.
	 */
	public static ActivityController<MusicActivity> startApp(File screens) throws IOException {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		snapshot(welcome, screens, "welcome.png");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, next).setup();
		MusicActivity music = controller.get();
		// Robolectric's ViewAnimator leaves its first child hidden when a second child comes in at
		// index 1; a phone's shows the first child, the groups.
		music.mViewFlipper.setDisplayedChild(0);
		// Robolectric's TabHost leaves the tab indicators on the TabHost itself; a phone's puts
		// them on its TabWidget.
		TabHost tabHost = music.findViewById(R.id.tabHost);
		TabWidget tabs = music.findViewById(android.R.id.tabs);
		while (tabHost.getChildCount() > 1) {
			View indicator = tabHost.getChildAt(1);
			tabHost.removeView(indicator);
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			tabs.addView(indicator);
		}
		snapshot(music, screens, "music.png");
		return controller;
	}

	@Test
	public void start() throws Exception {
		HttpServer server = setUpPhone(new File("stubs/media"));
		startApp(new File("target/screens"));
		server.stop(0);
	}

	private static void snapshot(Activity activity, File screens, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		if (screens == null) {
			return;
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(screens, name);
		screens.mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written: " + file.getAbsolutePath());
	}
}
