/*
 * Runs a song search screen: typed text is debounced and, once it is empty or longer than two
 * characters, either clears the screen or fetches suggestions through SearchViewModel. Picking a
 * suggestion or pressing the keyboard's search action starts a song search. The `songs`,
 * `suggestions` and `errorCode` LiveData observers switch which views are visible. Scrolling near
 * the end of the results asks for the next page. The `loadingMore` flag and a loading row in
 * SongAdapter track that request until the `songs` or `errorCode` observer clears them.
 */
package com.zenrira.musictube.ui.home.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zenrira.musictube.R
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.pojo.common.SuggestionData
import com.zenrira.musictube.domain.signal.PlayingRelay
import com.zenrira.musictube.ui.base.BaseFragment
import com.zenrira.musictube.utils.Navigator
import com.zenrira.musictube.utils.StringFormatter
import com.zenrira.musictube.utils.RxHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class SearchFragment : BaseFragment() {

    private var resultAdapter: SongAdapter? = null
    private var suggestionAdapter: SuggestionAdapter? = null
    private lateinit var viewModel: SearchViewModel


    /**
     * True from the moment a next-page request starts until the `songs` or `errorCode` observer
     * removes the loading row, so repeated scroll events cannot queue a second `loadMore` while
     * one page is pending.
     */
    private var loadingMore = false
    /**
     * Set when a suggestion is tapped, so the debounced text change caused by `setText` is
     * consumed once instead of clearing the results and fetching suggestions for the chosen text.
     */
    private var searchActive = false
    /**
     * Holds the text-change subscription so it can be disposed together with the view.
     */
    private var textChangeDisposable: Disposable? = null

    // views of fragment_search
    private val rvSuggestion get() = requireView().findViewById<RecyclerView>(R.id.rvSuggestion)
    /**
     * Each getter calls `findViewById` on every access and throws through `requireView` if the
     * fragment has no view at that moment.
     */
    private val rvSearchResult get() = requireView().findViewById<RecyclerView>(R.id.rvSearchResult)
    private val pbLoading get() = requireView().findViewById<ProgressBar>(R.id.pbLoading)
    private val ctnNoData get() = requireView().findViewById<View>(R.id.ctnNoData)
    private val groupNoConnection get() = requireView().findViewById<View>(R.id.groupNoConnection)
    private val edtSearch get() = requireView().findViewById<EditText>(R.id.edtSearch)
    private val ivClear get() = requireView().findViewById<View>(R.id.ivClear)
    private val tvCancel get() = requireView().findViewById<View>(R.id.tvCancel)
    private val tvNoConnection get() = requireView().findViewById<TextView>(R.id.tvNoConnection)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        viewModel = RxHelper.getViewModel(this, SearchViewModel::class.java).apply {
            // A page that arrives while paging first drops the loading row, then its songs are
            // appended. An empty list hides the results and shows the no-data container.
            songs.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                if (loadingMore) {
                    resultAdapter?.removeLoadingItem()
                    loadingMore = false
                }
                resultAdapter?.addSongs(it)
                rvSuggestion.visibility = View.INVISIBLE
                pbLoading.visibility = View.INVISIBLE
                if (it.isEmpty()) {
                    rvSearchResult.visibility = View.INVISIBLE
                    ctnNoData.visibility = View.VISIBLE
                } else {
                    rvSearchResult.visibility = View.VISIBLE
                }
            })

            suggestions.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                suggestionAdapter?.setSuggestionData(it)
                ctnNoData.visibility = View.GONE
                groupNoConnection.visibility = View.GONE
            })

            // Only code 0 is handled; other values are ignored. During paging it just removes the
            // loading row and leaves earlier results on screen; otherwise the results are replaced
            // by the no-connection group.
            errorCode.observe(viewLifecycleOwner, Observer {
                it ?: return@Observer
                when (it) {
                    0 -> {
                        if (loadingMore) {
                            resultAdapter?.removeLoadingItem()
                            loadingMore = false
                        } else {
                            pbLoading.visibility = View.INVISIBLE
                            rvSearchResult.visibility = View.INVISIBLE
                            groupNoConnection.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
    }


    @SuppressLint("CheckResult")
    private fun setupViews() {
        // Tapping a song makes it the only entry in the playback queue before the player opens.
        resultAdapter = SongAdapter {
            PlaybackQueue.setList(listOf(it))
            Navigator.openPlayer(this)
        }
        rvSearchResult.adapter = resultAdapter
        rvSearchResult.layoutManager = LinearLayoutManager(rvSearchResult.context)
        rvSearchResult.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count. A move of more than 20 pixels also hides the
                // keyboard.
                if (dy > 0) {
                    if (dy > 20) {
                        RxHelper.hideKeyboard(this@SearchFragment)
                    }
                    val itemCount = recyclerView.adapter?.itemCount ?: return
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // With 20 items, a last visible position of 13 passes because 13 > 12, so
                    // loading starts once one of the last seven rows is visible.
                    if (lastVisibleItemPosition > itemCount - 8) {
                        if (!loadingMore && viewModel.hasNextPage) {
                            loadingMore = true
                            loadMore()
                        }
                    }
                }
            }
        })
        // Starts with empty suggestion data until the first `suggestions` value arrives.
        suggestionAdapter = SuggestionAdapter(SuggestionData()) {
            RxHelper.hideKeyboard(this)
            // The text change from `setText` is emitted only after the 400 ms debounce, so
            // `searchActive`, set two lines later, is already true when the subscriber sees it.
            edtSearch.setText(it)
            edtSearch.clearFocus()
            searchActive = true
            pbLoading.visibility = View.VISIBLE
            rvSuggestion.visibility = View.INVISIBLE
            viewModel.searchSongs(it)
        }
        rvSuggestion.adapter = suggestionAdapter
        rvSuggestion.layoutManager = LinearLayoutManager(rvSuggestion.context)
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                RxHelper.hideKeyboard(this)
                edtSearch.clearFocus()
                pbLoading.visibility = View.VISIBLE
                rvSuggestion.visibility = View.INVISIBLE
                // The text does not change here, so `searchActive` is not needed and the current
                // box content is searched.
                viewModel.searchSongs(edtSearch.text.toString())
                true
            } else {
                false
            }
        }

        ivClear.setOnClickListener {
            edtSearch.setText("")
            RxHelper.showKeyboard(this)
        }
        tvCancel.setOnClickListener {
            RxHelper.hideKeyboard(this)
            // Clearing the text also reaches the text-change subscriber after the debounce, which
            // empties suggestions and results.
            edtSearch.setText("")
            rvSearchResult.visibility = View.INVISIBLE
            rvSuggestion.visibility = View.INVISIBLE
            ctnNoData.visibility = View.GONE
            PlayingRelay.accept(true)
        }
        tvNoConnection.text = StringFormatter.format(getString(R.string.no_network_connection_please_tap_here_to_try_again))
        tvNoConnection.setOnClickListener {
            RxHelper.hideKeyboard(this)
            groupNoConnection.visibility = View.GONE
            pbLoading.visibility = View.VISIBLE
            rvSuggestion.visibility = View.INVISIBLE
            // Called with no argument, so the query repeated on retry is whatever the view model
            // keeps.
            viewModel.searchSongs()
        }

        // `textChanges` emits the current text on subscribe and then every edit. The debounce
        // keeps only the last value after a 400 ms pause. The filter drops one- and two-character
        // input, so "ab" does nothing, while "abc" or an empty box goes on.
        textChangeDisposable = RxHelper.applySchedulers(
            RxTextView.textChanges(edtSearch)
                .debounce(400, TimeUnit.MILLISECONDS)
                .filter { char ->
                    Timber.d("search = $char")
                    char.length > 2 || char.isEmpty()
                }
        ).subscribe(Consumer<CharSequence> {
            ivClear.visibility =
                if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            // An empty box resets suggestions, results and status views, and returns focus to the
            // field.
            if (it.isEmpty()) {
                suggestionAdapter?.setSuggestionData(SuggestionData())
                ctnNoData.visibility = View.GONE
                groupNoConnection.visibility = View.GONE
                resultAdapter?.replaceSongs(emptyList())
                edtSearch.requestFocus()
            } else {
                // Consumes the flag once, leaving the search started by the suggestion tap
                // untouched.
                if (searchActive) {
                    searchActive = false
                } else {
                    // New text clears old results and shows the suggestion list before fetching
                    // suggestions for it.
                    suggestionAdapter?.setSuggestionData(SuggestionData())
                    resultAdapter?.replaceSongs(emptyList())
                    ctnNoData.visibility = View.GONE
                    groupNoConnection.visibility = View.GONE
                    rvSuggestion.visibility = View.VISIBLE
                    rvSearchResult.visibility = View.GONE
                    viewModel.fetchSuggestions(it.toString())
                }
            }
        }, Consumer<Throwable> {
            Timber.e(it)
        })
        // Focuses the box and shows the keyboard as soon as the views are set up.
        edtSearch.requestFocus()
        RxHelper.showKeyboard(this)
    }

    /**
     * The loading row is added before the request, and the `songs` or `errorCode` observer removes
     * it.
     */
    private fun loadMore() {
        resultAdapter?.addLoadingItem()
        viewModel.searchSongs()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result only while the fragment is attached to a context.
        context?.let {
            Navigator.onActivityResult(it, requestCode, resultCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscriber reads views through `requireView`, so it is disposed with the view rather
        // than with the fragment.
        textChangeDisposable?.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, focus returns to the search box and the
        // keyboard opens.
        if (!hidden) {
            edtSearch.requestFocus()
            RxHelper.showKeyboard(this)
        }
    }

    companion object

}
