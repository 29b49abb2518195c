// Stand-in for AdColony's reward (com.jirbo.adcolony.AdColonyV4VCReward), not served here.
// success(): the reward was earned; name(): its name; amount(): its amount.
package com.jirbo.adcolony;

public final class AdColonyV4VCReward {

    private final boolean success;
    private final String name;
    private final int amount;

    AdColonyV4VCReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    public String name() {
        return name;
    }

    public int amount() {
        return amount;
    }
}
