/*
 * Command value carrying an optional PlainSong, null by default.
 */
package com.zenrira.musictube.domain.signal.command

import com.zenrira.musictube.data.db.entity.PlainSong

data class AddPlainSongToPL(
    var plainSong: PlainSong? = null
)
