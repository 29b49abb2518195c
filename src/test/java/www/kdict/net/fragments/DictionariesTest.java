package www.kdict.net.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import www.kdict.net.Activity.AboutActivity;
import www.kdict.net.Activity.EightLangDetailsActivity;
import www.kdict.net.Activity.EnFavActivity;
import www.kdict.net.Activity.RegActivity;
import www.kdict.net.Activity.ivieDetailsActivity;
import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.TestSupport;
import www.kdict.net.adapter.CursorRecyclerAdapter;
import www.kdict.net.database.EnglishKurdishDatabase;

@RunWith(RobolectricTestRunner.class)
public class DictionariesTest {

    private static void type(Activity activity, String text) {
        EditText editText = activity.findViewById(R.id.editText);
        for (char c : text.toCharArray()) editText.append(String.valueOf(c));
        ShadowLooper.idleMainLooper();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void tapLink(TextView view) {
        Spanned spanned = (Spanned) view.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
    }

    @Test
    public void enKuTypingExpandsPrefixAndLockedWordLinksToRegistration() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        type(main, "hou");
        View house = row(main, 3);
        assertEquals("house", text(house, R.id.Title));
        assertEquals("خانوو", text(house, R.id.mean_tv).trim());
        assertTrue(text(house, R.id.phonatic).startsWith("/"));
        assertEquals("noun", text(house, R.id.Type));

        ((EditText) main.findViewById(R.id.editText)).setText("");
        type(main, "br");
        TextView bread = row(main, 2).findViewById(R.id.mean_tv);
        assertEquals("bread", text(row(main, 2), R.id.Title));
        assertTrue(bread.getText().toString().endsWith("کلیک لێرەبکە"));
        tapLink(bread);
        assertEquals(RegActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starTogglesFavouriteAndEnFavListsItWithLegacyFavourites() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        File legacy = new File(main.getFilesDir(), "enkukd.mp3");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        old.execSQL("CREATE TABLE h (_id INTEGER PRIMARY KEY, en TEXT, meaning TEXT, phonetic TEXT, type TEXT, fav TEXT)");
        old.execSQL("INSERT INTO h VALUES (4, 'house', '', '', '', '1')");
        old.setVersion(3);
        old.close();

        EnglishKurdishDatabase enku = new EnglishKurdishDatabase(main);
        enku.getWritableDatabase().execSQL("UPDATE w SET fav = NULL WHERE _id = 1");
        type(main, "w");
        row(main, 0).findViewById(R.id.fav).performClick();
        assertEquals("1", enku.findById("water", 1).getString(5));

        shadowOf(main).clickMenuItem(R.id.action_enfav);
        EnFavActivity fav = open(main, EnFavActivity.class);
        ShadowLooper.idleMainLooper();
        assertFalse(legacy.exists());
        assertEquals(2, ((RecyclerView) fav.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        assertEquals("house", text(row(fav, 0), R.id.Title));
        assertEquals("water", text(row(fav, 1), R.id.Title));

        row(fav, 0).findViewById(R.id.fav).performClick();
        assertEquals("0", enku.findById("house", 4).getString(5));
    }

    private static MainActivity eightLang() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_eightlang);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void eightLangSearchHighlightsAndDetailsShowEightLanguagesOrRegisterLink() throws Exception {
        MainActivity main = eightLang();
        type(main, "ate");
        View water = row(main, 0);
        Spanned title = (Spanned) ((TextView) water.findViewById(R.id.Title)).getText();
        assertEquals("water", title.toString());
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(1, title.getSpanStart(marks[0]));

        water.findViewById(R.id.Title).performClick();
        EightLangDetailsActivity details = open(main, EightLangDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        String[] expected = {"water", "ئاو", "ماء", "آب", "su", "eau", "Wasser", "水"};
        int[] ids = {R.id.en_tv, R.id.ku_tv, R.id.ar_tv, R.id.pe_tv, R.id.tr_tv, R.id.fr_tv, R.id.ge_tv, R.id.ch_tv};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(root, ids[i]));

        ((Spinner) main.findViewById(R.id.languageSpinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        type(main, "نا");
        row(main, 0).findViewById(R.id.Title).performClick();
        EightLangDetailsActivity bread = open(main, EightLangDetailsActivity.class);
        TextView en = bread.findViewById(R.id.en_tv);
        assertEquals(bread.getString(R.string.enReg), en.getText().toString());
        tapLink(en);
        assertEquals(RegActivity.class.getName(),
                shadowOf(bread).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eightLangSearchShowsItsBestMatchAtTheTop() throws Exception {
        MainActivity main = eightLang();
        type(main, "e");
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals("eye", text(row(main, 0), R.id.Title));
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.tts).getVisibility());
    }

    @Test
    public void eightLangListFollowsTheSpinnerAfterComingBack() throws Exception {
        MainActivity main = eightLang();
        Spinner spinner = main.findViewById(R.id.languageSpinner);
        Cursor english = ((CursorRecyclerAdapter) ((RecyclerView) main.findViewById(R.id.RecyclerView)).getAdapter()).getCursor();
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(english.isClosed());
        shadowOf(main).clickMenuItem(R.id.action_enku);
        ShadowLooper.idleMainLooper();
        shadowOf(main).clickMenuItem(R.id.action_eightlang);
        ShadowLooper.idleMainLooper();
        assertEquals("en", spinner.getSelectedItem());
        type(main, "sun");
        assertEquals("sun", text(row(main, 0), R.id.Title));
    }

    @Test
    public void ivieTypingScrollsAndDetailsHideLockedForms() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_ivie);
        ShadowLooper.idleMainLooper();
        type(main, "g");
        LinearLayoutManager layout = (LinearLayoutManager)
                ((RecyclerView) main.findViewById(R.id.RecyclerView)).getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        View go = row(main, 6);
        assertEquals("go", text(go, R.id.Title));

        go.findViewById(R.id.Title).performClick();
        View root = open(main, ivieDetailsActivity.class).getWindow().getDecorView();
        assertEquals("go", text(root, R.id.tven));
        assertEquals("go", text(root, R.id.tvin));
        assertEquals("gone", text(root, R.id.tvpp));
        assertEquals("going", text(root, R.id.tvif));
        assertEquals("ذهب", text(root, R.id.tvar));
        assertEquals("???", text(root, R.id.tvku));
        assertEquals("???", text(root, R.id.tvsf));
        assertEquals("???", text(root, R.id.tvps));
    }

    @Test
    public void aboutShowsInfoText() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = open(main, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.info)).getText().toString().startsWith("KDict\n"));
    }
}
