/*
 * Shows search results as a RecyclerView list of Song rows, with an optional loading row at the
 * end. The loading row is a Song whose thumbUrl is the text loading. getItemViewType checks that
 * value to choose the layout, and onBindViewHolder fills in only real songs. addSongs appends a
 * page and replaceSongs swaps the whole list. addLoadingItem appends the marker row and
 * removeLoadingItem drops the last row. Tapping a row calls clickAction, and tapping its add icon
 * posts AddSongToPL on the default EventBus.
 */
package com.zenrira.musictube.ui.home.search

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
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.signal.command.AddSongToPL
import com.zenrira.musictube.utils.StringFormatter
import org.greenrobot.eventbus.EventBus
import org.joda.time.format.ISOPeriodFormat

/**
 * listSong belongs to the adapter and is changed in place, and every change is followed by the
 * matching notify call.
 */
class SongAdapter(
        private var listSong: MutableList<Song> = mutableListOf(),
        private val clickAction: (Song) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun addSongs(list: List<Song>) {
        listSong.addAll(list)
        // The inserted range starts at the old size: 10 rows plus 5 new ones gives an insert of 5
        // rows at position 10.
        notifyItemRangeInserted(listSong.size - list.size, list.size)
    }

    fun replaceSongs(list: List<Song>) {
        listSong.clear()
        listSong.addAll(list)
        notifyDataSetChanged()
    }

    // A song whose thumb URL is "loading" marks the loading row
    fun addLoadingItem() {
        val loadingItem = Song()
        loadingItem.thumbUrl = "loading"
        listSong.add(loadingItem)
        notifyItemInserted(listSong.size - 1)
    }

    // Does nothing on an empty list, where pos is -1. After the removal, listSong.size equals the
    // removed index, so the notify call names the right row.
    fun removeLoadingItem() {
        val pos = listSong.size - 1
        if (pos in 0 until listSong.size) {
            listSong.removeAt(pos)
            notifyItemRemoved(listSong.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                val view = inflater.inflate(R.layout.item_loading_layout, parent, false)
                LoadingViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_search_song_layout, parent, false)
                SongViewHolder(view)
            }
        }
    }

    override fun getItemCount() = listSong.size

    // Chooses the loading layout only for the marker row; every other row uses the song layout.
    override fun getItemViewType(position: Int): Int {
        return if (listSong[position].thumbUrl == "loading") {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SongViewHolder)
            holder.bind(listSong[position])
        else if (holder is LoadingViewHolder) {
            // The loading layout needs no data, so bindLoading does nothing.
            holder.bindLoading()
        }
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the row is not in the adapter, such as during a
                // removal, and the range check drops such taps.
                if (adapterPosition in 0 until itemCount) {
                    clickAction(listSong[adapterPosition])
                }
            }
            // The add icon posts an event instead of calling back, so whatever listens for
            // AddSongToPL on the default bus handles the song.
            itemView.findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
                if (adapterPosition in 0 until itemCount) {
                    EventBus.getDefault().post(AddSongToPL(listSong[adapterPosition]))
                }
            }
        }

        fun bind(song: Song) {
            // Glide shows ic_playlist until the cover image has loaded.
            Glide.with(itemView.context)
                    .load(song.thumbUrl)
                    .apply(RequestOptions().placeholder(R.drawable.ic_playlist))
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivSongCover))
            itemView.findViewById<TextView>(R.id.tvSongName).text = song.title
            itemView.findViewById<TextView>(R.id.tvUploader).text = song.channelTitle
            // Uses float division and then truncates: 2 likes and 1 dislike give 66.666, which
            // shows as 66.
            itemView.findViewById<TextView>(R.id.tvLikePercentage).text =
                    itemView.context.getString(R.string.format_percentage, (song.likeCount.toFloat() * 100 / (song.likeCount + song.dislikeCount)).toInt())

            // Counts are cut down, not rounded: 2,500,000 shows as 2M, 45,300 as 45K, and 950 as
            // is.
            itemView.findViewById<TextView>(R.id.tvViewCount).text = when {
                song.viewCount >= 1000000L -> {
                    itemView.context.getString(
                            R.string.format_view_count,
                            (song.viewCount / 1000000L).toString() + "M"
                    )
                }
                1000L <= song.viewCount && 999999 >= song.viewCount -> {
                    itemView.context.getString(
                            R.string.format_view_count,
                            (song.viewCount / 1000L).toString() + "K"
                    )
                }
                else -> itemView.context.getString(R.string.format_view_count, song.viewCount.toString())
            }

            // The duration is an ISO 8601 period such as PT4M13S, which converts to 253 seconds
            // before formatting.
            val duration = ISOPeriodFormat.standard().parsePeriod(song.duration)
            itemView.findViewById<TextView>(R.id.tvSongDuration).text =
                    StringFormatter.formatDuration(duration.toStandardSeconds().seconds)
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindLoading() {

        }
    }

    companion object {
        /**
         * These are the values returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }
}
