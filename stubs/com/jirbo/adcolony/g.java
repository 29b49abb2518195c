// Stand-in for AdColony's SDK entry point (com.jirbo.adcolony.g, the obfuscated name AdVideoActivity calls),
// which is not served here. Ad services are not rebuilt: nothing is fetched. Configuring makes each given zone
// "active"; a rewarded video (q) then plays until a test ends it with q.finishPlaying(boolean).
// Members used by the project: a(Activity, String, String, String...) configure; a(i) availability listener;
// a(r) reward listener; c(String) zone status; a(Activity) resume; c() pause.
// Test hook: setReward(String name, int amount), the reward every zone grants (default "Coins", 5).
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class g {

    private static final Set<String> zones = new LinkedHashSet<String>();
    private static boolean configured;
    private static Activity current;
    private static i availabilityListener;
    private static r rewardListener;
    private static String rewardName = "Coins";
    private static int rewardAmount = 5;

    private g() {
    }

    /** Configure: the app id and the zones this app shows. Every listed zone becomes "active". */
    public static void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty() || zoneIds == null) {
            throw new IllegalArgumentException("app id and zone ids are required");
        }
        synchronized (g.class) {
            zones.clear();
            zones.addAll(Arrays.asList(zoneIds));
            configured = true;
            current = activity;
        }
        q.abandon();
    }

    /** The listener told when a zone becomes available or unavailable. */
    public static synchronized void a(i listener) {
        availabilityListener = listener;
    }

    /** The listener given the reward after a rewarded video. */
    public static synchronized void a(r listener) {
        rewardListener = listener;
    }

    /** Zone status: "unknown" before configuring, "invalid" for a zone not configured, else "active". */
    public static synchronized String c(String zoneId) {
        if (!configured) {
            return "unknown";
        }
        return zones.contains(zoneId) ? "active" : "invalid";
    }

    /** The host activity resumed. */
    public static synchronized void a(Activity activity) {
        current = activity;
    }

    /** The host activity paused. */
    public static synchronized void c() {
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

    static synchronized i availabilityListener() {
        return availabilityListener;
    }

    static synchronized r rewardListener() {
        return rewardListener;
    }

    static synchronized s reward(boolean earned) {
        return new s(earned, rewardName, earned ? rewardAmount : 0);
    }
}
