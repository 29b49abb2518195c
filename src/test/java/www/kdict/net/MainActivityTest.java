package www.kdict.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import www.kdict.net.Setting.AppSettings;
import www.kdict.net.Setting.SettingsActivity;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.fragments.EightLangFragment;
import www.kdict.net.fragments.EnKuFragment;
import www.kdict.net.fragments.IvieFragment;
import www.kdict.net.fragments.KuEnFragment;
import www.kdict.net.tts.Speech;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshSettings() {
        // AppSettings keeps the first SharedPreferences it saw; each Robolectric test has a new app.
        ReflectionHelpers.setStaticField(AppSettings.class, "prefs", null);
    }

    @Test
    public void opensDefaultDictionaryAndMenuSwitchesAndOpensScreens() throws Exception {
        MainActivity activity = TestSupport.startMain().get();
        assertFalse(activity.isFinishing());
        assertTrue(current(activity) instanceof EnKuFragment);
        assertTrue(shows(activity.findViewById(R.id.container), "apple"));

        shadowOf(activity).clickMenuItem(R.id.action_eightlang);
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof EightLangFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.languageSpinner).getVisibility());
        assertTrue(shows(activity.findViewById(R.id.container), "book"));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultDictSettingPicksTheDictionary() throws Exception {
        setDefaultDict("3");
        MainActivity activity = TestSupport.startMain().get();
        assertTrue(current(activity) instanceof IvieFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.languageSpinner).getVisibility());
        assertTrue(shows(activity.findViewById(R.id.container), "begin"));
    }

    @Test
    public void anotherSignatureFinishesMainActivity() throws Exception {
        TestSupport.installSignature("other.cer");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeRefusesWrongSerialAndLocksExactLetters() throws Exception {
        TestSupport.startMain();
        assertFalse(MainBridge.isMatch("ali", "1A2B-3C4D"));
        assertFalse(MainBridge.isMatch("ali", ""));
        assertEquals("", MainBridge.translate("ali", "1A2B-3C4D"));
        for (char c = 'a'; c <= 'z'; c++) {
            assertEquals(String.valueOf(c), "hlr".indexOf(c) >= 0, MainBridge.isSupported(String.valueOf(c)));
        }
        for (String c : new String[]{"\u06c6", "\u06ce"}) assertTrue(c, MainBridge.isValidInput(c));
        // و ی ە ا ر: free second letters (ئاو, برا, دەست) and the plain forms of ۆ/ێ
        for (String c : new String[]{"\u0648", "\u06cc", "\u06d5", "\u0627", "\u0631"}) {
            assertFalse(c, MainBridge.isValidInput(c));
        }
    }

    @Test
    public void backHidesKurdishKeyboardFirstThenFinishes() throws Exception {
        setDefaultDict("1");
        MainActivity activity = TestSupport.startMain().get();
        KuEnFragment fragment = (KuEnFragment) current(activity);
        assertTrue(shows(activity.findViewById(R.id.container), "\u0626\u0627\u0648"));
        fragment.getView().findViewById(R.id.editText).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(fragment.isKeyboardShown());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        assertFalse(fragment.isKeyboardShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applicationStartsSpeech() {
        assertSame(RuntimeEnvironment.getApplication(), shadowOf(Speech.getTts()).getContext());
    }

    private static void setDefaultDict(String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("default_dict_list", value).commit();
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
