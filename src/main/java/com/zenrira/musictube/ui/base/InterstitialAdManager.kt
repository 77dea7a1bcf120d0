/*
 * Shows a MoPub interstitial no more than once per configured interval, and otherwise runs the
 * caller's continuation right away. A single instance, obtained through the companion's
 * getInstance, starts loading an ad when it is created. It loads again after every dismissal and
 * every skipped show, and once after a failed load. showAd stores the caller's action so that
 * onInterstitialDismissed can run it after the ad closes. onInterstitialShown records the display
 * time that shouldShowAd compares against.
 */
package com.zenrira.musictube.ui.base

import android.content.Context
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.zenrira.musictube.R
import com.zenrira.musictube.app.App
import com.zenrira.musictube.data.repository.AppPrefs
import timber.log.Timber

class InterstitialAdManager private constructor(private val context: Context) : MoPubInterstitial.InterstitialAdListener {

    companion object : SingletonHolder<InterstitialAdManager, Context>(::InterstitialAdManager)

    private var dismissAction: (() -> Unit)? = null
    private val appContext = context.applicationContext

    private val prefs: AppPrefs
    private val adUnitId: String
    private val interstitial: MoPubInterstitial

    /**
     * Limits reloading after a failed load to one attempt; showAd clears it each time it displays
     * an ad.
     */
    private var retried = false

    init {
        prefs = AppPrefs(appContext as App)

        adUnitId = context.applicationContext.getString(R.string.interestial_ad_id)
        interstitial = MoPubInterstitial(appContext, adUnitId)
        interstitial.setInterstitialAdListener(this)
        interstitial.load()
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        prefs.lastDisplayAdTime = System.currentTimeMillis()
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
        Timber.d("onInterstitialFailed = $errorCode")
        if (!retried) {
            retried = true
            this.interstitial.load()
        }
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
        dismissAction?.invoke()
        this.interstitial.load()
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
    }

    fun showAd(closeAction: () -> Unit) {
        Timber.d("showInterstitialAd")
        if (interstitial.isReady && shouldShowAd()) {
            retried = false
            dismissAction = closeAction
            Timber.d("do show ad")
            interstitial.show()
        } else {
            closeAction.invoke()
            interstitial.load()
        }
    }

    private fun shouldShowAd(): Boolean {
        // adAfterInterval counts minutes. For example, 5 gives 300000 ms, so after an ad shown at
        // time T, the next one can show only once more than 300000 ms have passed.
        val interval = prefs.adAfterInterval * 60 * 1000
        return System.currentTimeMillis() - prefs.lastDisplayAdTime > interval
    }
}
