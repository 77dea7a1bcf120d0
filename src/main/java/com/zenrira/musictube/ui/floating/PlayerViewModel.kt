/*
 * Backs the floating player: it exposes the queue's songs and current song as LiveData, loads full
 * video details for a song and swaps them into the queue, and counts played songs in preferences.
 * The injected service and prefs fields stay uninitialized until inject runs, so loadSong and
 * incrementPlayCount must come after it.
 */
package com.zenrira.musictube.ui.floating

import androidx.lifecycle.MutableLiveData
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.applySchedulers
import java.util.ArrayList
import javax.inject.Inject
import timber.log.Timber

class PlayerViewModel : LiveDataViewModel(), AppComponent.Injector {

  @Inject
  lateinit var youtubeApiService : SearchService

  @Inject
  lateinit var appManager: AppPrefs

  val songs = MutableLiveData<List<Song>>()
  /**
   * This LiveData belongs to PlaybackQueue and is shared with every observer of the queue.
   */
  val currentSong = PlaybackQueue.currentSongLiveData
  val loadedSong = MutableLiveData<Song>()

  override fun inject(appComponent: AppComponent) {
    Timber.d("inject")
    appComponent.injectFloating(this)
  }

  /**
   * The list is published before restoreCurrent is called; setting the value this way requires the
   * main thread.
   */
  fun refreshSongs() {
    songs.value = PlaybackQueue.originalList
    PlaybackQueue.restoreCurrent()
  }

  fun loadSong(videoId: String) {
    val single = youtubeApiService.getVideosDetail(videoId)
        .map { parseSongs(it)[0] }
    addDisposable(single
        .applySchedulers()
        .subscribe({
          // The queue is updated before loadedSong fires, so its observers see the replaced song
          // already in the queue.
          PlaybackQueue.replaceSong(it)
          loadedSong.value = it
        }, { Timber.e(it) })
    )
  }

  private fun parseSongs(o: VideoDetailResponse): List<Song> {
    val songs = ArrayList<Song>()
    for (item in o.items) {
      // Each response item becomes one Song in response order, and an empty string is passed as
      // the last argument.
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
    // The count is read and then written back plus one; two overlapping calls could both read the
    // same value.
    appManager.playedSongCount = appManager.playedSongCount + 1
  }

}
