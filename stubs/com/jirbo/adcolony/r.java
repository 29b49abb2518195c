// Stand-in for AdColony's reward listener (com.jirbo.adcolony.r, the obfuscated name AdVideoActivity implements),
// not served here. a(reward) is called after a rewarded video, earned or not (see s.a()).
package com.jirbo.adcolony;

public interface r {
    void a(s reward);
}
