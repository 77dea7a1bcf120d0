/*
 * Shows the songs of a playlist and lets them be reordered or removed. The adapter owns the
 * mutable song list: drag moves from the touch callback swap entries, while sorting, removal and
 * mode changes edit the list and then notify RecyclerView. In NORMAL mode a row shows its number
 * and an add button, and tapping the row passes its song to selectAction. In EDIT mode the row
 * shows a drag handle and a remove button, and the remove button passes its song to removeAction.
 * The add button posts an AddSongToPL event on the default EventBus.
 */
package com.zenrira.musictube.ui.playlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.signal.command.AddSongToPL
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class PlaylistSongAdapter(
        private var listSong: MutableList<Song>,
        private val mDragStartListener: ItemDragStartListener,
        private val selectAction: (song: Song) -> Unit,
        private val removeAction: (song: Song) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Both getters return the live backing list rather than a copy, so changes made through them
     * bypass the notify calls.
     */
    val songList get() = listSong

    val items get() = listSong

    /**
     * Read on each bind and each click, so a change takes effect only after the full rebind that
     * setDisplayMode triggers.
     */
    private var displayMode = DisplayMode.NORMAL

    // views of item_playlist_song_layout
    private val View.tvNo get() = findViewById<TextView>(R.id.tvNo)
    private val View.tvSongName get() = findViewById<TextView>(R.id.tvSongName)
    private val View.tvUploader get() = findViewById<TextView>(R.id.tvUploader)
    private val View.ivSongCover get() = findViewById<ImageView>(R.id.ivSongCover)
    private val View.ivHandler get() = findViewById<View>(R.id.ivHandler)
    private val View.ivRemove get() = findViewById<View>(R.id.ivRemove)
    private val View.ivAdd get() = findViewById<View>(R.id.ivAdd)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createSongViewHolder(parent, viewType)

    override fun getItemCount(): Int = listSong.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSongViewHolder(holder as SongViewHolder, position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Each onMove step exchanges just these two entries, so a long drag makes a chain of swaps
        // rather than a single remove and insert.
        Collections.swap(listSong, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        listSong.removeAt(position)
        notifyItemRemoved(position)
    }

    fun sortByTitle() {
        listSong.apply {
            // Lists of zero or one song skip the sort, but they are still refreshed.
            if (size > 1) {
                sortWith(SongTitleComparator())
            }
        }
        notifyDataSetChanged()
    }

    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode
        notifyDataSetChanged()
    }

    fun getDisplayMode(): DisplayMode {
        return displayMode
    }

    fun removeSong(song: Song) {
        // Songs are matched by videoId, and only the first match is removed, so another copy of
        // the same video stays in the list.
        val index = listSong.indexOfFirst { it.videoId == song.videoId }
        if (index >= 0) {
            listSong.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun createSongViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_song_layout, parent, false)
        return SongViewHolder(view)
    }

    fun bindSongViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(listSong[position])
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchViewHolder {
        @SuppressLint("SetTextI18n")
        fun bind(song: Song) {
            itemView.run {
                // Numbers are one-based: the row at adapter position 0 shows "1".
                tvNo.text = (adapterPosition + 1).toString()
                tvSongName.text = song.title
                tvUploader.text = song.channelTitle
                Glide.with(context).load(song.thumbUrl).apply(RequestOptions().placeholder(R.drawable.ic_playlist)).into(ivSongCover)
                // Returning false leaves the event unconsumed; the ACTION_DOWN alone asks the
                // listener to start the drag.
                ivHandler.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(this@SongViewHolder)
                    }
                    return@setOnTouchListener false
                }
                ivRemove.setOnClickListener {
                    // adapterPosition is -1 while the row is pending removal or not yet laid out,
                    // so the range check stops a stale click from indexing the list.
                    if (itemCount > adapterPosition && adapterPosition >= 0) {
                        removeAction.invoke(listSong[adapterPosition])
                    }
                }
            }
            if (displayMode == DisplayMode.NORMAL) {
                itemView.run {
                    tvNo.visibility = View.VISIBLE
                    ivAdd.visibility = View.VISIBLE
                    ivRemove.visibility = View.INVISIBLE
                    ivHandler.visibility = View.INVISIBLE
                }
            } else {
                itemView.run {
                    tvNo.visibility = View.INVISIBLE
                    ivAdd.visibility = View.INVISIBLE
                    ivRemove.visibility = View.VISIBLE
                    ivHandler.visibility = View.VISIBLE
                }
            }
        }

        /**
         * These listeners are set once per holder; they read adapterPosition when clicked, so they
         * stay correct after the holder is rebound to another song.
         */
        init {
            itemView.setOnClickListener {
                if (itemCount > adapterPosition && adapterPosition >= 0) {
                    if (displayMode == DisplayMode.NORMAL) {
                        selectAction.invoke(listSong[adapterPosition])
                    }
                }
            }
            itemView.ivAdd.setOnClickListener {
                if (itemCount > adapterPosition && adapterPosition >= 0) {
                    EventBus.getDefault().post(AddSongToPL(listSong[adapterPosition]))
                }
            }
        }

        override fun onItemSelected() {
            //do nothing
        }

        override fun onItemClear() {
            //do nothing
        }
    }

    class SongTitleComparator : Comparator<Song> {
        /**
         * compareValues treats a null title as smaller than any other, so untitled songs sort
         * first.
         */
        override fun compare(first: Song, second: Song) = compareValues(first.title, second.title)
    }

    /**
     * NORMAL is for browsing and adding songs, and EDIT is for dragging and removing them.
     */
    enum class DisplayMode { NORMAL, EDIT }
}
