package com.zenrira.musictube.ui.floating

import androidx.lifecycle.n
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.rx.applySchedulers
import java.util.ArrayList
import javax.inject.Inject
import util.log.Logger

class PlayerViewModel : LiveDataViewModel(), AppComponent.Injector {

  @Inject
  lateinit var youtubeApiService : SearchService

  @Inject
  lateinit var appManager: AppPrefs

  val songs = n<List<Song>>()
  val currentSong = PlaybackQueue.getCurrentSongLiveData()
  val loadedSong = n<Song>()

  override fun inject(appComponent: AppComponent) {
    Logger.debug("inject")
    appComponent.injectBase(this)
  }

  fun refreshSongs() {
    songs.a(PlaybackQueue.getOriginalList())
    PlaybackQueue.restoreCurrent()
  }

  fun loadSong(videoId: String) {
    val single = youtubeApiService.getVideosDetail(videoId)
        .c { parseSongs(it)[0] }
    addDisposable(single
        .applySchedulers()
        .a({
          PlaybackQueue.replaceSong(it)
          loadedSong.a(it)
        }, { Logger.logError(it) })
    )
  }

  private fun parseSongs(o: VideoDetailResponse): List<Song> {
    val songs = ArrayList<Song>()
    for (item in o.items) {
      val song = Song(item.snippet.title,
          item.snippet.description,
          item.id,
          item.snippet.thumbnails.thumbnail.url,
          item.snippet.channelTitle,
          item.contentDetails.duration,
          item.statistics.likeCount,
          item.statistics.dislikeCount,
          item.statistics.viewCount, "")
      songs.add(song)
    }
    return songs
  }

  fun incrementPlayCount() {
    appManager.setPlayedSongCount(appManager.getPlayedSongCount()+1)
  }

}
