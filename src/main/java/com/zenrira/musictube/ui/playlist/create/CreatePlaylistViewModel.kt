/*
 * Builds and saves a new playlist for CreatePlaylistActivity through the injected
 * PlaylistRepository. The playlist is stamped with the current time. When a song is given, the
 * playlist starts with that song as its only entry and uses its thumbnail as cover.
 */
package com.zenrira.musictube.ui.playlist.create

import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.applySchedulers
import io.reactivex.functions.Action
import javax.inject.Inject

class CreatePlaylistViewModel : LiveDataViewModel(), AppComponent.Injector {
    @Inject
    lateinit var playlistRepo: PlaylistRepository

    override fun inject(appComponent: AppComponent) = appComponent.injectCreatePlaylist(this)

    fun createPlaylist(playlistName: String, song: Song?) {
        Playlist().run {
            this.name = playlistName
            lastUpdate = System.currentTimeMillis()
            song?.let {
                thumbUrl = it.thumbUrl
                listSong = mutableListOf(it)
            }
            // On completion, empty is set to true, which the activity observes to finish. An
            // insert error goes only to CreatePlaylistErrorLogger and leaves empty unset, so the
            // activity stays open.
            addDisposable(playlistRepo.insert(this).applySchedulers().subscribe(Action {
                empty.value = true
            }, CreatePlaylistErrorLogger.instance))
        }
    }
}
