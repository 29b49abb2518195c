/*
 * Runs a screen where users watch rewarded AdColony videos to earn coins and spend them on timed
 * use of the dictionary. Coin count, start and end times and a device id live in an AdData object
 * that AdDataCodec encodes into AppSettings.session, keyed by the UUID from getDeviceUuid.
 * onCreate decodes that state and resets the session when the device id differs or the end time
 * has passed. A successful, unskipped reward adds coins and sets the end time three days ahead.
 * onCoinClicked subtracts a cost, saves the state and returns the chosen duration in milliseconds
 * as the "Time" extra before finishing.
 */
package www.kdict.net.ad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.View.CustomImageView;
import www.kdict.net.ad.data.AdData;
import www.kdict.net.ad.data.AdDataCodec;
import www.kdict.net.theme.ThemeManager;

/**
 * Implements the three AdColony listener interfaces itself, so the registrations in onCreate route
 * availability, attempt-finished and reward callbacks back into this instance.
 */
public class AdVideoActivity extends AppCompatActivity
        implements AdColonyAdAvailabilityListener, AdColonyAdListener, AdColonyV4VCListener {

    //region ( Variables )
    private CustomImageView coinsImageView;
    private ProgressBar progressBar;
    /**
     * Working copy of the saved coin state; it is replaced by a fresh decode of
     * AppSettings.session before each grant or spend, so each of those starts from the last saved
     * values.
     */
    private AdData adState;
    private TextView addCoinsView,
            useCoinsView;
    /**
     * Shows the state's end time, rendered by formatDate.
     */
    private TextView expireDateView;

    /**
     * Application id passed to AdColony.configure together with zoneIds.
     */
    private final String adColonyAppId = "YOUR_ADCOLONY_APP_ID";
    private final String zone1Id = "YOUR_ADCOLONY_ZONE_ID_1";
    private final String zone2Id = "YOUR_ADCOLONY_ZONE_ID_2";
    private final String zone3Id = "YOUR_ADCOLONY_ZONE_ID_3";
    private final String zone4Id = "YOUR_ADCOLONY_ZONE_ID_4";
    private final String zone5Id = "YOUR_ADCOLONY_ZONE_ID_5";

    /**
     * Zones registered with AdColony in onCreate and polled once there for an "active" status; any
     * single active zone enables earning.
     */
    private String[] zoneIds = {
            this.zone1Id,
            this.zone2Id,
            this.zone3Id,
            this.zone4Id,
            this.zone5Id
    };
    /**
     * videoSkipped is written by onAdColonyAdAttemptFinished and read by the reward handler;
     * adReady is written only by adServiceReceiver and only changes whether a toast appears when
     * the time panel opens.
     */
    private boolean videoSkipped = false,
            adReady = false;




    BroadcastReceiver adServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.kurdappdev.AdService")) {
                boolean onFinish = intent.getBooleanExtra("onFinish", false);
                // adReady becomes true for any matching broadcast unless its "onFinish" extra is
                // true, so a broadcast without that extra counts as ready.
                adReady = true;
                if (onFinish) {
                    adReady = false;
                }
            }
        }};

    //endregion

    //region ( Overriden Methods )
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_ad_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Offer (Free Time)");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers the app id and all five zones with the SDK; the statusForZone loop further
        // down queries the zones registered here.
        AdColony.configure(this, "version:1.0,store:google", this.adColonyAppId, this.zoneIds);
        AdColony.addAdAvailabilityListener(this);
        AdColony.addV4VCListener(this);
        this.progressBar = findViewById(R.id.progress);
        this.addCoinsView = findViewById(R.id.add_coins);
        this.useCoinsView = findViewById(R.id.use_coins);
        this.expireDateView = findViewById(R.id.Expire_date);
        // Panel of time options starts hidden and is toggled by useCoinsView; it is final so the
        // click listener can capture it.
        final LinearLayout layout = findViewById(R.id.times_linearlayout);
        layout.setVisibility(View.GONE);

        // Loads stored settings so AppSettings.session holds the saved state before it is compared
        // with "0" below.
        AppSettings.loadSettings(this);

        AppSettings.applyFont(this.addCoinsView);
        AppSettings.applyFont(this.useCoinsView);

        this.coinsImageView = findViewById(R.id.imageView_coins);

        // ئەگەر هەوڵی دابێت پێشتر+سێشن نوێ نەکرابێتەوە
        if(!AppSettings.session.equals("0")){
            // دیکۆدینگ
            adState = AdDataCodec.decode(this.getDeviceUuid(), AppSettings.session);
            // A state decoded under this device's UUID is accepted only if its stored deviceId
            // matches the current UUID; otherwise the session is reset to "0".
            if (this.getDeviceUuid().equals(adState.deviceId)) {
                Calendar calendar = Calendar.getInstance();
                // ئەگەر هێشتا بەردەوامە
                if (adState.endDate >= calendar.getTimeInMillis()) {
                    // Only in this branch does the coin view receive the saved count, which the
                    // check below uses to enable or disable useCoinsView.
                    this.coinsImageView.setCoinValue(adState.coins);
                    expireDateView.setText(AdVideoActivity.formatDate(adState.endDate));
                }
                // ئەگەر بەسەرچوو
                else {
                    Toast.makeText(this, "کاتی بەکار هێنانی کۆیینەکانت بەسەر چوە دوبارە کۆینیتر بەدەست بێنەرەوە", Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "کاتی بەکار هێنانی کۆیینەکانت بەسەر چوە دوبارە کۆینیتر بەدەست بێنەرەوە", Toast.LENGTH_LONG).show();
                    // Resetting to "0" makes the next onCreate take the empty-state branch;
                    // adState still holds the decoded values for this run.
                    AppSettings.setSession(this, "0");
                }
            } else {
                AppSettings.setSession(this, "0");
            }
        } else   {
            // No saved session, so work starts from a new AdData with the field values that class
            // gives it.
            adState = new AdData();
        }

        this.expireDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdVideoActivity.this, "رۆژ و کاتی بەسەرچونی کۆین",
                        Toast.LENGTH_LONG).show();
            }
        });

        // The earn button stays disabled until a zone is found active below or an availability
        // callback reports success.
        this.addCoinsView.setEnabled(false);
        // 5 coins is the lowest price in onCoinClicked, so below that no option can be afforded
        // and the panel button is disabled.
        if (this.coinsImageView.coinValue >= 5) {
            this.useCoinsView.setEnabled(true);
        }
        else {
            this.useCoinsView.setEnabled(false);
        }

        this.coinsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AdVideoActivity.this,
                        "بڕی ئەو کۆیەنەی کە کۆتکردۆتەوە",
                        Toast.LENGTH_LONG).show();
            }
        });

        this.useCoinsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.getVisibility() == View.GONE) {
                    layout.setVisibility(View.VISIBLE);
                    if (adReady) {
                        Toast.makeText(AdVideoActivity.this, "تکایە ئەگەر کاتت ماوە کات زیادمەکە", Toast.LENGTH_LONG).show();
                    }
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        });

        this.addCoinsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With MainActivity.adsEnabled false the click does nothing; otherwise a new
                // rewarded ad is built with this activity as its listener and shown only when
                // isReady reports true.
                if (MainActivity.adsEnabled) {
                    AdColonyV4VCAd video = new AdColonyV4VCAd().withListener(AdVideoActivity.this);
                    if (video.isReady()) {
                        video.show();
                    } else {
                        Toast.makeText(AdVideoActivity.this, "ببورە لە ئێستادا ئامادەنییە",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // ئەگەر یەکێک بێت لەو ناوچانەی کە چالاکن و ئامادەیە کاتێک کە بچیتە ئاد کردن
        for (int index = 0; index < this.zoneIds.length; ++index) {
            // The first zone reporting "active" enables earning and hides the spinner; break skips
            // the remaining zones.
            if (AdColony.statusForZone(this.zoneIds[index]).equals("active")) {
                this.addCoinsView.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
        }

        IntentFilter intentFilterAdService = new IntentFilter("com.kurdappdev.AdService");
        // The permission argument limits senders to apps holding that permission; the receiver is
        // unregistered in onDestroy.
        registerReceiver(adServiceReceiver, intentFilterAdService, "com.kurdappdev.permission.AdService", null);
    }

    /**
     * View changes go through runOnUiThread so they happen on the UI thread whichever thread
     * delivers the callback. Success enables earning and hides the spinner, failure does the
     * reverse; zone_id is not checked, so a change in any zone toggles the same views.
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean success, final String zone_id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    AdVideoActivity.this.addCoinsView.setEnabled(true);
                    AdVideoActivity.this.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    AdVideoActivity.this.addCoinsView.setEnabled(false);
                    AdVideoActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stores the result of ad.skipped() in videoSkipped. The reward handler grants nothing while this is
     * true.
     */
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        if (ad.skipped()){
            videoSkipped=true;
            Toast.makeText(this, "Tkya skip Video aka maka,dwbara hawlbdarawa", Toast.LENGTH_LONG).show();
        }
        else {videoSkipped=false;}
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
        // Only successful rewards count, and only when the last attempt was not skipped.
        if (reward.success()) {
            final int amount = reward.amount();
            reward.name();
            if(!videoSkipped) {
                // Waits 2000 ms on a Handler tied to the current thread's Looper, then re-decodes
                // the saved session so the grant starts from the stored coin count.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.session == null) {
                            AppSettings.loadSettings(AdVideoActivity.this);
                        }
                        adState = AdDataCodec.decode(AdVideoActivity.this.getDeviceUuid(), AppSettings.session);

                        int existingCoins = adState.coins;
                        // Counts up from the stored total to total plus amount over 700 ms. With
                        // 12 coins and an amount of 5 it steps through 12 to 17, and each frame
                        // writes the value into both the view and adState.coins, so adState ends
                        // at 17.
                        ValueAnimator countAnimation = ValueAnimator.ofInt(new int[]{existingCoins, existingCoins + amount});
                        countAnimation.setDuration(700L);
                        countAnimation.setEvaluator(new IntEvaluator());
                        countAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Integer animatedValue = (Integer) animation.getAnimatedValue();
                                if (AdVideoActivity.this.coinsImageView != null) {
                                    AdVideoActivity.this.coinsImageView.setCoinValue(animatedValue);
                                }
                                // زیادکردنی کۆینەکان
                                adState.coins = animatedValue;
                            }
                        });
                        countAnimation.start();

                        // When counting ends, the new total decides the spend button. The state
                        // then gets a new window: startDate is now and endDate is three calendar
                        // days later, so each reward restarts the expiry from now instead of
                        // adding to the old one.
                        countAnimation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (adState.coins >= 5) {
                                    useCoinsView.setEnabled(true);
                                } else {
                                    useCoinsView.setEnabled(false);
                                }

                                final Calendar calendar = Calendar.getInstance();
                                adState.startDate = calendar.getTimeInMillis();
                                calendar.add(Calendar.DAY_OF_YEAR, 3);
                                adState.endDate = calendar.getTimeInMillis();

                                // deviceId is set to the current UUID so the onCreate check passes
                                // on this device; the state is then encoded under that same UUID
                                // and saved as the session.
                                adState.deviceId = getDeviceUuid();
                                expireDateView.setText(AdVideoActivity.formatDate(adState.endDate));
                                AppSettings.setSession(AdVideoActivity.this, AdDataCodec.encode(AdVideoActivity.this.getDeviceUuid(), adState));
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                }, 2000L);
            }
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
    }

    @Override
    public void onResume() {
        // Keeps the AdColony SDK in step with the activity lifecycle, resumed here and paused in
        // onPause.
        super.onResume();
        AdColony.resume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdColony.pause();
    }
    //endregion

    //region ( Coin Buttons Clicked )
    public void onCoinClicked(View view) {
        // The launching intent is reused as the result intent, so the "Time" extra added below
        // goes back to the caller through setResult.
        final Intent intent = getIntent();

        // Settings are reloaded and the state re-decoded on every click, so the spend works from
        // the saved count.
        AppSettings.loadSettings(this);
        this.adState = AdDataCodec.decode(this.getDeviceUuid(), AppSettings.session);
        ValueAnimator coinsCountAnimator = null;

        // Each option button pairs a coin cost with a duration in minutes, for example penj_daqa
        // costs 5 for 5, chlwpenj_daqa costs 40 for 45, yak_sa3at 50 for 60 and chwar_sa3at 185
        // for 240. An id not listed leaves coinsCountAnimator null, so nothing further happens.
        switch (view.getId()) {

            case R.id.penj_daqa: {
                // hasEnoughCoins decodes the session again before comparing; when it fails only a
                // toast is shown and no state changes.
                if (this.hasEnoughCoins(5)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 5});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    // The duration is sent and stored in milliseconds, so 5 minutes becomes
                    // 300000.
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(5L));
                    this.showPlayingTimeToast(5);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(5L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.da_daqa: {
                if (this.hasEnoughCoins(10)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 10});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(10L));
                    this.showPlayingTimeToast(10);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(10L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.se_daqa: {
                if (this.hasEnoughCoins(30)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 30});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(30L));
                    this.showPlayingTimeToast(30);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(30L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.best_daqa: {
                if (this.hasEnoughCoins(20)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 20});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(20L));
                    this.showPlayingTimeToast(20);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(20L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.chlwpenj_daqa: {
                if (this.hasEnoughCoins(40)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 40});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    // This option returns 45 minutes, which is 2700000 ms, for a cost of 40 coins.
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(45L));
                    this.showPlayingTimeToast(45);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(45L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.yak_sa3at: {
                if (this.hasEnoughCoins(50)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 50});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(60L));
                    this.showPlayingTimeToast(60);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(60L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.chwar_sa3at: {
                if (this.hasEnoughCoins(185)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 185});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(240L));
                    this.showPlayingTimeToast(240);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(240L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.dw_sa3at: {
                if (this.hasEnoughCoins(95)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 95});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(120L));
                    this.showPlayingTimeToast(120);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(120L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }

            case R.id.se_sa3at: {
                if (this.hasEnoughCoins(140)) {
                    coinsCountAnimator = ValueAnimator.ofInt(new int[]{adState.coins, adState.coins - 140});
                    coinsCountAnimator.setDuration(700L);
                    coinsCountAnimator.start();
                    intent.putExtra("Time", TimeUnit.MINUTES.toMillis(180L));
                    this.showPlayingTimeToast(180);
                    AppSettings.setLastTimeRequested(this, TimeUnit.MINUTES.toMillis(180L));
                } else {
                    this.showNotEnoughCoinsToast();
                }
                break;
            }
        }

        // Listeners are attached only when a purchase started an animation; the update listener
        // moves the coin image through the animated values.
        if (coinsCountAnimator != null) {
            coinsCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer animatedValue = (Integer) animation.getAnimatedValue();
                    AdVideoActivity.this.coinsImageView.setCoinValue(animatedValue);
                }
            });

            coinsCountAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The saved count is read back from coinsImageView, which holds the animator's
                    // last value; 17 coins and a cost of 10 leave 7.
                    adState.deviceId = getDeviceUuid();
                    adState.coins = coinsImageView.coinValue;
                    if (AppSettings.session == null) {
                        AppSettings.loadSettings(AdVideoActivity.this);
                    }
                    // The reduced state is encoded under the device UUID and saved before the
                    // screen closes.
                    AppSettings.setSession(AdVideoActivity.this, AdDataCodec.encode(AdVideoActivity.this.getDeviceUuid(), adState));

                    // After 2000 ms the result goes to the parent activity when this one is
                    // embedded in it, otherwise to this activity, and then the screen finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getParent() == null) {
                                setResult(RESULT_OK, intent);
                            }
                            else {
                                getParent().setResult(RESULT_OK, intent);
                            }
                            AdVideoActivity.this.finish();
                        }
                    }, 2000L);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }
    //endregion

    //region ( Helper Methods )
    private boolean hasEnoughCoins(int coinsNeeded) {
        // Settings are loaded only when session is null. adState is then replaced with a fresh
        // decode, and callers read adState.coins afterwards as the animation's start value. Equal
        // counts pass, so 5 coins affords the 5-coin option.
        if (AppSettings.session == null) {
            AppSettings.loadSettings(this);
        }
        adState = AdDataCodec.decode(this.getDeviceUuid(), AppSettings.session);
        return adState.coins >= coinsNeeded;
    }

    private void showNotEnoughCoinsToast() {
        Toast.makeText(this, "کۆینی پێویستت نییە", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a device key from three identifiers: the ANDROID_ID string's hash forms the high 64
     * bits, and the telephony device id's hash shifted left 32 bits, ORed with the SIM serial's
     * hash, forms the low 64. The same inputs give the same UUID, which both keys AdDataCodec and
     * is compared with the stored deviceId.
     */
    private String getDeviceUuid() {
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Concatenating with "" turns a null result into the text "null", so hashCode is never
        // called on null.
        @SuppressLint("MissingPermission")
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Renders a millisecond timestamp with the pattern year-month-day and 24-hour time in the
     * default time zone and locale; a new formatter is made on each call.
     */
    public static String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * The toolbar's up arrow, android.R.id.home, acts as the back button; other items get the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a confirmation toast with the purchased minutes put in place of %d.
     */
    private void showPlayingTimeToast(int minutes) {
        Toast.makeText(this,
                String.format("پیرۆزە بۆ ماوەی %d خولەک فەرهەنگەکە چالاککرا", minutes),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the receiver registered in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        this.unregisterReceiver(this.adServiceReceiver);
        super.onDestroy();
    }
    //endregion
}
