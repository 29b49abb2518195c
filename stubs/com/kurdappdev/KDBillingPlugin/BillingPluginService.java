// Stand-in for the separate "KDict Billing Plugin" app (package com.kurdappdev.KDBillingPlugin, bound by RegActivity
// with action com.kurdappdev.InAppBilling), which is not served here. Billing is not rebuilt: the binder answers
// unpaid (getRegistrationInfo returns null) and records the last registration sent to it.
// Test hooks (static, per JVM): setPaid(userName, serial) makes getRegistrationInfo answer a Bundle with "UserName"
// and "SerialNumber"; lastRegistration() returns a copy of the last Bundle given to sendRegistration (or null);
// reset() returns to unpaid and forgets the last registration.
package com.kurdappdev.KDBillingPlugin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.billing.aidl.BillingService;

public class BillingPluginService extends Service {

    private static Bundle paidRegistration;
    private static Bundle lastRegistration;

    private final BillingService.Stub binder = new BillingService.Stub() {
        @Override
        public Bundle getRegistrationInfo() {
            synchronized (BillingPluginService.class) {
                return paidRegistration == null ? null : new Bundle(paidRegistration);
            }
        }

        @Override
        public void sendRegistration(Bundle data) {
            synchronized (BillingPluginService.class) {
                lastRegistration = data == null ? null : new Bundle(data);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Test hook: from now on the plugin answers that this user paid, with this serial. */
    public static synchronized void setPaid(String userName, String serial) {
        Bundle b = new Bundle();
        b.putString("UserName", userName);
        b.putString("SerialNumber", serial);
        paidRegistration = b;
    }

    /** Test hook: a copy of the last Bundle given to sendRegistration, or null. */
    public static synchronized Bundle lastRegistration() {
        return lastRegistration == null ? null : new Bundle(lastRegistration);
    }

    /** Test hook: unpaid again, no registration recorded. */
    public static synchronized void reset() {
        paidRegistration = null;
        lastRegistration = null;
    }
}
