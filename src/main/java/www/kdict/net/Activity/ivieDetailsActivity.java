/*
 * Shows the details of one entry, passed as the string array extra IvieDetails. Index 0 is shown
 * as is, and indices 1 to 7 go through HexCodec.decryptHex. Indices 1, 4 and 5 are shown only when
 * ActivationState.isValid was true at creation; otherwise they read "???". The sound buttons for
 * indices 4 and 5 do nothing while unlicensed. Each sound button passes its text to Speech.speak.
 */
package www.kdict.net.Activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import www.kdict.net.R;
import www.kdict.net.crypto.HexCodec;
import www.kdict.net.tts.Speech;
import www.kdict.net.theme.ThemeManager;

public class ivieDetailsActivity extends AppCompatActivity{
  /**
   * Needs at least eight entries; the click listeners read it after onCreate returns.
   */
  String[] details;
  /**
   * Copied once from ActivationState.isValid, so an activation made elsewhere shows only after
   * this screen is recreated.
   */
  boolean isLicensed= false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_ivie_details);
        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tven= findViewById(R.id.tven);
        TextView tvku= findViewById(R.id.tvku);
        TextView tvin= findViewById(R.id.tvin);
        TextView tvsf= findViewById(R.id.tvsf);
        TextView tvps= findViewById(R.id.tvps);
        TextView tvpp= findViewById(R.id.tvpp);
        TextView tvif= findViewById(R.id.tvif);
        TextView tvar= findViewById(R.id.tvar);
        isLicensed= ActivationState.isValid;
        // The activity must be started with an IvieDetails extra of at least eight strings; a
        // missing extra or a shorter array throws here or below.
        details= getIntent().getExtras().getStringArray("IvieDetails");

        tven.setText(details[0]);
        if (isLicensed)
            tvku.setText(HexCodec.decryptHex(details[1]));
        else tvku.setText("???");
        tvar.setText(HexCodec.decryptHex(details[2]));
        tvin.setText(HexCodec.decryptHex(details[3]));
        if (isLicensed)
            tvsf.setText(HexCodec.decryptHex(details[4]));
        else tvsf.setText("???");

        if (isLicensed)
            tvps.setText(HexCodec.decryptHex(details[5]));
        else tvps.setText("???");
        tvpp.setText(HexCodec.decryptHex(details[6]));
        tvif.setText(HexCodec.decryptHex(details[7]));

        ImageView ss1= findViewById(R.id.sound1);
        ImageView ss2= findViewById(R.id.sound2);
        ImageView ss3= findViewById(R.id.sound3);
        ImageView ss4= findViewById(R.id.sound4);
        ImageView ss5= findViewById(R.id.sound5);
        ImageView ss6= findViewById(R.id.sound6);

        ss1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playSound(details[0]);
            }
        });
        // The sound buttons decode at click time rather than reusing the text set above.
        ss2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playSound(HexCodec.decryptHex(details[3]));
            }
        });
        ss3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Gated the same way as the displayed text, so an unlicensed tap is ignored.
                if (isLicensed)
                playSound(HexCodec.decryptHex(details[4]));
            }
        });
        ss4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isLicensed)
                playSound(HexCodec.decryptHex(details[5]));
            }
        });
        ss5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playSound(HexCodec.decryptHex(details[6]));
            }
        });
        ss6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playSound(HexCodec.decryptHex(details[7]));
            }
        });
    }

    /**
     * When the music stream volume is 0, ADJUST_SAME leaves the level unchanged but shows the
     * volume panel. Any exception from audio or speech is only logged.
     */
    private void playSound(String msg){
        try{
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume<= 0) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        Speech.speak(msg);
        }catch (Exception e)
        {
         e.printStackTrace();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
