/*
 * Runs a player window on top of other apps for as long as the service lives. onCreate builds and
 * wires the whole window. The view model's currentSong drives the video, the three pages and the
 * play count, while LoadingRelay carries the player's buffering state to the progress bar. The
 * embedded player starts asynchronously and is kept in youTubePlayer only once it is ready.
 * onDestroy removes the relay subscription, the player and the window.
 */
package com.zenrira.musictube.ui.floating

import android.content.Intent
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.zenrira.musictube.R
import com.zenrira.musictube.app.App
import com.zenrira.musictube.app.AppViewModelFactory
import com.zenrira.musictube.domain.signal.LoadingRelay
import com.zenrira.musictube.ui.base.BaseService
import com.zenrira.musictube.ui.floating.widget.DescriptionView
import com.zenrira.musictube.ui.floating.widget.FloatingControllerView
import com.zenrira.musictube.ui.floating.widget.FloatingPlaylistView
import com.zenrira.musictube.ui.widget.SwipableViewPager
import io.reactivex.disposables.Disposable

/*
 * The floating player: a window over other apps with the video and three pages
 * (description, controller, playlist) that follow the song PlaybackQueue plays.
 */
class FloatingPlayerService : BaseService() {

    private lateinit var playerLayout: View
    private lateinit var viewModel: PlayerViewModel
    private var youTubePlayer: YouTubePlayer? = null
    private var loadingDisposable: Disposable? = null

    override fun onCreate() {
        super.onCreate()
        // The layout is inflated without a parent and added straight to the WindowManager. Its
        // window is full width and as tall as its content. TYPE_APPLICATION_OVERLAY needs the
        // overlay permission, and FLAG_NOT_FOCUSABLE leaves key focus, and touches outside the
        // window, to the apps behind it.
        playerLayout = LayoutInflater.from(this).inflate(R.layout.floating_player_layout, null)
        (getSystemService(WINDOW_SERVICE) as WindowManager).addView(playerLayout, WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT))

        // The three pages are made once and kept in these locals, because the observers below
        // update them directly.
        val descriptionView = DescriptionView(this)
        val controllerView = FloatingControllerView(this)
        val playlistView = FloatingPlaylistView(this)
        playerLayout.findViewById<SwipableViewPager>(R.id.vpPlayer).apply {
            adapter = PlayerPagerAdapter(this@FloatingPlayerService, descriptionView, controllerView, playlistView)
            offscreenPageLimit = 2 // the adapter keeps its three pages
            // The player opens on item 1, the middle of the three pages.
            currentItem = 1
        }
        // stopSelf ends the service, which runs onDestroy and takes the window off the screen.
        playerLayout.findViewById<View>(R.id.ivClose).setOnClickListener { stopSelf() }
        // The disposable is kept so that onDestroy can end this subscription. Each boolean from
        // the relay shows or hides the progress bar.
        loadingDisposable = LoadingRelay.relay.subscribe { loading ->
            playerLayout.findViewById<View>(R.id.pbPlayerLoading).visibility = if (loading) View.VISIBLE else View.GONE
        }

        // The view model is created directly by the factory, not through a ViewModelProvider, so
        // each onCreate makes a new one.
        viewModel = AppViewModelFactory(application as App).create(PlayerViewModel::class.java)
        viewModel.currentSong.observe(this, Observer { song ->
            song ?: return@Observer
            // Before onReady, youTubePlayer is null and this call is skipped; onReady then loads
            // whatever song is current.
            youTubePlayer?.loadVideo(song.videoId, 0f)
            controllerView.bindSong(song)
            // The description is bound from the queue's song first; loadedSong may bind it again
            // at 287.
            descriptionView.bindDescription(song)
            playlistView.select(song.videoId)
            // These run once for each non-null song that currentSong emits, so the play count
            // rises by one per emission.
            viewModel.loadSong(song.videoId)
            viewModel.incrementPlayCount()
        })
        // Null values from either LiveData are ignored, and the views keep what they show.
        viewModel.loadedSong.observe(this, Observer { song -> song?.let { descriptionView.bindDescription(it) } })
        viewModel.songs.observe(this, Observer { songs -> songs?.let { playlistView.setSongs(it) } })

        // Initialization is asynchronous; only the onReady inside this listener makes the player
        // usable.
        playerLayout.findViewById<YouTubePlayerView>(R.id.ytPlayerView).initialize(object : YouTubePlayerInitListener {
            override fun onInitSuccess(player: YouTubePlayer) {
                player.addListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady() {
                        // The player is assigned only once it is ready, so a song that arrived
                        // earlier is loaded at 296 instead.
                        youTubePlayer = player
                        controllerView.setYoutubePlayer(player)
                        viewModel.currentSong.value?.let { player.loadVideo(it.videoId, 0f) }
                    }

                    override fun onStateChange(state: PlayerConstants.PlayerState) {
                        // BUFFERING sends true and any other state sends false, which drives the
                        // progress bar subscribed at 273.
                        LoadingRelay.accept(state == PlayerConstants.PlayerState.BUFFERING)
                    }
                })
            }
        }, true)
    }

    // Each start plays the queue PlaybackQueue holds now; refreshed before the observers start
    // so that they see its current song once
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        viewModel.refreshSongs()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Teardown undoes onCreate: it ends the relay subscription, releases the player, and then
        // removes the window that addView placed.
        loadingDisposable?.dispose()
        playerLayout.findViewById<YouTubePlayerView>(R.id.ytPlayerView).release()
        (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(playerLayout)
        super.onDestroy()
    }
}
