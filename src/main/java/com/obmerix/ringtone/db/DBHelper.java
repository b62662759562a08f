/*
 * Opens the app's SQLite database at version 1 and creates the favourite table the first time the
 * database is made. onUpgrade does nothing, so raising DATABASE_VERSION leaves the existing schema
 * as it is.
 */
package com.obmerix.ringtone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Database version
	 */
	private final static int DATABASE_VERSION = 1;
	/**
	 * Database name
	 */
	private final static String DATABASE_NAME = "hao.db";

	/**
	 * <p>
	 * Constructor
	 * </p>
	 */

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is assigned by SQLite; num is the value FavouriteAdapter uses to choose a download
		// source.
		String sql="CREATE TABLE IF NOT EXISTS favourite(" +
							 "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
							 "name VARCHAR," +
							 "path VARCHAR," +
							 "num INTEGER," +
							 "info TEXT)";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
