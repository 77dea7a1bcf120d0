/*
 * Pairs a song with the playlist it may be added to.
 */
package com.zenrira.musictube.domain.remote.pojo.common

import com.zenrira.musictube.data.db.entity.Playlist
import com.zenrira.musictube.data.db.entity.Song

data class AddPlaylistData(val song: Song,val lastPl: Playlist)
