/*
 * Holds one process-wide play queue: setList loads songs, and next, previous, selectVideo and
 * restoreCurrent move a cursor kept as a video id, publishing each chosen song through
 * currentSongLiveData. originalList keeps load order while queue holds play order, which shuffling
 * rewrites; each move searches queue for the current id, so the cursor survives reordering.
 */
package com.zenrira.musictube.domain.local

import androidx.lifecycle.MutableLiveData
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.remote.pojo.common.RepeatType

object PlaybackQueue {

    /**
     * Empty until a song is chosen or set.
     */
    private var currentVideoId: String = ""

    private var shuffle: Boolean = false

    var repeatType: RepeatType = RepeatType.REPEAT_NORMAL
        private set

    val isShuffle: Boolean
        get() = shuffle

    var originalList: List<Song> = emptyList()
        private set

    private var queue: MutableList<Song> = mutableListOf()

    val currentSongLiveData: MutableLiveData<Song> = MutableLiveData()

    fun setCurrentVideoId(id: String) {
        currentVideoId = id
    }

    /**
     * Also resets shuffle and repeat mode, so a new list starts in load order.
     */
    fun setList(list: List<Song>) {
        shuffle = false
        repeatType = RepeatType.REPEAT_NORMAL
        originalList = list

        queue.clear()
        queue.addAll(list)
    }

    /**
     * REPEAT_NORMAL stops at the last song unless forceNext is set, and REPEAT_ONE repeats the
     * current song unless forced. Otherwise the index wraps: index 2 of 3 goes to 0, and an id
     * that is not found (-1) also goes to 0.
     */
    fun next(forceNext: Boolean = false) {
        val currentIndex = queue.indexOfFirst { it.videoId == currentVideoId }

        if (repeatType == RepeatType.REPEAT_NORMAL
            && currentIndex == queue.size - 1
            && !forceNext
        )
            return

        val song =
            if (repeatType == RepeatType.REPEAT_ONE && !forceNext) {
                queue[currentIndex]
            } else {
                if (currentIndex == queue.size - 1) {
                    queue[0]
                } else {
                    queue[currentIndex + 1]
                }
            }

        currentVideoId = song.videoId
        currentSongLiveData.value = song
    }

    /**
     * Index 0 wraps to the last song, regardless of repeat mode.
     */
    fun previous() {
        val currentIndex = queue.indexOfFirst { it.videoId == currentVideoId }
        val song =
            if (currentIndex == 0) {
                queue[queue.size - 1]
            } else {
                queue[currentIndex - 1]
            }
        currentVideoId = song.videoId
        currentSongLiveData.value = song
    }

    /**
     * Reshuffles from originalList, whereas toggleShuffle shuffles the current queue.
     */
    fun enableShuffle() {
        shuffle = true

        val list = originalList.shuffled()

        queue.clear()
        queue.addAll(list)
    }

    /**
     * Turning shuffle off restores originalList order.
     */
    fun toggleShuffle(): Boolean {
        shuffle = !shuffle

        val list = if (shuffle)
            queue.shuffled()
        else
            originalList

        queue.clear()
        queue.addAll(list)

        return shuffle
    }

    fun cycleRepeatType(): RepeatType {
        repeatType = when (repeatType) {
            RepeatType.REPEAT_NORMAL -> RepeatType.REPEAT_ALL
            RepeatType.REPEAT_ALL -> RepeatType.REPEAT_ONE
            else -> RepeatType.REPEAT_NORMAL
        }

        return repeatType
    }

    /**
     * Re-emits the current song, falling back to the first song of the queue
     * when no current song is set or it is no longer queued.
     */
    fun restoreCurrent() {
        if (queue.isEmpty()) {
            return
        }

        val currentIndex = queue.indexOfFirst { it.videoId == currentVideoId }
        val song =
            if (currentVideoId.isEmpty() || currentIndex == -1) {
                queue[0]
            } else {
                queue[currentIndex]
            }

        currentVideoId = song.videoId
        currentSongLiveData.value = song
    }

    /**
     * Swaps in the updated song at the same position in both lists, matched by video id.
     */
    fun replaceSong(song: Song) {
        val index = queue.indexOfFirst { it.videoId == song.videoId }
        queue.removeAt(index)
        queue.add(index, song)
        originalList = originalList.map { if (it.videoId == song.videoId) song else it }
    }

    /**
     * Reselecting the current id, or selecting an unknown id, emits nothing.
     */
    fun selectVideo(videoId: String) {
        if (currentVideoId == videoId)
            return

        val song = queue.find { it.videoId == videoId }

        song?.let {
            currentVideoId = it.videoId
            currentSongLiveData.value = song
        }
    }
}
