/*
 * Shows the Kurdish favorites list in a RecyclerView under a toolbar whose home arrow closes the
 * screen. Before the list is built, loadFavorites copies any favorites from a legacy user database
 * file into KurdishEnglishDatabase, so the cursor from getFavorites already includes them. The
 * same database helper is handed to the adapter, which also gets the RecyclerView.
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
import www.kdict.net.adapter.KuAdapter;
import www.kdict.net.database.KurdishEnglishDatabase;
import www.kdict.net.database.UserDatabase;
import www.kdict.net.theme.ThemeManager;

public class KuFavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_ku_fav);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Kurdish Favorite");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = this.findViewById(R.id.RecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        KurdishEnglishDatabase dbHelper = new KurdishEnglishDatabase(this);
        // Migration has to run before getFavorites, or the migrated rows would be missing from the
        // first list.
        loadFavorites(dbHelper);
        KuAdapter kuAdapter = new KuAdapter(dbHelper.getFavorites(), this);
        kuAdapter.setFavoriteDb(dbHelper);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(kuAdapter);
        kuAdapter.setRecyclerView(recyclerView);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Copies favorites from the old user database file, then deletes that file
    private void loadFavorites(KurdishEnglishDatabase db) {
        String dbPath = String.format("%s%s", getFilesDir().getPath(), File.separator);
        File legacyDb = new File(dbPath + File.separator, "kuenkd.mp3");
        // Without the legacy file nothing is done. After a successful copy the file is deleted, so
        // the migration runs only once.
        if (!legacyDb.exists()) return;
        UserDatabase dbUserDatabase = new UserDatabase(this, "kuenkd.mp3");
        Cursor c = dbUserDatabase.getFavorites();
        if (c.moveToFirst()) {
            try {
                do {
                    // Each row passes column 1 as a string and column 0 as an int, with 1 as the
                    // third argument. The object that updateFavorite returns is closed at once.
                    db.updateFavorite(c.getString(1), c.getInt(0), 1).close();
                } while (c.moveToNext());
            } finally {
                c.close();
                dbUserDatabase.close();
            }
            // Deletion happens only after every row is copied. If updateFavorite throws, the
            // finally block still closes both handles, but the file stays and the migration is
            // tried again on the next opening.
            legacyDb.delete();
        } else {
            c.close();
            dbUserDatabase.close();
        }


    }

}
