/*
 * Reads the Kurdish-to-English dictionary, whose tables are chosen through a 29-entry alphabet
 * instead of the raw first character. The constructor fills that static array. Each query method
 * then maps the word's first character through getTable, or uses table a for an empty word, runs
 * its SQL and returns a cursor moved to its first row. getFavorites instead unions the fav='1'
 * rows of every table with a one- or two-character name and returns the cursor unmoved.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class KurdishEnglishDatabase extends DatabaseHelper {
	/**
	 * Static and shared by all instances; each constructor rewrites the same 29 entries, and
	 * getTable reads them without a null check, so it relies on a constructor having run.
	 */
	private static AlphabetEntry[] alphabet = new AlphabetEntry[29];
	
	public KurdishEnglishDatabase(Context context) {
		super(context, "kuen.db", null, 3);
		initAlphabet();
	}

	public Cursor queryPrefix(String word) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = getTable(word);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
						tableName + " WHERE ku LIKE ?", new String[] { word + "%" });
		
		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor queryTable(String word) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = getTable(word);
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
			tableName = getTable(word);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("UPDATE " +
						tableName + " SET fav = " + fav + " WHERE _id = " + id, null);
		
		// Moving the cursor to its first row is what makes SQLite execute the UPDATE built above.
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor findById(String word, int id) {
		String tableName = "a";
		
		if (word.length() > 0) {
			tableName = getTable(word);
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT * FROM " +
						tableName + " WHERE _id = " + id, null);
		
		cursor.moveToFirst();
		return cursor;
	}
	
	public Cursor getFavorites() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

		String arg = "";
		
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				if (cursor.getString(0).length() < 3) {
					arg += "SELECT * FROM " + cursor.getString(0) + " WHERE fav='1' ";
					arg += "UNION ALL ";
				}
				
				cursor.moveToNext();
			}
		}
		
		// Removes the final 10-character "UNION ALL " so the joined SELECTs end cleanly.
		if (arg.endsWith("UNION ALL ")) {
			arg = arg.substring(0, arg.length() - 10);
		}
		
		cursor.close();
		cursor = db.rawQuery(arg, null);
		
		return cursor;
	}
	
	/**
	 * Compares the word's first character with each entry's getLetter() in array order and returns
	 * the first match's getTableName(); because only one character is compared, an entry whose
	 * letter is longer can never match. With no match it returns entry 0's table.
	 */
	private static String getTable(String arg) {
		for (int i = 0; i < alphabet.length; i++) {
			if (alphabet[i].getLetter().equals(arg.substring(0, 1))) {
				return alphabet[i].getTableName();
			}
		}
		
		return alphabet[0].getTableName(); //return default
	}
	
	private void initAlphabet() {
		alphabet[0] = new AlphabetEntry("a", "ئ");
		alphabet[1] = new AlphabetEntry("b", "ب");
		alphabet[2] = new AlphabetEntry("c", "ج");
		alphabet[3] = new AlphabetEntry("d", "د");
		alphabet[4] = new AlphabetEntry("e", "ع");
		alphabet[5] = new AlphabetEntry("f", "ف");
		alphabet[6] = new AlphabetEntry("g", "گ");
		alphabet[7] = new AlphabetEntry("hh", "ه");
		alphabet[8] = new AlphabetEntry("j", "ژ");
		alphabet[9] = new AlphabetEntry("k", "ك");
		alphabet[10] = new AlphabetEntry("l", "ل");
		alphabet[11] = new AlphabetEntry("m", "م");
		alphabet[12] = new AlphabetEntry("n", "ن");
		alphabet[13] = new AlphabetEntry("p", "پ");
		alphabet[14] = new AlphabetEntry("q", "ق");
		alphabet[15] = new AlphabetEntry("r", "ر");
		alphabet[16] = new AlphabetEntry("s", "س");
		alphabet[17] = new AlphabetEntry("t", "ت");
		alphabet[18] = new AlphabetEntry("v", "\u06a4");
		alphabet[19] = new AlphabetEntry("w", "و");
		alphabet[20] = new AlphabetEntry("x", "خ");
		alphabet[21] = new AlphabetEntry("y", "ی");
		alphabet[22] = new AlphabetEntry("z", "ز");
		alphabet[23] = new AlphabetEntry("sh", "ش");
		alphabet[24] = new AlphabetEntry("rr", "ڕ");
		alphabet[25] = new AlphabetEntry("h", "ح");
		alphabet[26] = new AlphabetEntry("xx", "غ");
		alphabet[27] = new AlphabetEntry("ll", "ڵ");
		alphabet[28] = new AlphabetEntry("ch", "چ");
	}
}
