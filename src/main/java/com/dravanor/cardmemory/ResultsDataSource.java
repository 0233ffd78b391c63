/*
 * Wraps the gameresults table for the score board. open must be called before any query or insert,
 * because they all use the database field it sets, and close releases the helper. Each read takes
 * the rows of one game type in ascending points order and maps every row through cursorToResult.
 * The two low-score methods treat a type as full once it holds nine or more rows, and then report
 * its last row, the one with the most points.
 */
package com.dravanor.cardmemory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ResultsDataSource {

	private static final String TAG = "ResultsDataSource";

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_PLAYER, MySQLiteHelper.COLUMN_TYPE, MySQLiteHelper.COLUMN_POINTS};

	public ResultsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public Result createResult(String player, String game_type, int points) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_PLAYER, player);
		values.put(MySQLiteHelper.COLUMN_TYPE, game_type);
		values.put(MySQLiteHelper.COLUMN_POINTS, points);
		// The new row's id lets the query below read that row back as a Result.
		long insertId = database.insert(MySQLiteHelper.TABLE_RESULTS, null,
				values);
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
				allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Result newResult = cursorToResult(cursor);
		cursor.close();
		return newResult;
	}

	public void deleteResult(Result result) {
		long id = result.getId();
		System.out.println("Result deleted with id: " + id);
		database.delete(MySQLiteHelper.TABLE_RESULTS, MySQLiteHelper.COLUMN_ID
				+ " = " + id, null);
	}

	/**
	 * Walks every row, so result ends on the row with the most points. num counts from -1, so num
	 * >= 8 means at least nine rows; with eight or fewer rows it returns null.
	 */
	public Result getlowResult(String gametype) {
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
				allColumns, MySQLiteHelper.COLUMN_TYPE + "=?", new String[]{gametype}, null, null, MySQLiteHelper.COLUMN_POINTS + " ASC");

		cursor.moveToFirst();
		int num =-1;
		Result result = null;
		while (!cursor.isAfterLast()) {
			result = cursorToResult(cursor);
			num++;
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		if(num >= 8) return result;
		else return null;
	}
	
	/**
	 * Same walk as getlowResult: it returns the highest points once nine or more rows exist,
	 * otherwise 0. For example, nine rows worth 12 to 40 give 40.
	 */
	public int getlowScore(String gametype) {
		Result result = null;
		String query = MySQLiteHelper.COLUMN_TYPE + "=?";
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
				allColumns, query   , new String[]{gametype}, null, null, MySQLiteHelper.COLUMN_POINTS + " ASC");

		cursor.moveToFirst();
		int lowestscore = 0;
		int num = -1;
		while (!cursor.isAfterLast()) {
			result = cursorToResult(cursor);
			lowestscore = result.points;
			num++;
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		if(num>=8) return lowestscore;
		else return 0;
	}

	public List<String> getAllResults(String gametype) {
		List<String> results = new ArrayList<String>();
		Cursor cursor = database.query(MySQLiteHelper.TABLE_RESULTS,
				allColumns, MySQLiteHelper.COLUMN_TYPE + "=?" , new String[]{gametype}, null, null, MySQLiteHelper.COLUMN_POINTS+ " ASC");

		cursor.moveToFirst();
		// Two header strings come first, then each row adds its player and then its points.
		// Entries therefore alternate name and number, in ascending points order.
		results.add(MyApplication.getAppContext().getString(R.string.player_message));
		results.add(MyApplication.getAppContext().getString(R.string.moves_message));
		while (!cursor.isAfterLast()) {
			Result result = cursorToResult(cursor);
			results.add(result.player);
			results.add(String.valueOf(result.points));
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return results;
	}

	private Result cursorToResult(Cursor cursor) {
		Result result = new Result();
		// The indexes follow allColumns (0 id, 1 player, 2 game_type, 3 points), not the column
		// order of the table definition.
		result.setId(cursor.getLong(0));
		result.setResult(cursor.getString(1),cursor.getString(2),cursor.getInt(3));
		
		return result;
	}
}
