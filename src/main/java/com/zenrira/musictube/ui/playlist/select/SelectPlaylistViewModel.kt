/*
 * Backs SelectPlaylistActivity by loading all playlists from the injected PlaylistRepository into
 * playlists and by adding a song to a chosen playlist. Loading starts as soon as injection
 * finishes. An add either writes the updated playlist and reports true, or reports false without
 * writing when the song is already present. Repository errors are only logged, so neither LiveData
 * changes on failure.
 */
package com.zenrira.musictube.ui.playlist.select

import androidx.lifecycle.MutableLiveData
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.SingleLiveEvent
import com.zenrira.musictube.utils.applySchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SelectPlaylistViewModel : LiveDataViewModel(), AppComponent.Injector {
    @Inject
    lateinit var playlistRepo: PlaylistRepository
    val playlists = MutableLiveData<List<Playlist>>()
    /**
     * This is set to true once the updated playlist is saved, or to false at once when the song is
     * already in the playlist.
     */
    val addResult = SingleLiveEvent<Boolean>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectSelectPlaylist(this)
        // playlistRepo is a lateinit field set by injectSelectPlaylist, so the query can only
        // start after that call.
        loadPlaylists()
    }

    private fun loadPlaylists() {
        addDisposable(playlistRepo.getAll().applySchedulers().subscribe(Consumer {
            playlists.value = it
        }, LoadPlaylistsErrorLogger.instance))
    }

    fun addSongToPlaylist(song: Song, lastPl: Playlist) {
        // Membership uses List.contains, so a duplicate depends on how Song defines equality. A
        // duplicate writes nothing.
        if (!lastPl.listSong.contains(song)) {
            lastPl.run {
                this.lastUpdate = System.currentTimeMillis()
                // The songs are copied into a new mutable list before adding, and the copy
                // replaces the field. For example, a playlist of 3 songs gets a new 4-song list
                // with the song last.
                this.listSong = this.listSong.toMutableList().apply {
                    add(song)
                }
                addDisposable(
                    playlistRepo.insert(this).applySchedulers()
                        .subscribe(Action {
                            addResult.value = true
                        }, AddPlaylistErrorLogger.instance)
                )
            }
        } else {
            // The activity shows the "existed in playlist" toast for false and finishes.
            addResult.value = false
        }
    }
}
