/*
 * Keeps the chosen theme index in a static field: loadTheme reads it from AppSettings, and
 * applyTheme maps it to one of six styles on an activity, so loadTheme must run first.
 */
package www.kdict.net.theme;

import android.app.Activity;

import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;

public class ThemeManager {
    /**
     * Starts at 0 and keeps its previous value when themeList holds none of "0" to "5".
     */
    private static int currentTheme;
    public static void loadTheme(Activity activity){
        // Settings are reloaded first so themeList reflects the stored value; themeList must not
        // be null, or equals throws.
        AppSettings.loadSettings(activity);
        // theme
        if (AppSettings.themeList.equals("0")) {
            currentTheme=0;
        }
        if (AppSettings.themeList.equals("1")) {
            currentTheme=1;
        }
        if (AppSettings.themeList.equals("2")) {
            currentTheme=2;
        }
        if (AppSettings.themeList.equals("3")) {
            currentTheme=3;
        }
        if (AppSettings.themeList.equals("4")) {
            currentTheme=4;
        }
        if (AppSettings.themeList.equals("5")) {
            currentTheme=5;
        }
    }

    public static void applyTheme(Activity tg){
        switch (currentTheme) {
            case 0:
                tg.setTheme(R.style.AppTheme);
                break;
            case 1:
                tg.setTheme(R.style.AppTheme1);
                break;
            case 2:
                tg.setTheme(R.style.AppTheme2);
                break;
            case 3:
                tg.setTheme(R.style.AppTheme3);
                break;
            case 4:
                tg.setTheme(R.style.AppTheme4);
                break;
            case 5:
                tg.setTheme(R.style.AppTheme5);
                break;
            // loadTheme only ever stores 0 to 5, so this fallback to the base style is not reached
            // through it.
            default:
                tg.setTheme(R.style.AppTheme);
        }
    }

}
