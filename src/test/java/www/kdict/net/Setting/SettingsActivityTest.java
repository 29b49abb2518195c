package www.kdict.net.Setting;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.preference.PreferenceFragment;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import www.kdict.net.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void chosenThemeShowsInSummaryAndThemesTheNextScreen() {
        // AppSettings keeps the first SharedPreferences it saw; each Robolectric test has a new app.
        ReflectionHelpers.setStaticField(AppSettings.class, "prefs", null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Indigo", summary(settings));
        assertEquals(settings.getColor(R.color.indigo), primary(settings));

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.frameLayout);
        ((ListView) fragment.getView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // ListPreference closes its dialog from a View.post on the dialog's decor, which Robolectric never attaches.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("Red", summary(settings));

        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(next.getColor(R.color.red), primary(next));
        assertEquals("Red", summary(next));
    }

    private static CharSequence summary(SettingsActivity activity) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.frameLayout);
        return fragment.findPreference("theme_list").getSummary();
    }

    private static int primary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
