/*
 * Lists the user's favourite English words from EnglishKurdishDatabase in a divided RecyclerView.
 * The database is also handed to the adapter as its favourite store. Before the list is read,
 * favourites from an older database file "enkukd.mp3" in the app's files directory are copied into
 * it. After a copy that had rows, that file is deleted, so the migration has to run before
 * getFavorites for the copied words to appear.
 */
package www.kdict.net.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import www.kdict.net.R;
import www.kdict.net.adapter.DividerItemDecoration;
import www.kdict.net.adapter.EnglishWordAdapter;
import www.kdict.net.database.EnglishKurdishDatabase;
import www.kdict.net.database.UserDatabase;
import www.kdict.net.theme.ThemeManager;

public class EnFavActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeManager.loadTheme(this);
		ThemeManager.applyTheme(this);
		setContentView(R.layout.activity_en_fav);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("English Favorite");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		
		RecyclerView recyclerView = findViewById(R.id.RecyclerView);
		// Item changes do not alter the RecyclerView's own size, so it can skip re-measuring
		// itself.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));


		EnglishKurdishDatabase ekDb = new EnglishKurdishDatabase(EnFavActivity.this);
		// Must run before getFavorites below, or words copied from the old file would be missing
		// from this first list.
		migrateOldFavorites(ekDb);

		EnglishWordAdapter adapter = new EnglishWordAdapter(ekDb.getFavorites(), EnFavActivity.this);
		// The adapter receives both the favourites cursor and the database that owns them. It then
		// gets the RecyclerView once that view has the adapter set.
		adapter.setFavoriteStore(ekDb);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
		adapter.setRecyclerView(recyclerView);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		if (id == android.R.id.home) {
			finish();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	// Copies favorites from the old database file and deletes it afterwards
	private void migrateOldFavorites(EnglishKurdishDatabase ekDb) {
		// The legacy file is looked up in the app's private files directory.
		String DATABASE_PATH = String.format("%s%s", getFilesDir().getPath(), File.separator);
		File legacyDb = new File(DATABASE_PATH + File.separator, "enkukd.mp3");
		// With no old file there is nothing to migrate, and the screen continues with the current
		// database only.
		if (!legacyDb.exists()) return;
		UserDatabase mydb = new UserDatabase(EnFavActivity.this, "enkukd.mp3");
		Cursor cursor = mydb.getFavorites();
		// Column 1 is read as a string and column 0 as an int, and each pair is written with the
		// value 1. The cursor returned by updateFavorite is closed at once.
		if (cursor.moveToFirst()) {
			try {
				do {
					ekDb.updateFavorite(cursor.getString(1), cursor.getInt(0), 1).close();
				} while (cursor.moveToNext());
			} finally {
				cursor.close();
				mydb.close();
			}
			legacyDb.delete();
		} else {
			cursor.close();
			mydb.close();
		}
	}

}
