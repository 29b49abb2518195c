/*
 * Reads a dictionary split into tables named by a word's first character, so "apple" is looked up
 * in table a, and an empty word falls back to table a. Each query method picks that table, runs
 * its SQL and returns a cursor already moved to its first row. The exception is getFavorites,
 * whose combined query over all short-named tables comes back unmoved.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EnglishKurdishDatabase extends DatabaseHelper {
	
	public EnglishKurdishDatabase(Context context) {
		super(context, "enku.db", null, 3);
	}
	
	/**
	 * Runs the argument as complete SQL with no bound parameters, so the caller supplies the table
	 * name and any conditions.
	 */
	public Cursor queryWord(String arg) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(arg, null);
		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor queryPrefix(String word) {
		String tableName = "a";
		
		// An empty word would make substring throw, so it keeps the default table a.
		if (word.length() > 0) {
			tableName = word.substring(0, 1);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
						tableName + " WHERE en LIKE ?", new String[] { word + "%" });
		
		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor queryTable(String word) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = word.substring(0, 1);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
						tableName, null);
		
		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor updateFavorite(String word, int id, int fav) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = word.substring(0, 1);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("UPDATE " +
						tableName + " SET fav = " + fav + " WHERE _id = " + id, null);
		
		// Moving the cursor is what makes SQLite step the statement, so without this call the
		// UPDATE built above would not be executed.
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor findById(String word, int id) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = word.substring(0, 1);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
						tableName + " WHERE _id = " + id, null);
		
		cursor.moveToFirst();
		return cursor;
	}

	public Cursor queryExact(String arg) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		String tableName = "a";
		
		if (arg.length() > 0) {
			tableName = arg.substring(0, 1);
		}
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
				tableName + " WHERE en = ?", new String[] { arg });

		cursor.moveToFirst();

		return cursor;
	}
	
	public Cursor getFavorites() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

		String arg = "";
		
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				// Only tables whose names are one or two characters long are joined, which skips
				// longer tables such as android_metadata and sqlite_sequence; UNION ALL needs all
				// of these tables to share one column layout.
				if (cursor.getString(0).length() < 3) {
					arg += "SELECT * FROM " + cursor.getString(0) + " WHERE fav='1' ";
					arg += "UNION ALL ";
				}
				
				cursor.moveToNext();
			}
		}
		
		// Drops the trailing 10-character "UNION ALL ", so "...a WHERE fav='1' UNION ALL " ends as
		// "...a WHERE fav='1' ".
		if (arg.endsWith("UNION ALL ")) {
			arg = arg.substring(0, arg.length() - 10);
		}
		
		cursor.close();
		cursor = db.rawQuery(arg, null);
		
		return cursor;
	}
}
