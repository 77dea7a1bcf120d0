// Stand-in for MoPub (an ad service, not served here).
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
