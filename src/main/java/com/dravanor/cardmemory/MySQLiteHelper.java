/*
 * Defines the gameresults table and opens its SQLite file through SQLiteOpenHelper, which calls
 * onCreate when the file is new and onUpgrade when DATABASE_VERSION rises above the stored
 * version. Other classes build their queries from the public column constants.
 */
package com.dravanor.cardmemory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_RESULTS = "gameresults";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PLAYER = "player";
	public static final String COLUMN_TYPE = "game_type";
	public static final String COLUMN_POINTS = "points";

	private static final String DATABASE_NAME = "gameresults.db";
	/**
	 * Raising this runs onUpgrade, which drops the table with every stored result and then
	 * recreates it. The table stores points before game_type, so readers should select columns by
	 * name.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_RESULTS + "(" + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_PLAYER
			+ " text not null, " + COLUMN_POINTS
			+ " integer not null," +COLUMN_TYPE+ " text not null);";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULTS);
		onCreate(db);
	}

}
