package www.kdict.net.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.TestSupport;
import www.kdict.net.View.CustomImageView;
import www.kdict.net.ad.Service.AdService;
import www.kdict.net.ad.data.AdData;
import www.kdict.net.ad.data.AdDataCodec;

@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final String GRANTED_10 = "پیرۆزە بۆ ماوەی 10 خولەک فەرهەنگەکە چالاککرا";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setSession(app, "0");
        AppSettings.setLastTimeRequested(app, 0);
        AppSettings.setAdLosttimeAlarm(app, true);
        AdColony.setReward("Coins", 7);
    }

    @Test
    public void rewardedVideoAddsCoinsWithThreeDayExpiryAndSkippedAddsNothing() throws Exception {
        MainActivity.adsEnabled = true;
        AdVideoActivity activity = Robolectric.buildActivity(AdVideoActivity.class).setup().get();
        TextView add = activity.findViewById(R.id.add_coins);
        assertTrue(add.isEnabled());

        add.performClick();
        AdColonyV4VCAd.finishPlaying(false);
        idle(3000);
        assertEquals("0", AppSettings.session);
        assertEquals(0, coins(activity).coinValue);

        add.performClick();
        AdColonyV4VCAd.finishPlaying(true);
        idle(3000);
        assertEquals(7, coins(activity).coinValue);
        AdData saved = AdDataCodec.decode(uuid(activity), AppSettings.session);
        assertEquals(7, saved.coins);
        assertEquals(uuid(activity), saved.deviceId);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(saved.startDate);
        end.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals(end.getTimeInMillis(), saved.endDate);
        assertTrue(Math.abs(saved.startDate - System.currentTimeMillis()) < 60000);
        assertEquals(AdVideoActivity.formatDate(saved.endDate), text(activity, R.id.Expire_date));

        AdVideoActivity again = Robolectric.buildActivity(AdVideoActivity.class).setup().get();
        assertEquals(7, coins(again).coinValue);
        assertTrue(again.findViewById(R.id.use_coins).isEnabled());
    }

    @Test
    public void coinsBuyTimeThatMainActivityRunsAsAdService() throws Exception {
        MainActivity main = TestSupport.startMain().get();
        shadowOf(main).clickMenuItem(R.id.action_advideo);
        Intent request = shadowOf(main).getNextStartedActivity();
        ActivityController<AdVideoActivity> controller = Robolectric.buildActivity(AdVideoActivity.class, request);
        AppSettings.setSession(app, session(uuid(controller.get()), 12, DAY));
        AdVideoActivity activity = controller.setup().get();
        String before = AppSettings.session;

        activity.findViewById(R.id.se_daqa).performClick();
        idle(3000);
        assertEquals("کۆینی پێویستت نییە", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppSettings.session);
        assertEquals(0, AppSettings.lastTimeRequested);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.da_daqa).performClick();
        assertEquals(GRANTED_10, ShadowToast.getTextOfLatestToast());
        idle(3000);
        assertEquals(2, AdDataCodec.decode(uuid(activity), AppSettings.session).coins);
        assertEquals(600000, AppSettings.lastTimeRequested);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(600000, result.getLongExtra("Time", 0));

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(600000, startedAdService().getLongExtra("Time", 0));
    }

    @Test
    public void foreignAndExpiredSessionsAreDropped() throws Exception {
        ActivityController<AdVideoActivity> controller = Robolectric.buildActivity(AdVideoActivity.class);
        String uuid = uuid(controller.get());
        String other = "ffffffff-ffff-ffff-ffff-ffffffffffff";
        AppSettings.setSession(app, session(other, 50, DAY));
        assertEquals(0, coins(controller.setup().get()).coinValue);
        assertEquals("0", AppSettings.session);

        AppSettings.setSession(app, session(uuid, 50, -1000));
        AdVideoActivity activity = Robolectric.buildActivity(AdVideoActivity.class).setup().get();
        assertEquals(0, coins(activity).coinValue);
        assertEquals("0", AppSettings.session);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("کاتی بەکار هێنانی کۆیینەکانت بەسەر چوە"));
    }

    @Test
    public void adServiceCountsDownNotifiesBeepsAndResetsRequestedTime() {
        AppSettings.setLastTimeRequested(app, 12000);
        ServiceController<AdService> controller = Robolectric.buildService(AdService.class,
                new Intent(app, AdService.class).putExtra("Time", 12000L)).create().startCommand(0, 1);
        AdService service = controller.get();
        ShadowLooper.idleMainLooper();
        Intent tick = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.kurdappdev.AdService", tick.getAction());
        assertEquals(0, tick.getLongExtra("Minutes", -1));
        assertEquals(12, tick.getLongExtra("Seconds", -1));
        assertEquals("Time:12", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        idle(13000);
        assertTrue(ShadowToneGenerator.getPlayedTones().size() >= 10);
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        int tones = ShadowToneGenerator.getPlayedTones().size();
        assertEquals(ToneGenerator.TONE_PROP_PROMPT, ShadowToneGenerator.getPlayedTones().get(tones - 1).type());
        assertEquals(0, AppSettings.lastTimeRequested);
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertTrue(last.getBooleanExtra("onFinish", false));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(AdService.isRunning);
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        controller.destroy();
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());

        AppSettings.setAdLosttimeAlarm(app, false);
        Robolectric.buildService(AdService.class,
                new Intent(app, AdService.class).putExtra("Time", 3000L)).create().startCommand(0, 2);
        idle(4000);
        assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void giftShowsTextsAndPlaysEachGuideVideo() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals("ڤیدیۆیەکی AdMob ببینە و کاتی بێ ڕیکلام وەربگرە.", text(gift, R.id.ad_mob_tv));
        assertEquals("ڤیدیۆیەکی AdColony ببینە و کاتی بێ ڕیکلام وەربگرە.", text(gift, R.id.adcolony_tv));
        int[][] buttons = {{R.id.button_admob, R.raw.ad_gift_admob}, {R.id.button_vp, R.raw.ad_gift}};
        for (int[] button : buttons) {
            gift.findViewById(button[0]).performClick();
            Intent intent = shadowOf(gift).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
            VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
            idle(2000);
            VideoView video = player.findViewById(R.id.videoView);
            assertEquals("android.resource://www.kdict.net/" + button[1], shadowOf(video).getVideoURIString());
            assertTrue(video.isPlaying());
            MediaPlayer mp = new MediaPlayer();
            shadowOf(video).getOnPreparedListener().onPrepared(mp);
            assertTrue(mp.isLooping());
        }
    }

    @Test
    public void bannerKeptOpenPastItsDelayGrantsTenMinutes() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.startMain();
        MainActivity main = controller.get();
        AdListener banner = ((AdView) main.findViewById(R.id.adView)).getAdListener();
        banner.onAdOpened();
        idle(5000);
        banner.onAdClosed();
        assertNull(startedAdService());

        banner.onAdOpened();
        idle(21000);
        banner.onAdClosed();
        assertEquals(GRANTED_10, ShadowToast.getTextOfLatestToast());
        assertEquals(TimeUnit.MINUTES.toMillis(10), startedAdService().getLongExtra("Time", 0));

        Intent tick = new Intent("com.kurdappdev.AdService");
        assertFalse(shadowOf(app).getReceiversForIntent(tick).isEmpty());
        controller.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(tick).isEmpty());
    }

    private Intent startedAdService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (AdService.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static String session(String uuid, int coins, long validFor) {
        AdData data = new AdData();
        data.deviceId = uuid;
        data.startDate = System.currentTimeMillis();
        data.endDate = data.startDate + validFor;
        data.coins = coins;
        return AdDataCodec.encode(uuid, data);
    }

    private static String uuid(AdVideoActivity activity) throws Exception {
        java.lang.reflect.Method method = AdVideoActivity.class.getDeclaredMethod("getDeviceUuid");
        method.setAccessible(true);
        return (String) method.invoke(activity);
    }

    private static CustomImageView coins(Activity activity) {
        return activity.findViewById(R.id.imageView_coins);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
