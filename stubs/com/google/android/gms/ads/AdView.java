// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdView, the banner view, which is not served here.
// A plain View usable from layout XML, measured as a 50dp-high banner. No ad is fetched: loadAd reports onAdLoaded to the listener (on the main
// looper, as a real load would arrive later), or onAdFailedToLoad(2, network error) when there is no active network.
// Clicks are simulated by a test through getAdListener(): onAdOpened, onAdLeftApplication, onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final int BANNER_HEIGHT_DP = 50;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        final boolean online = isOnline();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** A banner's height (50dp) when wrapping, so it does not take the whole remaining space. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null || cm.getActiveNetworkInfo() != null;
    }
}
