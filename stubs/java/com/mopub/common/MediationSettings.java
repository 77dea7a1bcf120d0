// Stand-in for MoPub (an ad service, not served here): settings handed to the ad networks.
package com.mopub.common;

public interface MediationSettings {
}
