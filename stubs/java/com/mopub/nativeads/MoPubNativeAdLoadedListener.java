// Stand-in for MoPub native ads (an ad service, not served here): told of ads placed in a list; none ever is.
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
}
