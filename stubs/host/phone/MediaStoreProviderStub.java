/*
 * Stand-in for the phone's media store (authority media), which Robolectric lacks: the audio
 * files with _id in the first column, their path, title, MIME type and what they may sound for.
 */
package phone;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

public class MediaStoreProviderStub extends SqliteProviderStub {

	public MediaStoreProviderStub() {
		super("audio", "_data TEXT, title TEXT, mime_type TEXT, is_ringtone INTEGER, "
				+ "is_notification INTEGER, is_alarm INTEGER, is_music INTEGER");
	}

	/**
	 * The stored MIME type of the file that uri names by its id.
	 */
	@Override
	public String getType(Uri uri) {
		Cursor cursor = db.query("audio", new String[] { "mime_type" }, "_id=?",
				new String[] { String.valueOf(ContentUris.parseId(uri)) }, null, null, null);
		String type = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return type;
	}
}
