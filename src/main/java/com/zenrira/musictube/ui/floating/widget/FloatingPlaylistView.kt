/*
 * Shows songs in a vertical list whose adapter forwards a tapped song's videoId to
 * PlaybackQueue.selectVideo; setSongs and select only pass their arguments on to that adapter.
 */
package com.zenrira.musictube.ui.floating.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.local.PlaybackQueue

/*
 * The player's playlist page: a tap plays the song.
 */
class FloatingPlaylistView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Declared above init, so Kotlin initializes it before init attaches it as the adapter.
     */
    private val playlistAdapter = PlaylistAdapter(selectAction = { song -> PlaybackQueue.selectVideo(song.videoId) })

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = playlistAdapter
    }

    fun setSongs(songs: List<Song>) = playlistAdapter.setSongs(songs)

    fun select(videoId: String) = playlistAdapter.selectByVideoId(videoId)
}
