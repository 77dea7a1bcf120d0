// Stand-in for MoPub native ads (an ad service, not served here).
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    /**
     * The view binder is ignored.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
