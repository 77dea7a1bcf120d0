/*
 * Runs playlist saves and deletes from a ViewModel. Each repository operation is wrapped by
 * RxHelper.applySchedulers, subscribed, and its Disposable handed to addDisposable. Errors are
 * only logged, and a successful delete sets the shared empty value to true.
 */
package com.zenrira.musictube.ui.playlist

import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.RxHelper
import timber.log.Timber
import javax.inject.Inject

class PlaylistPresenter : LiveDataViewModel(), AppComponent.Injector {
    @Inject
    lateinit var playlistRepo: PlaylistRepository

    override fun inject(appComponent: AppComponent) {
        // playlistRepo is lateinit, so this must run before either method below is called.
        appComponent.injectPlaylist(this)
    }

    fun savePlaylist(playList: Playlist) {
        addDisposable(RxHelper.applySchedulers(playlistRepo.insert(playList))
                .subscribe({
                    Timber.i("Playlist data is saved!!!")
                }, {
                    Timber.e(it)
                }))
    }

    /**
     * Deletion is by id only, so the other fields of the passed Playlist are ignored.
     */
    fun deletePlaylist(playList: Playlist) {
        addDisposable(RxHelper.applySchedulers(playlistRepo.deleteById(playList.id))
                .subscribe({
                    empty.value = true
                }, {
                    Timber.e(it)
                }))
    }
}
