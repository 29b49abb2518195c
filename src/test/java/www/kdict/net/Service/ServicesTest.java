package www.kdict.net.Service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static www.kdict.net.Activity.RegActivityTest.waitFor;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.billing.aidl.IRegistrationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.RemoteStandIn;
import www.kdict.net.Activity.CredentialStore;
import www.kdict.net.Activity.NotifySMSReceived;
import www.kdict.net.R;
import www.kdict.net.TestSupport;
import www.kdict.net.UI.RegistrationUtil;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(CredentialStore.class, "prefs", null);
        app = RuntimeEnvironment.getApplication();
        CredentialStore.open(app);
    }

    @After
    public void tearDown() {
        RemoteStandIn.stop();
    }

    /** SMS-DELIVER PDU: international sender (12 digits), UCS-2 text. */
    private static Intent smsFrom(String number, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        pdu.write(number.length());
        pdu.write(0x91);
        for (int i = 0; i < 12; i += 2) pdu.write((number.charAt(i + 1) - '0') << 4 | (number.charAt(i) - '0'));
        pdu.write(0);
        pdu.write(8);
        pdu.writeBytes(new byte[]{0x62, 0x10, 0x10, 0, 0, 0, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
    }

    private void writeLegacyReg(boolean registered, int count, String... values) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(app.getFilesDir(), "reg")))) {
            out.writeBoolean(registered);
            out.writeInt(count);
            for (String v : values) out.writeUTF(v);
        }
    }

    @Test
    public void supportSmsStoresCredentialsAndConfirms() {
        String body = "Username:Ali\nSerialnumber:1234-5678";
        app.sendBroadcast(smsFrom("445550199999", body));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", CredentialStore.getUserName());

        app.sendBroadcast(smsFrom("445550100101", body));
        ShadowLooper.idleMainLooper();
        assertEquals("ali", CredentialStore.getUserName());
        assertEquals("1234-5678", CredentialStore.getSerialNumber());
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifySMSReceived.class.getName(), confirm.getComponent().getClassName());
        Robolectric.buildActivity(NotifySMSReceived.class, confirm).setup();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
    }

    @Test
    public void billingPluginDeliversCredentials() throws Exception {
        IRegistrationService service = IRegistrationService.Stub.asInterface(
                Robolectric.setupService(InAppBillingService.class).onBind(new Intent()));
        Bundle credentials = new Bundle();
        credentials.putString("UserName", "ali");
        credentials.putString("Serial", "1234-5678");
        service.deliverCredentials(credentials);
        assertEquals("ali", CredentialStore.getUserName());
        assertEquals("1234-5678", CredentialStore.getSerialNumber());
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifySMSReceived.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getBooleanExtra("InApp", false));
        Robolectric.buildActivity(NotifySMSReceived.class, confirm).setup();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("ali", CredentialStore.getUserName());
        assertEquals("1234-5678", CredentialStore.getSerialNumber());

        service.deliverResult(new Bundle());
        assertEquals(NotifySMSReceived.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void providerAnswersQueriesAndRefusesWrites() {
        ContentResolver resolver = app.getContentResolver();
        Uri words = Uri.parse("content://com.kurdappdev.provider.KDictEnKu/Word");
        try (Cursor c = resolver.query(words, null, "SELECT en FROM h", null, null)) {
            assertEquals(4, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("hand", c.getString(0));
        }
        assertEquals("vnd.android.cursor.dir/vnd.com.kurdappdev.provider.KDictEnKu.Word", resolver.getType(words));
        assertEquals("vnd.android.cursor.item/vnd.com.kurdappdev.provider.KDictEnKu.Word",
                resolver.getType(Uri.withAppendedPath(words, "1")));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(words, new ContentValues()));
    }

    @Test
    public void updateServiceAnnouncesNewerVersion() throws Exception {
        RemoteStandIn.start();
        TestSupport.startMain();
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(30) != null);
        assertEquals("Pocket Dict new update", shadowOf(shadowOf(notifications).getNotification(30)).getContentTitle());
        Intent news = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.example.UpdateService".equals(i.getAction())).findFirst().get();
        assertEquals(100, news.getIntExtra("Version_Code", 0));
        assertEquals("5.0", news.getStringExtra("Version_Name"));
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertEquals("5.0", ((TextView) popup.getContentView().findViewById(R.id.Version_Name)).getText().toString());
    }

    @Test
    public void serverFalseRevokesLegacyRegistration() throws Exception {
        writeLegacyReg(true, 1);
        File reg = new File(app.getFilesDir(), "reg");
        RemoteStandIn.start();
        RemoteStandIn.set("isReady", "false");
        TestSupport.startMain();
        waitFor(() -> !reg.exists());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void legacyRegistrationFileIsRead() throws Exception {
        assertFalse(RegistrationUtil.register(app));
        assertEquals("", RegistrationUtil.getPrimaryString());

        writeLegacyReg(true, 7, "ali", "1234-5678");
        assertTrue(RegistrationUtil.register(app));
        assertEquals(7, RegistrationUtil.getStoredValue());
        assertEquals("ali", RegistrationUtil.getPrimaryString());
        assertEquals("1234-5678", RegistrationUtil.getSecondaryString());
    }
}
