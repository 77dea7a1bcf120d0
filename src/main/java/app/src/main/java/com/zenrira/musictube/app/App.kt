package com.zenrira.musictube.app

import android.os.Bundle
import androidx.lifecycle.n
import androidx.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.mopub.common.MediationSettings
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.GooglePlayServicesBanner
import com.mopub.mobileads.GooglePlayServicesInterstitial
import com.mopub.mobileads.GooglePlayServicesRewardedVideo
import com.mopub.nativeads.GooglePlayServicesNative
import com.zenrira.musictube.R
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.ui.base.ApplicationInitializer
import com.zenrira.musictube.ui.base.InterstitialAdManager
import io.fabric.sdk.android.Fabric
import timber.log.Timber

class App : MultiDexApplication() {

    companion object

    val foregroundState = n<Boolean>()
    val initState = n<Boolean>()

    var foreground: Boolean = true
        set(value) {
            field = value
            Timber.c("set isForeground to $value")
            foregroundState.a(value)
        }

    lateinit var appComponent: AppComponent
    lateinit var appPrefs: AppPrefs

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.a(this)
        AndroidThreeTen.init(this)

        // init Facebook stuff
        com.facebook.c_2.a(this)
        AppEventsLogger.a(this)

        ApplicationInitializer.init(this)
        plantTimber()
        Fabric.with(this, Crashlytics())
        initDagger()
        initMoPub()
    }

    private fun initMoPub(){
        val extras = Bundle()
        extras.putString("npa", "1")
        val builder = SdkConfiguration.Builder(getString(R.string.banner_ad_id))
        val config =
            builder
                .withMediationSettings(
                    GooglePlayServicesBanner.GooglePlayServicesMediationSettings(extras) as MediationSettings,
                    GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(extras) as MediationSettings,
                    GooglePlayServicesRewardedVideo.GooglePlayServicesMediationSettings(extras) as MediationSettings,
                    GooglePlayServicesNative.GooglePlayServicesMediationSettings(extras) as MediationSettings
                )
                .build()
        MoPub.initializeSdk(this, config, object : SdkInitializationListener{
            override fun onInitializationFinished() {
                Timber.c("MoPub initialization is completed!")
                initState.a(true)
                InterstitialAdManager.showAd(this@App)
            }
        })
    }

    private fun initDagger(){
        appComponent = DaggerAppComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
        appPrefs = appComponent.repository
    }

    private fun plantTimber() {
        // plant Timber third party library for logging
        Timber.a(LineNumberDebugTree())
    }

    private class LineNumberDebugTree : Timber.DebugTree(){
        override fun createStackElementTag(element: StackTraceElement): String {
            return super.createStackElementTag(element) + " : " + element.lineNumber
        }
    }
}
