package com.cydelia.rentcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database that DBManager queries: one ticket table.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "rentcar.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists ticket (id_ integer primary key autoincrement, "
				+ "activityId text, isChecked text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
