// Stand-in for AdColony's SDK entry point (com.jirbo.adcolony.AdColony), which is not served here. Ad services
// are not rebuilt: nothing is fetched. Configuring makes each given zone "active"; a rewarded video
// (AdColonyV4VCAd) then plays until a test ends it with AdColonyV4VCAd.finishPlaying(boolean).
// Members used by the project: configure, addAdAvailabilityListener, addV4VCListener, statusForZone, resume, pause.
// Test hook: setReward(String name, int amount), the reward every zone grants (default "Coins", 5).
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdColony {

    private static final Set<String> zones = new LinkedHashSet<String>();
    private static boolean configured;
    private static Activity current;
    private static AdColonyAdAvailabilityListener availabilityListener;
    private static AdColonyV4VCListener rewardListener;
    private static String rewardName = "Coins";
    private static int rewardAmount = 5;

    private AdColony() {
    }

    /** Configure: the app id and the zones this app shows. Every listed zone becomes "active". */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty() || zoneIds == null) {
            throw new IllegalArgumentException("app id and zone ids are required");
        }
        synchronized (AdColony.class) {
            zones.clear();
            zones.addAll(Arrays.asList(zoneIds));
            configured = true;
            current = activity;
        }
        AdColonyV4VCAd.abandon();
    }

    /** The listener told when a zone becomes available or unavailable. */
    public static synchronized void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListener = listener;
    }

    /** The listener given the reward after a rewarded video. */
    public static synchronized void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListener = listener;
    }

    /** Zone status: "unknown" before configuring, "invalid" for a zone not configured, else "active". */
    public static synchronized String statusForZone(String zoneId) {
        if (!configured) {
            return "unknown";
        }
        return zones.contains(zoneId) ? "active" : "invalid";
    }

    /** The host activity resumed. */
    public static synchronized void resume(Activity activity) {
        current = activity;
    }

    /** The host activity paused. */
    public static synchronized void pause() {
        current = null;
    }

    /** Test hook: the reward name and amount that every zone grants for a completed video. */
    public static synchronized void setReward(String name, int amount) {
        rewardName = name;
        rewardAmount = amount;
    }

    static synchronized String firstActiveZone() {
        return configured && !zones.isEmpty() ? zones.iterator().next() : null;
    }

    static synchronized boolean hasActivity() {
        return current != null;
    }

    static synchronized AdColonyAdAvailabilityListener availabilityListener() {
        return availabilityListener;
    }

    static synchronized AdColonyV4VCListener rewardListener() {
        return rewardListener;
    }

    static synchronized AdColonyV4VCReward reward(boolean earned) {
        return new AdColonyV4VCReward(earned, rewardName, earned ? rewardAmount : 0);
    }
}
