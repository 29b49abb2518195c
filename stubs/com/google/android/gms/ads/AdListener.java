// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdListener, which is not served here.
// Ad services are not rebuilt: only the callbacks the project's code overrides (AdBannerListener), all empty.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
