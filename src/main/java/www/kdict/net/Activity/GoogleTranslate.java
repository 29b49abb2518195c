/*
 * Translation screen: the user enters text and picks source and target languages from one shared
 * list, and a background AsyncTask sends them through TranslateService. The result is shown, then
 * saved with the input in TranslateSettings, which also keeps both spinner positions. onCreate
 * restores all four on the next visit. Speaker buttons stream spoken audio from a remote URL
 * through MediaPlayer and are hidden for the list positions in soundLangIndices. Copy, paste and
 * clear buttons use the plain-text clipboard.
 */
package www.kdict.net.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import www.kdict.net.R;
import www.kdict.net.crypto.Base64Util;
import www.kdict.net.settings.LangCodes;
import www.kdict.net.settings.TranslateService;
import www.kdict.net.settings.TranslateSettings;
import www.kdict.net.theme.ThemeManager;

public class GoogleTranslate extends AppCompatActivity {

    private EditText inputText;
    private TextView outputText;
    ImageButton fromSoundButton, toSoundButton;
    private Spinner fromSpinner, toSpinner;
    /**
     * Positions in R.array.lang_arrays with no sound, in ascending order. The selection listeners
     * rely on that order to stop at the first larger value. Position 8 passes 4 to 7 and meets 9 >
     * 8, so its button shows. Position 9 matches and is hidden. Position 80 runs past 71 and
     * shows.
     */
    int soundLangIndices [] = {4, 5, 6, 7, 9, 11, 20, 21, 24, 25, 28, 30, 32, 36, 39, 40, 41, 43, 46, 48, 49, 50, 52, 59, 64, 67, 68, 71};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        // Same effect as setContentView, since the activity does not override that method.
        super.setContentView(R.layout.activity_google_translate);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Google Translate");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Button button = findViewById(R.id.translate);
        inputText = findViewById(R.id.from);
        outputText = findViewById(R.id.to);
        fromSpinner = findViewById(R.id.spinnerfrom);
        toSpinner = findViewById(R.id.spinnerto);


        // Both spinners share one adapter, so a position means the same language on either side.
        // LangCodes.toCode maps the shown name to the code sent to the services.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.lang_arrays, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(adapter);
        toSpinner.setAdapter(adapter);

        fromSoundButton = findViewById(R.id.SoundButton_from);
        toSoundButton = findViewById(R.id.SoundButton_to);

        ImageButton clearButton = findViewById(R.id.ClearButton_from);
        ImageButton copyFromButton = findViewById(R.id.CopyButton_from);
        ImageButton pasteButton = findViewById(R.id.PasteButton_from);
        ImageButton copyToButton = findViewById(R.id.CopyButton_to);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The from-position is kept and restored below.
                TranslateSettings.setFromPosition(position);
                // check if there is sound for specific Language or not
                for (int i = 0; i < soundLangIndices.length; i++) {
                    // Because the array is sorted, once a value passes the position no later value
                    // can match it.
                    if (soundLangIndices [i] > position) {
                        fromSoundButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (position == soundLangIndices [i]) {
                        fromSoundButton.setVisibility(View.GONE);
                        return;
                    }

                }
                // Reached only when the position is larger than every listed index.
                fromSoundButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The to-position is kept and restored below.
                TranslateSettings.setToPosition(position);
                // check if there is sound for specific Language or not
                for (int i = 0; i < soundLangIndices.length; i++) {
                    // Same sorted scan as the source spinner, applied to the target button.
                    if (soundLangIndices [i] > position) {
                        toSoundButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (position == soundLangIndices [i]) {
                        toSoundButton.setVisibility(View.GONE);
                        return;
                    }

                }
                toSoundButton.setVisibility(View.VISIBLE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText.setText("");
            }
        });

        copyFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                // This is the text-only android.text.ClipboardManager. setText replaces the
                // clipboard contents with plain text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(inputText.getText().toString());
                Toast.makeText(getApplicationContext(), "Text Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });


        copyToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(outputText.getText().toString());
                Toast.makeText(getApplicationContext(),"Text Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        // Alpha runs from 0 to 255, so 150 makes the spinners about 59% opaque and 230 makes the
        // text boxes about 90% opaque.
        fromSpinner.getBackground().setAlpha(150);
        toSpinner.getBackground().setAlpha(150);
        inputText.getBackground().setAlpha(230);
        outputText.getBackground().setAlpha(230);

        final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // Positions are restored before the saved texts, and the selection listeners then set the
        // speaker buttons to match.
        fromSpinner.setSelection(TranslateSettings.getFromPosition());
        toSpinner.setSelection(TranslateSettings.getToPosition());

        // The input and output of the last translation.
        inputText.setText(TranslateSettings.getLastInput());
        outputText.setText(TranslateSettings.getLastOutput());
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Fires on the keyboard's Search or Done action, or on a hardware Enter key-down.
                // Since && binds tighter than ||, the three key checks form one group, and event
                // is null-checked because IME actions may arrive without an event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    if (isNetworkAvailable()) {
                        try {
                            outputText.setText("");
                            // As with the button, the request runs in TranslateTask, off the UI
                            // thread, and onPostExecute shows and saves the result.
                            new TranslateTask().execute();
                            mgr.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        Toast.makeText(GoogleTranslate.this,"internet connection not found", Toast.LENGTH_LONG).show();

                    // The action is consumed whether or not a network was found, so the keyboard
                    // does not handle it again.
                    return true;

                }
                return false;
            }
        });

        fromSoundButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromLang = String.valueOf(fromSpinner.getSelectedItem());
                try {
                    // The text is URL-encoded as UTF-8 before it goes into the speech URL, so
                    // "good day" becomes "good+day".
                    String data = URLEncoder.encode(inputText.getText().toString(), "utf-8");
                    playSpeech(data, LangCodes.toCode(fromLang));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        toSoundButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toLang = String.valueOf(toSpinner.getSelectedItem());
                try {
                    // Speaks the translated text in the target language, encoded the same way as
                    // the input.
                    String data = URLEncoder.encode(outputText.getText().toString(), "utf-8");
                    playSpeech(data, LangCodes.toCode(toLang));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Paste text method
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = ( ClipboardManager ) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces the input text with the clipboard contents, rather than inserting at
                // the cursor.
                inputText.setText(clipboard.getText());

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    try {
                        outputText.setText("");
                      new TranslateTask().execute();



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    Toast.makeText(GoogleTranslate.this,"internet connection not found", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * word must already be URL-encoded, and type is a language code from LangCodes. Playback is
     * asynchronous: the method returns before any sound plays.
     */
    public void playSpeech(String word, String type)
    {
        // The base address is Base64-decoded on every call. The language code and the text are
        // appended as query parameters.
        String urls = Base64Util.decode("aHR0cDovL3RyYW5zbGF0ZS5nb29nbGUuY28udWsvdHJhbnNsYXRlX3R0cz9pZT1VVEYtOCZjbGllbnQ9dHctb2ImdGw9")+type+"&"+"q="+word;

        MediaPlayer mediaPlayer = new MediaPlayer();
        try{
            Log.d("TTSpATH", urls);
            mediaPlayer.setDataSource(urls);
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
                    return true;
                }
            });
            // prepareAsync returns at once. Playback starts in onPrepared, and the completion and
            // error listeners free the player.
            mediaPlayer.prepareAsync();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }


    }


    /**
     * doInBackground always returns null. The translation is not passed through it: onPostExecute
     * reads it on the UI thread from TranslateService.getResult.
     */
    private class TranslateTask extends	AsyncTask<String, Void, String> {
        // Do the long-running work in here
        @Override
        protected String doInBackground(String... urls) {
            String fromLang = String.valueOf(fromSpinner.getSelectedItem());
            String toLang = String.valueOf(toSpinner.getSelectedItem());
            try {

                String data = URLEncoder.encode(inputText.getText().toString(), "utf-8");

                // Both spinner names are mapped to codes, and the input is UTF-8 URL-encoded, just
                // as for speech.
                TranslateService.request(
                        LangCodes.toCode(fromLang), LangCodes.toCode(toLang), data);

            } catch (UnsupportedEncodingException e) {
                // Errors are only logged. onPostExecute still runs and shows whatever getResult
                // holds.
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }



        // This is called each time you call publishProgress()
        @Override
        protected void onProgressUpdate(Void... values) {

        }

        // This is called when doInBackground() is finished
        @Override
        protected void onPostExecute(String result) {


            // The output shown here and its input are saved, and onCreate puts both back in the
            // boxes on the next visit.
            outputText.setText(TranslateService.getResult());
            TranslateSettings.setLastInput(inputText.getText().toString());
            TranslateSettings.setLastOutput(outputText.getText().toString());

        }

        @Override
        protected void onPreExecute() {

        }
    }
    /**
     * Counts the device as online whenever an active network exists.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;

    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Same up-arrow handling as the other screens: the home item finishes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

}
