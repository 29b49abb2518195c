// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest, which is not served here.
// Only what MainActivity calls: new AdRequest.Builder().build(). It carries no targeting.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
