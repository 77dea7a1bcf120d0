/*
 * Lets the user name a new playlist, optionally seeded with a song passed in the "song_extra"
 * intent extra, whose thumbnail becomes the cover. The navigation bar's action button checks the
 * name and passes it, trimmed, with the song to CreatePlaylistViewModel. The activity then waits
 * for the view model's empty value to become non-null, which happens only after the repository
 * insert completes. On that signal it shows a toast that depends on whether a song was given,
 * returns RESULT_OK and finishes.
 */
package com.zenrira.musictube.ui.playlist.create

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.NavigationClickListener
import com.zenrira.musictube.utils.ActivityUtils
import timber.log.Timber

class CreatePlaylistActivity : BaseActivity(), NavigationClickListener {
    private lateinit var viewModel: CreatePlaylistViewModel
    private var song: Song? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_playlist)
        intent?.run {
            // The song stays null when the activity is opened without this extra, so a plain empty
            // playlist is created.
            song = getParcelableExtra("song_extra")
        }
        song?.run {
            // Only a song with a non-empty thumbnail URL replaces the cover image in the layout.
            if (thumbUrl.isNotEmpty()) {
                Glide.with(this@CreatePlaylistActivity)
                    .load(thumbUrl)
                    .into(getView(R.id.ivPlaylistCover) as RoundedImageView)
            }
        }
        viewModel = ActivityUtils.obtainViewModel(this, CreatePlaylistViewModel::class.java)
        viewModel.empty.observe(this, Observer {
            if (it != null) {
                if (song == null) {
                    ActivityUtils.showToast(this@CreatePlaylistActivity, getString(R.string.create_playlist_successfully))
                } else if (song != null) {
                    ActivityUtils.showToast(this@CreatePlaylistActivity, getString(R.string.added_successfully))
                }
                // SelectPlaylistActivity starts this screen for result and closes itself when it
                // sees RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        setupViews()
    }

    private fun setupViews() {
        (getView(R.id.nvBar) as NavigationBar).let {
            it.setTitle(getString(R.string.create_playlist))
            it.setTextAction(getString(R.string.done))
            it.setNavigationOnClick(this)
        }
        (getView(R.id.edtPlaylistName) as EditText).requestFocus()
        Timber.d("show keyboard")
        (getView(R.id.edtPlaylistName) as EditText).postDelayed({
            ActivityUtils.showKeyboard(this)
        }, 200)
    }

    override fun onBackClick() {
        ActivityUtils.hideKeyboard(this)
        onBackPressed()
    }

    override fun onActionClick() {
        // A name of only whitespace counts as empty, and a valid name is trimmed, so "  Rock " is
        // saved as "Rock".
        if ((getView(R.id.edtPlaylistName) as EditText).text.toString().isBlank()) {
            ActivityUtils.showToast(this, getString(R.string.playlist_name_cannot_be_empty))
            (getView(R.id.edtPlaylistName) as EditText).requestFocus()
        } else {
            Timber.d("hide keyboard")
            ActivityUtils.hideKeyboard(this)
            viewModel.createPlaylist((getView(R.id.edtPlaylistName) as EditText).text.toString().trim(), song)
        }
    }
}
