/*
 * These tests check the launch path: the splash screen downloads the remote config, stores its
 * settings in app.appPrefs and then opens the main screen. Other tests cover a failed download and
 * its retry, a forced update that finishes the splash and opens the update link, launch counting
 * while the intro period lasts, and counting a return to the foreground. A download is made to
 * fail by creating a directory where the cached file would be written.
 */
package com.zenrira.musictube

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.zenrira.musictube.ui.country.CountryActivity
import com.zenrira.musictube.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.File

class StartTest : AppTestCase() {

    @Test
    fun splashStoresTheRemoteSettingsAndOpensTheMainScreen() {
        // Only this single launch has been counted, so resumeAppCount is 1.
        startApp()
        with(app.appPrefs) {
            assertEquals(3, musicVersion)
            assertEquals(2, categoriesVersion)
            assertEquals("contact@musictube.example", contactUsEmail)
            assertEquals(5, adAfterInterval)
            assertEquals(1, resumeAppCount)
        }
    }

    @Test
    fun aFailedDownloadShowsRetryWhichLoadsTheVersionsAgain() {
        // the config file cannot be written: the download fails
        val blocked = File(app.cacheDir, "data_1_0.json").apply { mkdirs() }
        // The directory stays in place while the splash loads, so the download cannot succeed.
        val splash = launch(SplashActivity::class.java)
        waitFor("the retry button") { splash.findViewById<View>(R.id.btnRetry).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.cannot_sync_app_config), latestToast())
        // The progress bar is hidden while the retry button is shown.
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.pbLoading).visibility)

        // The directory is empty, so delete removes it and the next write can succeed.
        blocked.delete()
        splash.click(R.id.btnRetry)
        // The retry button is hidden right after the click, before the download finishes.
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.btnRetry).visibility)
        waitForMainScreen()
        // A musicVersion of 3 shows that the retry loaded the versions.
        assertEquals(3, app.appPrefs.musicVersion)
    }

    @Test
    fun aForcedUpdateAsksToUpdateThenClosesTheAppAndOpensTheLink() {
        val config = served("config/data_1_0.json")
        // The original text is kept so that finally can put it back for the tests that follow.
        val original = config.readText()
        try {
            config.writeText("""{"force_update": true, "update_message": "Please update", "update_link": "https://musictube.example/update"}""")
            val splash = launch(SplashActivity::class.java)
            // Robolectric's ShadowDialog gives the most recently created dialog, which is null
            // until one exists.
            waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            // The config's update_message is shown in the dialog's title view.
            assertEquals("Please update", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())

            // performClick returns true only when the button has a click listener.
            assertTrue(dialog.findViewById<View>(R.id.btnConfirm).performClick())
            assertTrue(splash.isFinishing)
            // The test fails at !! if confirming started no activity.
            val opened = nextStartedActivity()!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(Uri.parse("https://musictube.example/update"), opened.data)
            // forceUpdate is stored as well as acted on.
            assertTrue(app.appPrefs.forceUpdate)
        } finally {
            config.writeText(original)
        }
    }

    @Test
    fun launchesAreCountedUntilTheIntroPeriodEndsAndAfterItTheAdComesFirst() {
        // Starting at 50, which equals intro_count, makes this launch the last one counted.
        app.appPrefs.resumeAppCount = 50 // the config's intro_count is 50
        launch(SplashActivity::class.java)
        waitForMainScreen() // out of the intro period: through the interstitial, which never fills
        assertEquals(51, app.appPrefs.resumeAppCount)
        // At 51, one past intro_count, the intro period is over.
        assertTrue(!app.appPrefs.isIntroPeriod())

        closeActivities()
        launch(SplashActivity::class.java)
        waitForMainScreen()
        // This second launch is not counted, because the intro period has ended.
        assertEquals(51, app.appPrefs.resumeAppCount)
    }

    @Test
    fun aReturnToTheForegroundCountsOnceWhateverTheScreensBehind() {
        var splash: Activity? = null
        // The callback captures the splash activity so the test can destroy it.
        val main = startApp { splash = it }
        controllerOf(splash!!).pause().stop().destroy()
        controllerOf(main).pause()
        val country = launch(CountryActivity::class.java)
        // Main is stopped only after the country screen starts, as Android orders a switch between
        // screens, so the app never counts as being in the background.
        controllerOf(main).stop()
        // Moving from one screen to another does not count as a return.
        assertEquals(1, app.appPrefs.resumeAppCount)

        controllerOf(country).pause().stop()
        // Stopping and restarting the only visible screen is a real return to the foreground, so
        // the count becomes 2.
        controllerOf(country).restart().resume()
        assertEquals(2, app.appPrefs.resumeAppCount)
        controllerOf(main).destroy()
    }
}
