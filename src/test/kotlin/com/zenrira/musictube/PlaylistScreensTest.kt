/*
 * Covers the playlists tab and the playlist detail screen. Playlists are written straight to the
 * database with savePlaylist and the screens are then opened on them; whatever is changed on
 * screen is checked back through playlists(). The detail screen has a read mode and an edit mode,
 * switched by tvAction, and confirm() answers the dialog that a removal or a delete brings up.
 */
package com.zenrira.musictube

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.ui.home.MainActivity
import com.zenrira.musictube.ui.playlist.ItemTouchHelperAdapter
import com.zenrira.musictube.ui.playlist.PlaylistActivity
import com.zenrira.musictube.ui.playlist.PlaylistSongAdapter
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistActivity
import com.zenrira.musictube.utils.DateFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

class PlaylistScreensTest : AppTestCase() {

    private val songs = listOf(song("Rt5yU6iO7pA", "Heavy Rain"), song("Cv3bN5mQ7wE", "Broken Amps"), song("Df8gH9jK0lZ", "Thunder Road Again"))

    /**
     * Reads the newest row back after the insert, so the caller gets the playlist as stored, with
     * its assigned id.
     */
    private fun savePlaylist(name: String, songs: List<com.zenrira.musictube.data.db.entity.Song>): Playlist = database {
        it.playlistDao().insert(Playlist(name, "", 1_600_000_000_000, songs))
        it.playlistDao().getLatest().blockingGet()
    }

    /**
     * Reads the adapter's list rather than its views, so order changes count even before the list
     * lays out again.
     */
    private fun RecyclerView.titles() = (adapter as PlaylistSongAdapter).songList.map { it.title }

    private fun confirm() {
        waitFor("the confirm dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick())
        // Clearing the dialog record makes the next confirm() wait for a new dialog instead of
        // finding this one.
        ShadowDialog.reset()
    }

    @Test
    fun thePlaylistsTabShowsEachPlaylistWithItsSongCount() {
        val main = startApp()
        main.click(R.id.ivUser)
        // Nullable lookups, because the user tab's views may not be attached yet.
        waitFor("the empty state") { main.findViewById<View?>(R.id.ctnNoPlaylist)?.visibility == View.VISIBLE }
        fun MainActivity.account() = supportFragmentManager.findFragmentByTag("user_fragment")!!.requireView()
        main.account().findViewById<View>(R.id.tvTabHere).performClick()
        assertEquals(CreatePlaylistActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        // The "tap here" text and the action button both have to open the create screen.
        main.account().findViewById<View>(R.id.btnAction).performClick()
        assertEquals(CreatePlaylistActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        // The first screens are closed, so the second start loads the two playlists saved next.
        closeActivities()

        savePlaylist("Rock", songs)
        savePlaylist("Single", songs.take(1))
        val again = startApp()
        again.click(R.id.ivUser)
        waitFor("the playlists") { again.findViewById<RecyclerView?>(R.id.rvLocalPlaylist)?.childCount == 2 }
        val shown = again.findViewById<RecyclerView>(R.id.rvLocalPlaylist)
        // The count text is singular for one song: "1 song" but "3 songs".
        assertEquals(listOf("Rock", "3 songs"), texts(shown.getChildAt(0)))
        assertEquals(listOf("Single", "1 song"), texts(shown.getChildAt(1)))
        assertTrue(shown.getChildAt(0).performClick())
        val detail = nextStartedActivity()!!
        assertEquals(PlaylistActivity::class.java.name, detail.component!!.className)
        // The playlist is passed as a Parcelable extra under EXTRA_PLAYLIST.
        assertEquals("Rock", detail.getParcelableExtra<Playlist>(PlaylistActivity.EXTRA_PLAYLIST)!!.name)
    }

    @Test
    fun editModeRenamesSortsReordersAndRemovesThenDoneSaves() {
        val saved = savePlaylist("Rock", songs)
        val screen = launch(PlaylistActivity::class.java, Intent(app, PlaylistActivity::class.java).putExtra(PlaylistActivity.EXTRA_PLAYLIST, saved))
        val list = screen.findViewById<RecyclerView>(R.id.rvPlayListSong)
        val name = screen.findViewById<EditText>(R.id.edtPlaylistName)
        waitFor("the songs") { list.childCount > 1 }
        assertEquals("Rock", name.text.toString())
        // The stored time of 1,600,000,000,000 ms is shown through DateFormatter.
        assertEquals(DateFormatter.format(1_600_000_000_000), screen.findViewById<TextView>(R.id.tvLastUpdate).text.toString())
        // Sorting is hidden outside edit mode, as INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.ctnSort).visibility)

        screen.click(R.id.tvAction) // Edit
        assertEquals("Done", screen.findViewById<TextView>(R.id.tvAction).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ctnDelete).visibility)
        assertTrue(name.isEnabled)

        // A name that is only a space counts as empty, so Done is refused with a toast.
        name.setText(" ")
        screen.click(R.id.tvAction)
        assertEquals(app.getString(R.string.playlist_name_cannot_be_empty), latestToast())

        screen.click(R.id.ctnSort)
        // Sorting orders the titles alphabetically.
        waitFor("the sorted songs") { list.titles() == listOf("Broken Amps", "Heavy Rain", "Thunder Road Again") }
        (list.adapter as ItemTouchHelperAdapter).onItemMove(0, 1) // a drag
        waitFor("the moved song") { list.titles() == listOf("Heavy Rain", "Broken Amps", "Thunder Road Again") }
        // The row is found by its title, its first text, because sorting and the move changed
        // positions.
        val broken = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).first() == "Broken Amps" }
        assertTrue(broken.findViewById<View>(R.id.ivRemove).performClick())
        confirm()
        waitFor("the removed song") { list.titles() == listOf("Heavy Rain", "Thunder Road Again") }

        name.setText("Loud")
        screen.click(R.id.tvAction) // Done
        assertEquals("Edit", screen.findViewById<TextView>(R.id.tvAction).text.toString())
        waitFor("the playlist to be saved") { playlists().single().name == "Loud" }
        // The saved songs keep the edited order without the removed one: Heavy Rain, then Thunder
        // Road Again.
        assertEquals(listOf("Rt5yU6iO7pA", "Df8gH9jK0lZ"), playlists().single().listSong.map { it.videoId })
    }

    @Test
    fun shuffleAndASongPlayTheListAndDeleteRemovesThePlaylist() {
        ShadowSettings.setCanDrawOverlays(true)
        val saved = savePlaylist("Rock", songs)
        val screen = launch(PlaylistActivity::class.java, Intent(app, PlaylistActivity::class.java).putExtra(PlaylistActivity.EXTRA_PLAYLIST, saved))
        val list = screen.findViewById<RecyclerView>(R.id.rvPlayListSong)
        waitFor("the songs") { list.childCount > 1 }

        // Tapping row 1 queues the whole list in its saved order with that row's song as the
        // current id; restoreCurrent then publishes it.
        assertTrue(list.getChildAt(1).performClick())
        assertTrue(playerStart() != null)
        assertEquals(songs, PlaybackQueue.originalList)
        PlaybackQueue.restoreCurrent()
        assertEquals("Cv3bN5mQ7wE", PlaybackQueue.currentSongLiveData.value!!.videoId)

        screen.click(R.id.btnShuffle)
        assertTrue(playerStart() != null)
        assertTrue(PlaybackQueue.isShuffle)

        // Delete is offered only in edit mode, so Edit is tapped first.
        screen.click(R.id.tvAction)
        screen.click(R.id.ctnDelete)
        confirm()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(emptyList<Playlist>(), playlists())
    }
}
