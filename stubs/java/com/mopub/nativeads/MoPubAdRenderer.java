// Stand-in for MoPub native ads (an ad service, not served here): renders an ad; none ever comes.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
