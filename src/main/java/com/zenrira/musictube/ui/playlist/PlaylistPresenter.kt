package com.zenrira.musictube.ui.playlist

import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.domain.local.PlaylistRepository
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.rx.RxHelper
import util.log.Logger
import javax.inject.Inject

class PlaylistPresenter : LiveDataViewModel(), AppComponent.Injector {
    @Inject
    lateinit var playlistRepo: PlaylistRepository

    override fun inject(appComponent: AppComponent) {
        appComponent.injectBase(this)
    }

    fun savePlaylist(playList: Playlist) {
        addDisposable(RxHelper.applySchedulers(playlistRepo.insert(playList))
                .subscribe({
                    Logger.logInfo("Playlist data is saved!!!")
                }, {
                    Logger.logError(it)
                }))
    }

    fun deletePlaylist(playList: Playlist) {
        addDisposable(RxHelper.applySchedulers(playlistRepo.deleteById(playList.id))
                .subscribe({
                    _empty.a(true)
                }, {
                    Logger.logError(it)
                }))
    }
}
