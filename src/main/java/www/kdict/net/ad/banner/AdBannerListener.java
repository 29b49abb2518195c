/*
 * Steers a Google Mobile Ads banner and reports whether its ad stayed open long enough. The
 * constructor registers two receivers: one shows the banner when Wi-Fi reports a connection, the
 * other turns AdService's tick and finish broadcasts into the static timerRunning. Opening the ad
 * while no countdown runs schedules a random delay, after which adReady takes the network state
 * found at opening. Closing cancels a pending delay, shows a toast and hands adReady to the result
 * listener. Failed loads clear both flags and hide the banner.
 */
package www.kdict.net.ad.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class AdBannerListener extends AdListener
{
    /**
     * Built with no looper argument, so the ready callback runs on the thread that created this
     * listener.
     */
    private Handler handler = new Handler();
    private Runnable readyRunnable;

    public interface AdResultListener
    {
        /**
         * Receives true only when the ready delay elapsed, with a network present at opening,
         * before the ad was closed.
         */
        void onResult(boolean adClosedInTime);
    }

    private AdResultListener resultListener;
    private Context context;
    private AdView adView;

    /**
     * adReady is set only by readyRunnable and cleared on open and on a failed load;
     * networkAvailable is sampled when the ad opens.
     */
    private boolean adReady,networkAvailable;

    public AdBannerListener(Context context,AdResultListener resultListener,AdView adView)
    {
        this.context = context;
        this.resultListener = resultListener;
        this.adView = adView;

        this.context.registerReceiver(networkReceiver,
                new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

        IntentFilter filter = new IntentFilter("com.kurdappdev.AdService");
        // Only broadcasts from senders holding this permission are delivered, the same one
        // AdService sends its ticks with.
        this.context.registerReceiver(timerReceiver,filter,"com.kurdappdev.permission.AdService",null);
    }


    // The receivers are registered with the screen that made this listener; it unregisters
    // them when it is destroyed.
    public void unregisterReceivers()
    {
        context.unregisterReceiver(networkReceiver);
        context.unregisterReceiver(timerReceiver);
    }

    @Override
    public void onAdFailedToLoad(int i)
    {
        super.onAdFailedToLoad(i);

        networkAvailable = false;
        adReady = false;
        adView.setVisibility(View.GONE);

    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();

        adView.setVisibility(View.VISIBLE);

    }



    @Override
    public void onAdClosed()
    {

        super.onAdClosed();

        // Closing before the delay runs removes it, so adReady stays false and the listener
        // receives false.
        if (handler != null && readyRunnable != null)
            handler.removeCallbacks(readyRunnable);

        // A ready ad gets the wait toast with 10 seconds; otherwise one message is shown when a
        // network exists and another when none does. No toast appears while a countdown runs.
        if (adReady)
            showWaitToast(10);
        else if (networkAvailable && !timerRunning)
            Toast.makeText(context,"\u062a\u06a9\u0627\u06cc\u06d5 \u0631\u06cc\u06a9\u0644\u0627\u0645\u06d5\u06a9\u06d5 \u062f\u0627\u0645\u06d5\u062e\u06d5\u0631\u06d5\u0648\u06d5 \u062a\u0627 \u0626\u06d5\u0646\u0648\u0633\u0631\u06ce\u062a \u0626\u0627\u0645\u0627\u062f\u06d5\u06cc\u06d5",Toast.LENGTH_LONG).show();
        else if (!timerRunning)
            Toast.makeText(context,"\u062a\u06a9\u0627\u06cc\u06d5 \u0628\u0627 \u0626\u06cc\u0646\u062a\u06d5\u0631\u0646\u06ce\u062a \u06a9\u0631\u0627\u0648\u06d5\u0628\u06ce\u062a \u0644\u06d5\u0633\u06d5\u0631 \u0645\u06c6\u0628\u0627\u06cc\u0644\u06d5\u06a9\u06d5\u062a ",Toast.LENGTH_LONG).show();


        if (resultListener != null)
            resultListener.onResult(adReady);
    }

    @Override
    public void onAdOpened()
    {
        super.onAdOpened();

        if (timerRunning)
        {
            // During a countdown no delay is scheduled, so the ad cannot become ready on this
            // opening.
            networkAvailable = isNetworkConnected();
            adReady = false;


            Toast.makeText(context," \u0628\u06c6 \u0632\u06cc\u0627\u062f\u06a9\u0631\u062f\u0646\u06d5\u0648\u06d5\u06cc \u06a9\u0627\u062a \u0686\u0627\u0648\u06d5\u0695\u06ce\u0628\u06a9\u06d5 \u062a\u0627 \u06a9\u0627\u062a\u062a \u062a\u06d5\u0648\u0627\u0648 \u062f\u06d5\u0628\u06ce\u062a",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            networkAvailable = isNetworkConnected();
            adReady = false;


            final int min = 6;
            final int max = 21;
            final Random random = new Random();


            // nextInt(15) yields 0 to 14, so the delay is 6 to 20 seconds, never 21.
            int i = (random.nextInt(max - min) + min);


            readyRunnable = new Runnable()
            {
                @Override
                public void run()
                {

                    // Uses the network state sampled at opening, not the state when the delay
                    // ends.
                    adReady = networkAvailable;

                    if (adReady)
                        Toast.makeText(context,"\u0626\u0627\u0645\u0627\u062f\u06d5\u06cc\u06d5!",Toast.LENGTH_LONG).show();


                }
            };

            // A draw of 12 posts the runnable 12000 ms later.
            handler.postDelayed(readyRunnable,i*1000);

        }




    }

    private boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // Any active network entry counts; its connected state is not checked.
        return info != null;
    }

    private void showWaitToast(int seconds)
    {
        Toast.makeText(context, String.format("\u067e\u06cc\u0631\u06c6\u0632\u06d5 \u0628\u06c6 \u0645\u0627\u0648\u06d5\u06cc %d \u062e\u0648\u0644\u06d5\u06a9 \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06d5\u06a9\u06d5 \u0686\u0627\u0644\u0627\u06a9\u06a9\u0631\u0627", seconds),
                Toast.LENGTH_LONG).show();
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {


        @Override
        public void onReceive(Context context,Intent intent)
        {

            NetworkInfo networkInfo = intent.getParcelableExtra(
                    WifiManager.EXTRA_NETWORK_INFO);
            // Missing info counts as disconnected. A disconnect leaves the banner as it is, since
            // only a failed load hides it.
            boolean isConnected =  networkInfo != null && networkInfo.isConnected();

            if (isConnected)
                adView.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Static, so every listener instance sees the state from the latest AdService broadcast.
     */
    public static boolean timerRunning = false;

    BroadcastReceiver timerReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context,Intent intent)
        {
            if (intent.getAction().equals("com.kurdappdev.AdService"))
            {
                long Minutes = intent.getLongExtra("Minutes", -1);
                long Seconds = intent.getLongExtra("Seconds", -1);

                boolean finish = intent.getBooleanExtra("onFinish",false);

                // The finish flag ends the countdown. The last ten seconds also count as not
                // running, matching the service's beep window: 0:10 gives false and 1:05 gives
                // true. A broadcast without time extras reads -1 and counts as running.
                if (finish)
                    timerRunning = false;
                else if (Minutes < 1 && Minutes > -1 && Seconds < 11)
                    timerRunning = false;
                else
                    timerRunning = true;

                Log.d("onTick",String.valueOf(Minutes) + ":" + String.valueOf(Seconds));
            }
        }
    };
}
