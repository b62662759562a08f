/*
 * Checks the dialog that tapping a track row opens: its six choices, the default sounds that
 * Ringtone, Alarm, Notification and All write to the system settings, the contact ringtone chosen
 * from a searchable dialog of contacts, and sharing. The settings must point at one media store
 * row for the track's file, flagged only for the latest choice; a media store that refuses the
 * insert leaves the settings and toasts untouched. choose and setAs drive the dialog on row 0,
 * old_phone, and audioRow reads the stored row back.
 */
package com.obmerix.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.MediaStoreProviderStub;

public class SetRingtoneTest extends PhoneTestBase {

	/**
	 * The three system settings that the All choice fills at once.
	 */
	private static final String[] SOUNDS = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
			Settings.System.ALARM_ALERT };

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void eachChoiceSetsItsDefaultThroughOneMediaStoreRow() throws Exception {
		MusicActivity activity = startApp();
		MusicListView list = pickGroup(activity, 0);
		String path = RingtoneUtils.getRootPath() + "old_phone.mp3";
		Uri media = MediaStore.Audio.Media.getContentUriForPath(path);

		assertArrayEquals(new CharSequence[] { "Ringtone", "Alarm", "Notification", "Contact ringtone", "Share", "All" },
				choose(list, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(activity.getString(R.string.ringtone_set_success), ShadowToast.getTextOfLatestToast());
		// The expected value is the media store URI of the file's row: the content URI for the
		// path with the row's _id appended.
		String uri = ContentUris.withAppendedId(media, audioRow(path, "_id")[1]).toString();
		assertEquals(uri, Settings.System.getString(resolver, Settings.System.RINGTONE));

		setAs(list, 1);
		assertEquals(uri, Settings.System.getString(resolver, Settings.System.ALARM_ALERT));
		// Index 0 is the row count, still one; the Alarm choice sets is_alarm and leaves
		// is_ringtone 0, so each choice keeps only its own flag.
		assertArrayEquals(new long[] { 1, 1, 0 }, audioRow(path, "is_alarm", "is_ringtone"));
		setAs(list, 2);
		assertEquals(uri, Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND));
		assertArrayEquals(new long[] { 1, 1, 0 }, audioRow(path, "is_notification", "is_alarm"));

		// Clearing the settings first proves that All writes each of the three itself rather than
		// leaving earlier values.
		for (String setting : SOUNDS) {
			Settings.System.putString(resolver, setting, null);
		}
		setAs(list, 5);
		for (String setting : SOUNDS) {
			assertEquals(uri, Settings.System.getString(resolver, setting));
		}
		assertArrayEquals(new long[] { 1, 1, 1, 1 }, audioRow(path, "is_ringtone", "is_notification", "is_alarm"));
	}

	@Test
	public void aRefusedMediaStoreRowSetsNoSoundAndShowsNoSuccess() throws Exception {
		// Registers the refusing provider for the media authority before the app starts, so the
		// app's insert meets it.
		Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
		MusicActivity activity = startApp();
		// A prior setting that must survive the refused write unchanged.
		String before = "content://media/external/audio/media/7";
		Settings.System.putString(resolver, Settings.System.RINGTONE, before);
		setAs(pickGroup(activity, 0), 0);
		assertEquals(before, Settings.System.getString(resolver, Settings.System.RINGTONE));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aContactIsFoundBySearchAndGetsTheRingtone() throws Exception {
		// Ann matches both Ann and Anna, giving two rows; an empty search brings back all three.
		for (String name : new String[] { "Ann", "Bob", "Anna" }) {
			ContentValues contact = new ContentValues();
			contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
			resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
		}
		MusicActivity activity = startApp();
		setAs(pickGroup(activity, 0), 3);
		Dialog contacts = ShadowDialog.getLatestDialog();
		ListView names = contacts.findViewById(R.id.mixerlist);
		EditText search = contacts.findViewById(R.id.search_view);
		assertEquals(3, names.getAdapter().getCount());

		search.setText("Ann");
		assertEquals(2, names.getAdapter().getCount());
		search.setText("");
		assertEquals(3, names.getAdapter().getCount());
		search.setText("Anna");
		assertEquals("Anna", names.getAdapter().getItem(0));

		// Position 0 of the filtered list is Anna, so the ringtone must land on her contact and no
		// other.
		names.performItemClick(null, 0, 0);
		idle();
		assertEquals("set ringtones for Anna success.", ShadowToast.getTextOfLatestToast());
		// The custom ringtone is stored as the file URI of the track path, not a media store URI.
		String file = Uri.fromFile(new File(RingtoneUtils.getRootPath() + "old_phone.mp3")).toString();
		try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.CUSTOM_RINGTONE + "=?", new String[] { file }, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("Anna", cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
			assertEquals(1, cursor.getCount());
		}
	}

	@Test
	public void theShareChoiceSharesTheTrack() throws Exception {
		MusicActivity activity = startApp();
		setAs(pickGroup(activity, 0), 4);
		assertTrue(sharedText(activity).contains(" http://media.example/ringtones/old_phone.mp3 "));
	}

	/**
	 * A media store that the app may not write to, as on a phone that denies it.
	 */
	public static class RefusingMediaStore extends MediaStoreProviderStub {
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new SecurityException("no write permission");
		}
	}

	/**
	 * Taps the track's row and answers the choices of the dialog that opens.
	 */
	private static CharSequence[] choose(MusicListView list, int position) {
		ListView tracks = list.findViewById(R.id.listview);
		idle();
		// Tapping the row itself, not its images, opens the choice dialog.
		tracks.performItemClick(tracks.getChildAt(position), position, position);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getItems();
	}

	private static void setAs(MusicListView list, int choice) {
		// Always uses row 0, the first track of the group that list shows.
		choose(list, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	/**
	 * The number of media store rows for path, then the given columns of its row.
	 */
	private long[] audioRow(String path, String... columns) {
		try (Cursor cursor = resolver.query(MediaStore.Audio.Media.getContentUriForPath(path), null,
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null)) {
			assertTrue(cursor.moveToFirst());
			long[] row = new long[columns.length + 1];
			row[0] = cursor.getCount();
			for (int i = 0; i < columns.length; i++) {
				row[i + 1] = cursor.getLong(cursor.getColumnIndex(columns[i]));
			}
			return row;
		}
	}
}
