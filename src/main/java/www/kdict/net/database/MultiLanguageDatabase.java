/*
 * Queries a database that holds one table per language, each with words and _index columns.
 * searchWords and queryWords return a cursor moved to its first row. lookupAllLanguages turns wid,
 * encrypted under one language's key, into the matching word from all eight tables. That lookup
 * relies on AesCipher's static key, which MainBridge supplies per language code, so each encrypt
 * or decrypt must come right after the setKey for the same language.
 */
package www.kdict.net.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import www.kdict.net.bridge.MainBridge;
import www.kdict.net.crypto.AesCipher;

public class MultiLanguageDatabase extends DatabaseHelper {
	
	public MultiLanguageDatabase(Context context) {
		super(context, "8dict.db", null, 3);
	}
	
	/**
	 * The first SELECT takes prefix matches and the second any substring match, which repeats the
	 * prefix ones; the outer DISTINCT removes those duplicates and LIMIT caps the result at 1000
	 * rows.
	 */
	public Cursor searchWords(String database, String term) {
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT DISTINCT * FROM ( SELECT DISTINCT * FROM " +
				database + " WHERE words LIKE ? UNION ALL SELECT * FROM " + database +
				" WHERE words LIKE ? ) LIMIT 1000", new String[] { term + "%", "%" + term + "%" });

		cursor.moveToFirst();
		
		return cursor;
	}
	
	public Cursor queryWords(String database, String term) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor wordsCursor = null;
		
		// A non-empty term keeps only words that start with it, up to 200 rows.
		if (term.length() > 0) {
			wordsCursor = db.rawQuery("SELECT * FROM " + 
					database + " WHERE words LIKE ? LIMIT 200", new String[] { term + "%" });
			wordsCursor.moveToFirst();
		} else {	//read up to 200 words from the table
			wordsCursor = db.rawQuery("SELECT * FROM " + 
					database + " LIMIT 200", null);
			wordsCursor.moveToFirst();
		}
		
		return wordsCursor;
	}
	
	public String[] lookupAllLanguages(String wid, String en) {
		String[] langWords = new String[8];
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The code in en is lowercased before it selects the key.
		en = en.toLowerCase();
		
		Log.d("Lang", en);
		
		//convert wids to english words
		//1.set key for the given language
		AesCipher.setKey(MainBridge.getEntry(en));
		
		//2.decrypt language's word
		String word = AesCipher.decrypt(wid);
		
		//3.set key as english language
		AesCipher.setKey(MainBridge.getEntry("en"));
		
		//4.query english word by it's index
		Cursor cursor = db.rawQuery("SELECT words FROM en WHERE _index = '" + AesCipher.encrypt(word) + "'", null);

		// Each table must hold a row for this index: on an empty cursor moveToFirst returns false
		// and getString(0) throws.
		cursor.moveToFirst();
		//get english word
		String eng = cursor.getString(0);
		cursor.close();
		langWords[0] = eng;
		
		AesCipher.setKey(MainBridge.getEntry("ku"));
		cursor = db.rawQuery("SELECT words FROM ku WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get kurdish word
		String ku = cursor.getString(0);
		cursor.close();
		langWords[1] = ku;
		
		AesCipher.setKey(MainBridge.getEntry("ar"));
		cursor = db.rawQuery("SELECT words FROM ar WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get arabic word
		String ar = cursor.getString(0);
		cursor.close();
		langWords[2] = ar;
		
		AesCipher.setKey(MainBridge.getEntry("pe"));
		cursor = db.rawQuery("SELECT words FROM pe WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get persian word
		String pe = cursor.getString(0);
		cursor.close();
		langWords[3] = pe;
		
		AesCipher.setKey(MainBridge.getEntry("tr"));
		cursor = db.rawQuery("SELECT words FROM tr WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get turkish word
		String tr = cursor.getString(0);
		cursor.close();
		langWords[4] = tr;
		
		AesCipher.setKey(MainBridge.getEntry("fr"));
		cursor = db.rawQuery("SELECT words FROM fr WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get french word
		String fr = cursor.getString(0);
		cursor.close();
		langWords[5] = fr;
		
		AesCipher.setKey(MainBridge.getEntry("gr"));
		cursor = db.rawQuery("SELECT words FROM gr WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get german word
		String gr = cursor.getString(0);
		cursor.close();
		langWords[6] = gr;
		
		AesCipher.setKey(MainBridge.getEntry("ch"));
		cursor = db.rawQuery("SELECT words FROM ch WHERE _index = '" + AesCipher.encrypt(word) + "'", null);
		cursor.moveToFirst();
		//get chinese word
		String ch = cursor.getString(0);
		cursor.close();
		langWords[7] = ch;
		
		// The results come back in the fixed order en, ku, ar, pe, tr, fr, gr, ch, at indexes 0 to
		// 7.
		return langWords;
	}
}
