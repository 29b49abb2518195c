// Stand-in for AdColony's rewarded video ad (com.jirbo.adcolony.q, the obfuscated name AdVideoActivity calls),
// not served here. No video is fetched or shown: k() starts a "playing" state that a test ends.
// Members used by the project: new q(); a(j) sets the ad listener and returns this; c() is ready; k() shows.
// Test hooks: q.finishPlaying(boolean completed) ends the playing video: the listener's a(ad) runs with
// b() == !completed, then the reward listener gets a reward (earned with the zone's amount when completed,
// not earned with 0 when skipped), then the zone is reported available again. q.isPlaying() tells whether
// a video is playing.
package com.jirbo.adcolony;

public class q extends h {

    private static q playing;

    private j listener;
    private String zoneId;

    public q() {
    }

    public q a(j listener) {
        this.listener = listener;
        return this;
    }

    /** Ready: the SDK is configured with an active zone and no other video is playing. */
    public boolean c() {
        synchronized (q.class) {
            return playing == null && g.firstActiveZone() != null;
        }
    }

    /** Show: without a resumed activity or when not ready, the attempt finishes at once as not shown. */
    public void k() {
        boolean started = false;
        synchronized (q.class) {
            if (c() && g.hasActivity()) {
                zoneId = g.firstActiveZone();
                skipped = false;
                playing = this;
                started = true;
            }
        }
        if (!started) {
            if (listener != null) {
                listener.a(this);
            }
            return;
        }
        i availability = g.availabilityListener();
        if (availability != null) {
            availability.a(false, zoneId);
        }
        if (listener != null) {
            listener.b(this);
        }
    }

    /** Test hook: ends the playing video, watched to its end (completed) or skipped. */
    public static void finishPlaying(boolean completed) {
        q ad;
        synchronized (q.class) {
            ad = playing;
            if (ad == null) {
                throw new IllegalStateException("no video is playing");
            }
            playing = null;
        }
        ad.skipped = !completed;
        if (ad.listener != null) {
            ad.listener.a(ad);
        }
        r rewardListener = g.rewardListener();
        if (rewardListener != null) {
            rewardListener.a(g.reward(completed));
        }
        i availability = g.availabilityListener();
        if (availability != null) {
            availability.a(true, ad.zoneId);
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
