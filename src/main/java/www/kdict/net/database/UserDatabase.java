/*
 * Passes dbName and the path of the app's files directory to DatabaseHelper, and collects
 * favourite rows the same way the dictionary classes do.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDatabase extends DatabaseHelper {
	
	public UserDatabase(Context context, String dbName) {
		super(context, dbName, context.getFilesDir().getPath(), null, 3);
	}
	
	public Cursor getFavorites() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

		String arg = "";
		
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				// Favourites are the fav='1' rows of every table whose name is shorter than three
				// characters, joined by UNION ALL with the trailing separator trimmed; the cursor
				// is returned unmoved.
				if (cursor.getString(0).length() < 3) {
					arg += "SELECT * FROM " + cursor.getString(0) + " WHERE fav='1' ";
					arg += "UNION ALL ";
				}
				
				cursor.moveToNext();
			}
		}
		
		if (arg.endsWith("UNION ALL ")) {
			arg = arg.substring(0, arg.length() - 10);
		}
		
		cursor.close();
		cursor = db.rawQuery(arg, null);
		
		return cursor;
	}
}
