/*
 * Shows two guide options, each opening VideoPlayerActivity with a different raw video resource id
 * in its "Index" extra. It also fills two text views with entries read from InfoDatabase under the
 * keys "AdMob" and "AdColony", then applies the app font to both.
 */
package www.kdict.net.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.database.InfoDatabase;
import www.kdict.net.theme.ThemeManager;

public class GiftActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_gift);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gift");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The resource id travels as an int extra, which VideoPlayerActivity turns into an
        // android.resource URI.
        findViewById(R.id.button_vp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent videoPlayerActivity = new Intent(GiftActivity.this, VideoPlayerActivity.class);
                videoPlayerActivity.putExtra("Index", R.raw.ad_gift);
                GiftActivity.this.startActivity(videoPlayerActivity);
            }
        });

        findViewById(R.id.button_admob).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent videoPlayerActivity = new Intent(GiftActivity.this, VideoPlayerActivity.class);
                videoPlayerActivity.putExtra("Index", R.raw.ad_gift_admob);
                GiftActivity.this.startActivity(videoPlayerActivity);
            }
        });
        // Results of queryInfo are shown as they are returned, and the font from AppSettings is
        // applied afterwards.
        final InfoDatabase ads = new InfoDatabase(this);
        ((TextView)(findViewById(R.id.ad_mob_tv))).setText(ads.queryInfo("AdMob"));
        ((TextView)(findViewById(R.id.adcolony_tv))).setText(ads.queryInfo("AdColony"));
        AppSettings.applyFont(findViewById(R.id.ad_mob_tv));
        AppSettings.applyFont(findViewById(R.id.adcolony_tv));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts as the back button; other items get the default handling.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
