// Stand-in for AdColony's ad listener (com.jirbo.adcolony.j, the obfuscated name AdVideoActivity implements),
// not served here. b(ad): the video started; a(ad): the video attempt finished (see h.b() for skipped).
package com.jirbo.adcolony;

public interface j {
    void a(h ad);

    void b(h ad);
}
