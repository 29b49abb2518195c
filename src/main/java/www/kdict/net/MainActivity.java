package www.kdict.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import www.kdict.net.Activity.AboutActivity;
import www.kdict.net.Activity.ActivationState;
import www.kdict.net.Activity.EnFavActivity;
import www.kdict.net.Activity.GoogleTranslate;
import www.kdict.net.Activity.KuFavActivity;
import www.kdict.net.Activity.RegActivity;
import www.kdict.net.Service.UpdateService;
import www.kdict.net.Setting.AppSettings;
import www.kdict.net.Setting.SettingsActivity;
import www.kdict.net.View.update.UpdatePopup;
import www.kdict.net.ad.AdVideoActivity;
import www.kdict.net.ad.GiftActivity;
import www.kdict.net.ad.Service.AdService;
import www.kdict.net.ad.banner.AdBannerListener;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.crypto.HexCodec;
import www.kdict.net.fragments.EightLangFragment;
import www.kdict.net.fragments.EnKuFragment;
import www.kdict.net.fragments.IvieFragment;
import www.kdict.net.fragments.KuEnFragment;
import www.kdict.net.text.AppIntegrity;
import www.kdict.net.theme.ThemeManager;
import www.kdict.net.update.UpdateNotifier;

/**
 * The start screen: hosts the four dictionaries in R.id.container, the registration button, the
 * eight-language spinner and the banner, and answers the bridge methods MainBridge forwards.
 */
public class MainActivity extends AppCompatActivity {

    public static boolean adsEnabled;

    private static final int AD_VIDEO_REQUEST = 1;
    private static final String FREE_KEY = "kdFreeEntryKey16";
    private static final String LOCKED_KEY = "kdLockedEntryK16";
    // Key of the serial hash; the serial itself is only ever computed, never stored.
    private static final String SERIAL_SECRET = "kdict-serial-v4:7f3e91c2a84d";
    private static final List<String> LOCKED_EN = Arrays.asList("h", "l", "r");
    private static final List<String> LOCKED_KU = Arrays.asList("\u06c6", "\u06ce");

