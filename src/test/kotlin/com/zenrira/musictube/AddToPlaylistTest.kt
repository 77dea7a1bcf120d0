/*
 * Drives the add-to-playlist flow through real screens via AppTestCase. One path goes from a genre
 * row's add button through the dialog to the last playlist, with a duplicate refused. Others cover
 * an unknown video id, the dialog's other choices, a recreated screen, the select-playlist grid,
 * and the create-playlist form. Setup and checks go straight to the database, while song details
 * come from the server the tests run against.
 */
package com.zenrira.musictube

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.domain.signal.command.AddPlainSongToPL
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistActivity
import com.zenrira.musictube.ui.playlist.select.SelectPlaylistActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddToPlaylistTest : AppTestCase() {

    /**
     * The playlist is written straight to the app's database before or beside the app. Each pair
     * is a video id and title, built into a Song by song(), and the playlist is stamped with the
     * current time.
     */
    private fun savePlaylist(name: String, vararg songs: Pair<String, String>) = database {
        it.playlistDao().insert(Playlist(name, "", System.currentTimeMillis(), songs.map { (id, title) -> song(id, title) }))
    }

    /**
     * Returns the newest dialog and fails the test unless it is showing.
     */
    private fun addDialog() = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun aGenreSongIsCompletedFromYouTubeThenAddedToTheLastPlaylistOnce() {
        // One saved playlist holding one song, so the dialog names it as the last playlist at 596.
        savePlaylist("Morning", "Xk3pL9aQw1Z" to "Summer Love - Lumen Bay (Official Video)")
        val main = startApp()
        val rock = main.genreSongs("Rock")
        assertTrue(rock.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick())
        // The loading cover shows while the song is being completed. It is gone by the time the
        // dialog appears, which is checked at 595.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ctnLoading).visibility)
        waitFor("the add dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, main.findViewById<View>(R.id.ctnLoading).visibility)
        assertEquals("Add to Morning", addDialog().findViewById<TextView>(R.id.tvLastPLName).text.toString())

        assertTrue(addDialog().findViewById<View>(R.id.ctnLastPlaylist).performClick())
        waitFor("the song to be added") { latestToast() == app.getString(R.string.added_successfully) }
        val saved = playlists().single()
        // The added song, Rt5yU6iO7pA, goes after the song saved at 589, so the order is kept.
        assertEquals(listOf("Xk3pL9aQw1Z", "Rt5yU6iO7pA"), saved.listSong.map { it.videoId })
        // completed from YouTube: its details come with it
        assertEquals("Granite Hill live at the Old Mill.", saved.listSong[1].description)
        assertEquals(2204561, saved.listSong[1].viewCount)

        // The reset clears the old dialog, which is still recorded as latest, so the wait at 608
        // only passes on a new one.
        ShadowDialog.reset()
        assertTrue(rock.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick())
        waitFor("the add dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(addDialog().findViewById<View>(R.id.ctnLastPlaylist).performClick())
        waitFor("the refusal") { latestToast() == app.getString(R.string.existed_in_playlist) }
        // The count stays at two, so the duplicate was refused rather than added.
        assertEquals(2, playlists().single().listSong.size)
    }

    @Test
    fun aSongThatYouTubeDoesNotKnowCannotBeSynchronized() {
        val main = startApp()
        // The event is posted on the default EventBus directly, with only an id set. The server
        // does not know this id, so the error toast follows and the loading cover ends hidden.
        EventBus.getDefault().post(AddPlainSongToPL(PlainSong().apply { id = "unknownVid0" }))
        waitFor("the error") { latestToast() == app.getString(R.string.cannot_synchronize_song_from_youtube) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.ctnLoading).visibility)
    }

    @Test
    fun theDialogOffersANewPlaylistAndCancel() {
        val main = startApp()
        val pop = main.genreSongs("Pop")
        assertTrue(pop.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick())
        waitFor("the add dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // no playlist yet: only the new playlist and cancel
        assertEquals(View.GONE, addDialog().findViewById<View>(R.id.ctnLastPlaylist).visibility)
        assertTrue(addDialog().findViewById<View>(R.id.tvCancel).performClick())
        // Cancel closes the dialog without starting anything.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        // The reset again, so the next wait sees only the newly opened dialog.
        ShadowDialog.reset()
        assertTrue(pop.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick())
        waitFor("the add dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(addDialog().findViewById<View>(R.id.ctnAddToNewPL).performClick())
        // This takes the next activity start the app requested. The select screen receives the
        // first Pop row's song under song_extra.
        val select = nextStartedActivity()!!
        assertEquals(SelectPlaylistActivity::class.java.name, select.component!!.className)
        assertEquals("Xk3pL9aQw1Z", select.getParcelableExtra<com.zenrira.musictube.data.db.entity.Song>("song_extra")!!.videoId)
    }

    @Test
    fun theDialogDoesNotComeBackWhenTheScreenIsMadeAnew() {
        val main = startApp()
        assertTrue(main.genreSongs("Pop").getChildAt(0).findViewById<View>(R.id.ivAdd).performClick())
        waitFor("the add dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.reset()
        // The dialog record is cleared first, so a null afterwards means recreating the screen
        // showed no dialog again.
        controllerOf(main).recreate()
        idle()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun selectingAPlaylistAddsTheSongAndPlusCreatesOneHoldingIt() {
        // Grid order here puts Morning (empty) at child 0 and Evening (which already holds the
        // song) at child 1, as the results at 664 and 672 show.
        savePlaylist("Morning")
        savePlaylist("Evening", "Lp0oK9iJu8H" to "Neon Streets - Static Avenue")
        val intent = Intent(app, SelectPlaylistActivity::class.java).putExtra("song_extra", song("Lp0oK9iJu8H", "Neon Streets - Static Avenue"))
        val select = launch(SelectPlaylistActivity::class.java, intent)
        val grid = select.findViewById<RecyclerView>(R.id.rvPlaylist)
        waitFor("the playlists") { grid.childCount == 2 }
        // With playlists present, the empty-state view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, select.findViewById<View>(R.id.ctnNoPlaylist).visibility)

        // Picking Evening is refused because it already holds the song, and the screen still
        // finishes.
        assertTrue(grid.getChildAt(1).performClick())
        waitFor("the refusal") { latestToast() == app.getString(R.string.existed_in_playlist) }
        assertTrue(select.isFinishing)

        // A new launch is needed because the first select screen has finished.
        val again = launch(SelectPlaylistActivity::class.java, intent)
        val list = again.findViewById<RecyclerView>(R.id.rvPlaylist)
        waitFor("the playlists") { list.childCount == 2 }
        assertTrue(list.getChildAt(0).performClick())
        waitFor("the song added") { latestToast() == app.getString(R.string.added_successfully) }
        assertEquals(listOf("Lp0oK9iJu8H"), playlists().first { it.name == "Morning" }.listSong.map { it.videoId })

        val third = launch(SelectPlaylistActivity::class.java, intent)
        // The action button opens the create screen for a result, passing the same song along.
        third.click(R.id.btnAction)
        val create = shadowOf(third).nextStartedActivityForResult
        assertEquals(CreatePlaylistActivity::class.java.name, create.intent.component!!.className)
        assertEquals("Lp0oK9iJu8H", create.intent.getParcelableExtra<com.zenrira.musictube.data.db.entity.Song>("song_extra")!!.videoId)
        // Feeding RESULT_OK back as the create screen's result makes the select screen finish.
        shadowOf(third).receiveResult(create.intent, Activity.RESULT_OK, null)
        assertTrue(third.isFinishing)
    }

    @Test
    fun withoutPlaylistsOrWithoutASongTheScreenSaysSo() {
        val song = Intent(app, SelectPlaylistActivity::class.java).putExtra("song_extra", song("Lp0oK9iJu8H", "Neon"))
        val empty = launch(SelectPlaylistActivity::class.java, song)
        // With no playlists saved at all, the empty state becomes visible.
        waitFor("the empty state") { empty.findViewById<View>(R.id.ctnNoPlaylist).visibility == View.VISIBLE }

        // Without a song extra, the screen shows its toast and finishes during setup, so no wait
        // is needed.
        val noSong = launch(SelectPlaylistActivity::class.java)
        assertEquals(app.getString(R.string.song_data_is_empty), latestToast())
        assertTrue(noSong.isFinishing)
    }

    @Test
    fun aNewPlaylistNeedsANameAndHoldsTheSongItWasMadeFor() {
        val intent = Intent(app, CreatePlaylistActivity::class.java).putExtra("song_extra", song("Gh2jK4lZ6xC", "Flow State - MC Verse"))
        val create = launch(CreatePlaylistActivity::class.java, intent)
        // A name of only spaces counts as empty: a toast appears and the screen stays open.
        create.findViewById<EditText>(R.id.edtPlaylistName).setText("   ")
        create.click(R.id.tvAction)
        assertEquals(app.getString(R.string.playlist_name_cannot_be_empty), latestToast())
        assertTrue(!create.isFinishing)

        // The surrounding spaces are trimmed, so the name is saved as Road trip at 709. RESULT_OK
        // is set for the caller, which is what 679 simulates.
        create.findViewById<EditText>(R.id.edtPlaylistName).setText(" Road trip ")
        create.click(R.id.tvAction)
        waitFor("the playlist to be saved") { create.isFinishing }
        assertEquals(app.getString(R.string.added_successfully), latestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        val saved = playlists().single()
        assertEquals("Road trip", saved.name)
        assertEquals(listOf("Gh2jK4lZ6xC"), saved.listSong.map { it.videoId })
    }
}
