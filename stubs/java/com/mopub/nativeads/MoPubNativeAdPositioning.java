// Stand-in for MoPub native ads (an ad service, not served here): where ads would go in a list.
package com.mopub.nativeads;

public final class MoPubNativeAdPositioning {

    private MoPubNativeAdPositioning() {
    }

    public static class MoPubServerPositioning {
    }
}
