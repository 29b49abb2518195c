package www.kdict.net.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import www.kdict.net.R;
import www.kdict.net.network.RemoteFetcher;

public class UpdateService extends Service {

    private NotificationCompat.Builder notificationBuilder;
    private RemoteFetcher updateClient;
    private int notificationId = 30;
    private VersionInfo versionInfo = new VersionInfo();

    @Override
    public void onCreate() {
        super.onCreate();

        updateClient = new RemoteFetcher();
        updateClient.setCallback(new RemoteFetcher.Callback() {
            @Override
            public void onResult(String... values) throws RemoteException {
                if (values != null && values.length > 0) {
                    versionInfo.versionName = values[0];
                    versionInfo.versionCode = Integer.parseInt(values[1]);
                    versionInfo.whatsNew = values[2];

                    Log.d("Version_Name", versionInfo.versionName);
                    Log.d("Version_Code", versionInfo.versionCode + "");
                    Log.d("What_is_new", versionInfo.whatsNew);

                    PackageInfo pInfo = null;
                    try {
                        pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (pInfo != null && versionInfo.versionCode > pInfo.versionCode) {
                        // send notification to the user that there is a new update
                        showUpdateNotification();

                        // also broadcast it to receivers holding the update permission
                        Intent localIntent = new Intent();
                        localIntent.setAction("com.example.UpdateService");
                        localIntent.putExtra("New_Update", true);
                        localIntent.putExtra("Version_Name", versionInfo.versionName);
                        localIntent.putExtra("Version_Code", versionInfo.versionCode);
                        localIntent.putExtra("What_is_new", versionInfo.whatsNew);

                        sendBroadcast(localIntent, "com.example.permission.UpdateService");
                    }
                }

            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // check version every 15 minutes
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateClient.fetch("http://updates.example/Apps/Android/kd/Update.php",
                        "Version_Name", "Version_Code", "What_is_new");
            }
        }, 0, TimeUnit.MINUTES.toMillis(15));

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void showUpdateNotification() {

        String packageName = getPackageName();
        PendingIntent pendingIntent;
        try {
            Intent intent1 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));

            pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (ActivityNotFoundException anfe) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

            pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        notificationBuilder = new NotificationCompat.Builder(this);
        Notification notification = notificationBuilder
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("New Update")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Pocket Dict new update")
                .setContentText("Click here for more info")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL
                | Notification.FLAG_ONGOING_EVENT;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notification);
    }

    private class VersionInfo {
        public String versionName;
        public int versionCode;
        public String whatsNew;
    }
}
