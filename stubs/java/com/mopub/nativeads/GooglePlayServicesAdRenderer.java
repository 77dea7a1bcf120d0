// Stand-in for MoPub's Google Play Services native renderer (an ad service, not served here).
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    /**
     * The view binder is ignored.
     */
    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
    }
}
