// Stand-in for AdColony's ad object (com.jirbo.adcolony.AdColonyAd), not served here.
// Handed to the ad listener (AdColonyAdListener) when a video starts and finishes.
package com.jirbo.adcolony;

public class AdColonyAd {

    boolean skipped;

    /** True when the video was skipped before its end. */
    public boolean skipped() {
        return skipped;
    }
}
