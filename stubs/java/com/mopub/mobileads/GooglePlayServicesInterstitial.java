// Stand-in for MoPub's Google Play Services mediation (an ad service, not served here).
package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesInterstitial {

    public static class GooglePlayServicesMediationSettings implements MediationSettings {

        /**
         * The bundle is ignored.
         */
        public GooglePlayServicesMediationSettings(Bundle bundle) {
        }
    }
}
