/*
 * Shows a mutable list of PlainSong as rows with a cover, a title and an uploader. The fragment
 * swaps the list contents through setSongs. Row clicks map the holder's position back into the
 * same list: a tap on the row calls selectAction, and a tap on the add icon posts AddPlainSongToPL
 * on the default EventBus. Every holder is treated as a SongViewHolder.
 */
package com.zenrira.musictube.ui.home.top.genre

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.PlainSong
import com.zenrira.musictube.domain.signal.command.AddPlainSongToPL
import org.greenrobot.eventbus.EventBus

/**
 * songs is public and read by the fragment when a song is tapped; selectAction defaults to doing
 * nothing.
 */
class GenreSongAdapter(
        val songs: MutableList<PlainSong> = mutableListOf(),
        private val selectAction: (PlainSong) -> Unit = NoOpSelectAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createSongViewHolder creates only SongViewHolder and the view
        // type is never checked.
        bindSongViewHolder(holder as SongViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSongViewHolder(parent, viewType)
    }

    /**
     * Changes the list in place rather than swapping it, so any caller holding songs sees the new
     * contents; the whole list is redrawn.
     */
    fun setSongs(newSongs: List<PlainSong>) {
        songs.clear()
        songs.addAll(newSongs)
        notifyDataSetChanged()
    }

    fun createSongViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_genre_song_layout, parent, false)
        return SongViewHolder(view)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindSongViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(songs[position])
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(song: PlainSong) {
            // The playlist icon is shown while the thumbnail loads.
            Glide.with(itemView.context)
                    .load(song.thumbUrl)
                    .apply(RequestOptions().placeholder(R.drawable.ic_playlist))
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivSongCover))

            itemView.findViewById<TextView>(R.id.tvSongName).apply {
                text = song.youtubeTitle
            }

            itemView.findViewById<TextView>(R.id.tvUploader).apply {
                text = song.author
            }
        }

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder has no bound position and can pass the
                // end of the list after setSongs shrinks it, so taps are ignored outside the range
                // 0 until itemCount.
                if (itemCount > adapterPosition && adapterPosition >= 0) {
                    selectAction(songs[adapterPosition])
                }
            }
            itemView.findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
                if (itemCount > adapterPosition && adapterPosition >= 0) {
                    EventBus.getDefault().post(AddPlainSongToPL(songs[adapterPosition]))
                }
            }
        }
    }

    /**
     * A singleton used as the default, so taps are ignored when no action is passed.
     */
    private object NoOpSelectAction: (PlainSong) -> Unit {
        override fun invoke(song: PlainSong) {}
    }
}
