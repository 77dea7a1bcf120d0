// Stand-in for MoPub (an ad service, not served here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * MoPub has many more codes.
     */
    NO_FILL
}
