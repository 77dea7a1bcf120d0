/*
 * Loads every stored playlist from the repository and exposes the result as LiveData for
 * AccountFragment.
 */
package com.zenrira.musictube.ui.home.account

import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.RxHelper
import javax.inject.Inject

class PlaylistViewModel : LiveDataViewModel(), AppComponent.Injector {

    @Inject
    lateinit var playlistRepo: PlaylistRepository

    val playlistsLiveData = MutableLiveData<List<Playlist>>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectAccount(this)
        // Loading starts here because the repository field is only set once injection has run.
        // Calling it earlier would hit an uninitialized lateinit.
        loadPlaylists()
    }

    private fun loadPlaylists() {
        // Errors are only logged, which leaves playlistsLiveData without a value.
        addDisposable(RxHelper.applySchedulers(playlistRepo.getAll())
            .subscribe({ playlists ->
                playlistsLiveData.value = playlists
            }, { e ->
                Timber.e(e)
            }))
    }
}
