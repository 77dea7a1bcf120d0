package com.zenrira.musictube.ui.home.search

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.api.SuggestService
import com.zenrira.musictube.domain.remote.pojo.common.SuggestionData
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.applySchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject

class SearchViewModel : LiveDataViewModel(), AppComponent.Injector {
    @Inject
    lateinit var googleApiService: SuggestService

    @Inject
    lateinit var youtubeApiService: SearchService

    /**
     * Empty for the first page of a text; after that it holds the token from the last response
     * that had a further page.
     */
    private var nextPageToken = ""
    /**
     * Set from each response: true only when that response carried a non-null, non-empty next page
     * token.
     */
    var hasNextPage = true
        private set

    private var searchText = ""
    /**
     * Holds the request for the current text, kept apart from the other disposables so that a
     * change of text can cancel it alone.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Holds only the latest page of results, because each page replaces the value instead of
     * adding to it.
     */
    val songs = MutableLiveData<List<Song>>()

    /**
     * Pairs the text that was sent with its suggestions, so a consumer can tell which query the
     * list belongs to.
     */
    val suggestions = MutableLiveData<SuggestionData>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectSearch(this)
    }

    fun fetchSuggestions(text: String) {
        addDisposable(googleApiService.getSuggestText(text)
                .applySchedulers()
                .subscribe({
                    val bodyString = it.string()
                    val decodedUnicode = decodeUnicodeEscapes(bodyString)
                    // The suggestions are the second bracketed array in the body
                    val extractedString = decodedUnicode.substring(decodedUnicode.indexOf("[", decodedUnicode.indexOf("[") + 1), decodedUnicode.length - 1)
                    // Example: the body ["ab",["abc","ab x"]] is cut to ["abc","ab x"], because
                    // length - 1 drops the final bracket. Removing brackets and quotes and
                    // splitting then gives abc and ab x, ordered by length 3 then 4.
                    val array = extractedString.replace("[", "")
                            .replace("]", "")
                            .replace("\"", "")
                            .split(",")
                            .sortedWith(LengthComparator())
                    suggestions.value = SuggestionData(text, array)
                }, ErrorLogger))
    }

    private fun decodeUnicodeEscapes(input: String): String {
        var inputString = input
        var escapeIndex = inputString.indexOf("\\u")
        while (escapeIndex != -1 && escapeIndex <= inputString.length - 6) {
            val unicodeValue = Integer.parseInt(inputString.substring(escapeIndex + 2, escapeIndex + 6), 16)
            inputString = inputString.substring(0, escapeIndex) + unicodeValue.toChar() + inputString.substring(escapeIndex + 6)
            escapeIndex = inputString.indexOf("\\u")
        }
        return inputString
    }

    /**
     * Orders shorter strings first. sortedWith is stable, so suggestions of equal length keep
     * their response order.
     */
    private class LengthComparator : Comparator<String> {
        override fun compare(o1: String, o2: String) = compareValues(o1.length, o2.length)
    }

    /**
     * Shared error handler for the suggestion request: failures are only logged, and suggestions
     * keeps its last value.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) = logError(e)

        private fun logError(e: Throwable) {
            Timber.e(e)
        }
    }

    fun searchSongs(searchText: String = this.searchText) {
        // A new text disposes the pending request and resets paging, so the first page is
        // requested with an empty token.
        if (searchText != this.searchText) {
            searchDisposable?.dispose() // the page of an earlier text is no longer wanted
            this.searchText = searchText
            hasNextPage = true
            nextPageToken = ""
        }
        // When hasNextPage is false the current text has no further page, and null is sent as the
        // page token.
        addDisposable(youtubeApiService.searchList(
                searchText,
                pageToken = if (hasNextPage) nextPageToken else null)
                .flatMap { response ->
                    hasNextPage = response.nextPageToken != null && response.nextPageToken?.isNotEmpty() ?: false
                    if (hasNextPage) nextPageToken = response.nextPageToken ?: ""
                    // Joins the ids of all items into one comma list, skipping items without an
                    // id. For example, ids a and b give a,b, so the details for a whole page come
                    // from one request.
                    val listIdVideo = StringBuilder()
                    response.items?.forEach {
                        it.id?.let { id ->
                            if (listIdVideo.isNotEmpty()) {
                                listIdVideo.append(",")
                            }
                            listIdVideo.append(id.videoId)
                        }
                    }
                    Timber.d("list ids = $listIdVideo")
                    youtubeApiService.getVideosDetail(listIdVideo.toString())
                }
                .map {
                    it.toSongs()
                }
                .applySchedulers()
                .subscribe({
                    songs.value = it
                }, {
                    Timber.e(it)
                    // Only unknown-host and timeout failures reach the UI, as errorCode 0; other
                    // errors are just logged.
                    if (it is UnknownHostException || it is SocketTimeoutException) {
                        errorCode.value = 0
                    }
                }).also { searchDisposable = it })
    }

    /**
     * Maps the detail items to Song in response order, with an empty string as the last argument.
     * A null item list gives an empty list.
     */
    private fun VideoDetailResponse.toSongs(): List<Song> {
        val songs = ArrayList<Song>()
        this.items?.forEach {
            with(it) {
                songs.add(Song(snippet.title,
                        snippet.description,
                        id,
                        snippet.thumbnails.thumbnail.url,
                        snippet.channelTitle,
                        contentDetails.duration,
                        statistics.likeCount,
                        statistics.dislikeCount,
                        statistics.viewCount,
                        ""))
            }
        }
        return songs
    }
}
