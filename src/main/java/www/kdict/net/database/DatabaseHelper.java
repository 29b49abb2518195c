package www.kdict.net.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Base of the app's databases. Each one is copied on first use from assets/databases/&lt;name&gt;
 * by SQLiteAssetHelper, either into the app's databases directory or into storageDirectory.
 */
public class DatabaseHelper extends SQLiteAssetHelper {

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context, String name, String storageDirectory,
			CursorFactory factory, int version) {
		super(context, name, storageDirectory, factory, version);
	}
}
