// Stand-in for MoPub's Facebook native renderer (an ad service, not served here).
package com.mopub.nativeads;

/**
 * Unlike MoPub's renderer, the binder builder ignores its layout and every view id it is given.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
    }

    public static final class FacebookViewBinder {

        private FacebookViewBinder() {
        }

        public static final class Builder {

            public Builder(int layoutId) {
            }

            public Builder titleId(int id) {
                return this;
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
