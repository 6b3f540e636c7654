/*
 * Opens a writable SQLite database through DBHelper, counts ticket rows for an activity and clears
 * whole tables. closeDB closes the shared handle, and the count methods then act on a closed
 * database.
 */
package com.cydelia.rentcar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	public DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		// With a non-null context the first pass opens the database and breaks out; with a null
		// context no pass does anything, and db stays null.
		for (int i = 0; i < 10; i++) {
			if (context != null) {
				helper = new DBHelper(context);
				db = helper.getWritableDatabase();
				break;
			}
		}

	}


	/**
	 * 返回某一活动的总票数
	 */
	public int getToatleTicketsNum(String activityId) {
		Cursor cursor = db.rawQuery("select count(id_) from ticket where activityId=?",
						new String[] { String.valueOf(activityId) });
		// A count query always returns exactly one row, so this lands on it; the column is found
		// by its expression text.
		cursor.moveToNext();
		int num = cursor.getInt(cursor.getColumnIndex("count(id_)"));
		return num;
	}

	/**
	 * 返回指定活动的验票票数
	 */
	public int getIsCheckedTicketsNum(String activityId) {
		Cursor cursor = db.rawQuery("select count(id_) from ticket where isChecked='1' and activityId=?",
						new String[] { String.valueOf(activityId) });
		cursor.moveToNext();
		int num = cursor.getInt(cursor.getColumnIndex("count(id_)"));
		return num;
	}


	public void closeDB() {
		try {
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteTable(String tableName) {
		try {
			// quotes in the table name are doubled so the name stays one identifier
			db.execSQL("delete from '" + String.valueOf(tableName).replace("'", "''") + "'");
		} catch (Exception e) {
			e.printStackTrace();
			// A failed delete also closes the database, so later calls on this manager act on a
			// closed handle.
			db.close();

		}
	}


}
