/*
 * Stores course records in one SQLite table keyed by course name, through a helper that creates
 * the table when the database file is first made. The constructor opens a writable database once
 * and keeps it. find reads every row into DBRecord objects, add inserts one row, and update
 * rewrites the other four columns of the row with the matching name. The in-memory previousStatus
 * and downloadProgress fields are never stored.
 */
package org.veltelix.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the course records in the SQLite database "course.db", one row per course name.
 */
public class DBManager {

	private static final String DB_NAME = "course.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "course";

	private SQLiteDatabase db;

	public DBManager(Context context) {
		// Opening here may create the file and call DBHelper.onCreate. The handle stays open for
		// the life of this manager.
		db = new DBHelper(context).getWritableDatabase();
	}

	/**
	 * Every record, in a new list the caller may add to.
	 */
	public List<DBRecord> find() {
		List<DBRecord> list = new ArrayList<DBRecord>();
		Cursor c = db.rawQuery("SELECT name, status, zippath, path, courseid FROM " + TABLE, null);
		try {
			while (c.moveToNext()) {
				// Column indexes follow the SELECT order, name 0 through courseid 4, which matches
				// the DBRecord constructor's argument order.
				list.add(new DBRecord(c.getString(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void add(DBRecord record) {
		// name is the primary key, so adding a record whose name already exists violates the
		// constraint and execSQL throws an SQLException.
		db.execSQL("INSERT INTO " + TABLE + " (name, status, zippath, path, courseid) VALUES (?, ?, ?, ?, ?)",
				new Object[] { record.getName(), record.getStatus(), record.getZipPath(), record.getPath(), record.getCourseID() });
	}

	/**
	 * Writes the record back to the row with its name.
	 */
	public void update(DBRecord record) {
		// Rows are matched by name, so this cannot rename a course. When no row has that name,
		// nothing changes and no error is raised.
		db.execSQL("UPDATE " + TABLE + " SET status = ?, zippath = ?, path = ?, courseid = ? WHERE name = ?",
				new Object[] { record.getStatus(), record.getZipPath(), record.getPath(), record.getCourseID(), record.getName() });
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created.
			db.execSQL("CREATE TABLE " + TABLE
					+ " (name TEXT PRIMARY KEY, status INTEGER, zippath TEXT, path TEXT, courseid TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
