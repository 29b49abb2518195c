package www.kdict.net.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import www.kdict.net.Activity.KuFavActivity;
import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.TestSupport;
import www.kdict.net.database.KurdishEnglishDatabase;

@RunWith(RobolectricTestRunner.class)
public class KuEnFragmentTest {
    private static final String REGISTER_HINT = "ناتوانیت";
    private MainActivity activity;
    private KuEnFragment fragment;

    @Before
    public void openKurdishEnglish() throws Exception {
        activity = TestSupport.startMain().get();
        shadowOf(activity).clickMenuItem(R.id.action_kuen);
        idle();
        fragment = (KuEnFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses the key labelled label (or with that code) as KeyboardView passes a key to its listener. */
    private void press(String label) {
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(fragment.keyboardView, "getOnKeyboardActionListener");
        for (Keyboard.Key key : fragment.keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label)) || label.equals(String.valueOf(key.codes[0]))) {
                listener.onKey(key.codes[0], key.codes);
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.RecyclerView);
    }

    /** Title and meaning of the expanded row, the list's size first. */
    private static List<String> expanded(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        List<String> rows = new ArrayList<>();
        rows.add(String.valueOf(list.getAdapter().getItemCount()));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.Title)).getText().toString());
            if (row.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.mean_tv)).getText().toString());
            }
        }
        return rows;
    }

    private View expandedRow() {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (row.findViewById(R.id.relativeLayout).getVisibility() == View.VISIBLE) return row;
        }
        throw new AssertionError("no expanded row");
    }

    @Test
    public void keysAndDeleteNarrowAndExpandTheList() {
        press("س");
        assertEquals("2", expanded(list()).get(0));
        assertTrue(expanded(list()).get(2).startsWith(REGISTER_HINT));
        press("ە");
        assertEquals(List.of("2", "سێو", "سەگ", "dog"), expanded(list()));
        press("-5");
        assertEquals("سێو", expanded(list()).get(1));
        assertTrue(expanded(list()).get(2).startsWith(REGISTER_HINT));
        press("-5");
        assertEquals("", ((TextView) fragment.getView().findViewById(R.id.editText)).getText().toString());
        assertEquals(List.of("2", "ئاو", "water", "ئێوارە"), expanded(list()));
    }

    /** Touches the key with that code where it stands on the screen, as a finger would. */
    private void touch(int code) {
        int[] at = new int[2];
        fragment.keyboardView.getLocationInWindow(at);
        for (Keyboard.Key key : fragment.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = at[0] + key.x + key.width / 2f;
                float y = at[1] + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void firstTapShowsWholeKeyboardAboveTheBannerAndDoneHidesIt() {
        View fab = activity.findViewById(R.id.fab);
        View container = activity.findViewById(R.id.container);
        TextView search = fragment.getView().findViewById(R.id.editText);
        search.performClick();
        idle();
        assertTrue(fragment.isKeyboardShown());
        assertEquals(View.VISIBLE, fragment.keyboardView.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(fragment.keyboardView.getHeight() > 0);
        assertEquals(container.getHeight() - fragment.keyboardView.getHeight(), fragment.keyboardView.getY(), 1);

        search.setText("سە");
        touch(Keyboard.KEYCODE_DELETE);
        assertEquals("س", search.getText().toString());
        touch(Keyboard.KEYCODE_CANCEL);
        assertFalse(fragment.isKeyboardShown());
        assertEquals(View.GONE, fragment.keyboardView.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void meaningPartsShowTheirEnglishMeaning() {
        press("ن");
        assertEquals(List.of("1", "نان", "bread | food"), expanded(list()));
        View row = expandedRow();
        TextView meaning = row.findViewById(R.id.mean_tv);
        TextView partMeaning = row.findViewById(R.id.ku_mean_tv);
        Spanned text = (Spanned) meaning.getText();
        ClickableSpan[] parts = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, parts.length);
        for (ClickableSpan part : parts) {
            String word = text.subSequence(text.getSpanStart(part), text.getSpanEnd(part)).toString();
            part.onClick(meaning);
            assertEquals(View.VISIBLE, row.findViewById(R.id.ll_ku_mean).getVisibility());
            assertEquals(word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            if (word.equals("food")) {
                assertEquals("خواردن", partMeaning.getText().toString());
            } else {
                assertEquals("bread", word);
                assertTrue(partMeaning.getText().toString().startsWith(REGISTER_HINT));
            }
        }
    }

    @Test
    public void starTogglesFavouriteAndKuFavActivityListsItWithLegacyOnes() {
        File legacy = new File(activity.getFilesDir(), "kuenkd.mp3");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        old.execSQL("CREATE TABLE m (_id INTEGER PRIMARY KEY, ku TEXT, meaning TEXT, fav TEXT)");
        old.execSQL("CREATE TABLE ch (_id INTEGER PRIMARY KEY, ku TEXT, meaning TEXT, fav TEXT)");
        old.execSQL("INSERT INTO m VALUES (1, 'مانگ', '', '1')");
        old.execSQL("INSERT INTO ch VALUES (1, 'چاو', '', '0')");
        old.setVersion(3);
        old.close();

        KurdishEnglishDatabase db = new KurdishEnglishDatabase(activity);
        press("ش");
        expanded(list());
        expandedRow().findViewById(R.id.fav).performClick();
        assertEquals("1", db.findById("شیر", 1).getString(3));

        KuFavActivity favActivity = Robolectric.buildActivity(KuFavActivity.class).setup().get();
        idle();
        List<String> favs = expanded(favActivity.findViewById(R.id.RecyclerView));
        assertEquals("2", favs.get(0));
        assertTrue(favs.toString(), favs.contains("مانگ") && favs.contains("شیر"));
        assertFalse(legacy.exists());

        expanded(list());
        expandedRow().findViewById(R.id.fav).performClick();
        assertEquals("0", db.findById("شیر", 1).getString(3));
    }
}
