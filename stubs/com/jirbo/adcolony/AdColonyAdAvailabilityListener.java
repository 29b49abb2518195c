// Stand-in for AdColony's zone availability listener (com.jirbo.adcolony.AdColonyAdAvailabilityListener, which
// AdVideoActivity implements), not served here. Called when a zone's video becomes (un)available.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
