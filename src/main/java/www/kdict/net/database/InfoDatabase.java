/*
 * Wraps an SQLite database file named infonew.db, opened through DatabaseHelper at schema version
 * 7, and reads the info text stored for a note category.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InfoDatabase extends DatabaseHelper {

    public InfoDatabase(Context context) {
        super(context, "infonew.db", null, 7);

    }


    /**
     * Gets the info text of a note category.
     *
     * @param part the category of the note
     * @return info, or an empty string if there is none
     */
    public String queryInfo(String part) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT info FROM note WHERE category = ?", new String[]{String.valueOf(part)});
        cursor.moveToFirst();
        String result = "";
        // Only the first matching row is read; with no match the empty string set above is
        // returned.
        if (cursor.getCount() > 0) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }
}
