// Stand-in for AdColony's ad listener (com.jirbo.adcolony.AdColonyAdListener, which AdVideoActivity implements),
// not served here. Started: the video started; attempt finished: see AdColonyAd.skipped().
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
