// Stand-in for AdColony's zone availability listener (com.jirbo.adcolony.i, the obfuscated name AdVideoActivity
// implements), not served here. a(available, zoneId) is called when a zone's video becomes (un)available.
package com.jirbo.adcolony;

public interface i {
    void a(boolean available, String zoneId);
}
