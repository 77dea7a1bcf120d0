/*
 * Drives the main screen through its More, Top and Home tabs and its back dialog, and checks what
 * each control starts or stores. Each test starts the app, switches tab with a click, then waits
 * for the tab's fragment, found by tag, to have a view before reading from it. Activities the
 * screen starts are read back one at a time with nextStartedActivity, so each click is checked
 * before the next one is made.
 */
package com.zenrira.musictube

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.zenrira.musictube.ui.country.CountryActivity
import com.zenrira.musictube.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference

class MainScreenTest : AppTestCase() {

    /**
     * Throws if the More fragment is missing or has no view yet, so every caller waits for that
     * view first.
     */
    private fun MainActivity.more() = supportFragmentManager.findFragmentByTag("more_fragment")!!.requireView()

    @Test
    fun moreOffersTheLanguageTheContactMailAndTheVersion() {
        val main = startApp()
        main.click(R.id.ivMore)
        // The safe calls keep this condition false, instead of throwing, until the fragment and
        // its view both exist; more() may only be used after this wait.
        waitFor("the More tab") { main.supportFragmentManager.findFragmentByTag("more_fragment")?.view != null }
        assertEquals("v1.1.0", main.more().findViewById<TextView>(R.id.tvAppVersion).text.toString())

        assertTrue(main.more().findViewById<View>(R.id.ctnLanguage).performClick())
        // Only the target class is checked; any extras on the intent are not.
        assertEquals(CountryActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertTrue(main.more().findViewById<View>(R.id.ctnContactUs).performClick())
        val mail = nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, mail.action)
        // The subject's spaces are encoded as %20, so the expected Uri is compared in its encoded
        // form.
        assertEquals(Uri.parse("mailto:contact@musictube.example?subject=Music%20Tube%20ver%201.1.0"), mail.data)
    }

    @Test
    fun aChosenCountryIsSavedAndTheTopTabReloadsForIt() {
        val main = startApp()
        main.click(R.id.ivMore)
        waitFor("the More tab") { main.supportFragmentManager.findFragmentByTag("more_fragment")?.view != null }
        assertTrue(main.more().findViewById<View>(R.id.ctnLanguage).performClick())

        // The picker is launched with the very intent the language row started, so it opens as the
        // app would open it.
        val countries = launch(CountryActivity::class.java, nextStartedActivity())
        val list = countries.findViewById<RecyclerView>(R.id.rvCountry)
        // Sixty countries are listed; scrolling to index 59, the last one, brings the United
        // States and United Kingdom rows into the attached children.
        assertEquals(60, list.adapter!!.itemCount)
        list.scrollToPosition(59)
        // Looks only at attached child views, so a country scrolled off screen gives null rather
        // than its row.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(name) }
        waitFor("the last countries") { row("United States") != null }
        // The check mark shows the current choice: visible on the United States, while other rows
        // keep it INVISIBLE, so their space is held rather than GONE.
        assertEquals(View.VISIBLE, row("United States")!!.findViewById<View>(R.id.ivCheck).visibility)
        assertEquals(View.INVISIBLE, row("United Kingdom")!!.findViewById<View>(R.id.ivCheck).visibility)
        assertTrue(row("United Kingdom")!!.performClick())
        assertTrue(countries.isFinishing)
        // A tap closes the picker at once and stores the chosen country as the lowercase code
        // "gb".
        assertEquals("gb", app.appPrefs.countryCode)

        main.click(R.id.ivHome)
        // The Top tab reloads asynchronously; the wait ends only when the fourth tab, index 3,
        // reads "Indie".
        waitFor("the genre tabs of the United Kingdom") {
            val top = main.supportFragmentManager.findFragmentByTag("top_fragment")?.view
            val tabs = top?.findViewById<SmartTabLayout>(R.id.stlGenre)
            tabs?.getTabAt(3)?.let { (it as TextView).text == "Indie" } == true
        }
        val tabs = main.supportFragmentManager.findFragmentByTag("top_fragment")!!.requireView().findViewById<SmartTabLayout>(R.id.stlGenre)
        assertEquals(listOf("All", "Pop", "Dance", "Indie"), (0..3).map { (tabs.getTabAt(it) as TextView).text.toString() })

        // a genre only the United Kingdom has lists its songs, saved once
        assertEquals(4, main.genreSongs("Indie").adapter!!.itemCount)
        // Songs are stored under the country code, an underscore and the genre, here "gb_Indie";
        // blockingFirst takes the query's first emission.
        val saved = database { it.plainSongDao().getSongsByDisplayType("gb_Indie").blockingFirst() }
        assertEquals(listOf("Jk8lZ0xC2vB", "Wq1eR3tY5uI", "a8Fm2Rt0LqE", "Pa3sD5fG7hJ"), saved.map { it.id })
    }

    // Made anew on the More tab, the main screen shows the Top tab alone and lets the old screen go
    @Test
    fun aMainScreenMadeAnewShowsTheTopTabAlone() {
        // The old screen comes back only as a WeakReference, so nothing in this method holds it
        // strongly.
        val (old, main) = recreatedOnTheMoreTab()
        waitFor("the top tab") { main.supportFragmentManager.findFragmentByTag("top_fragment")?.isVisible == true }
        assertTrue(main.supportFragmentManager.findFragmentByTag("more_fragment")!!.isHidden)
        // A collection is requested on every poll; the wait ends once the weak reference has been
        // cleared.
        waitFor("the old screen to be let go") { System.gc(); old.get() == null }
    }

    // Apart, so that no local variable of the test keeps the old screen
    private fun recreatedOnTheMoreTab(): Pair<WeakReference<MainActivity>, MainActivity> {
        val main = startApp()
        main.click(R.id.ivMore)
        waitFor("the More tab") { main.supportFragmentManager.findFragmentByTag("more_fragment")?.view != null }
        // recreate() on the controller destroys the activity and builds a new one, which get()
        // returns.
        return WeakReference(main) to controllerOf(main).recreate().get()
    }

    @Test
    fun theBannerHidesWithoutAnAdAndBackAsksBeforeQuitting() {
        val main = startApp()
        // No ad loads during tests, so the banner has to end GONE.
        waitFor("the banner to hide") { main.findViewById<View>(R.id.adView).visibility == View.GONE }

        // Back shows a confirm dialog instead of finishing; the activity finishes only once its
        // confirm button is clicked.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.do_you_want_to_quit_from_app), dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(!main.isFinishing)
        assertTrue(dialog.findViewById<View>(R.id.btnConfirm).performClick())
        assertTrue(main.isFinishing)
    }
}
