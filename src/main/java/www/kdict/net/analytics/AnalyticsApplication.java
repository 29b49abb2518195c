/*
 * Application subclass that keeps itself in a static field and initializes Speech at startup. It
 * creates one analytics Tracker from the global_tracker configuration on first request.
 */
package www.kdict.net.analytics;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import www.kdict.net.R;
import www.kdict.net.tts.Speech;

public class AnalyticsApplication extends Application
{

    private static AnalyticsApplication instance;
    private Tracker tracker;

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;

        Speech.init(this);
    }

    /**
     * Synchronized so concurrent first calls create only one Tracker; later calls return that one.
     */
    public synchronized Tracker getTracker()
    {
        if (tracker == null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }
}
