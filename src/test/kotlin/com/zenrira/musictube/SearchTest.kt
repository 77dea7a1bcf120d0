/*
 * Drives the search tab. Typing fills a suggestion list; picking a suggestion, or the keyboard's
 * search action, fills a result list page by page; failures switch to a no-data or no-connection
 * view. Some tests reach the tab's SearchViewModel through the same factory the screen uses and
 * replace its youtubeApiService, which every search goes through, to delay or fail calls. Result
 * rows show title, channel, views, rating, duration and an Add action.
 */
package com.zenrira.musictube

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.app.AppViewModelFactory
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.pojo.model.SearchPageResponse
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import com.zenrira.musictube.ui.home.MainActivity
import com.zenrira.musictube.ui.home.search.SearchViewModel
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSettings
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class SearchTest : AppTestCase() {

    private fun openSearch(): MainActivity {
        val main = startApp()
        main.click(R.id.ivSearch)
        waitFor("the search tab") { main.findViewById<View?>(R.id.edtSearch) != null }
        return main
    }

    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * Only attached children are listed, not every item of the adapter.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    // Types as a user does: the suggestions come while typing
    private fun MainActivity.type(text: String) {
        findViewById<EditText>(R.id.edtSearch).setText(text)
        // The wait requires a visible and non-empty list, so callers can read or tap suggestions
        // as soon as it ends.
        waitFor("the suggestions for $text") { list(R.id.rvSuggestion).let { it.visibility == View.VISIBLE && it.adapter!!.itemCount > 0 } }
    }

    private fun MainActivity.searchFromKeyboard(text: String) {
        type(text)
        // Sends the keyboard's search action, as the search key would.
        findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun typingShowsSuggestionsShortestFirstWithTheMatchHighlighted() {
        val main = openSearch()
        main.type("love")
        val shown = main.list(R.id.rvSuggestion).rows().map { (it as TextView).text.toString() }
        assertEquals(listOf("Love Letters - Ana Kole", "Love On Repeat - Juniper", "Gold Chains Love - Lil Nova"), shown.take(3))
        // The suggestions must already be ordered by length, shortest first.
        assertEquals(shown.sortedBy { it.length }, shown)

        // accented text comes back escaped; the match is found without accents or case
        main.findViewById<EditText>(R.id.edtSearch).setText("CAFÉ LOVE")
        waitFor("the new suggestion") { (main.list(R.id.rvSuggestion).getChildAt(0) as? TextView)?.text?.startsWith("Caf") == true }
        // The text is a Spanned because the matched part carries a color span.
        val suggestion = (main.list(R.id.rvSuggestion).getChildAt(0) as TextView).text as Spanned
        assertEquals("Café Love in Stereo - Disco Vela", suggestion.toString())
        val span = suggestion.getSpans(0, suggestion.length, ForegroundColorSpan::class.java).single()
        // Exactly one span, from 0 to 9, covering "Café Love", the nine characters that match the
        // query.
        assertEquals(0 to 9, suggestion.getSpanStart(span) to suggestion.getSpanEnd(span))
    }

    @Test
    fun aSuggestionListsTheResultsWithTheirDetailsAndScrollingLoadsTheNextPage() {
        val main = openSearch()
        main.type("love")
        assertTrue(main.list(R.id.rvSuggestion).rows().first { (it as TextView).text.startsWith("Love Letters") }.performClick())
        waitFor("the result") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 1 }
        // Choosing a suggestion hides the list as INVISIBLE and puts the suggestion's text into
        // the box.
        assertEquals(View.INVISIBLE, main.list(R.id.rvSuggestion).visibility)
        assertEquals("Love Letters - Ana Kole", main.findViewById<EditText>(R.id.edtSearch).text.toString())
        idleFor(600) // a pause before typing again

        main.searchFromKeyboard("love")
        // The first page holds 10 results.
        waitFor("the first page") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 10 }
        val row = main.list(R.id.rvSearchResult).rows().first()
        assertEquals(listOf("Summer Love - Lumen Bay (Official Video)", "Lumen Bay", "12M views", "98%", "03:42", "Add"), texts(row))
        // drop(2) skips title and channel; large view counts are shortened, as in "987K", while
        // 742 stays as it is.
        assertEquals(listOf("987K views", "98%", "03:18", "Add"), texts(main.list(R.id.rvSearchResult).getChildAt(1)).drop(2))
        assertEquals(listOf("742 views", "93%", "02:58", "Add"), texts(main.list(R.id.rvSearchResult).getChildAt(2)).drop(2))

        main.list(R.id.rvSearchResult).scrollBy(0, 200)
        // Scrolling toward the end loads a second page, for 12 results in all.
        waitFor("the next page") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 12 }

        // that was the last page: scrolling on loads nothing more
        main.list(R.id.rvSearchResult).scrollBy(0, 400)
        idleFor(1500)
        assertEquals(12, main.list(R.id.rvSearchResult).adapter!!.itemCount)
    }

    @Test
    fun aNewSearchDropsTheOneStillLoading() {
        val main = openSearch()
        // The activity as owner, with the same factory, gives the same instance the screen uses.
        val viewModel = ViewModelProvider(main, AppViewModelFactory(app)).get(SearchViewModel::class.java)
        val youtube = viewModel.youtubeApiService
        // Delegation keeps getVideosDetail and every other member; only searchList for "love" is
        // delayed, by 2.5 s.
        viewModel.youtubeApiService = object : SearchService by youtube {
            override fun searchList(text: String, pageToken: String?): Single<SearchPageResponse> =
                youtube.searchList(text, pageToken).delay(if (text == "love") 2500L else 0L, TimeUnit.MILLISECONDS)
        }
        main.searchFromKeyboard("love")
        main.searchFromKeyboard("neon streets")
        // The later "neon streets" search gets its single result first.
        waitFor("the result") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 1 }
        idleFor(3000) // past the time the first search takes
        // After the delayed "love" response has had time to arrive, the list still shows only the
        // newer search, so the older result was dropped.
        assertEquals(listOf("Neon Streets - Static Avenue"), texts(main.list(R.id.rvSearchResult)).take(1))
        assertEquals(1, main.list(R.id.rvSearchResult).adapter!!.itemCount)
    }

    @Test
    fun noResultAndNoConnectionHaveTheirOwnViewsAndATapRetries() {
        val main = openSearch()
        main.searchFromKeyboard("nothing matches this")
        val noData = main.supportFragmentManager.findFragmentByTag("search_fragment")!!.requireView().findViewById<View>(R.id.ctnNoData)
        waitFor("the no-data view") { noData.visibility == View.VISIBLE }
        // With no results, the list is hidden as INVISIBLE and the no-data view is shown.
        assertEquals(View.INVISIBLE, main.list(R.id.rvSearchResult).visibility)

        val viewModel = ViewModelProvider(main, AppViewModelFactory(app)).get(SearchViewModel::class.java)
        val youtube = viewModel.youtubeApiService
        // Both calls fail with UnknownHostException, which leads to the no-connection view rather
        // than the no-data one.
        viewModel.youtubeApiService = object : SearchService {
            override fun searchList(text: String, pageToken: String?): Single<SearchPageResponse> = Single.error(UnknownHostException())
            override fun getVideosDetail(ids: String): Single<VideoDetailResponse> = Single.error(UnknownHostException())
        }
        main.searchFromKeyboard("love")
        waitFor("the no-connection view") { main.findViewById<View>(R.id.groupNoConnection).visibility == View.VISIBLE }

        // The real service is put back before the retry tap, so the retry loads the 10 results of
        // the first page.
        viewModel.youtubeApiService = youtube
        main.click(R.id.tvNoConnection)
        waitFor("the results") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 10 }
        assertEquals(View.GONE, main.findViewById<View>(R.id.groupNoConnection).visibility)

        // Clear empties both the list and the search box.
        main.click(R.id.ivClear)
        waitFor("the list to clear") { main.list(R.id.rvSearchResult).adapter!!.itemCount == 0 }
        assertEquals("", main.findViewById<EditText>(R.id.edtSearch).text.toString())
    }

    @Test
    fun aResultPlaysOnItsOwn() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = openSearch()
        main.searchFromKeyboard("neon streets")
        waitFor("the result") { main.list(R.id.rvSearchResult).childCount == 1 }
        assertTrue(main.list(R.id.rvSearchResult).getChildAt(0).performClick())
        assertTrue(playerStart() != null)
        // The tapped result is queued on its own, and its duration keeps the ISO 8601 form
        // "PT3M55S", 3 minutes 55 seconds.
        assertEquals(listOf("Lp0oK9iJu8H"), PlaybackQueue.originalList.map { it.videoId })
        assertEquals("PT3M55S", PlaybackQueue.originalList[0].duration)
    }
}
