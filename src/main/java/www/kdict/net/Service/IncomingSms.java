package www.kdict.net.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import www.kdict.net.Activity.CredentialStore;
import www.kdict.net.Activity.NotifySMSReceived;

public class IncomingSms extends BroadcastReceiver {

    final SmsManager smsManager = SmsManager.getDefault();
    private Context mContext;

    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String address = msgs[i].getOriginatingAddress();
                    String str = msgs[i].getDisplayMessageBody();
                    if ((address.endsWith("5550100101") || address.endsWith("5550100102") ||
                            address.endsWith("5550100103") || address.endsWith("5550100104")) &&
                            TextUtils.indexOf(str, "Username:") > -1) {

                        String tmp = str.replaceAll("\n", "");
                        tmp = tmp.replaceAll("Username:", "");
                        tmp = tmp.replaceAll("Serialnumber", "");
                        String[] credentials = tmp.split(":");
                        String userName = credentials[0];
                        String serial = credentials[1];
                        CredentialStore.open(context);
                        CredentialStore.saveCredentials(userName.toLowerCase(), serial);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("UserName", userName.toLowerCase());
                        bundle1.putString("Serial", serial);

                        Intent in = new Intent(context.getApplicationContext(), NotifySMSReceived.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP
                                + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.putExtra("InApp", false);
                        in.putExtras(bundle1);

                        context.startActivity(in);

                    }
                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
