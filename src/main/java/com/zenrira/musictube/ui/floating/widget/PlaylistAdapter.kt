/*
 * A RecyclerView adapter for the floating playlist. Each row shows a 1-based number, the title and
 * the parsed duration of one Song. selectByVideoId marks one row, which is drawn in the highlight
 * colour. Tapping any other valid row passes its Song to selectAction. The selection is stored as
 * a list index, so setSongs leaves it pointing at the same index in the new list.
 */
package com.zenrira.musictube.ui.floating.widget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.utils.StringFormatter

import org.joda.time.format.ISOPeriodFormat

class PlaylistAdapter(
    listSong: List<Song> = emptyList(),
    private val selectAction: (Song) -> Unit = NoOpSongAction
) :
    RecyclerView.Adapter<PlaylistAdapter.SongViewHolder>() {

    private var songs = listSong
    /**
     * The highlighted row's index in songs. -1 means no row is highlighted.
     */
    private var selectedPosition = -1

    fun setSongs(list: List<Song>) {
        this.songs = list
        // Rebinds every row, because no per-item diff is computed.
        notifyDataSetChanged()
    }

    fun getSongs() = this.songs

    /**
     * Finds the first song with this videoId. An unknown id keeps the current highlight.
     */
    fun selectByVideoId(songId: String) {
        val position =
                songs.indexOfFirst { song -> song.videoId == songId }
        // indexOfFirst returns -1 when nothing matches, which equals RecyclerView.NO_POSITION.
        if (position != RecyclerView.NO_POSITION) {
            selectedPosition = position
            // Every row is rebound, so the old highlight is repainted in the normal colours.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_floating_playst_layout, parent, false)
        return SongViewHolder(view)
    }

    override fun getItemCount() = songs.size

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(songs[position])
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                val currentPosition = adapterPosition
                val itemCount = getItemCount()
                // Taps are ignored on the already selected row, and when adapterPosition is -1
                // during a layout change or is past the end of the list.
                if (currentPosition == selectedPosition || currentPosition < 0 || itemCount <= currentPosition) {
                    return@setOnClickListener
                }
                selectAction(songs[adapterPosition])
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(song: Song) {
            itemView.apply {
                // Numbering is 1-based, so position 0 shows "1".
                findViewById<TextView>(R.id.tvNo).text = (adapterPosition + 1).toString()
                findViewById<TextView>(R.id.tvTitle).text = song.title
                val duration = ISOPeriodFormat.standard().parsePeriod(song.duration)
                findViewById<TextView>(R.id.tvDuration).text =
                        StringFormatter.formatSeconds(duration.toStandardSeconds().seconds)

                // The selected row's title uses the highlight colour, and every other row's title
                // is reset to black. The reset is needed because recycled views keep the colours
                // from their last bind.
                if (adapterPosition == selectedPosition) {
                    findViewById<TextView>(R.id.tvTitle).setTextColor(
                        ContextCompat.getColor(
                            this.context,
                                R.color.deepSkyBlue
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvTitle).setTextColor(
                        ContextCompat.getColor(
                            this.context,
                                R.color.black
                        )
                    )
                }
                // The number and duration use the same highlight, and warm grey otherwise.
                findViewById<TextView>(R.id.tvNo).setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (adapterPosition == selectedPosition) R.color.deepSkyBlue else R.color.warmGrey
                    )
                )
                findViewById<TextView>(R.id.tvDuration).setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (adapterPosition == selectedPosition) R.color.deepSkyBlue else R.color.warmGrey
                    )
                )
            }
        }
    }
}
