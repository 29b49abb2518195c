/*
 * Runs a foreground countdown whose length in milliseconds comes from the start intent's "Time"
 * extra. onStartCommand starts a CountDownTimer that, every second, splits the remaining time into
 * minutes and seconds and passes them to an optional listener. Each tick also broadcasts them,
 * beeps near the end when the alarm setting is on, and rewrites the notification posted in
 * onCreate. On finish it writes 0 as the last requested time, broadcasts a finish flag, clears the
 * static flags and stops itself; onDestroy forces that finish when a count is cut short.
 */
package www.kdict.net.ad.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.TimeUnit;

import www.kdict.net.MainActivity;
import www.kdict.net.R;
import www.kdict.net.Setting.AppSettings;

public class AdService extends Service
{


    IBinder binder = new LocalBinder();
    /**
     * Static so other classes can read the state without a reference to the service. isRunning
     * keeps a second countdown from starting while one is active; isCountingDown is set by the
     * ticks and tells onDestroy whether the finish steps still have to run.
     */
    public static boolean isRunning = false,isCountingDown = false;
    private TimerListener timerListener;
    private CountDownTimer countDownTimer;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The same id is used by the first notification and every tick update, so each startForeground
     * call replaces one notification instead of adding another.
     */
    private int notificationId = 10;

    @Override
    public void onCreate() {
        super.onCreate();

        if (notificationBuilder == null)
        {
            showForegroundNotification();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId)
    {


        // A null intent, as delivered on a sticky restart, or a start while a countdown is active
        // is ignored, so repeated starts never create a second timer.
        if (intent != null && !isRunning)
        {
            isRunning = true;

            // A missing extra gives 0, which skips the timer below.
            long time = intent.getLongExtra("Time",0);

            AppSettings.loadSettings(this);

            if (time > 0)
            {

                // One generator on the music stream at volume 50 of 100, shared by every tick beep
                // and the finish tone.
                final ToneGenerator toneGenerator =
                        new ToneGenerator(AudioManager.STREAM_MUSIC, 50);

                countDownTimer = new CountDownTimer(time, secondsToMillis(1))
                {
                    @Override
                    public void onTick(final long millisUntilFinished)
                    {

                        // Whole minutes plus leftover seconds: 125000 ms gives 2 minutes and 125 -
                        // 120 = 5 seconds.
                        long Minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                        long Seconds = (TimeUnit.MILLISECONDS.toSeconds
                                (millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes
                                                (millisUntilFinished)));

                        if (timerListener != null)
                            timerListener.onTick2(Minutes,Seconds);

                        Intent intent = new Intent();
                        intent.setAction("com.kurdappdev.AdService");
                        intent.putExtra("Minutes", Minutes);
                        intent.putExtra("Seconds", Seconds);
                        // Sent with a permission, so only receivers holding it get the tick;
                        // AdBannerListener reads these extras.
                        AdService.this.sendBroadcast(intent,"com.kurdappdev.permission.AdService");

                        if (AppSettings.adLosttimeAlarm)
                        {
                            // Beeps on every tick of the last ten seconds, such as 0:10 and 0:03,
                            // but not at 1:05 where Minutes is 1.
                            if (Minutes == 0 && Seconds <= 10)
                                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
                        }

                        isRunning = true;
                        isCountingDown = true;



                        if (notificationBuilder != null)
                        {
                            final String text;

                            // Seconds are not zero-padded: 125000 ms shows "Time:2:5" and 9000 ms
                            // shows "Time:9".
                            if (Minutes > 0)
                                text =  "Time:" + String.valueOf(Minutes) + ":" +
                                        String.valueOf(Seconds);
                            else
                                text = "Time:" + String.valueOf(Seconds);

                            notificationBuilder.setContentText(text);

                            final Notification notification = notificationBuilder.build();
                            notification.flags = Notification.FLAG_ONGOING_EVENT;
                            startForeground(notificationId,notification);
                        }



                    }

                    @Override
                    public void onFinish()
                    {

                        if (timerListener != null)
                            timerListener.onFinish2();

                        AppSettings.loadSettings(AdService.this);
                        AppSettings.setLastTimeRequested(AdService.this, 0);

                        Intent intent = new Intent();
                        intent.setAction("com.kurdappdev.AdService");
                        intent.putExtra("onFinish", true);
                        // Unlike the ticks this broadcast carries no permission; receivers tell it
                        // apart by the onFinish extra being true.
                        AdService.this.sendBroadcast(intent);

                        if (AppSettings.adLosttimeAlarm)
                            toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT, 400);

                        isRunning = false;
                        isCountingDown = false;



                        stopForeground(true);
                        stopSelf();

                    }

                }.start();

                isRunning = true;

            }
        }


        // START_STICKY lets the system restart a killed service with a null intent, which the
        // guard above ignores.
        return START_STICKY;
    }

    private long secondsToMillis(int seconds)
    {
        return TimeUnit.SECONDS.toMillis(seconds);
    }


    public interface TimerListener
    {
        void onTick2(long minutes,long seconds);
        void onFinish2();
    }

    @Override
    public void onDestroy()
    {
        isRunning = false;
        // the timer only exists when a positive time was received; a countdown that already
        // finished has run its finish once
        if (countDownTimer != null)
        {
            // Runs the listener call, stored-time write, finish broadcast and tone for a countdown
            // cut short; the cancel that follows stops any further ticks.
            if (isCountingDown)
                countDownTimer.onFinish();
            countDownTimer.cancel();
        }

        super.onDestroy();
    }
    private void showForegroundNotification()
    {


        Intent intent = new Intent(this,MainActivity.class);
        PendingIntent startServiceIntent = PendingIntent.getActivity(this,0,intent,0);



        notificationBuilder = new NotificationCompat.Builder(this);

        Notification notification = notificationBuilder.setSmallIcon(R.drawable.coins_icon)
                .setTicker("Free Offer")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Karzan Dict Free Offer")
                .setContentText("3_intent")
                .setContentIntent(startServiceIntent)
                .build();


        // The service enters the foreground in onCreate, before any countdown exists; the ticks
        // keep notificationBuilder and notificationId to update this same notification.
        startForeground(notificationId,notification);
    }

    public class LocalBinder extends Binder
    {

    }

}
