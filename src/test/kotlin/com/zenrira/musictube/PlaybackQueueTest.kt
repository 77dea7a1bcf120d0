/*
 * Exercises the app-wide PlaybackQueue object. setList loads the songs, setCurrentVideoId and
 * restoreCurrent pick the current one, and next, previous, shuffle and repeat move through the
 * list. Every result is read from currentSongLiveData. Because the queue is a single shared
 * object, its state would carry from one test to the next, so emptyQueue resets the list, the
 * current id and the live value before each test.
 */
package com.zenrira.musictube

import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.pojo.common.RepeatType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class PlaybackQueueTest : AppTestCase() {

    private val songs = listOf(song("a", "A"), song("b", "B"), song("c", "C"), song("d", "D"))

    /**
     * Null when no song is current.
     */
    private fun playing() = PlaybackQueue.currentSongLiveData.value?.videoId

    /**
     * The list must be set before the id; restoreCurrent then publishes that song to
     * currentSongLiveData.
     */
    private fun start(videoId: String) {
        PlaybackQueue.setList(songs)
        PlaybackQueue.setCurrentVideoId(videoId)
        PlaybackQueue.restoreCurrent()
    }

    @Before
    fun emptyQueue() {
        PlaybackQueue.setList(emptyList())
        PlaybackQueue.setCurrentVideoId("")
        PlaybackQueue.currentSongLiveData.value = null
    }

    @Test
    fun theEndOfTheListStopsRepeatsAllOrRepeatsTheSong() {
        start("d")
        // With repeat off at the last song "d", a plain next() stays on "d", while forceNext wraps
        // around to "a".
        PlaybackQueue.next()
        assertEquals("d", playing())
        PlaybackQueue.next(forceNext = true)
        assertEquals("a", playing())

        start("d")
        // cycleRepeatType moves NORMAL, then ALL, then ONE, then back to NORMAL, and returns the
        // new value.
        assertEquals(RepeatType.REPEAT_ALL, PlaybackQueue.cycleRepeatType())
        PlaybackQueue.next()
        assertEquals("a", playing())

        assertEquals(RepeatType.REPEAT_ONE, PlaybackQueue.cycleRepeatType())
        // Under REPEAT_ONE a plain next() replays "a"; only forceNext moves on, to "b".
        PlaybackQueue.next()
        assertEquals("a", playing())
        PlaybackQueue.next(forceNext = true)
        assertEquals("b", playing())
        assertEquals(RepeatType.REPEAT_NORMAL, PlaybackQueue.cycleRepeatType())
    }

    @Test
    fun previousFromTheFirstSongGoesToTheLast() {
        start("b")
        PlaybackQueue.previous()
        assertEquals("a", playing())
        PlaybackQueue.previous()
        // From the first song "a", previous() wraps around to the last song "d".
        assertEquals("d", playing())
    }

    @Test
    fun shuffleKeepsTheSongsAndTurningItOffRestoresTheOrder() {
        start("a")
        assertTrue(PlaybackQueue.toggleShuffle())
        val order = mutableListOf(playing())
        // The current song plus three forced nexts makes four picks, and their set has to hold all
        // four songs, so shuffle repeats none of them here.
        repeat(3) { PlaybackQueue.next(forceNext = true); order.add(playing()) }
        assertEquals(setOf("a", "b", "c", "d"), order.toSet())

        assertFalse(PlaybackQueue.toggleShuffle())
        PlaybackQueue.setCurrentVideoId("b")
        PlaybackQueue.next()
        // With shuffle off again, next from "b" gives "c", the original order.
        assertEquals("c", playing())

        // a new list starts in order, without repeat
        PlaybackQueue.enableShuffle()
        PlaybackQueue.cycleRepeatType()
        // setList turns shuffle off and sets repeat back to REPEAT_NORMAL.
        PlaybackQueue.setList(songs)
        assertFalse(PlaybackQueue.isShuffle)
        assertEquals(RepeatType.REPEAT_NORMAL, PlaybackQueue.repeatType)
    }

    @Test
    fun restoreFallsBackToTheFirstSongAndSelectPlaysOnlyAQueuedOtherSong() {
        // With an empty list nothing becomes current; with the unknown id "gone", restoreCurrent
        // falls back to index 0, song "a".
        PlaybackQueue.restoreCurrent()
        assertEquals(null, playing())
        PlaybackQueue.setList(songs)
        PlaybackQueue.setCurrentVideoId("gone")
        PlaybackQueue.restoreCurrent()
        assertEquals("a", playing())

        PlaybackQueue.selectVideo("c")
        assertEquals("c", playing())
        PlaybackQueue.currentSongLiveData.value = null
        PlaybackQueue.selectVideo("c")
        // "c" is still the current id, so selecting it again plays nothing, and "unknown" is not
        // in the queue, so the value stays null.
        PlaybackQueue.selectVideo("unknown")
        assertEquals(null, playing())
    }
}
