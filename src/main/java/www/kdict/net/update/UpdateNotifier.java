/*
 * Asks a remote endpoint whether the app is ready and handles the reply in one callback. A "false"
 * reply removes the registration for the address from MainBridge and posts an update notification;
 * any other reply posts it only when that address is registered. The listener gets true when the
 * notification was posted and false otherwise. The context, client and listener are static, so
 * each new instance replaces them for all instances.
 */
package www.kdict.net.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import www.kdict.net.R;
import www.kdict.net.bridge.MainBridge;
import www.kdict.net.network.RemoteFetcher;
import www.kdict.net.registration.Registration;
import www.kdict.net.registration.ServiceLocator;

public class UpdateNotifier {


    private static Context context;

    private static RemoteFetcher client;



    public UpdateNotifier(Context context) {
        this.context = context;
        // set client
        client = new RemoteFetcher();
        this.registration = ServiceLocator.getRegistration();
        client.setCallback(new RemoteFetcher.Callback() {
            @Override
            public void onResult(String... results) throws RemoteException {
                // Only the first result counts; null or empty results skip revocation and fall
                // through to the registration check.
                if(results!=null&&results.length>0&&results[0].equals("false")) {
                    revokeRegistration();
                    showUpdateNotification();
                    // listener is static and used without a null check, so setListener must be
                    // called before a result arrives.
                    listener.onResult(true);
                }
                else if(registration.isRegistered(MainBridge.getAddress())) {
                    showUpdateNotification();
                    listener.onResult(true);
                }else{
                    listener.onResult(false);
                }
            }
        });

    }

    public void checkForUpdates(){
        client.fetch("http://app-updates.example/kd/4/check.php","isReady");
    }

    Registration registration;

    private void revokeRegistration(){
        registration.remove(MainBridge.getAddress());
    }

    /**
     * set callback listener
     * */
    private static ResultListener listener;

    public void setListener(ResultListener listener){
       this.listener=listener;
    }

    /***
     * callback interface
     * */
    public interface ResultListener{
         void onResult(boolean data);
    }
    private void showUpdateNotification(){
        Uri marketUri = Uri.parse("market://details?id=www.kdict.net");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,marketIntent,0);


        // notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Example Dict")
                .setContentText("New update available");
        builder.setContentIntent(pendingIntent);
        // notification manager
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note  = builder.build();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, and FLAG_AUTO_CANCEL
        // removes it when tapped.
        note.flags|=Notification.FLAG_ONGOING_EVENT;
        note.flags|=Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means a later update notification replaces the earlier one instead of
        // stacking.
        notificationManager.notify(1,note);
        // play alert
        try {
            // Any failure while playing the default notification sound is swallowed, so the posted
            // notification stays.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {

        }

    }
}
