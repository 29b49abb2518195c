package www.kdict.net.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.billing.aidl.IRegistrationService;

import www.kdict.net.Activity.CredentialStore;
import www.kdict.net.Activity.NotifySMSReceived;

public class InAppBillingService extends Service {

    private String serial = "", userName = "";

    private final IRegistrationService.Stub binder = new IRegistrationService.Stub() {
        @Override
        public void deliverCredentials(Bundle bundle) throws RemoteException {
            serial = bundle.getString("Serial");
            userName = bundle.getString("UserName");

            if (serial != null && userName != null) {
                CredentialStore.open(getApplicationContext());
                CredentialStore.saveCredentials(userName, serial);

                Intent in = new Intent(getApplicationContext(), NotifySMSReceived.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP
                        + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.putExtra("InApp", true);
                in.putExtras(bundle);
                getApplicationContext().startActivity(in);
            }
        }

        @Override
        public void deliverResult(Bundle bundle) throws RemoteException {
            if (bundle != null) {
                Intent in1 = new Intent(getApplicationContext(), NotifySMSReceived.class);
                in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP
                        + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in1.putExtra("InApp", true);
                in1.putExtras(bundle);
                getApplicationContext().startActivity(in1);
            }
        }
    };

    public InAppBillingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