    private Fragment currentFragment;
    private FloatingActionButton fab;
    private Spinner languageSpinner;
    private boolean receiverRegistered = false;

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.UpdateService")
                    && intent.getBooleanExtra("New_Update", false)) {
                new UpdatePopup(MainActivity.this, findViewById(R.id.toolbar),
                        intent.getStringExtra("Version_Name"),
                        String.valueOf(intent.getIntExtra("Version_Code", 0)),
                        intent.getStringExtra("What_is_new")).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.loadTheme(this);
        ThemeManager.applyTheme(this);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MainBridge.setActivity(this);
        AppIntegrity.verifySignature(this);
        AppIntegrity.verifyLibraries(this);
        if (isFinishing()) return;
        AppIntegrity.migrateRegistration(this);
        ActivationState.load(this);
        adsEnabled = !ActivationState.isValid;

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RegActivity.class));
            }
        });
        fab.setVisibility(ActivationState.isValid ? View.GONE : View.VISIBLE);

        languageSpinner = findViewById(R.id.languageSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.lang_array_table, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);

        switch (AppSettings.defaultDict) {
            case "1":
                showDictionary(R.id.action_kuen);
                break;
            case "2":
                showDictionary(R.id.action_eightlang);
                break;
            case "3":
                showDictionary(R.id.action_ivie);
                break;
            default:
                showDictionary(R.id.action_enku);
        }

        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new AdBannerListener(this, new AdBannerListener.AdResultListener() {
            @Override
            public void onResult(boolean adClosedInTime) {
                if (adClosedInTime) {
                    startAdService(TimeUnit.MINUTES.toMillis(10));
                }
            }
        }, adView));
        if (adsEnabled) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }

        startService(new Intent(this, UpdateService.class));
        registerReceiver(updateReceiver, new IntentFilter("com.example.UpdateService"),
                "com.example.permission.UpdateService", null);
        receiverRegistered = true;

        UpdateNotifier updateNotifier = new UpdateNotifier(this);
        updateNotifier.setListener(new UpdateNotifier.ResultListener() {
            @Override
            public void onResult(boolean data) {
            }
        });
        updateNotifier.checkForUpdates();
    }

    /**
     * Registration may have changed in RegActivity, so the button and ads follow it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fab == null) return;
        adsEnabled = !ActivationState.isValid;
        fab.setVisibility(ActivationState.isValid ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(updateReceiver);
            ((AdBannerListener) ((AdView) findViewById(R.id.adView)).getAdListener()).unregisterReceivers();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_enku || id == R.id.action_kuen
                || id == R.id.action_eightlang || id == R.id.action_ivie) {
            showDictionary(id);
            return true;
        }

        Class<?> screen = null;
        if (id == R.id.action_enfav) screen = EnFavActivity.class;
        else if (id == R.id.action_kufav) screen = KuFavActivity.class;
        else if (id == R.id.action_translate) screen = GoogleTranslate.class;
        else if (id == R.id.action_settings) screen = SettingsActivity.class;
        else if (id == R.id.action_about) screen = AboutActivity.class;
        else if (id == R.id.action_reg) screen = RegActivity.class;
        else if (id == R.id.action_gift) screen = GiftActivity.class;

        if (screen != null) {
            startActivity(new Intent(this, screen));
            return true;
        }
        if (id == R.id.action_advideo) {
            startActivityForResult(new Intent(this, AdVideoActivity.class), AD_VIDEO_REQUEST);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * AdVideoActivity returns the bought time in milliseconds as the long extra "Time".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AD_VIDEO_REQUEST && resultCode == RESULT_OK && data != null) {
            long time = data.getLongExtra("Time", 0);
            if (time > 0) {
                startAdService(time);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof KuEnFragment
                && ((KuEnFragment) currentFragment).isKeyboardShown()) {
            ((KuEnFragment) currentFragment).hideKeyboard();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Replaces the dictionary in R.id.container by the one of the given menu id. The spinner is
     * shown only for the eight-language table.
     */
    private void showDictionary(int menuId) {
        Fragment fragment;
        if (menuId == R.id.action_kuen) {
            KuEnFragment kuEnFragment = new KuEnFragment();
            kuEnFragment.setFab(fab);
            fragment = kuEnFragment;
        } else if (menuId == R.id.action_eightlang) {
            EightLangFragment eightLangFragment = new EightLangFragment();
            // A new table starts in English: the spinner shows that again, and the listener of a
            // table shown before is not told.
            languageSpinner.setOnItemSelectedListener(null);
            languageSpinner.setSelection(0);
            eightLangFragment.setLanguageSpinner(languageSpinner);
            fragment = eightLangFragment;
        } else if (menuId == R.id.action_ivie) {
            fragment = new IvieFragment();
        } else {
            fragment = new EnKuFragment();
        }
        languageSpinner.setVisibility(fragment instanceof EightLangFragment ? View.VISIBLE : View.GONE);
        if (!ActivationState.isValid) {
            fab.setVisibility(View.VISIBLE);
        }
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void startAdService(long time) {
        Intent intent = new Intent(this, AdService.class);
        intent.putExtra("Time", time);
        startService(intent);
    }

    //region ( Bridge methods, called through MainBridge )
    public String gtk() {
        return FREE_KEY;
    }

    public int gkl() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return Math.abs(("" + id).hashCode() % 1000000);
    }

    public String gfkta(String user) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(user.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            return HexCodec.bytesToHex(hash).substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isn(String serial, String user) {
        if (serial == null || user == null) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SERIAL_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String hex = HexCodec.bytesToHex(mac.doFinal((gfkta(user) + ":" + gkl()).getBytes(StandardCharsets.UTF_8)))
                    .substring(0, 8).toUpperCase(Locale.ROOT);
            String issued = hex.substring(0, 4) + "-" + hex.substring(4);
            return issued.equalsIgnoreCase(serial.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String gfk(String serial, String user) {
        return isn(serial, user) ? LOCKED_KEY : "";
    }

    public boolean iekce(String c) {
        return LOCKED_EN.contains(c);
    }

    public boolean ikece(String c) {
        return LOCKED_KU.contains(c);
    }

    public String gedk(String lang) {
        switch (lang) {
            case "en":
                return "kd8dictEnglish01";
            case "ku":
                return "kd8dictKurdish02";
            case "ar":
                return "kd8dictArabic003";
            case "pe":
                return "kd8dictPersian04";
            case "tr":
                return "kd8dictTurkish05";
            case "fr":
                return "kd8dictFrench006";
            case "gr":
                return "kd8dictGerman007";
            case "ch":
                return "kd8dictChinese08";
        }
        return "";
    }

    public String gad() {
        return getFilesDir() + "/reg";
    }

    public int getIntegrityCode() {
        return 1526156850;
    }
    //endregion
}
