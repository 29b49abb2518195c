// Stand-in for AdColony's rewarded video ad (com.jirbo.adcolony.AdColonyV4VCAd), not served here. No video is
// fetched or shown: show() starts a "playing" state that a test ends.
// Members used by the project: new AdColonyV4VCAd(); withListener sets the ad listener and returns this; isReady;
// show.
// Test hooks: AdColonyV4VCAd.finishPlaying(boolean completed) ends the playing video: the listener's
// onAdColonyAdAttemptFinished runs with skipped() == !completed, then the reward listener gets a reward (earned
// with the zone's amount when completed, not earned with 0 when skipped), then the zone is reported available
// again. AdColonyV4VCAd.isPlaying() tells whether a video is playing.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

    private static AdColonyV4VCAd playing;

    private AdColonyAdListener listener;
    private String zoneId;

    public AdColonyV4VCAd() {
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    /** Ready: the SDK is configured with an active zone and no other video is playing. */
    public boolean isReady() {
        synchronized (AdColonyV4VCAd.class) {
            return playing == null && AdColony.firstActiveZone() != null;
        }
    }

    /** Show: without a resumed activity or when not ready, the attempt finishes at once as not shown. */
    public void show() {
        boolean started = false;
        synchronized (AdColonyV4VCAd.class) {
            if (isReady() && AdColony.hasActivity()) {
                zoneId = AdColony.firstActiveZone();
                skipped = false;
                playing = this;
                started = true;
            }
        }
        if (!started) {
            if (listener != null) {
                listener.onAdColonyAdAttemptFinished(this);
            }
            return;
        }
        AdColonyAdAvailabilityListener availability = AdColony.availabilityListener();
        if (availability != null) {
            availability.onAdColonyAdAvailabilityChange(false, zoneId);
        }
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }
    }

    /** Test hook: ends the playing video, watched to its end (completed) or skipped. */
    public static void finishPlaying(boolean completed) {
        AdColonyV4VCAd ad;
        synchronized (AdColonyV4VCAd.class) {
            ad = playing;
            if (ad == null) {
                throw new IllegalStateException("no video is playing");
            }
            playing = null;
        }
        ad.skipped = !completed;
        if (ad.listener != null) {
            ad.listener.onAdColonyAdAttemptFinished(ad);
        }
        AdColonyV4VCListener rewardListener = AdColony.rewardListener();
        if (rewardListener != null) {
            rewardListener.onAdColonyV4VCReward(AdColony.reward(completed));
        }
        AdColonyAdAvailabilityListener availability = AdColony.availabilityListener();
        if (availability != null) {
            availability.onAdColonyAdAvailabilityChange(true, ad.zoneId);
        }
    }

    /** Test hook: whether a video is playing. */
    public static synchronized boolean isPlaying() {
        return playing != null;
    }

    /** A new configuration drops a video left playing. */
    static synchronized void abandon() {
        playing = null;
    }
}
