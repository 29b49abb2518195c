// Stand-in for AdColony's ad object (com.jirbo.adcolony.h, the obfuscated name AdVideoActivity calls), not served here.
// Handed to the ad listener (j) when a video starts and finishes. b(): the viewer skipped the video.
package com.jirbo.adcolony;

public class h {

    boolean skipped;

    /** True when the video was skipped before its end. */
    public boolean b() {
        return skipped;
    }
}
