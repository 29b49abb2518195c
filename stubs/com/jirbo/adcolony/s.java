// Stand-in for AdColony's reward (com.jirbo.adcolony.s, the obfuscated name AdVideoActivity calls), not served here.
// a(): the reward was earned; b(): its name; c(): its amount.
package com.jirbo.adcolony;

public final class s {

    private final boolean success;
    private final String name;
    private final int amount;

    s(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean a() {
        return success;
    }

    public String b() {
        return name;
    }

    public int c() {
        return amount;
    }
}
