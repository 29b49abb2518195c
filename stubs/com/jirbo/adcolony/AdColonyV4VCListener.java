// Stand-in for AdColony's reward listener (com.jirbo.adcolony.AdColonyV4VCListener, which AdVideoActivity
// implements), not served here. Called after a rewarded video, earned or not (see AdColonyV4VCReward.success()).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
