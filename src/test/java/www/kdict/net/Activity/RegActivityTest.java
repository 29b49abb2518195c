package www.kdict.net.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.kurdappdev.KDBillingPlugin.BillingPluginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.RemoteStandIn;
import www.kdict.net.Balance.BalanceActivity;
import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CredentialStore.class, "prefs", null);
        BillingPluginService.reset();
        RemoteStandIn.start();
        main = TestSupport.startMain().get();
    }

    @After
    public void tearDown() {
        RemoteStandIn.stop();
        BillingPluginService.reset();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean dialogTitled(String title) {
        return dialog() != null && dialog().isShowing() && title.equals(dialog().getTitleText());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    @Test
    public void wrongSerialShowsErrorAndStoresNothing() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        assertEquals(main.gkl() + "-Av4", text(reg, R.id.kl_tv));
        assertFalse(text(reg, R.id.info_tv).isEmpty());
        type(reg, R.id.username_et, "  ali ");
        type(reg, R.id.serial_part1_et, "1234");
        type(reg, R.id.serial_part2_et, "5678");
        reg.findViewById(R.id.active_bt).performClick();
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog().getAlertType());
        assertEquals("ali", text(reg, R.id.username_et));
        assertEquals("", CredentialStore.getUserName());
    }

    @Test
    public void clipboardCredentialsFillTheFieldsAndAreChecked() {
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Username:ali"));
        ActivityController<RegActivity> controller = Robolectric.buildActivity(RegActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RegActivity reg = controller.get();
        assertEquals("", text(reg, R.id.serial_part1_et));

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Username:ali\nSerialnumber:1234-5678"));
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("ali", text(reg, R.id.username_et));
        assertEquals("1234", text(reg, R.id.serial_part1_et));
        assertEquals("5678", text(reg, R.id.serial_part2_et));
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog().getAlertType());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", CredentialStore.getUserName());
    }

    @Test
    public void buyWithoutPluginOffersInstall() throws Exception {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.username_et, "ali");
        reg.findViewById(R.id.buy_bt).performClick();
        waitFor(() -> dialogTitled("Install (KDict Billing Plugin) "));
        dialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("market://details?id=com.kurdappdev.KDBillingPlugin",
                shadowOf(reg).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyThroughBoundPluginSendsUserAndKlCode() throws Exception {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.kurdappdev.KDBillingPlugin";
        plugin.versionCode = 4;
        shadowOf(main.getPackageManager()).installPackage(plugin);
        Intent bind = new Intent("com.kurdappdev.InAppBilling").setPackage(plugin.packageName);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(plugin.packageName, BillingPluginService.class.getName()),
                new BillingPluginService().onBind(bind));
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(reg, R.id.username_et, "ali");

        RemoteStandIn.set("isReady", "false");
        reg.findViewById(R.id.buy_bt).performClick();
        waitFor(() -> dialogTitled("error"));
        assertNull(BillingPluginService.lastRegistration());

        RemoteStandIn.set("isReady", "true");
        reg.findViewById(R.id.buy_bt).performClick();
        waitFor(() -> BillingPluginService.lastRegistration() != null);
        Bundle sent = BillingPluginService.lastRegistration();
        assertEquals("ali", sent.getString("UserName"));
        assertEquals(String.valueOf(main.gkl()), sent.getString("KLCode"));
        assertEquals("", CredentialStore.getUserName());
    }

    @Test
    public void balanceDialsTheUssdCodeFor2000() {
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        balance.findViewById(R.id.korek_bt).performClick();
        type(balance, R.id.editText, "2000");
        assertTrue(text(balance, R.id.textView_tip).matches("\\*215\\*075\\d+\\*2000#"));

        balance.findViewById(R.id.asia_bt).performClick();
        assertEquals("", text(balance, R.id.editText));
        assertFalse(balance.findViewById(R.id.send_bt).isEnabled());
        type(balance, R.id.editText, "200");
        assertFalse(balance.findViewById(R.id.send_bt).isEnabled());
        type(balance, R.id.editText, "\u0662\u0660\u0660\u0660");
        balance.findViewById(R.id.send_bt).performClick();
        Intent dial = shadowOf(balance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("*123*2000*07700000003#", dial.getData().getSchemeSpecificPart());
        assertTrue(balance.isFinishing());
    }
}
