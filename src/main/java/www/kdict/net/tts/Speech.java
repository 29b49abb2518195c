/*
 * Holds one shared TextToSpeech engine in static state: init must run before any speak call, and
 * each speak method first sets the engine language, then flushes the queue and speaks.
 */
package www.kdict.net.tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import java.util.Locale;

import www.kdict.net.Setting.AppSettings;

/**
 * Class for Speech TextToSpeech.
 */

public class Speech {
    private static TextToSpeech tts;


    private static boolean ready;

    public static void init(Context context) {
        // The engine calls onInit after construction, so its US language setting may land after
        // the UK setting made below; an init failure is only logged.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                    }

                } else {
                    Log.e("TTS", "Initilization Failed!");
                }

            }
        });
        // A rate of 0.7 is slower than the normal rate of 1.0.
        tts.setSpeechRate(0.7f);
        tts.setLanguage(Locale.UK);

    }

    public static TextToSpeech getTts() {
        return tts;
    }

    public static void speak(String text) {
        // The language comes from AppSettings on every call; QUEUE_FLUSH drops any utterance still
        // queued or playing.
        tts.setLanguage(AppSettings.getLocale());
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public static void speakInLocale(Locale forLocal, String text, View viewWillSpeak) {
        tts.setLanguage(forLocal);
        // The four-argument speak exists from API 21; older versions use the three-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    public static void speakWithSettingLocale(String text, View viewWillSpeak) {
        tts.setLanguage(AppSettings.getLocale());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
}
