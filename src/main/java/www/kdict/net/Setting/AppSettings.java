package www.kdict.net.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Locale;

public class AppSettings {

    public static String ttsList, themeList, fontPath, defaultDict, session;
    public static boolean adLosttimeAlarm;
    public static long lastTimeRequested;
    public static int giftIcon = 0;

    private static SharedPreferences prefs;
    private static Context appContext;

    public static void loadSettings(Context context) {
        appContext = context;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        ttsList = prefs.getString("tts_list", "0");
        themeList = prefs.getString("theme_list", "0");
        fontPath = fontPathFor(prefs.getString("font_list", "0"));
        defaultDict = prefs.getString("default_dict_list", "0");
        adLosttimeAlarm = prefs.getBoolean("ad_losttime_alarm", true);
        session = prefs.getString("session", "0");
        lastTimeRequested = prefs.getLong("LastTimeRequested", 0);
        giftIcon = prefs.getInt("Gift_icon", 0);
    }

    private static String fontPathFor(String id) {
        switch (id) {
            case "0":
                return "fonts/NotoNaskhArabic-Regular.ttf";
            case "1":
                return "fonts/amiri-regular.ttf";
            case "2":
                return "fonts/NotoKufiArabic-Regular.ttf";
        }
        return "fonts/NotoNaskhArabic-Regular.ttf";
    }

    public static Locale getLocale() {
        if (ttsList.equals("0")) {
            return Locale.UK;
        } else {
            return Locale.US;
        }
    }

    public static void setAdLosttimeAlarm(Context context, boolean value) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ad_losttime_alarm", value);
            editor.apply();

            AppSettings.adLosttimeAlarm = value;
        }
    }

    public static void applyFont(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), fontPath);
        textView.setTypeface(typeface);
    }

    public static void setSession(Context context, String id) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (prefs != null) {
            AppSettings.session = id;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("session", id);
            editor.apply();
        }
    }

    public static void setLastTimeRequested(Context context, long time) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        if (prefs != null) {
            AppSettings.lastTimeRequested = time;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("LastTimeRequested", time);
            editor.apply();
        }
    }

    public static void incrementGiftIcon(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (prefs != null) {
            giftIcon = prefs.getInt("Gift_icon", 0);
            giftIcon++;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Gift_icon", giftIcon);
            editor.apply();
        }
    }
}
