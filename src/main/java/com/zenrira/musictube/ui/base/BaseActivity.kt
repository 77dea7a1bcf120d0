/*
 * Shares add-to-playlist handling and app foreground tracking across activities. An AddSongToPL
 * event on the EventBus asks CommonViewModel to load the current playlist. The AddPlaylistData it
 * emits opens AddToPlaylistDialog, which either adds the song to that playlist or opens
 * SelectPlaylistActivity. The boolean result then shows a toast. The foreground listener is added
 * in onCreate and removed in onDestroy, and EventBus registration lasts from onResume to onStop.
 */
package com.zenrira.musictube.ui.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import timber.log.Timber
import com.mopub.common.MoPub
import com.zenrira.musictube.R
import com.zenrira.musictube.app.App
import com.zenrira.musictube.domain.remote.pojo.common.AddPlaylistData
import com.zenrira.musictube.domain.signal.command.AddSongToPL
import com.zenrira.musictube.ui.dialog.AddToPlaylistDialog
import com.zenrira.musictube.ui.playlist.select.SelectPlaylistActivity
import com.zenrira.musictube.ui.widget.LoadingDialogFragment
import com.zenrira.musictube.utils.ActivityUtils
import com.zenrira.musictube.utils.ActivityUtils.obtainViewModel
import com.zenrira.musictube.utils.ActivityUtils.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open base class meant to be extended, so it has no manifest entry of its own and the lint check
 * is suppressed.
 */
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * Both lateinit fields are assigned in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingView: LoadingDialogFragment
    lateinit var foreground: ForegroundTracker

    /**
     * Scoped to this activity through obtainViewModel, so each activity has its own instance.
     */
    private lateinit var viewModel: CommonViewModel

    // Tracks when the app moves between foreground and background
    private val foregroundListener = object : ForegroundListener {
        override fun onBecameForeground() {
            Timber.d("onBecameForeground ${this@BaseActivity}")
            // every activity hears the app come back: the first one counts it
            if ((application as App).foregroundState.value != true) viewModel.incrementLaunchCount()
            (application as App).apply { foreground = true }
        }

        override fun onBecameBackground() {
            Timber.d("onBecameBackground")
            (application as App).apply { foreground = false }
        }
    }

    fun getView(id: Int): View = findViewById(id)

    /**
     * Hides the keyboard before going back so it does not stay open over the previous screen;
     * returning true marks the up navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        ActivityUtils.hideKeyboard(this)
        onBackPressed()
        return true
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = LoadingDialogFragment()
        foreground = ForegroundTracker.get()
        foreground.addListener(this@BaseActivity.foregroundListener)
        viewModel = obtainViewModel(CommonViewModel::class.java)
        // Both observers are tied to this activity's lifecycle, so events are delivered only while
        // it is started.
        viewModel.addPlaylistLiveData.observe(this, AddPlaylistObserver())
        // A null value is ignored; true means the song was appended and false means it was already
        // in the playlist.
        viewModel.addResultEvent.observe(this, Observer {
            it?.also {
                if (it) {
                    showToast(this@BaseActivity.getString(R.string.added_successfully))
                } else {
                    showToast(this@BaseActivity.getString(R.string.existed_in_playlist))
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // The isRegistered checks keep register and unregister from running twice. EventBus throws
        // if the same subscriber is registered twice.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        MoPub.onStop(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        MoPub.onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener keeps the tracker from holding a reference to a destroyed
        // activity.
        foreground.removeListener(this@BaseActivity.foregroundListener)
    }

    /**
     * Delivered on the main thread, so the view model starts its load from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAddDialog(event: AddSongToPL) {
        viewModel.loadLastPlaylist(event.song)
    }

    /**
     * Turns each loaded AddPlaylistData into a dialog showing the last playlist.
     */
    inner class AddPlaylistObserver : Observer<AddPlaylistData> {
        override fun onChanged(t: AddPlaylistData?) {
            t?.also {
                // The first callback adds the song to the shown playlist; the second lets the user
                // pick another playlist for the same song.
                AddToPlaylistDialog(this@BaseActivity, it.lastPl, {
                    viewModel.addSongToPlaylist(it.song, it.lastPl)
                }, {
                    SelectPlaylistActivity.start(this@BaseActivity, it.song)
                }).show()

            }
        }

    }
}
