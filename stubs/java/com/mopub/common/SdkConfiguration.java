// Stand-in for MoPub (an ad service, not served here): the configuration the SDK starts with.
package com.mopub.common;

public final class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static final class Builder {

        /**
         * The ad unit id is dropped.
         */
        public Builder(String adUnitId) {
        }

        public Builder withMediationSettings(MediationSettings... mediationSettings) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
