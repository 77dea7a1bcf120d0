/*
 * Shows the songs of one genre in a vertical list with native ads mixed in. The genre name is read
 * from the fragment arguments, and three names have their slash turned into a hyphen before it
 * goes to GenreViewModel and songs are loaded. GenreSongAdapter is wrapped by a
 * MoPubRecyclerAdapter, and that wrapper is what the RecyclerView shows. Ads load only when the
 * application's initState emits true. Tapping a song replaces PlaybackQueue with the whole current
 * list, marks the tapped id as current and opens the player.
 */
package com.zenrira.musictube.ui.home.top.genre

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdSettings
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MoPubNativeAdPositioning
import com.mopub.nativeads.MoPubRecyclerAdapter
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder
import com.zenrira.musictube.R
import com.zenrira.musictube.app.App
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.ui.base.BaseFragment
import com.zenrira.musictube.utils.Navigator
import com.zenrira.musictube.utils.RxHelper
import com.zenrira.musictube.utils.StringFormatter
import timber.log.Timber

class GenreFragment : BaseFragment() {

    private var viewModel: GenreViewModel? = null
    private var adapter: GenreSongAdapter? = null
    private var mopubAdapter: MoPubRecyclerAdapter? = null
    /**
     * Stays empty if the fragment has no arguments, and is still handed to the view model in that
     * case.
     */
    private var genre: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_genre, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Throws if the bundle lacks EXTRA_GENRE, so the fragment is expected to be built
            // through newInstance.
            genre = it.getString(EXTRA_GENRE)!!
            // For example "Hip-Hop/Rap" becomes "Hip-Hop-Rap"; every other name passes through
            // unchanged.
            genre = when (genre) {
                "R&B/Soul" -> "R&B-Soul"
                "Hip-Hop/Rap" -> "Hip-Hop-Rap"
                "Singer/Songwriter" -> "Singer-Songwriter"
                else -> genre
            }
            Timber.d("genre = $genre")
        }

        // Runs before the observers below so both adapters exist when the first song list arrives;
        // it calls requireView, which works here because onCreateView has already inflated the
        // layout.
        setupAdapter()

        viewModel = RxHelper.getViewModel(this, GenreViewModel::class.java, false)
        // Set before loadSongs and checkGenreVersion are called further down.
        viewModel?.genre = genre
        viewModel?.songs?.observe(viewLifecycleOwner, Observer {
            // A null or empty list is ignored, so the progress bar stays visible until a non-empty
            // list or an error arrives.
            if (it != null && it.isNotEmpty()) {
                adapter?.setSongs(it)
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvGenre).visibility = View.VISIBLE
            }
        })
        viewModel?.errorCode?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The empty state replaces the list only when nothing has been shown yet; an error
                // after songs are loaded leaves the list in place.
                if (adapter?.itemCount == 0) {
                    showEmptyState()
                }
            }
        })
        viewModel?.loadSongs()
        viewModel?.checkGenreVersion()

        activity?.let {
            (it.application as App).initState.observe(viewLifecycleOwner, Observer {
                when (it) {
                    true -> {
                        mopubAdapter?.loadAds(getString(R.string.native_ad_id))
                    }
                    else -> {}
                }
            })
        }
    }

    private fun showEmptyState() {
        requireView().findViewById<RecyclerView>(R.id.rvGenre).visibility = View.INVISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.ctnNoData).visibility = View.VISIBLE
    }

    private fun setupAdapter() {
        adapter = GenreSongAdapter(selectAction = { song ->
            adapter?.let {
                // The queue is replaced before the current id is set, so that id refers to a song
                // in the new list.
                saveSongs(it.songs)
                PlaybackQueue.setCurrentVideoId(song.id)
                Navigator.openPlayer(this)
            }
        })
        activity?.let { fragmentActivity ->
            adapter?.let {
                // Ad positions come from server-side configuration. If either the activity or the
                // adapter is null, mopubAdapter stays null and the RecyclerView gets a null
                // adapter.
                mopubAdapter = MoPubRecyclerAdapter(fragmentActivity, it, MoPubNativeAdPositioning.MoPubServerPositioning())
            }
        }
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        // This binder is shared by the static and Google Play Services renderers; the Facebook
        // renderer below needs its own binder and layout.
        val viewBinder = ViewBinder.Builder(R.layout.native_ad_layout)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build()
        val moPubStaticNativeAdRenderer = MoPubStaticNativeAdRenderer(viewBinder)
        val googlePlayServicesAdRenderer = GooglePlayServicesAdRenderer(viewBinder)
        val facebookAdRenderer = FacebookAdRenderer(FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_facebook_ad_layout)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mediaViewId(R.id.native_main_image)
                .adIconViewId(R.id.native_icon_image)
                .adChoicesRelativeLayoutId(R.id.native_ad_choices_relative_layout)
                .build())
        // Renderers are registered here, before loadAds can be triggered by initState.
        mopubAdapter?.registerAdRenderer(moPubStaticNativeAdRenderer)
        mopubAdapter?.registerAdRenderer(googlePlayServicesAdRenderer)
        mopubAdapter?.registerAdRenderer(facebookAdRenderer)
        requireView().findViewById<TextView>(R.id.tvRetry).text = StringFormatter.format(getString(R.string.cannot_find_your_song_please_try_again))
        requireView().findViewById<TextView>(R.id.tvRetry).setOnClickListener(EmptyClickListener)
        // The wrapper, not GenreSongAdapter, is attached, so ad rows are interleaved with song
        // rows.
        requireView().findViewById<RecyclerView>(R.id.rvGenre).adapter = mopubAdapter
        requireView().findViewById<RecyclerView>(R.id.rvGenre).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rvGenre).context)
    }

    private fun saveSongs(songs: MutableList<PlainSong>) {
        // Each PlainSong is converted with toSong, keeping list order.
        PlaybackQueue.setList(songs.map { it.toSong() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        context?.let {
            // Hands the request and result codes to Navigator; skipped when the fragment is
            // detached and has no context.
            Navigator.onActivityResult(it, requestCode, resultCode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad adapter when the fragment itself is destroyed, not just its view.
        mopubAdapter?.destroy()
        mopubAdapter?.setAdLoadedListener(null)
    }

    companion object {
        const val EXTRA_GENRE = "genre"

        /**
         * Puts the genre under EXTRA_GENRE, where onActivityCreated expects to find it.
         */
        fun newInstance(genre: String): GenreFragment {
            val genreFragment = GenreFragment()
            val value = Bundle()
            value.putString(EXTRA_GENRE, genre)
            genreFragment.arguments = value
            return genreFragment
        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }
}
