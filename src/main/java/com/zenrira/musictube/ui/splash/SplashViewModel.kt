/*
 * Downloads a JSON app config and then a plist version file, and publishes the result for the
 * splash screen. Injection starts the chain: inject calls loadAppConfig, which copies every config
 * value into AppPrefs and then either raises forceUpdateEvent or calls loadVersionInfo.
 * loadVersionInfo stores the music and categories versions and sets empty to the intro-period
 * flag. A failure in either step is logged and sets errorCode to 0, and both subscriptions are
 * registered through addDisposable.
 */
package com.zenrira.musictube.ui.splash

import android.app.Application
import timber.log.Timber
import com.google.gson.Gson
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.remote.download.FileDownloader
import com.zenrira.musictube.domain.remote.pojo.model.ForceUpdateData
import com.zenrira.musictube.domain.remote.pojo.model.RemoteConfig
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.SingleLiveEvent
import com.zenrira.musictube.utils.RxHelper
import com.zenrira.musictube.utils.parser.PListDict
import com.zenrira.musictube.utils.parser.PListParser
import io.reactivex.functions.Function
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader

class SplashViewModel : LiveDataViewModel(), AppComponent.Injector {
    lateinit var application: Application
    lateinit var downloadHelper: FileDownloader
    lateinit var appManager: AppPrefs
    val forceUpdateEvent = SingleLiveEvent<ForceUpdateData>()

    /**
     * injectSplash fills the lateinit fields above, and loadAppConfig reads them, so the load must
     * stay after injection.
     */
    override fun inject(appComponent: AppComponent) {
        appComponent.injectSplash(this)
        loadAppConfig()
    }

    private fun loadAppConfig() {
        addDisposable(downloadHelper.downloadFile(CONFIG_URL)
                .map(ConfigParser)
                .let { RxHelper.applySchedulers(it) }
                .subscribe({ config ->
                    appManager.setAdAfterSongs(config.adAfterSongs)
                    appManager.adAfterInterval = config.adAfterInterval
                    appManager.contactUsEmail = (config.contactEmail)
                    appManager.forceUpdate = (config.forceUpdate)
                    appManager.updateMessage = (config.updateMessage)
                    appManager.updateLink = (config.updateLink)
                    appManager.introPeriod = config.introCount
                    // A forced update skips the version step entirely, so empty never emits and
                    // the splash stays on the update dialog.
                    if (appManager.forceUpdate) {
                        forceUpdateEvent.value = (ForceUpdateData(appManager.updateMessage, appManager.updateLink))
                    } else {
                        loadVersionInfo()
                    }
                }, { e -> run { Timber.e(e); errorCode.value = 0 } }))
    }

    fun loadVersionInfo() {
        addDisposable(downloadHelper.downloadFile(VERSION_URL)
                .let { RxHelper.applySchedulers(it) }
                .subscribe({ versionFile ->
                    val versionInfo = PListParser.parse(versionFile.inputStream()) as PListDict
                    val musicVersion = versionInfo.getString("MusicVersion").toInt()
                    val categoriesVersion = versionInfo.getString("CategoriesVersion").toInt()
                    appManager.musicVersion = musicVersion
                    appManager.categoriesVersion = categoriesVersion
                    // True means the intro period is active, which SplashActivity takes as the
                    // case where it skips the interstitial ad.
                    empty.value = (appManager.isIntroPeriod())
                }, { e -> run { Timber.e(e); errorCode.value = 0 } }))
    }

    /**
     * Serves as the map step that turns the downloaded file into RemoteConfig. A missing file or
     * malformed JSON throws inside map and ends the stream through the error handler.
     */
    private object ConfigParser : Function<File, RemoteConfig> {
        fun parseConfig(file: File): RemoteConfig {
            // use closes the reader even when Gson throws.
            return FileReader(file).use { Gson().fromJson(it, RemoteConfig::class.java) }
        }

        @Throws(FileNotFoundException::class)
        override fun apply(file: File): RemoteConfig {
            return parseConfig(file)
        }
    }

    companion object {
        private const val VERSION_URL = "https://versions-host.example/MusicTubeNew/free/version459.plist"
        private const val CONFIG_URL = "https://config-host.example/config/data_1_0.json"
    }
}
