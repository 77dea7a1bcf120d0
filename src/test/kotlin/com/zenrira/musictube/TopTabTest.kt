/*
 * These tests check that a country's categories become genre tabs on the main screen and that each
 * genre's page lists its songs, which are also saved in the database. The helpers read tab titles
 * and song rows from the views. A download is made to fail by creating a directory at the cache
 * path of its file.
 */
package com.zenrira.musictube

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.zenrira.musictube.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class TopTabTest : AppTestCase() {

    /**
     * Reads one title for each page the ViewPager adapter counts. It gives an empty list while
     * there is no adapter, so waitFor can keep polling it.
     */
    private fun MainActivity.genreTabs(): List<String> {
        val tabs = findViewById<SmartTabLayout>(R.id.stlGenre)
        return (0 until (findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpGenre).adapter?.count ?: 0))
            .map { tabs.getTabAt(it).findViewById<TextView>(R.id.tvTabTitle).text.toString() }
    }

    /**
     * Only rows attached to the RecyclerView are read, not every adapter item.
     */
    private fun View.songTitles() = findViewById<RecyclerView>(R.id.rvGenre).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSongName).text.toString() }
    }

    @Test
    fun theCountrysCategoriesBecomeGenreTabs() {
        val main = startApp()
        waitFor("the genre tabs") { main.genreTabs().isNotEmpty() }
        // "All" comes first, "Collections" is left out
        assertEquals(listOf("All", "Pop", "Rock", "Hip-Hop/Rap", "R&B/Soul"), main.genreTabs())
        // The divider is shown once the tabs exist.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.divider).visibility)
    }

    @Test
    fun whenTheCategoriesCannotBeDownloadedRetryLoadsThem() {
        val blocked = File(app.cacheDir, "us_categories.json").apply { mkdirs() }
        val main = startApp()
        waitFor("the no-data view") { main.findViewById<View>(R.id.ctnNoData).visibility == View.VISIBLE }
        // The string resource holds HTML tags, and the regex strips them so it matches the plain
        // text shown.
        assertEquals(app.getString(R.string.cannot_find_categories_please_try_again).replace(Regex("<[^>]*>"), ""),
            main.findViewById<TextView>(R.id.tvRetry).text.toString())

        blocked.delete()
        main.click(R.id.tvRetry)
        waitFor("the genre tabs") { main.genreTabs().isNotEmpty() }
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.ctnNoData).visibility)
    }

    @Test
    fun eachGenreListsItsSongsWithTheirIdsDecoded() {
        val main = startApp()
        main.genreSongs("Pop")
        val pop = main.genrePage("Pop")!!
        // The adapter holds all six songs, but songTitles reads only attached rows, so just the
        // first two are compared.
        assertEquals(6, pop.findViewById<RecyclerView>(R.id.rvGenre).adapter!!.itemCount)
        assertEquals(listOf("Summer Love - Lumen Bay (Official Video)", "Golden Hour Love - Maya Reeve"), pop.songTitles().take(2))

        // Songs are stored under the display type, which is the country code and genre name joined
        // by an underscore. blockingFirst waits for the first query result.
        val saved = database { it.plainSongDao().getSongsByDisplayType("us_Pop").blockingFirst() }
        assertEquals(listOf("Xk3pL9aQw1Z", "Qw7zN4bVc2Y", "Zx1cV2bN3mQ", "Ty6uI8oP0aS", "Op5aS7dF9gH", "Mq0wE2rT4yU"), saved.map { it.id })
        // The thumbnail URL contains the first song's id.
        assertEquals("https://i.ytimg.com/vi/Xk3pL9aQw1Z/hqdefault.jpg", saved[0].thumbUrl)
    }

    @Test
    fun aGenreWhoseSongsCannotBeDownloadedShowsItsEmptyState() {
        // Only the Rock file is blocked, so the other genres still load.
        File(app.cacheDir, "us_Rock.json").mkdirs()
        val main = startApp()
        // genrePage can be null until the page exists, hence the safe calls.
        waitFor("the Rock page's empty state") {
            main.genrePage("Rock")?.findViewById<View>(R.id.ctnNoData)?.visibility == View.VISIBLE
        }
        val rock = main.genrePage("Rock")!!
        assertEquals(View.INVISIBLE, rock.findViewById<View>(R.id.rvGenre).visibility)
        assertEquals(View.INVISIBLE, rock.findViewById<View>(R.id.pbLoading).visibility)
    }
}
