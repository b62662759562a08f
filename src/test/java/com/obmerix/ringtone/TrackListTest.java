/*
 * Checks the track list of a group and the favourites list: how a picked group fills the list, how
 * play uses a stored file or downloads it first behind a progress dialog, how the group number
 * chooses the server folder and file type, and how the row menu shares, adds or removes
 * favourites. Downloads finish on their own time, so waitForDownload polls until the progress
 * dialog closes; files live under the app's root path, and saveFavourite writes straight to the
 * favourites database before the app starts.
 */
package com.obmerix.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmerix.ringtone.db.DBManager;
import com.obmerix.ringtone.helper.Entity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import phone.MediaServerStub;
import phone.PhoneHost;

public class TrackListTest extends PhoneTestBase {

	@Test
	public void pickingAGroupListsItsTracksOrSaysItIsEmpty() throws Exception {
		MusicActivity activity = startApp();
		MusicListView list = pickGroup(activity, 0);

		assertEquals(1, activity.mViewFlipper.getDisplayedChild());
		assertEquals("Classic", ((TextView) list.findViewById(R.id.type_name)).getText().toString());
		// Group 0, Classic, holds three tracks; row 1 is Church Bell.
		assertEquals("Play list: 3", ((TextView) list.findViewById(R.id.play_list)).getText().toString());
		assertEquals("Church Bell", text(row(list, R.id.listview, 1), R.id.music_name));
		assertEquals(View.GONE, list.findViewById(R.id.msg).getVisibility());

		click(list, R.id.img_back);
		// Group 3 has no tracks, so the message shows in place of the list.
		pickGroup(activity, 3);
		assertEquals(View.VISIBLE, list.findViewById(R.id.msg).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void playingAStoredTrackPlaysItAtOnce() throws Exception {
		MusicActivity activity = startApp();
		File stored = store("old_phone");
		click(row(pickGroup(activity, 0), R.id.listview, 0), R.id.play);

		assertTrue(hasPlayed(stored));
		// A stored file needs no download, so no dialog of any kind may have opened.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void playingAMissingTrackDownloadsItThenPlaysIt() throws Exception {
		MusicActivity activity = startApp();
		click(row(pickGroup(activity, 0), R.id.listview, 1), R.id.play);
		assertTrue(waitForDownload() instanceof CustomProgressDialog);
		File downloaded = track("church_bell");
		// The downloaded file must match the server's copy byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/media/ringtones/church_bell.mp3").toPath()),
				Files.readAllBytes(downloaded.toPath()));
		// No file with temp after the track's name may be left once the download ends.
		assertFalse(track("church_belltemp").exists());
		assertTrue(hasPlayed(downloaded));
	}

	@Test
	public void theGroupNumberPicksTheServerFolder() throws Exception {
		File media = Files.createTempDirectory("media").toFile();
		write(new File(media, "ringtones/duck.mp3"), "ringtones mp3");
		write(new File(media, "ring/duck.mp3"), "ring mp3");
		write(new File(media, "ring/duck.ogg"), "ring ogg");
		// Replaces the default server with one serving this temporary folder, so each folder's
		// duck file has distinct content.
		server.stop(0);
		server = MediaServerStub.start(media);
		MusicActivity activity = startApp();

		// Expected folders and types for the group numbers: 14 reads ringtones/duck.mp3, 15 and 52
		// read ring/duck.mp3, and 53 reads ring/duck.ogg.
		assertEquals("ringtones mp3", download(activity, 14));
		assertEquals("ring mp3", download(activity, 15));
		assertEquals("ring mp3", download(activity, 52));
		assertEquals("ring ogg", download(activity, 53));
	}

	@Test
	public void trackMenuFetchesTheTrackAndAddsAndRemovesAFavourite() throws Exception {
		MusicActivity activity = startApp();
		MusicListView list = pickGroup(activity, 0);
		ListView favourites = activity.findViewById(R.id.favourite_list);
		// The star stays invisible until the track is a favourite.
		assertEquals(View.INVISIBLE, row(list, R.id.listview, 0).findViewById(R.id.img_star).getVisibility());

		ViewGroup menu = openMenu(row(list, R.id.listview, 0));
		assertEquals("Share Ringtone", ((TextView) menu.getChildAt(0)).getText().toString());
		assertEquals("Add Favourite", ((TextView) menu.getChildAt(1)).getText().toString());
		// Opening the menu fetches the track, so the progress dialog must close before the file is
		// checked.
		waitForDownload();
		assertTrue(track("old_phone").exists());
		choose(menu, 1);
		assertEquals(View.VISIBLE, row(list, R.id.listview, 0).findViewById(R.id.img_star).getVisibility());
		assertEquals(1, favourites.getAdapter().getCount());
		assertEquals("Old Phone", text(row(favourites, R.id.favourite_list, 0), R.id.music_name));

		// The same entry on a favourite removes it again, clearing both the star and the
		// favourites list.
		choose(openMenu(row(list, R.id.listview, 0)), 1);
		assertEquals(View.INVISIBLE, row(list, R.id.listview, 0).findViewById(R.id.img_star).getVisibility());
		assertEquals(0, favourites.getAdapter().getCount());
	}

	@Test
	public void shareOffersTheLinkOfTheGroupsFolder() throws Exception {
		MusicActivity activity = startApp();
		store("old_phone");
		choose(openMenu(row(pickGroup(activity, 0), R.id.listview, 0)), 0);
		// The check includes the spaces around the URL so that only the whole link, not a longer
		// name, matches.
		assertTrue(sharedText(activity).contains(" http://media.example/ringtones/old_phone.mp3 "));

		activity.onGroupItemsSelect(15, "Loud", new String[] { "Horn-horn" });
		activity.RingShare("horn");
		assertTrue(sharedText(activity).contains(" http://media.example/ring/horn.mp3 "));
		activity.onGroupItemsSelect(53, "Loud", new String[] { "Horn-horn" });
		activity.RingShare("horn");
		assertTrue(sharedText(activity).contains(" http://media.example/ring/horn.ogg "));
	}

	@Test
	public void favouritesAreKeptPlayedSharedAndDeleted() throws Exception {
		// Saved before the app starts, so the favourites list reads it on launch; duck is not
		// stored, so playing it downloads it.
		saveFavourite("Duck", "duck");
		MusicActivity activity = startApp();
		ListView favourites = activity.findViewById(R.id.favourite_list);
		assertEquals("Duck", text(row(favourites, R.id.favourite_list, 0), R.id.music_name));

		click(row(favourites, R.id.favourite_list, 0), R.id.play);
		waitForDownload();
		assertTrue(hasPlayed(track("duck")));

		choose(openMenu(row(favourites, R.id.favourite_list, 0)), 0);
		assertTrue(sharedText(activity).contains(" http://media.example/ringtones/duck.mp3 "));
		choose(openMenu(row(favourites, R.id.favourite_list, 0)), 1);
		assertEquals(0, favourites.getAdapter().getCount());
	}

	@Test
	public void aFailedDownloadClosesTheProgressDialogAndLeavesNoFile() throws Exception {
		// Each of the four taps, play and set on a track row and on a favourite row, must end its
		// download with the dialog closed and no file or temp file left.
		saveFavourite("Gone", "gone");
		MusicActivity activity = startApp();
		activity.onGroupItemsSelect(0, "Group", new String[] { "Gone-gone" });
		View track = row(activity.mViewFlipper.getChildAt(1), R.id.listview, 0);
		View favourite = row(activity.findViewById(R.id.favourite_list), R.id.favourite_list, 0);
		for (View row : new View[] { track, favourite }) {
			for (int image : new int[] { R.id.play, R.id.set }) {
				click(row, image);
				waitForDownload();
				assertFalse(track("gone").exists());
				assertFalse(track("gonetemp").exists());
			}
		}
		// A failed download never reaches the player.
		assertTrue(played.isEmpty());
	}

	@Test
	public void aNewMusicActivityShowsTheFavouritesOnItsOwnScreen() throws Exception {
		saveFavourite("Duck", "duck");
		// A first activity is made and destroyed, so the favourites' progress dialog must belong
		// to the second one.
		PhoneHost.startApp(null).pause().stop().destroy();
		MusicActivity activity = startApp();
		click(row(activity.findViewById(R.id.favourite_list), R.id.favourite_list, 0), R.id.play);
		// The dialog's context wraps an activity, so its base context shows which activity owns
		// the dialog.
		assertSame(activity, ((ContextWrapper) waitForDownload().getContext()).getBaseContext());
	}

	@Test
	public void theBackImageStopsPlaybackAndShowsTheGroups() throws Exception {
		MusicActivity activity = startApp();
		store("old_phone");
		MusicListView list = pickGroup(activity, 0);
		click(row(list, R.id.listview, 0), R.id.play);
		assertTrue(players.get(0).isPlaying());

		click(list, R.id.img_back);
		assertFalse(players.get(0).isPlaying());
		assertEquals(0, activity.mViewFlipper.getDisplayedChild());
	}

	@Test
	public void playMusicExportsARawResourceOnceAndPlaysIt() throws Exception {
		RingMediaPlayer player = new RingMediaPlayer();
		final File exported = track("exported");
		// The test polls with waitFor rather than checking at once; the exported file must hold
		// the resource's bytes exactly.
		RingtoneUtils.playMusic(R.drawable.icon, "exported", player, RuntimeEnvironment.getApplication(), true);
		waitFor(() -> hasPlayed(exported));
		try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.icon)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(exported.toPath()));
		}

		played.clear();
		// Overwriting the file proves that the second call plays the existing file rather than
		// exporting again.
		write(exported, "kept");
		RingtoneUtils.playMusic(R.drawable.icon, "exported", player, RuntimeEnvironment.getApplication(), true);
		waitFor(() -> hasPlayed(exported));
		assertEquals("kept", new String(Files.readAllBytes(exported.toPath())));
	}

	/**
	 * Waits until the download's progress dialog has closed, and answers that dialog.
	 */
	private static Dialog waitForDownload() throws InterruptedException {
		// Taken right after the tap, when the latest dialog is the download's progress dialog.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		return progress;
	}

	private static void saveFavourite(String name, String path) {
		Entity saved = new Entity();
		saved.name = name;
		saved.path = path;
		new DBManager(RuntimeEnvironment.getApplication()).add(saved);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * Taps the row's "set" image and answers the popup's list of entries.
	 */
	private static ViewGroup openMenu(View row) {
		click(row, R.id.set);
		// The popup is found through the application's shadow, since TitlePopup is not a dialog.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ViewGroup) popup.getContentView();
	}

	private static void choose(ViewGroup menu, int position) {
		menu.getChildAt(position).performClick();
		idle();
	}

	/**
	 * Plays the duck track as a track of group num and answers what was downloaded.
	 */
	private String download(MusicActivity activity, int num) throws Exception {
		// Deleted first so that each group number triggers a fresh download.
		track("duck").delete();
		activity.onGroupItemsSelect(num, "Group", new String[] { "Duck-duck" });
		click(row(activity.mViewFlipper.getChildAt(1), R.id.listview, 0), R.id.play);
		waitForDownload();
		// Returns to the groups so the next call starts from the same screen.
		activity.displaySubCategoryList();
		return new String(Files.readAllBytes(track("duck").toPath()));
	}
}
