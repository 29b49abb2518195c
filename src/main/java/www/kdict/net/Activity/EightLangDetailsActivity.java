/*
 * Shows one entry translated into eight languages, taken from the "LangsDetails" string array in
 * the launching intent in the order English, Kurdish, Arabic, Persian, Turkish, French, German,
 * Chinese. Before any text is shown, resolveLangText decides whether it is replaced by a
 * "register" sentence whose clickable part opens RegActivity. That decision rests on
 * ActivationState and on MainBridge.isSupported applied to the English entry. Six speaker buttons
 * read their field aloud through Speech. Each button other than English is hidden when the
 * installed text-to-speech engine reports its language as unavailable.
 */
package www.kdict.net.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.UI.NoUnderlineSpan;
import www.kdict.net.tts.Speech;
import www.kdict.net.theme.ThemeManager;
import www.kdict.net.bridge.MainBridge;

public class EightLangDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_eight_lang_details);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // There are speaker buttons only for English, Chinese, German, French, Arabic and Turkish.
        // Kurdish and Persian fields have none.
        final ImageButton enTtsIb = findViewById(R.id.tts);
        final ImageButton chTtsIb = findViewById(R.id.ch_tts);
        final ImageButton gerTtsIb = findViewById(R.id.ge_tts);
        final ImageButton frenTtsIb = findViewById(R.id.fr_tts);
        final ImageButton arabicTtsIb = findViewById(R.id.ar_tts);
        final ImageButton turkishTtsIb = findViewById(R.id.tr_tts);


        final TextView enLang = findViewById(R.id.en_tv);
        final TextView kurdishLang = findViewById(R.id.ku_tv);
        // Only the Kurdish, Arabic and Persian fields get the custom font from
        // AppSettings.fontPath. The other five keep the theme font.
        kurdishLang.setTypeface(Typeface.createFromAsset(getAssets(), AppSettings.fontPath));
        final TextView arabicLang = findViewById(R.id.ar_tv);
        arabicLang.setTypeface(Typeface.createFromAsset(getAssets(), AppSettings.fontPath));
        final TextView persianLang = findViewById(R.id.pe_tv);
        persianLang.setTypeface(Typeface.createFromAsset(getAssets(), AppSettings.fontPath));
        final TextView turkishLang = findViewById(R.id.tr_tv);
        final TextView frenchLang = findViewById(R.id.fr_tv);
        final TextView germanLang = findViewById(R.id.ge_tv);
        final TextView chineseLang = findViewById(R.id.ch_tv);

        // Each field needs a link movement method, or taps on the register span would not reach
        // its onClick.
        enableLinks(enLang);
        enableLinks(kurdishLang);
        enableLinks(arabicLang);
        enableLinks(persianLang);
        enableLinks(frenchLang);
        enableLinks(turkishLang);
        enableLinks(germanLang);
        enableLinks(chineseLang);




        // Locale.GERMANY is de_DE, while Locale.CHINESE and Locale.FRENCH carry a language only.
        // The same locale objects are used again when speaking, so visibility and playback ask
        // about the same voice. English is never hidden.
        hideIfNoVoice(Locale.CHINESE, chTtsIb);
        hideIfNoVoice(Locale.GERMANY, gerTtsIb);
        hideIfNoVoice(Locale.FRENCH, frenTtsIb);
        hideIfNoVoice(new Locale("tr" ,"TR") ,turkishTtsIb);
        hideIfNoVoice(new Locale("ar","AR"), arabicTtsIb);



        // The caller must put a string array with at least eight elements under "LangsDetails".
        // Indices 0 to 7 are read below.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        final String[] LangsDetails = bundle.getStringArray("LangsDetails");


        // For English TTS
       enTtsIb.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // English is spoken in whatever locale the app settings hold, and its text is
               // passed on with dashes intact.
               Speech.speakWithSettingLocale(enLang.getText().toString(), v);
           }
       });

        // For Chinese TTS
        chTtsIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All dashes are removed before speaking, so "vingt-deux" is sent as "vingtdeux".
                // The Chinese, German, French, Arabic and Turkish buttons all do this.
                String chNumInWord = chineseLang.getText().toString().replaceAll("-","");
                Speech.speakInLocale(Locale.CHINESE, chNumInWord, v);
            }
        });

        // For German TTS
        gerTtsIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String geNumInWord = germanLang.getText().toString().replaceAll("-","");
                Speech.speakInLocale(Locale.GERMANY, geNumInWord, v);
            }
        });

        // For French TTS
        frenTtsIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String frNumInWord = frenchLang.getText().toString().replaceAll("-","");
                Speech.speakInLocale(Locale.FRENCH, frNumInWord, v);
            }
        });

        // For Arabic TTS
        arabicTtsIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String arNumInWord = arabicLang.getText().toString().replaceAll("-","");
                Speech.speakInLocale(new Locale("ar", "AR"), arNumInWord, v);
            }
        });

        // For Turkish TTS
        turkishTtsIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trNumInWord = turkishLang.getText().toString().replaceAll("-","");
                Speech.speakInLocale(new Locale("tr","TR"), trNumInWord,v);
            }
        });



        // The English entry drives the decision for every language, so either all eight fields
        // become register links or none do.
        String rtlTv = LangsDetails[0];


        {
            String en = resolveLangText(rtlTv, LangsDetails[0]);
            // showing (click here to register) instead of the English text
            if (en.equals("0")){
                // The first string is the full sentence, and the second is the part of it that
                // becomes clickable.
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.enReg), getString(R.string.enClickHere));
                enLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                enLang.setText(en);
            }



            String ku = resolveLangText(rtlTv, LangsDetails[1]);
            // showing (click here to register) instead of the Kurdish text
            if (ku.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.kuReg), getString(R.string.kuClickHere));
                kurdishLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            }else{
                kurdishLang.setText(ku);
            }



            String ar = resolveLangText(rtlTv, LangsDetails[2]);
            // showing (click here to register) instead of the Arabic text
            if (ar.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.arReg), getString(R.string.arClickHere));
                arabicLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                arabicLang.setText(ar);
            }



            String pe = resolveLangText(rtlTv, LangsDetails[3]);
            // showing (click here to register) instead of the Persian text
            if (pe.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.peReg), getString(R.string.peClickHere));
                persianLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                persianLang.setText(pe);
            }



            String tr = resolveLangText(rtlTv, LangsDetails[4]);
            // showing (click here to register) instead of the Turkish text
            if (tr.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.trReg), getString(R.string.trClickHere));
                turkishLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                turkishLang.setText(tr);
            }



            String fr = resolveLangText(rtlTv, LangsDetails[5]);
            // showing (click here to register) instead of the French text
            if (fr.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.frReg), getString(R.string.frClickHere));
                frenchLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                frenchLang.setText(fr);
            }



            String ge = resolveLangText(rtlTv, LangsDetails[6]);
            // showing (click here to register) instead of the German text
            if (ge.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.geReg), getString(R.string.geClickHere));
                germanLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                germanLang.setText(ge);
            }



            String ch = resolveLangText(rtlTv, LangsDetails[7]);
            // showing (click here to register) instead of the Chinese text
            if (ch.equals("0")){
                SpannableStringBuilder clickableText = getSpannableStringBuilder(getString(R.string.chReg), getString(R.string.chClickHere));
                chineseLang.setText(clickableText, TextView.BufferType.SPANNABLE);
            } else{
                chineseLang.setText(ch);
            }

        }

    }



    /**
     * Same up-arrow handling as the other screens: the home item finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    // Returns "0" when the text has to be replaced by the register link
    private String resolveLangText(String q, String word) {
        // An activated user with a non-empty derived key always sees the real text. The check
        // below is then skipped.
        if (ActivationState.isValid && ActivationState.derivedKey != "") {
            return word;
        }
        // Otherwise only the second character of q is tested. For q = "ab", isSupported("b")
        // decides. A q shorter than two characters always keeps its text.
        if (q.length() > 1 && MainBridge.isSupported(q.toString().substring(1, 2))) {
            return "0";
        }
        return word;
    }

    /**
     * Builds a spannable copy of textToShow in which the first occurrence of clickableTextPart
     * opens RegActivity when tapped. For "Please register, click here" with part "click here",
     * start is 17 and end is 27. The part must occur in the sentence: otherwise indexOf gives -1
     * and setSpan throws.
     */
    private SpannableStringBuilder getSpannableStringBuilder( String textToShow,  String clickableTextPart) {
        SpannableStringBuilder text = new SpannableStringBuilder(textToShow);
        final int start = TextUtils.indexOf(textToShow, clickableTextPart);
        final int end = start + clickableTextPart.length();
        NoUnderlineSpan clickableTextSpan = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                final Intent intent = new Intent(EightLangDetailsActivity.this, RegActivity.class);
                startActivity(intent);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span from joining it. That
        // only matters if the text is later edited.
        text.setSpan(clickableTextSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The second call replaces the first. LinkMovementMethod extends ScrollingMovementMethod, so
     * the field both scrolls and passes taps to clickable spans.
     */
    private void enableLinks(TextView textView) {
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void hideIfNoVoice(Locale loc, View ttsButton) {
        // isLanguageAvailable returns a negative code for missing data or an unsupported language.
        // If Speech has no engine yet, the button stays visible.
        if (Speech.getTts() != null && Speech.getTts().isLanguageAvailable(loc) < 0) {
            ttsButton.setVisibility(View.GONE);
        }
    }
}
