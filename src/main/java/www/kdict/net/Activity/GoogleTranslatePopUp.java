/*
 * Shows a pop-up with an English word from the intent, its Kurdish meaning, and a translation of
 * the word into a language picked in a spinner. onCreate wires the views. The spinner saves its
 * position in ExtraSettings and hides the target speaker button for languages without speech. The
 * copy buttons put either text on the clipboard, and the speaker buttons URL-encode text and pass
 * it to playTts. The translate button runs TranslateTask only when a network is reported; the task
 * sends the request through TranslateService in the background, then shows its result or fallback
 * on the UI thread and records input and output in ExtraSettings.
 */
package www.kdict.net.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import www.kdict.net.R;
import www.kdict.net.crypto.Base64Util;
import www.kdict.net.theme.ThemeManager;
import www.kdict.net.settings.ExtraSettings;
import www.kdict.net.settings.LangCodes;
import www.kdict.net.settings.TranslateService;

public class GoogleTranslatePopUp extends AppCompatActivity {
    ImageButton soundFromButton, soundToButton;
    Spinner languageSpinner;
    TextView translateFromView, translateToView;


    // Spinner positions (ascending) of target languages without speech output
    int[] noSoundLanguages = {

            4,
            5,
            6,
            7,
            9,
            11,
            20,
            21,
            24,
            25,
            28,
            30,
            32,
            36,
            39,
            40,
            41,
            43,
            46,
            48,
            49,
            50,
            52,
            59,
            64,
            67,
            68,
            71
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_google_translate_pop_up);
        // Makes the window full width but only as tall as its content, which gives the activity
        // its pop-up shape.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button translate;
        translate = findViewById(R.id.translate);


        languageSpinner = findViewById(R.id.spinnerto);
        // Spinner positions index into R.array.lang_arrays, so both noSoundLanguages and the
        // position saved in ExtraSettings depend on that array's order.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.lang_arrays, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);


        soundFromButton = findViewById(R.id.SoundButton_from);
        soundToButton = findViewById(R.id.SoundButton_to);
        final ImageButton copyFromButton = findViewById(R.id.CopyButton_from);
        final ImageButton copyToButton = findViewById(R.id.CopyButton_to);
        translateFromView = findViewById(R.id.TranslateFrom_textView);
        translateToView = findViewById(R.id.TranslateTo_textView);

        TextView kurdishTextView = findViewById(R.id.kurdish_textView);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NotoKufiArabic-Regular.ttf");
        kurdishTextView.setTypeface(font);

        languageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The position is saved so that the next opening restores it through the
                // setSelection call further down.
                ExtraSettings.setToPosition(position);

                // The scan relies on the array being ascending. Position 8 passes 4 to 7 and stops
                // at 9, which is greater, so the button is shown. Position 9 matches and the
                // button is hidden. A position above 71 runs past the end with neither branch
                // taken, so the button keeps its previous visibility.
                for (int i = 0; i < noSoundLanguages.length; i++) {
                    if (noSoundLanguages[i] > position) {
                        soundToButton.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        if (position == noSoundLanguages[i]) {
                            soundToButton.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        copyFromButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Both copy buttons replace the clipboard contents with the view's current text as
                // plain text.
                clipboard.setText(translateFromView.getText().toString());
                Toast.makeText(getApplicationContext(), "Text Copied to clipboard", Toast.LENGTH_SHORT).show();

            }
        });
        copyToButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                @SuppressWarnings("deprecation")
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(translateToView.getText().toString());
                Toast.makeText(getApplicationContext(), "Text Copied to clipboard", Toast.LENGTH_SHORT).show();

            }
        });

        // Drawable alpha runs from 0 to 255, so 150 makes the spinner background partly
        // transparent.
        languageSpinner.getBackground().setAlpha(150);

        // The listener is already registered, so the restored selection also passes through
        // onItemSelected and sets the speaker button's visibility.
        languageSpinner.setSelection(ExtraSettings.getToPosition());

        // "Word" holds the source text and "Mean" the Kurdish meaning. If an extra is absent it is
        // null, and a TextView shows null as empty text.
        String inFrom = getIntent().getStringExtra("Word");
        String inTo = getIntent().getStringExtra("Mean");

        ExtraSettings.setLastMeaning(inTo);

        translateFromView.setText(inFrom);
        kurdishTextView.setText(inTo);

        soundFromButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String TextToBeSpoken = null;
                try {
                    // The text is URL-encoded because playTts appends it directly into a query
                    // string. UTF-8 is a required charset on every Java platform, so the catch is
                    // not expected to run.
                    TextToBeSpoken = URLEncoder.encode(translateFromView.getText().toString(), "utf-8");
                    // Speech for the source text always uses the English code.
                    playTts(TextToBeSpoken, LangCodes.toCode("english"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }
        });

        soundToButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selected label, not its position, is what LangCodes.toCode turns into a
                // language code.
                String language = String.valueOf(languageSpinner.getSelectedItem());
                String TextToBeSpoken = null;
                try {
                    TextToBeSpoken = URLEncoder.encode(translateToView.getText().toString(), "utf-8");
                    playTts(TextToBeSpoken, LangCodes.toCode(language));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }
        });

        translate.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the existence of an active network is checked, not whether the request will
                // succeed.
                if (isNetworkAvailable())
                    new TranslateTask().execute();
                else
                    Toast.makeText(GoogleTranslatePopUp.this, "internet connection not found", Toast.LENGTH_LONG).show();

            }
        }));

    }

    /**
     * Builds the request URL from a decoded base prefix, the language code and "&q=" plus the
     * text. Callers must pass text that is already URL-encoded. The stream is prepared
     * asynchronously, so the UI thread does not wait for the download.
     */
    public void playTts(String text, String language) {
        String url = Base64Util.decode("aHR0cDovL3RyYW5zbGF0ZS5nb29nbGUuY28udWsvdHJhbnNsYXRlX3R0cz9pZT1VVEYtOCZjbGllbnQ9dHctb2ImdGw9");
        url += language + "&q=" + text;
        // Each call creates its own player, so repeated taps can play at the same time; each
        // player frees itself.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Log.d("TTSpATH", url);
            mediaPlayer.setDataSource(url);
            // The stream is prepared in the background and plays once it is ready. The player is
            // released when it ends or fails.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion, which would release the player a second time.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException comes from setDataSource before prepareAsync runs, so no listener
            // will ever release this player and it is released here.
            mediaPlayer.release();
        }
    }

    /**
     * The params are unused and doInBackground returns null. The task reads the spinner and source
     * view itself, and the result reaches onPostExecute through state held by TranslateService.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            String language = String.valueOf(languageSpinner.getSelectedItem());

            try {

                String TextToBeTranslated = null;

                TextToBeTranslated = URLEncoder.encode(translateFromView.getText().toString(), "utf-8");
                // Translation always goes from English to the selected language.
                TranslateService.request(LangCodes.toCode("english"), LangCodes.toCode(language), TextToBeTranslated);

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String response) {

            // onPostExecute runs on the UI thread after the request. An empty result string makes
            // the view show TranslateService.getFallback() instead.
            if (TranslateService.getResult().length() > 0)
                translateToView.setText(TranslateService.getResult());
            else
                translateToView.setText(TranslateService.getFallback());

            // Input and output are saved after the view is updated, so the stored output is
            // exactly what is shown, fallback included.
            ExtraSettings.setLastInput(translateFromView.getText().toString());
            ExtraSettings.setLastOutput(translateToView.getText().toString());
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, and the translate button then shows a toast
        // instead of starting the task.
        return activeNetworkInfo != null;
    }


}
