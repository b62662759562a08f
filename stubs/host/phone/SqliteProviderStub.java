/*
 * The common part of the device stand-ins (ContactsProviderStub, MediaStoreProviderStub), which
 * Robolectric lacks: one table in an in-memory SQLite database, queried, inserted into and
 * updated as the app's ContentResolver calls ask.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class SqliteProviderStub extends ContentProvider {

	private final String table;
	private final String columns;
	protected SQLiteDatabase db;

	protected SqliteProviderStub(String table, String columns) {
		this.table = table;
		this.columns = columns;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + table + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is ignored, so an id appended to it does not narrow the query to that row, as
		// the phone's providers do.
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
