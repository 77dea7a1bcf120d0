/*
 * Shows a bottom-anchored dialog that adds to either the most recent playlist or a new one.
 * onCreate styles the window, fills the last-playlist row from the playlist's first song and its
 * name, and routes the three clickable views to onClick. onClick always closes the dialog first
 * and then runs the callback that matches the clicked view, with cancel running none.
 */
package com.zenrira.musictube.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Playlist

@SuppressLint("CheckResult")
class AddToPlaylistDialog(context: Context,
                          private var lastPlaylist: Playlist,
                          private val lastPlaylistAction: () -> Unit,
                          private val newPlaylistAction: () -> Unit
) : Dialog(context), View.OnClickListener {

  /**
   * The no-title feature is requested here, before onCreate calls setContentView, because window
   * features cannot be requested after content is set.
   */
  init {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window?.apply {
      attributes.run {
        windowAnimations = R.style.ChooserDialogAnimation
      }
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      setGravity(Gravity.BOTTOM)
    }
    setContentView(R.layout.dialog_add_to_playlist)

    // The cover comes from the first song's thumbnail, with the playlist icon as the placeholder;
    // an empty playlist loads the icon directly.
    if (lastPlaylist.listSong.isNotEmpty()) {
      Glide.with(context).load(lastPlaylist.listSong[0].thumbUrl).apply(RequestOptions().placeholder(R.drawable.ic_playlist)).into(findViewById<RoundedImageView>(R.id.ivLastPLCover))
    } else {
      Glide.with(context).load(R.drawable.ic_playlist).into(findViewById<RoundedImageView>(R.id.ivLastPLCover))
    }
    // A playlist with an empty name hides the whole last-playlist row, so its click listener below
    // is never reached.
    if (lastPlaylist.name.isNotEmpty()) {
      findViewById<TextView>(R.id.tvLastPLName).text = context.getString(R.string.format_add_to_playlist, lastPlaylist.name)
    } else {
      findViewById<ConstraintLayout>(R.id.ctnLastPlaylist).visibility = View.GONE
    }

    findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    findViewById<ConstraintLayout>(R.id.ctnLastPlaylist).setOnClickListener(this)
    findViewById<ConstraintLayout>(R.id.ctnAddToNewPL).setOnClickListener(this)
  }

  override fun onClick(view: View?) {
    // Dismissing comes before dispatch, so each callback runs with the dialog already closing; a
    // null view yields a null id and matches no branch.
    dismiss()
    val id = view?.id
    when (id) {
      findViewById<TextView>(R.id.tvCancel).id -> {
        // Cancel only dismisses the dialog
      }
      findViewById<ConstraintLayout>(R.id.ctnLastPlaylist).id -> {
        lastPlaylistAction()
      }
      findViewById<ConstraintLayout>(R.id.ctnAddToNewPL).id -> {
        newPlaylistAction()
      }
    }
  }
}
