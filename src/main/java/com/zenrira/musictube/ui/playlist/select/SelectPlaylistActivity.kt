/*
 * Shows the saved playlists in a two-column grid so that a song from the "song_extra" intent extra
 * can be added to one of them. The view model loads the playlists, and this activity observes them
 * to switch between the grid and a "no playlist" placeholder. Tapping a playlist asks the view
 * model to add the song. The add result drives a toast and closes the screen. The plus action
 * opens CreatePlaylistActivity with the same song, and a successful creation also closes this
 * screen.
 */
package com.zenrira.musictube.ui.playlist.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.home.account.PlaylistAdapter
import com.zenrira.musictube.ui.playlist.create.CreatePlaylistActivity
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.NavigationClickListener
import com.zenrira.musictube.utils.ActivityUtils

class SelectPlaylistActivity : BaseActivity(), NavigationClickListener {
    private lateinit var adapter: PlaylistAdapter
    private var song: Song? = null
    private lateinit var viewModel: SelectPlaylistViewModel

    companion object {
        /**
         * The entry point for callers. It passes the song under the same "song_extra" key that
         * both playlist activities read.
         */
        fun start(context: Context, song: Song) {
            Intent(context, SelectPlaylistActivity::class.java).run {
                putExtra("song_extra", song)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_playlist)
        intent?.run {
            song = getParcelableExtra("song_extra")
        }
        // With no song, there is nothing to add, so a toast is shown and the activity finishes.
        song ?: run {
            ActivityUtils.showToast(this, getString(R.string.song_data_is_empty))
            finish()
        }
        setupViews()
        viewModel = ActivityUtils.obtainViewModel(this, SelectPlaylistViewModel::class.java)

        viewModel.playlists.observe(this, Observer {
            run {
                it?.run {
                    // A null list is ignored. An empty list shows the placeholder and hides the
                    // grid, and only a non-empty list reaches the adapter.
                    if (isEmpty()) {
                        (getView(R.id.ctnNoPlaylist) as ConstraintLayout).visibility = View.VISIBLE
                        (getView(R.id.rvPlaylist) as RecyclerView).visibility = View.INVISIBLE
                    } else {
                        (getView(R.id.ctnNoPlaylist) as ConstraintLayout).visibility = View.INVISIBLE
                        (getView(R.id.rvPlaylist) as RecyclerView).visibility = View.VISIBLE
                        adapter.setPlaylists(this)
                    }
                }
            }
        })
        viewModel.addResult.observe(this, Observer {
            it?.run {
                // True means the song was saved into the playlist, and false means it was already
                // in it. The screen finishes in both cases.
                if (this) {
                    ActivityUtils.showToast(this@SelectPlaylistActivity, getString(R.string.added_successfully))
                } else {
                    ActivityUtils.showToast(this@SelectPlaylistActivity, getString(R.string.existed_in_playlist))
                }
                finish()
            }
        })
    }

    private fun setupViews() {
        (getView(R.id.nvBar) as NavigationBar).let {
            it.setTitle(getString(R.string.add_to_playlist))
            it.setNavigationOnClick(this)
            it.setButtonActionImage(R.drawable.ic_plus_blue)
        }
        // Each tap on a playlist adds the song to it, and with no song the tap does nothing.
        adapter = PlaylistAdapter(onClickAction = { playlist ->
            song?.run {
                viewModel.addSongToPlaylist(this, playlist)
            }
        })
        (getView(R.id.rvPlaylist) as RecyclerView).adapter = adapter
        (getView(R.id.rvPlaylist) as RecyclerView).layoutManager =
                GridLayoutManager((getView(R.id.rvPlaylist) as RecyclerView).context, 2)
    }

    override fun onBackClick() {
        onBackPressed()
    }

    override fun onActionClick() {
        Intent(this, CreatePlaylistActivity::class.java).run {
            putExtra("song_extra", song)
            // Request code 1001 must match the branch in onActivityResult, which finishes this
            // screen when the new playlist has been saved.
            startActivityForResult(this, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled creation or any other request code leaves this screen open.
        when (requestCode) {
            // Returned from creating a new playlist for the song
            1001 -> if (resultCode == Activity.RESULT_OK) finish()
        }
    }
}
