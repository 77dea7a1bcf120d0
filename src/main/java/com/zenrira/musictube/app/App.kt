/*
 * Application subclass that brings up the process-wide services once and holds state other
 * components observe. onCreate starts Firebase, the time-zone data, the Facebook SDK, the
 * foreground tracker, logging, crash reporting, the Dagger graph and finally MoPub, in that order.
 * The Dagger component and the preferences taken from it are lateinit fields, so they exist only
 * after onCreate has run. foregroundState mirrors the foreground flag, and initState turns true
 * once MoPub reports that it is ready.
 */
package com.zenrira.musictube.app

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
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
import com.zenrira.musictube.ui.base.ForegroundTracker
import com.zenrira.musictube.ui.base.InterstitialAdManager
import io.fabric.sdk.android.Fabric
import timber.log.Timber

class App : MultiDexApplication() {

    companion object

    /**
     * Observers get every assignment made through the foreground setter; the LiveData holds no
     * value until that setter first runs.
     */
    val foregroundState = MutableLiveData<Boolean>()
    /**
     * Holds no value until the MoPub completion callback sets it to true; nothing in this class
     * sets it back to false.
     */
    val initState = MutableLiveData<Boolean>()

    /**
     * Assigning LiveData.value is only allowed on the main thread, so this flag must be written
     * from there; the backing field and the LiveData are updated together.
     */
    var foreground: Boolean = true
        set(value) {
            field = value
            Timber.d("set isForeground to $value")
            foregroundState.value = value
        }

    /**
     * Set by initDagger during onCreate; reading it earlier, for example from AppViewModelFactory,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appComponent: AppComponent
    lateinit var appPrefs: AppPrefs

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)
        AndroidThreeTen.init(this)

        // init Facebook stuff
        com.facebook.FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this)

        // Timber drops calls made while no tree is planted, so log calls made during the steps
        // before plantTimber produce no output.
        ForegroundTracker.init(this)
        plantTimber()
        Fabric.with(this, Crashlytics())
        // The Dagger graph is built before MoPub starts, so appComponent and appPrefs are already
        // set when the MoPub callback runs.
        initDagger()
        initMoPub()
    }

    private fun initMoPub(){
        val extras = Bundle()
        // One extras bundle is shared by all four mediation settings below.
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
        // When MoPub finishes, initState is set to true and InterstitialAdManager.getInstance is
        // called with this App.
        MoPub.initializeSdk(this, config, object : SdkInitializationListener{
            override fun onInitializationFinished() {
                Timber.d("MoPub initialization is completed!")
                initState.value = true
                InterstitialAdManager.getInstance(this@App)
            }
        })
    }

    private fun initDagger(){
        appComponent = AppComponentImpl.builder()
            .applicationModule(ApplicationModule(this))
            .build()
        appPrefs = appComponent.repository()
    }

    private fun plantTimber() {
        // plant Timber third party library for logging
        Timber.plant(LineNumberDebugTree())
    }

    private class LineNumberDebugTree : Timber.DebugTree(){
        override fun createStackElementTag(element: StackTraceElement): String {
            return super.createStackElementTag(element) + " : " + element.lineNumber
        }
    }
}
