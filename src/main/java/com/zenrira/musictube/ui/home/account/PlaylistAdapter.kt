/*
 * Binds a list of playlists to grid cells that show a cover image, the name and a song count. The
 * adapter keeps its own list, which setPlaylists replaces wholesale. When a cell is tapped, its
 * view holder reads that same list to hand the matching Playlist to onClickAction.
 */
package com.zenrira.musictube.ui.home.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.ui.widget.SquareRoundedImageView

class PlaylistAdapter(
    private val listPlaylist: MutableList<Playlist> = mutableListOf(),
    private val onClickAction: (Playlist) -> Unit = {}
) : RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    // Copies the given items into the adapter's own list, so later changes to the caller's list do
    // not show up here. Every cell is then rebound.
    fun setPlaylists(list: List<Playlist>) {
        this.listPlaylist.clear()
        this.listPlaylist.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        return PlaylistViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_local_playlist_layout,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = listPlaylist.size

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        holder.bind(listPlaylist[position])
    }

    inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                val itemCount = listPlaylist.size
                val adapterPosition = getAdapterPosition()
                // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or
                // waiting on a layout change, so the range check keeps such taps from indexing the
                // list.
                if (adapterPosition in 0 until itemCount) {
                    onClickAction.invoke(listPlaylist[getAdapterPosition()])
                }
            }
        }

        fun bind(playList: Playlist) {
            with(itemView) {
                // The cover comes from the first song's thumbnail, with the default playlist icon
                // shown while it loads. An empty playlist loads that icon directly.
                if (playList.listSong.isNotEmpty()) {
                    Glide.with(context).load(playList.listSong[0].thumbUrl)
                        .apply(
                            RequestOptions().placeholder(R.drawable.ic_playlist)
                        ).into(findViewById<SquareRoundedImageView>(R.id.ivPlaylistCover))
                } else {
                    Glide.with(context).load(R.drawable.ic_playlist)
                        .into(findViewById<SquareRoundedImageView>(R.id.ivPlaylistCover))
                }

                findViewById<TextView>(R.id.tvPlaylistName).text = playList.name
                // Only counts above one use the plural format. For example, 3 songs picks the
                // plural string, while 1 and 0 both use the singular one.
                findViewById<TextView>(R.id.tvSongCount).text = if (playList.listSong.size > 1) {
                    context.getString(R.string.format_song_count_flural, playList.listSong.size)
                } else {
                    context.getString(R.string.format_song_count, playList.listSong.size)
                }
            }
        }
    }
}
