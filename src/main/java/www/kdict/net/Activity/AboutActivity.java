/*
 * Shows the "about" text, read from InfoDatabase under the key "about", in a themed screen with
 * the app font and a toolbar back arrow that closes the screen.
 */
package www.kdict.net.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.database.InfoDatabase;
import www.kdict.net.theme.ThemeManager;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same set-up order as the other screens here: load and apply the theme, then inflate the
        // layout.
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_about);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        final TextView aboutTv = findViewById(R.id.info);

        // Getting value from Database

        InfoDatabase infoDatabase = new InfoDatabase(this);
        // The stored text is shown unchanged, drawn with the font asset at AppSettings.fontPath.
        String info = infoDatabase.queryInfo("about");
       aboutTv.setText(info);
        aboutTv.setTypeface(Typeface.createFromAsset(getAssets(), AppSettings.fontPath));

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The home item is the toolbar up arrow enabled in onCreate, and finishing returns to the
        // calling screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }




}
