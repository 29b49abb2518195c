/*
 * Queries the word table of ivie.db (schema version 3) and returns cursors already moved to their
 * first row; each caller owns the cursor it receives and must close it.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;

public class WordDatabase extends DatabaseHelper {
    public WordDatabase(Context context) {
        super(context, "ivie.db", null, 3);
    }

    public Cursor searchPrefix(String prefix) {
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM word WHERE en LIKE ?", new String[]{prefix + "%"});
        c.moveToFirst();
        return c;
    }

    public Cursor getAllWords(){
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM word", null);
        c.moveToFirst();
        return c;
    }
}
