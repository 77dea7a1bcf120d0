/*
 * Shows one playlist received through an intent extra, and lets the user rename, reorder, sort and
 * remove its songs and start playback. The navigation bar action switches between a view mode and
 * an edit mode. Edits stay in the adapter's own copy of the song list until Done copies them into
 * the playlist and passes it to the presenter to save. Playback fills PlaybackQueue before
 * Navigator opens the player. Deleting is confirmed by a dialog, and the screen closes when the
 * presenter's empty LiveData emits a non-null value.
 */
package com.zenrira.musictube.ui.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.dialog.ConfirmDialog
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.DateFormatter
import com.zenrira.musictube.utils.NavigationClickListener
import com.zenrira.musictube.utils.Navigator
import com.zenrira.musictube.utils.ActivityUtils
import timber.log.Timber

class PlaylistActivity : BaseActivity(), View.OnClickListener, ItemDragStartListener, NavigationClickListener {

	
	companion object {
		const val EXTRA_PLAYLIST = "extra_playlist"
		
		/**
		 * Puts the playlist into the intent as a parcelable extra, which onCreate reads back under
		 * EXTRA_PLAYLIST.
		 */
		fun start(context: Context, playlist: Playlist) {
			val intent = Intent(context, PlaylistActivity::class.java).apply {
				putExtra(EXTRA_PLAYLIST, playlist)
			}
			
			context.startActivity(intent)
		}
	}
	
	private lateinit var viewModel: PlaylistPresenter
	
	private lateinit var playList: Playlist
	
	private var songAdapter: PlaylistSongAdapter? = null
	
	private lateinit var mItemTouchHelper: ItemTouchHelper
	
