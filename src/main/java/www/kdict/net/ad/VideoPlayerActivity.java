/*
 * Plays a bundled video resource, chosen by the "Index" int extra, in a looping VideoView under a
 * toolbar. Setup is delayed 2000 ms through videoViewInitHandler, and onDestroy clears that
 * handler's queue.
 */
package www.kdict.net.ad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.kdict.net.R;
import www.kdict.net.theme.ThemeManager;

public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Keeping the Handler in a field lets onDestroy remove the pending setup callback.
     */
    private final Handler videoViewInitHandler = new Handler();

    //region ( Overriden Methods )
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_video_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Get & Add Time Guide");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final VideoView videoView = findViewById(R.id.videoView);
        videoViewInitHandler.postDelayed(new Runnable() {
            public void run() {
                final Intent intent = getIntent();
                // Without the extra the index defaults to -1, giving a URI that ends in /-1.
                final int index = intent.getIntExtra("Index", -1);
                // The android.resource scheme with the package name and a numeric id addresses a
                // raw resource bundled in this app.
                final String videoUri = "android.resource://" + getPackageName() + "/" + index;

                videoView.setVideoURI(Uri.parse(videoUri));

                // start is requested right after the URI is set, and VideoView begins playback
                // once the media is prepared.
                if (!videoView.isPlaying()) {
                    videoView.start();
                }

                videoView.setOnPreparedListener(
                        new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Looping is switched on once the player is prepared, so the video
                                // repeats until the screen closes.
                                mp.setLooping(true);
                            }
                });
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A screen left within the 2000 ms never sets up its video.
        videoViewInitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
    //endregion
}
