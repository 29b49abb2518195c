package www.kdict.net.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.RemoteStandIn;
import www.kdict.net.R;
import www.kdict.net.settings.TranslateSettings;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TranslateSettings.setFromPosition(18);
        TranslateSettings.setToPosition(2);
        TranslateSettings.setLastInput("");
        TranslateSettings.setLastOutput("");
        RemoteStandIn.start();
    }

    @After
    public void tearDown() {
        RemoteStandIn.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GoogleTranslate translator() {
        GoogleTranslate activity = Robolectric.buildActivity(GoogleTranslate.class).setup().get();
        idle();
        return activity;
    }

    private static GoogleTranslatePopUp popUp(String word, String mean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleTranslatePopUp.class)
                .putExtra("Word", word).putExtra("Mean", mean);
        GoogleTranslatePopUp activity = Robolectric.buildActivity(GoogleTranslatePopUp.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void select(View activityView, int spinner, int position) {
        ((Spinner) activityView.findViewById(spinner)).setSelection(position);
        idle();
    }

    @Test
    public void translateButtonShowsAndKeepsResult() {
        GoogleTranslate activity = translator();
        ((EditText) activity.findViewById(R.id.from)).setText("Good book");
        activity.findViewById(R.id.translate).performClick();
        idle();
        assertEquals("جيد كتاب", ((TextView) activity.findViewById(R.id.to)).getText().toString());
        assertEquals("Good book", TranslateSettings.getLastInput());
        assertEquals("جيد كتاب", TranslateSettings.getLastOutput());

        GoogleTranslate again = translator();
        assertEquals("Good book", ((EditText) again.findViewById(R.id.from)).getText().toString());
        assertEquals("جيد كتاب", ((TextView) again.findViewById(R.id.to)).getText().toString());
    }

    @Test
    public void keyboardSearchAndDoneTranslateOffTheCallingThread() {
        List<Thread> connecting = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                connecting.add(Thread.currentThread());
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            keyboardSearchAndDoneTranslate();
        } finally {
            ProxySelector.setDefault(system);
        }
        assertFalse(connecting.isEmpty());
        assertFalse(connecting.contains(Thread.currentThread()));
    }

    private void keyboardSearchAndDoneTranslate() {
        GoogleTranslate activity = translator();
        View root = activity.getWindow().getDecorView();
        select(root, R.id.spinnerto, 26);
        EditText input = activity.findViewById(R.id.from);
        TextView output = activity.findViewById(R.id.to);
        input.setText("water house");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("Wasser Haus", output.getText().toString());
        assertEquals("Wasser Haus", TranslateSettings.getLastOutput());

        select(root, R.id.spinnerto, 23);
        input.setText("friend");
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("", output.getText().toString());
        background.forEach(Runnable::run);
        idle();
        assertEquals("ami", output.getText().toString());
        assertEquals("friend", TranslateSettings.getLastInput());
    }

    @Test
    public void speechPlaysOnceReadyAndReleasesItsPlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 500));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        GoogleTranslate activity = translator();
        ((EditText) activity.findViewById(R.id.from)).setText("water");
        activity.findViewById(R.id.SoundButton_from).performClick();
        popUp("book", "کتێب").findViewById(R.id.SoundButton_from).performClick();
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(State.PREPARING, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (ShadowMediaPlayer player : players) assertEquals(State.STARTED, player.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (ShadowMediaPlayer player : players) assertEquals(State.END, player.getState());

        activity.findViewById(R.id.SoundButton_from).performClick();
        players.get(2).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(State.END, players.get(2).getState());
    }

    @Test
    public void popUpTranslatesGivenWordOrShowsFallback() {
        GoogleTranslatePopUp activity = popUp("water", "ئاو");
        assertEquals("water", ((TextView) activity.findViewById(R.id.TranslateFrom_textView)).getText().toString());
        assertEquals("ئاو", ((TextView) activity.findViewById(R.id.kurdish_textView)).getText().toString());
        select(activity.getWindow().getDecorView(), R.id.spinnerto, 23);
        activity.findViewById(R.id.translate).performClick();
        idle();
        TextView result = activity.findViewById(R.id.TranslateTo_textView);
        assertEquals("eau", result.getText().toString());

        RemoteStandIn.stop();
        activity.findViewById(R.id.translate).performClick();
        idle();
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("Translation failed"));
    }

    @Test
    public void speechButtonsFollowLanguage() {
        GoogleTranslate activity = translator();
        View root = activity.getWindow().getDecorView();
        select(root, R.id.spinnerfrom, 9);
        select(root, R.id.spinnerto, 71);
        assertEquals(View.GONE, activity.findViewById(R.id.SoundButton_from).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.SoundButton_to).getVisibility());
        select(root, R.id.spinnerfrom, 8);
        select(root, R.id.spinnerto, 26);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SoundButton_from).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SoundButton_to).getVisibility());

        GoogleTranslatePopUp popUp = popUp("book", "کتێب");
        View popUpRoot = popUp.getWindow().getDecorView();
        select(popUpRoot, R.id.spinnerto, 52);
        assertEquals(View.GONE, popUp.findViewById(R.id.SoundButton_to).getVisibility());
        select(popUpRoot, R.id.spinnerto, 23);
        assertEquals(View.VISIBLE, popUp.findViewById(R.id.SoundButton_to).getVisibility());
    }
}
