/*
 * Fetches details for one video through the search service, turns the first returned item into a
 * Song, and posts it on the default EventBus as an AddSongToPL command. The loading field is set
 * to true on subscribe and back to false when the stream ends. Failures are logged and set
 * errorCode. Dependencies arrive through inject, which has to run before syncVideo uses the
 * service.
 */
package com.zenrira.musictube.ui.home

import android.app.Application
import timber.log.Timber
import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.remote.api.SearchService
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import com.zenrira.musictube.domain.signal.command.AddSongToPL
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.RxHelper
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class SongSyncViewModel : LiveDataViewModel(), AppComponent.Injector {

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var youtubeApiService: SearchService

    override fun inject(appComponent: AppComponent) {
        appComponent.injectSongSync(this)
    }

    fun syncVideo(plainSong: PlainSong) {
        Timber.d("sync video with id = ${plainSong.id}")
        val single = youtubeApiService.getVideosDetail(
            plainSong.id
        ).map { parseVideoDetails(it)[0] }
        addDisposable(
            RxHelper.applySchedulers(single).doOnSubscribe {
                    loading.value = true
                }.doOnTerminate {
                    loading.value = false
                }
                .doOnError { loading.value = false }
                .subscribe({ song ->
                    EventBus.getDefault().post(AddSongToPL(song))
                }, { t ->
                    Timber.e(t)
                    errorCode.value = 0
                })
        )
    }

    /**
     * Builds one Song per response item, in response order, copying title, description, id,
     * thumbnail, channel, duration and the like, dislike and view counts.
     */
    private fun parseVideoDetails(videoDetail: VideoDetailResponse): MutableList<Song> {
        val songs = mutableListOf<Song>()
        for (item in videoDetail.items) {
            songs.add(
                Song(
                    item.snippet.title,
                    item.snippet.description,
                    item.id,
                    item.snippet.thumbnails.thumbnail.url,
                    item.snippet.channelTitle,
                    item.contentDetails.duration,
                    item.statistics.likeCount,
                    item.statistics.dislikeCount,
                    item.statistics.viewCount,
                    ""
                )
            )
        }
        return songs
    }
}
