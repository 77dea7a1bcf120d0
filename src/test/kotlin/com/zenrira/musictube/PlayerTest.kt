/*
 * Follows a song from a genre list into the floating player service and drives its controls. The
 * first tap asks for permission to draw over other apps; only after the activity result, with that
 * permission now granted, does the app give a player start intent, which the test uses to build
 * FloatingPlayerService itself. The player window is found among the views the service added to
 * the WindowManager shadow, and its pager holds one controller page and one playlist page.
 * Playback is read from the player view's text, in the form "video <id> <STATE>".
 */
package com.zenrira.musictube

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.pojo.common.RepeatType
import com.zenrira.musictube.ui.floating.FloatingPlayerService
import com.zenrira.musictube.ui.floating.widget.FloatingControllerView
import com.zenrira.musictube.ui.floating.widget.FloatingPlaylistView
import com.zenrira.musictube.ui.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

class PlayerTest : AppTestCase() {

    /**
     * Returns the first text under the player view, or null when it shows none.
     */
    private fun playerScreen(view: View) = texts(view.findViewById<YouTubePlayerView>(R.id.ytPlayerView)).firstOrNull()

    @Test
    fun aGenreSongPlaysInTheFloatingPlayerOnceItMayDrawOverApps() {
        val main = startApp()
        // Child 1 is the second row of the Pop list.
        assertTrue(main.genreSongs("Pop").getChildAt(1).performClick())

        // no permission yet: the app asks for it, and opens the player once it is granted
        val request = nextStartedActivity()!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        assertEquals(null, playerStart())
        ShadowSettings.setCanDrawOverlays(true)
        // The result code is RESULT_CANCELED and the player starts anyway, so the start here
        // follows from canDrawOverlays now being true.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        val start = playerStart()!!

        // startCommand passes flags 0 and start id 1.
        val service = Robolectric.buildService(FloatingPlayerService::class.java, start).create().startCommand(0, 1).get()
        // single() fails unless exactly one added view holds the pager.
        val player = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views
            .single { it.findViewById<View>(R.id.vpPlayer) != null }
        val controller = player.findViewById<View>(R.id.vpPlayer).let { pager ->
            (pager as android.view.ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
        }
        val controllerView = controller.filterIsInstance<FloatingControllerView>().single()
        val playlistView = controller.filterIsInstance<FloatingPlaylistView>().single()

        waitFor("the song to play and its description") {
            playerScreen(player) == "video Qw7zN4bVc2Y PLAYING" && player.findViewById<TextView>(R.id.tvDescription).text.isNotEmpty()
        }
        assertEquals("Golden Hour Love - Maya Reeve", controllerView.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("03:18", controllerView.findViewById<TextView>(R.id.tvDuration).text.toString())
        assertEquals("Lyrics in the description.", player.findViewById<TextView>(R.id.tvDescription).text.toString())
        // The playlist page lists 6 songs, and this first play raises playedSongCount to 1.
        assertEquals(6, playlistView.adapter!!.itemCount)
        assertEquals(1, app.appPrefs.playedSongCount)

        fun tap(id: Int) = assertTrue(controllerView.findViewById<View>(id).performClick())
        tap(R.id.btnNext)
        waitFor("the next song") { playerScreen(player) == "video Zx1cV2bN3mQ PLAYING" }
        tap(R.id.btnPrev)
        tap(R.id.btnPrev)
        // One next and then two previous taps end one song before the first song played.
        waitFor("two songs back") { playerScreen(player) == "video Xk3pL9aQw1Z PLAYING" }
        tap(R.id.btnPlay)
        // The play button toggles the song between playing and paused.
        waitFor("the pause") { playerScreen(player) == "video Xk3pL9aQw1Z PAUSED" }

        // a pick on the playlist page
        waitFor("the playlist page") { playlistView.childCount > 3 }
        assertTrue(playlistView.getChildAt(3).performClick())
        waitFor("the picked song") { playerScreen(player) == "video Ty6uI8oP0aS PLAYING" }

        // seek: the player reports the video's length, the user drags the bar
        controllerView.onVideoDuration(229f)
        val bar = controllerView.findViewById<SeekBar>(R.id.sbProgress)
        bar.progress = 100
        // Calling the listener directly ends the drag as lifting a finger would; the loading bar
        // then shows until the player reports its new position.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.pbPlayerLoading).visibility)
        waitFor("the player at the new second") { player.findViewById<View>(R.id.pbPlayerLoading).visibility == View.GONE }
        assertEquals(100, bar.progress)
        assertEquals("1:40", controllerView.findViewById<TextView>(R.id.tvProcessedTime).text.toString())

        // repeat one: the song that ends plays again; shuffle keeps every song
        tap(R.id.btnRepeat)
        // Two taps move repeat from NORMAL to ALL and then to ONE.
        tap(R.id.btnRepeat)
        assertEquals(RepeatType.REPEAT_ONE, PlaybackQueue.repeatType)
        controllerView.onStateChange(PlayerConstants.PlayerState.ENDED)
        // Under REPEAT_ONE, an ENDED state loads the same video again.
        waitFor("the song again") { playerScreen(player) == "video Ty6uI8oP0aS PLAYING" }
        tap(R.id.btnShuffle)
        assertTrue(PlaybackQueue.isShuffle)
        tap(R.id.btnNext)
        // Shuffled order is random, so the check only requires a different song.
        waitFor("another song") { playerScreen(player) != "video Ty6uI8oP0aS PLAYING" }

        assertTrue(player.findViewById<View>(R.id.ivClose).performClick())
        // The close button makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theTestScreenPlaysItsVideo() {
        val screen = launch(TestActivity::class.java)
        waitFor("the video") { playerScreen(screen.window.decorView) == "video qx5GoahJKX0 PLAYING" }
    }
}