	// views of activity_playlist
	private val nvBar get() = findViewById<NavigationBar>(R.id.nvBar)
	/**
	 * These getters call findViewById on every access, so they only resolve views after
	 * setContentView has run in onCreate.
	 */
	private val edtPlaylistName get() = findViewById<EditText>(R.id.edtPlaylistName)
	private val tvLastUpdate get() = findViewById<TextView>(R.id.tvLastUpdate)
	private val ivPlaylistCover get() = findViewById<ImageView>(R.id.ivPlaylistCover)
	private val btnShuffle get() = findViewById<View>(R.id.btnShuffle)
	private val ivShuffle get() = findViewById<View>(R.id.ivShuffle)
	private val ivEdit get() = findViewById<View>(R.id.ivEdit)
	private val ctnSort get() = findViewById<View>(R.id.ctnSort)
	private val ctnDelete get() = findViewById<View>(R.id.ctnDelete)
	private val rvPlayListSong get() = findViewById<RecyclerView>(R.id.rvPlayListSong)
	private val ivNoSong get() = findViewById<View>(R.id.ivNoSong)
	private val tvNoSong get() = findViewById<View>(R.id.tvNoSong)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_playlist)
		intent?.let {
			// The extra must be read before initUI, because initUI and bindHeader read playList. A
			// missing extra makes the !! throw.
			playList = it.getParcelableExtra(EXTRA_PLAYLIST)!!
		}
		initUI()
		viewModel = ActivityUtils.obtainViewModel(this, PlaylistPresenter::class.java).apply {
			// close the screen as soon as the view model reports a result
			empty.observe(this@PlaylistActivity, Observer { isDeleteSuccess ->
				isDeleteSuccess?.let {
					finish()
				}
			})
		}
	}
	
	override fun onBackClick() {
		onBackPressed()
	}
	
	override fun onActionClick() {
		// Edit mode means an adapter exists and its mode is not NORMAL. In that state the action
		// acts as Done. In any other state it enters edit mode.
		if (songAdapter != null && songAdapter?.getDisplayMode() != PlaylistSongAdapter.DisplayMode.NORMAL) {
			// validate playlist name
			if (edtPlaylistName.text.toString().isNotBlank()) {
				// saveChanges must run before savePlaylist so the saved object carries the new
				// name, timestamp and song order.
				saveChanges()
				viewModel.savePlaylist(playList)
				// enterViewMode calls bindHeader, which rereads playList, so the cover follows the
				// new first song.
				enterViewMode()
			} else {
				edtPlaylistName.requestFocus()
				ActivityUtils.showToast(this, getString(R.string.playlist_name_cannot_be_empty))
			}
		} else {
			enterEditMode()
		}
	}
	
	private fun saveChanges() {
		playList.name = edtPlaylistName.text.toString()
		playList.lastUpdate = System.currentTimeMillis()
		songAdapter?.let {
			// The adapter holds a copy of the list, so removals and reorders reach playList only
			// here.
			playList.listSong = it.songList
		}
	}
	
	private fun enterViewMode() {
		songAdapter?.setDisplayMode(PlaylistSongAdapter.DisplayMode.NORMAL)
		nvBar.setTextAction(getString(R.string.edit))
		bindHeader()
		
		edtPlaylistName.clearFocus()
		// Disabling the field makes the name read-only outside edit mode.
		edtPlaylistName.isEnabled = false
		
		ActivityUtils.hideKeyboard(this)
		
		btnShuffle.visibility = View.VISIBLE
		tvLastUpdate.visibility = View.VISIBLE
		ivShuffle.visibility = View.VISIBLE
		
		ivEdit.visibility = View.INVISIBLE
		ctnSort.visibility = View.INVISIBLE
		ctnDelete.visibility = View.INVISIBLE
	}
	
	private fun enterEditMode() {
		songAdapter?.setDisplayMode(PlaylistSongAdapter.DisplayMode.EDIT)
		nvBar.setTextAction(getString(R.string.done))
		
		edtPlaylistName.clearFocus()
		edtPlaylistName.isEnabled = true
		
		btnShuffle.visibility = View.INVISIBLE
		tvLastUpdate.visibility = View.INVISIBLE
		ivShuffle.visibility = View.INVISIBLE
		
		ivEdit.visibility = View.VISIBLE
		// Sort and delete controls are visible only in edit mode.
		ctnSort.visibility = View.VISIBLE
		ctnDelete.visibility = View.VISIBLE
	}
	
	private fun initUI() {
		nvBar.apply {
			setTitle(getString(R.string.playlist_detail))
			setNavigationOnClick(this@PlaylistActivity)
			setTextAction(getString(R.string.edit))
		}
		
		bindHeader()
		
		// The adapter gets a mutable copy, so changes made in edit mode can be dropped without
		// touching playList.
		songAdapter = PlaylistSongAdapter(
				listSong = playList.listSong.toMutableList(),
				mDragStartListener = this,
				selectAction = { song ->
					songAdapter?.let {
						// A tap queues the adapter's current list, including unsaved edits, and
						// starts playback at the tapped song.
						shareSongs(it.songList, song.videoId)
					}
				},
				removeAction = { song ->
					ConfirmDialog(this,
					              title = getString(
							              R.string.format_do_you_want_to_remove_song_from_playlist,
							              song.title),
					              confirmAction = {
						              songAdapter?.removeSong(song)
					              },
					              confirmText = getString(R.string.button_confirm)).show()
				})
		
		rvPlayListSong.apply {
			adapter = songAdapter
			layoutManager = LinearLayoutManager(this@PlaylistActivity)
		}
		
		songAdapter?.let {
			// The touch helper is built on the adapter's callback. onStartDrag later forwards drag
			// requests to this same helper.
			val swipeCallback = PlaylistItemTouchCallback(it)
			mItemTouchHelper = ItemTouchHelper(swipeCallback)
			mItemTouchHelper.attachToRecyclerView(rvPlayListSong)
		}
		
		// The empty state is chosen once, from the saved list. For example, with 0 songs the
		// shuffle button turns grey and the list is hidden behind the no-song views.
		if (playList.listSong.isEmpty()) {
			btnShuffle.setBackgroundResource(R.drawable.bg_rounded_grey)
			ivNoSong.visibility = View.VISIBLE
			tvNoSong.visibility = View.VISIBLE
			rvPlayListSong.visibility = View.INVISIBLE
		} else {
			btnShuffle.setBackgroundResource(R.drawable.bg_rounded_blue)
			ivNoSong.visibility = View.INVISIBLE
			tvNoSong.visibility = View.INVISIBLE
			rvPlayListSong.visibility = View.VISIBLE
		}
		
		ctnSort.setOnClickListener(this)
		ctnDelete.setOnClickListener(this)
		btnShuffle.setOnClickListener(this)
	}
	
	private fun shareSongs(songs: List<Song>, videoId: String) {
		PlaybackQueue.setList(songs)
		PlaybackQueue.setCurrentVideoId(videoId)
		Navigator.openPlayer(this)
	}
	
	override fun onClick(v: View?) {
		// Clicks are matched by comparing the clicked view's id with each control's id.
		when (v?.id) {
			ctnSort.id -> {
				songAdapter?.sortByTitle()
			}
			ctnDelete.id -> {
				// Confirming only asks the presenter to delete. The screen closes later through
				// the empty observer set in onCreate.
				ConfirmDialog(this,
				              title = getString(R.string.do_you_want_to_delete_this_playlist),
				              confirmAction = {
					              viewModel.deletePlaylist(playList)
				              }).show()
			}
			btnShuffle.id -> {
				songAdapter?.let {
					val songs = it.songList
					// With an empty list the shuffle button does nothing.
					if (!songs.isNullOrEmpty()) {
						PlaybackQueue.setList(songs)
						PlaybackQueue.setCurrentVideoId("")
						// Shuffle is turned on after the queue list is set, just before the player
						// opens.
						PlaybackQueue.enableShuffle()
						Navigator.openPlayer(this)
					}
				}
				
			}
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Activity results are passed on to Navigator.
		Navigator.onActivityResult(this, requestCode, resultCode)
	}
	
	private fun bindHeader() {
		edtPlaylistName.setText(playList.name)
		tvLastUpdate.text = DateFormatter.format(playList.lastUpdate)
		
		// The cover is loaded only when the playlist has songs. It uses the first song's
		// thumbnail, with ic_playlist as the placeholder.
		if (playList.listSong.isNotEmpty()) {
			Timber.d("thumb = ${playList.listSong[0].thumbUrl}")
			Glide.with(this)
					.load(playList.listSong[0].thumbUrl)
					.apply(RequestOptions().placeholder(R.drawable.ic_playlist))
					.into(ivPlaylistCover)
		}
	}
	
	override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
		// mItemTouchHelper is assigned in initUI, so drags can only start after initUI has run.
		mItemTouchHelper.startDrag(viewHolder)
	}
}
