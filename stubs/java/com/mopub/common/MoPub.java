// Stand-in for MoPub (an ad service, not served here): initialisation reports finished, on the main thread.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // Context and configuration are ignored, and nothing is set up.
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}
