/*
 * Backs the shared add-to-playlist flow. loadLastPlaylist fetches the current playlist and emits
 * it with the song. addSongToPlaylist appends the song unless it is already present and emits true
 * or false. Repository errors are only logged, so no result event fires on failure.
 */
package com.zenrira.musictube.ui.base

import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.domain.remote.pojo.common.AddPlaylistData
import com.zenrira.musictube.utils.SingleLiveEvent
import com.zenrira.musictube.utils.RxHelper
import timber.log.Timber
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject

class CommonViewModel : LiveDataViewModel(), AppComponent.Injector {

    override fun inject(appComponent: AppComponent) {
        appComponent.injectBase(this)
    }

    @Inject
    lateinit var playlistRepo: PlaylistRepository

    @Inject
    lateinit var appManager: AppPrefs

    /**
     * SingleLiveEvent delivers each value once, so a dialog or toast is not repeated after
     * rotation.
     */
    val addPlaylistLiveData = SingleLiveEvent<AddPlaylistData>()
    val addResultEvent = SingleLiveEvent<Boolean>()
    private val duplicateEvent = SingleLiveEvent<Boolean>()
    fun loadLastPlaylist(song: Song) {
        // Each disposable is added through addDisposable.
        addDisposable(RxHelper.applySchedulers(playlistRepo.current)
                .subscribe(Consumer {
                    addPlaylistLiveData.value = AddPlaylistData(song, it)
                }, FetchPlaylistErrorHandler))
    }

    fun addSongToPlaylist(song: Song, lastPl: Playlist) {
        // The duplicate check uses Song equality. The playlist object is changed in place before
        // update, so the caller's copy already holds the new song and timestamp even if saving
        // fails.
        if (!lastPl.listSong.contains(song)) {
            lastPl.lastUpdate = System.currentTimeMillis()
            // A fresh mutable copy is built with the song at the end, for example 3 songs become
            // 4.
            val musicList = lastPl.listSong.toMutableList().apply { add(song) }
            lastPl.listSong = musicList
            addDisposable(RxHelper.applySchedulers(playlistRepo.update(lastPl))
                    .subscribe(Action {
                        addResultEvent.value = true
                    }, AddSongErrorHandler))
        } else {
            addResultEvent.value = false
        }
    }

    // Counts app resumes only until the intro period has been reached
    fun incrementLaunchCount() {
        // The count rises while it is at most introPeriod. With introPeriod 3, counts 0 to 3 each
        // go up once and the count stops at 4.
        if (appManager.resumeAppCount <= appManager.introPeriod) {
            appManager.resumeAppCount += 1
        }
    }

    /**
     * Logs playlist load failures; no dialog is shown.
     */
    object FetchPlaylistErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logFetchPlaylistError(t)
        }

        private fun logFetchPlaylistError(t: Throwable) {
            Timber.e(t)
        }

    }

    /**
     * Logs save failures; addResultEvent is not set, so no toast appears.
     */
    object AddSongErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logAddSongError(t)
        }

        private fun logAddSongError(t: Throwable) {
            Timber.e(t)
        }

    }
}
