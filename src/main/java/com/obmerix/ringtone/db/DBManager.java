/*
 * Keeps one writable database from DBHelper, opened in the constructor and held until closeDB. It
 * adds, lists, checks and deletes favourite rows. The check and the delete match rows only by name
 * and path.
 */
package com.obmerix.ringtone.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmerix.ringtone.helper.Entity;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		// Getting the writable database here runs DBHelper.onCreate if the database does not exist
		// yet.
		db = helper.getWritableDatabase();
	}

	/**
	 * 
	 * @param entity
	 */
	public void add(Entity entity) {

		db.beginTransaction(); // 开始事务
		try {

			// null in the _id column lets SQLite assign the key, and info is always stored as an
			// empty string. Nothing checks for an existing row, so adding the same entity twice
			// stores two rows.
			db.execSQL(
							"INSERT INTO favourite VALUES(null, ?, ?, ?, ?)",
							new Object[] { entity.name, entity.path, entity.num, "" });
			// 带两个参数的execSQL()方法，采用占位符参数？，把参数值放在后面，顺序对应
			// 一个参数的execSQL()方法中，用户输入特殊字符时需要转义
			// 使用占位符有效区分了这种情况
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * query all favourites, return list
	 * 
	 * @return List<Entity>
	 */
	public List<Entity> getFavouriteList() {
		ArrayList<Entity> list = new ArrayList<Entity>();
		// Loads every row with only name, path and num; an empty table gives an empty list.
		Cursor cursor = db.rawQuery("SELECT * FROM favourite", null);
		while (cursor.moveToNext()) {
			Entity entity = new Entity();
			entity.name=cursor.getString(cursor.getColumnIndex("name"));			
			entity.path=cursor.getString(cursor.getColumnIndex("path"));
			entity.num =cursor.getInt(cursor.getColumnIndex("num"));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	public boolean existInList(Entity entity) {
		String[] entity_detail = new String[] { entity.name, entity.path};
		// True if any row has this name and path; num is not compared.
		Cursor cursor = db.rawQuery("SELECT * FROM favourite WHERE name=? AND path=?", entity_detail);
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}

	public void deleteInList(Entity entity) {
		String[] entity_detail = new String[] { entity.name, entity.path};
		// All rows matching name and path are deleted together, including duplicates; the cursor
		// is stepped to its end before it is closed.
		Cursor cursor = db.rawQuery("DELETE FROM favourite WHERE name=? AND path=?", entity_detail);
		while (cursor.moveToNext());
		cursor.close();
	}

	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
